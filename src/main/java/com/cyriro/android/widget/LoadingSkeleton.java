package com.cyriro.android.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import viewutils.ViewUtils;

import androidx.core.view.ViewGroupKt;
import com.cyriro.android.itcybersecurity.R;

import java.util.Iterator;

import animators.ListenerAdapter;

/**
 * Loading state indicator which draws a rounded placeholder block at the bounds of each child
 * view and animates a "shimmer" effect over them.
 */
public final class LoadingSkeleton extends LinearLayout {
  public static final int DEFAULT_FLAGS;

  static {
    DEFAULT_FLAGS = 0;
  }

  public final float gradientWidth =
      getResources().getDimensionPixelSize(R.dimen.skeleton_gradient_width);

  public final float cornerRadius =
      getResources().getDimensionPixelSize(R.dimen.skeleton_corner_radius);

  public final Paint backgroundPaint;
  public final Paint shimmerPaint;

  public final Path roundRectPath = new Path();

  public float progress;

  public ValueAnimator animator;

  public LoadingSkeleton(Context context, AttributeSet attrs) {
    super(context, attrs, DEFAULT_FLAGS);
    int centerColor = ViewUtils.resolveColor(this, R.color.skeletonCenter);
    int backgroundColor = ViewUtils.resolveColor(this, R.color.skeletonBackground);

    backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    backgroundPaint.setColor(backgroundColor);

    shimmerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // The gradient fades from transparent to centerColor and back across gradientWidth pixels.
    // CLAMP keeps everything beyond both ends transparent.
    shimmerPaint.setShader(new LinearGradient(
        0f, 0f,
        gradientWidth, 0f,
        new int[] {0, centerColor, 0},
        new float[] {0f, 0.5f, 1f},
        Shader.TileMode.CLAMP));

    // Layouts skip their own drawing by default, and without this flag the overridden draw would
    // not paint the placeholders.
    setWillNotDraw(false);
  }

  @Override public final void draw(Canvas canvas) {
      super.draw(canvas);

      // The blocks are painted after super.draw, so they cover each child's content at that
      // child's bounds.
      for (Iterator iterator = ViewGroupKt.getChildren(this).iterator(); iterator.hasNext();) {
        View view = (View) iterator.next();
        canvas.save();

        float l = view.getLeft();
        float t = view.getTop();
        float r = view.getRight();
        float b = view.getBottom();

        roundRectPath.reset();
        roundRectPath.addRoundRect(l, t, r, b, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.drawPath(roundRectPath, backgroundPaint);

        // The clip keeps the shimmer band inside the rounded block and stops it spilling past the
        // corners.
        canvas.clipPath(roundRectPath);

        // As progress goes from 0 to 1, the offset moves from -gradientWidth to width +
        // gradientWidth, so each sweep starts and ends with the band fully outside. For example,
        // with width 300 and band 100 the offset runs from -100 to 400.
        canvas.translate(progress * (getWidth() + 2 * gradientWidth) - gradientWidth, 0);
        canvas.drawRoundRect(l, t, l + gradientWidth, b, cornerRadius, cornerRadius, shimmerPaint);

        canvas.restore();
      }
  }

  @Override
  public void setVisibility(int visibility) {
      // The animator changes only on a real visibility change or when none runs, so repeated
      // VISIBLE calls never start a second animator. Any non-VISIBLE value cancels the animator
      // and drops it.
      if (getVisibility() != visibility || animator == null) {
        if (visibility == VISIBLE) {
          ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
          // One sweep takes 1.5 s and repeats until the view is hidden or detached.
          animator.setDuration(1500);
          animator.setRepeatCount(ValueAnimator.INFINITE);
          animator.setInterpolator(new LinearInterpolator());
          animator.addUpdateListener(new ListenerAdapter(6, this));
          animator.start();
          this.animator = animator;
        } else if (animator != null) {
          animator.cancel();
          animator = null;
        }
      }
      super.setVisibility(visibility);
  }

  @Override protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      // A skeleton visible from inflation, or attached again, starts its shimmer here.
      setVisibility(getVisibility());
  }

  @Override protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // A detached skeleton stops its endless shimmer, so the animator holds on to no screen.
      if (animator != null) {
        animator.cancel();
        animator = null;
      }
  }
}
