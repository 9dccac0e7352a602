package com.bumptech.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import imagerequest.RequestOptionsBase;

/** A Glide image request. */
public final class k_2 extends RequestOptionsBase {
  k_2(RequestBuilder<Drawable> request) {
    super(request);
  }

  /** Loads the image into view, in place of any earlier request of that view. */
  public void A(ImageView view) {
    ((RequestBuilder<?>) options).into(view);
  }
}
