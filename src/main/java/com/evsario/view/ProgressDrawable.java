/*
 * Draws an indeterminate circular spinner. A ValueAnimator from 0 to 1 repeats every 1332 ms, and
 * its update listener invalidates the drawable. draw() derives the arc's start angle and sweep
 * from the current fraction. Each repeat moves to the next colour of the scheme, and stop()
 * returns to the first. Sizes are given in dp and scaled by the screen density when setGeometry
 * runs.
 */
package com.evsario.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Material circular spinner: an arc that turns and grows and shrinks, over an optional background
 * circle. Each turn takes the next colour of the scheme. The view it is shown on is redrawn
 * through the drawable callback.
 */
public class ProgressDrawable extends Drawable implements Animatable {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arcBounds = new RectF();
	private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
	private final float density;
	/**
	 * Must hold at least one colour: draw indexes into it and the repeat listener takes the index
	 * modulo its length.
	 */
	private int[] colors = {Color.BLACK};
	private int colorIndex;
	private int backgroundColor = Color.TRANSPARENT;
	/**
	 * The drawable's own alpha, 0 to 255. draw multiplies it into each colour's alpha.
	 */
	private int alpha = 255;
	private int width;
	private int height;
	private float radius;
	private float strokeWidth;

	public ProgressDrawable(Context context, View parent) {
		density = context.getResources().getDisplayMetrics().density;
		// density is read before this call because setGeometry scales by it. The defaults give a
		// 40dp box, an 8.75dp radius and a 2.5dp stroke.
		setGeometry(40.0D, 40.0D, 8.75D, 2.5D, 0.0f, 0.0f);
		paint.setStrokeCap(Paint.Cap.ROUND);
		animator.setDuration(1332);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(animation -> invalidateSelf());
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationRepeat(Animator animation) {
				// Fires once per 1332 ms turn. With three colours the index runs 0, 1, 2, 0.
				colorIndex = (colorIndex + 1) % colors.length;
			}
		});
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
		invalidateSelf();
	}

	public void setColorSchemeColors(int... colors) {
		this.colors = colors;
		// Reset to 0 so the previous index cannot point past the end of a shorter array.
		colorIndex = 0;
		invalidateSelf();
	}

	/**
	 * Sizes in dp. This spinner draws no arrow, so the arrow sizes are not used.
	 */
	public void setGeometry(double width, double height, double radius, double strokeWidth, float arrowWidth, float arrowHeight) {
		// For example, at density 2 a width of 40dp becomes 80px; the cast drops any fraction.
		this.width = (int) (width * density);
		this.height = (int) (height * density);
		this.radius = (float) (radius * density);
		this.strokeWidth = (float) (strokeWidth * density);
		invalidateSelf();
	}

	@Override
	public int getIntrinsicWidth() {
		return width;
	}

	@Override
	public int getIntrinsicHeight() {
		return height;
	}

	@Override
	public void start() {
		animator.start();
	}

	@Override
	public void stop() {
		animator.cancel();
		// cancel() alone would keep the current colour; resetting the index makes the next start()
		// begin with the first colour.
		colorIndex = 0;
	}

	@Override
	public boolean isRunning() {
		return animator.isRunning();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		float cx = bounds.exactCenterX();
		float cy = bounds.exactCenterY();
		if (Color.alpha(backgroundColor) != 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(backgroundColor);
			// For example, a background alpha of 200 with a drawable alpha of 128 gives
			// 200*128/255 = 100 in integer arithmetic.
			paint.setAlpha(Color.alpha(backgroundColor) * alpha / 255);
			// The circle spans the smaller side of the bounds, whatever the arc radius is.
			canvas.drawCircle(cx, cy, Math.min(bounds.width(), bounds.height()) / 2f, paint);
		}
		float fraction = animator.getAnimatedFraction();
		// The sweep is 20 degrees at fractions 0 and 1 and peaks at 270 degrees at fraction 0.5,
		// where sin(pi*0.5) = 1.
		float sweep = 20f + 250f * (float) Math.sin(Math.PI * fraction);
		arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(colors[colorIndex]);
		paint.setAlpha(Color.alpha(colors[colorIndex]) * alpha / 255);
		// The start angle begins at -90, twelve o'clock, and makes two full turns per cycle. At
		// fraction 0.25 it is 720*0.25-90 = 90, six o'clock.
		canvas.drawArc(arcBounds, 720f * fraction - 90f, sweep, false, paint);
	}

	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		// TRANSLUCENT because the spinner covers only part of its bounds.
		return PixelFormat.TRANSLUCENT;
	}
}
