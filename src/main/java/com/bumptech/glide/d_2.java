package com.bumptech.glide;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewGroupKt;

import kotlin.sequences.Sequence;

public final class d_2 {
  /** The group's children, in order. */
  public static Sequence<View> i(ViewGroup group) {
    return ViewGroupKt.getChildren(group);
  }
}
