/*
 * Draws a pulse of rounded-rectangle rings around the outside of the layout's bounds. An
 * AnimatorSet built at field initialisation plays a 0-to-20 integer animation and then a 1-to-0
 * fade, each handed to a PulseUpdateListener with this view. onDraw paints ringCount rings, each
 * wider and fainter than the last, scaled by alphaFactor, and clips so that no ring covers the
 * view's own area.
 */
package com.cyriro.android.widget;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import viewutils.ViewUtils;

import com.cyriro.android.itcybersecurity.R;

import widgetsupport.PulseUpdateListener;

import animatorlisteners.CallbackListener;

/**
 * Extension of [FrameLayout] which draws expanding, fading rings around its bounds as a pulse.
 */
public final class PulseLayout extends FrameLayout {
  public final Rect clipBounds = new Rect();
  public final Path ringPath = new Path();
  public final int canvasInset;
  public final float cornerRadius;
  public final float expansionOffset;
  public final Paint ringPaint;

  /**
   * Built during field initialisation, before the constructor body runs; getAnimatorSet touches
   * none of the fields the constructor assigns.
   */
  public final AnimatorSet pulseAnimator = getAnimatorSet();

  public int ringCount;
  public float alphaFactor = 1f;

  public PulseLayout(Context context, AttributeSet attrs) {
    super(context, attrs, DEFAULT_FLAGS);
    ringPaint = new Paint();
    ringPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    ringPaint.setStyle(Paint.Style.FILL);
    ringPaint.setColor(ViewUtils.resolveColor(this, R.color
        .studyActivityCorrectIconColor));
    canvasInset = getResources().getDimensionPixelSize(R.dimen.pulse_canvas_inset);
    cornerRadius = getResources().getDimensionPixelSize(R.dimen.pulse_corner_radius);
    expansionOffset = getResources().getDimensionPixelSize(R.dimen.pulse_expansion_offset);
    setWillNotDraw(false);
  }

  private final AnimatorSet getAnimatorSet() {
    // Playing sequentially makes the fade start only after the 500 ms ring phase ends, so one
    // pulse lasts 1 s.
    ValueAnimator ringCountAnim = ValueAnimator.ofInt(0, 20);
    ringCountAnim.setDuration(500L);
    ringCountAnim.setInterpolator(new AccelerateDecelerateInterpolator());
    ringCountAnim.addUpdateListener(new PulseUpdateListener(this, 0));

    ValueAnimator fadeAnim = ValueAnimator.ofFloat(1.0f, 0.0f);
    fadeAnim.setDuration(500L);
    fadeAnim.setInterpolator(new AccelerateInterpolator());
    fadeAnim.addUpdateListener(new PulseUpdateListener(this, 1));

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.addListener(new CallbackListener(6, this));
    animatorSet.playSequentially(
        ringCountAnim,
        fadeAnim
    );

    return animatorSet;
  }

  @Override public final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.save();
    // Clip to the canvas bounds grown by the canvas inset, so ring paths may
    // extend beyond the view's bounds.
    canvas.getClipBounds(clipBounds);
    // Negative insets grow the clip rectangle by canvasInset on every side.
    clipBounds.inset(-canvasInset, -canvasInset);
    canvas.clipRect(clipBounds);

    ringPath.reset();
    ringPath.addRoundRect(
        0.0f,
        0.0f,
        getWidth(),
        getHeight(),
        cornerRadius,cornerRadius,
        Path.Direction.CW
    );
    // Cutting out the view's own rounded rectangle keeps rings outside the content area.
    canvas.clipOutPath(ringPath);

    for(int index = 0; index < ringCount; ++index) {
      float indexFloat = index;
      Paint paint = ringPaint;
      // Alpha drops by about a twentieth of 191 per ring: index 0 gives 191, index 10 gives 96,
      // index 19 gives 10, before scaling by alphaFactor.
      int alpha = 191 - (int) (191 * (indexFloat / 2.0f * 0.1f));
      paint.setAlpha((int) (alpha * alphaFactor));
      // Each ring reaches expansionOffset further out than the previous one.
      float offset = indexFloat * expansionOffset;
      ringPath.reset(); // used for both clipping and ring paths, so reset
      ringPath.addRoundRect(
          0 - offset,
          0 - offset,
          getWidth() + offset,
          getHeight() + offset,
          cornerRadius,cornerRadius,Path.Direction.CW
      );
      canvas.drawPath(ringPath, paint);
      // Clipping out each drawn ring leaves the next, larger ring only its outer band, so
      // translucent rings never stack.
      canvas.clipOutPath(ringPath);
    }

    canvas.restore();
  }

  /**
   * Zero is passed as the default style attribute, so no default style applies.
   */
  public static final int DEFAULT_FLAGS;

  static {
    DEFAULT_FLAGS = 0;
  }
}
