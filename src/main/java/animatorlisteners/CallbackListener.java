/*
 * Acts when an animation ends, and the kind given at construction picks both the action and how
 * target is cast. Only kind 6 does anything: it resets a PulseLayout's ring count and alpha factor
 * and redraws the layout. Any other kind ends silently.
 */
package animatorlisteners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.cyriro.android.widget.PulseLayout;

/** An animator listener; kind picks what happens when the animation ends. */
public final class CallbackListener extends AnimatorListenerAdapter {
  private final int kind;
  private final Object target;

  public CallbackListener(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override public void onAnimationEnd(Animator animation) {
    switch (kind) {
      case 6: // a PulseLayout's pulse: clear the rings, ready for the next pulse
        // If target is not a PulseLayout, this throws ClassCastException.
        PulseLayout layout = (PulseLayout) target;
        layout.ringCount = 0;
        layout.alphaFactor = 1f;
        layout.invalidate();
        break;
    }
  }
}
