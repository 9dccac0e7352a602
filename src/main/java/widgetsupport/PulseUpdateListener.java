/*
 * Copies each animated value into the PulseLayout field chosen by kind, then redraws the layout.
 */
package widgetsupport;

import android.animation.ValueAnimator;

import com.cyriro.android.widget.PulseLayout;

/** Moves a PulseLayout's ring count (kind 0) or its rings' alpha factor (kind 1) with the animator. */
public final class PulseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  private final PulseLayout layout;
  private final int kind;

  public PulseUpdateListener(PulseLayout layout, int kind) {
    this.layout = layout;
    this.kind = kind;
  }

  @Override public void onAnimationUpdate(ValueAnimator animator) {
    if (kind == 0) {
      // Kind 0 needs an Integer-valued animator and any other kind needs a Float one; otherwise
      // the cast fails.
      layout.ringCount = (Integer) animator.getAnimatedValue();
    } else {
      layout.alphaFactor = (Float) animator.getAnimatedValue();
    }
    // Invalidating makes the layout draw again with the new value.
    layout.invalidate();
  }
}
