/*
 * Copies each animated value onto a view, and kind picks the view type and the field it sets. Only
 * kind 6 acts, by setting a LoadingSkeleton's progress and redrawing it. Other kinds ignore
 * updates.
 */
package animators;

import android.animation.ValueAnimator;

import com.cyriro.android.widget.LoadingSkeleton;

/** An animator update listener; kind picks what the animated value moves. */
public final class ListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
  private final int kind;
  private final Object target;

  public ListenerAdapter(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override public void onAnimationUpdate(ValueAnimator animator) {
    switch (kind) {
      case 6: // a LoadingSkeleton's shimmer sweep
        LoadingSkeleton skeleton = (LoadingSkeleton) target;
        // The cast expects the animator to produce Float values, as one built with
        // ValueAnimator.ofFloat does.
        skeleton.progress = (Float) animator.getAnimatedValue();
        skeleton.invalidate();
        break;
    }
  }
}
