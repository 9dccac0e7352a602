/*
 * A text view that puts a caret drawable at its end in the constructor, then switches that
 * drawable's level to show its state.
 */
package com.cyriro.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.cyriro.android.itcybersecurity.R;

/** A text with a caret at its end, pointing down while collapsed and up while expanded. */
public final class TextWithCaretToggle extends AppCompatTextView {
  public TextWithCaretToggle(Context context, AttributeSet attrs) {
    super(context, attrs);
    setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.caret, 0);
  }

  public void setExpanded(boolean expanded) {
    // Index 2 is the end slot filled in the constructor; 10000 is the top of the drawable level
    // range, 0 the bottom.
    getCompoundDrawablesRelative()[2].setLevel(expanded ? 10000 : 0);
  }
}
