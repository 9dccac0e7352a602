package com.bumptech.glide;

import android.content.Context;

/** Glide's entry for a context: makes image requests through Glide's request manager. */
public final class b_2 {
  private final RequestManager manager;

  private b_2(RequestManager manager) {
    this.manager = manager;
  }

  public static b_2 d(Context context) {
    return new b_2(Glide.with(context));
  }

  /** A request for the image at url. */
  public k_2 o(String url) {
    return new k_2(manager.load(url));
  }
}
