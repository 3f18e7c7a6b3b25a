/*
 * An ImageView on a near-white circular background with a drop shadow. From Lollipop the oval gets
 * platform elevation. On older versions ShadowOvalShape paints a gradient ring and the paint casts
 * a shadow layer in software, with padding and a larger measured size making room for it. Only the
 * one-argument constructor does this setup. The view also forwards its own animation start and end
 * callbacks to an optional AnimationListener.
 */
package com.evsario.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.animation.Animation;
import android.widget.ImageView;

public class ShadowImageView extends ImageView
{
	public ShadowImageView(Context context)
	{
		super(context);

		// Sizes are given in dp and truncated to pixels; at density 2 the diameter is 80, the
		// shadow radius 7 and the y offset 3 (3.5 truncated).
		final float density = getContext().getResources().getDisplayMetrics().density;

		int circleDiameter = (int)(20f * density * 2);
		int shadowRadius = (int)(3.5f * density);
		int shadowOffsetX = (int)(0f * density);
		int shadowOffsetY = (int)(1.75f * density);

		this.shadowRadius = shadowRadius;

		ShapeDrawable drawable;

		if(supportsElevation())
		{
			drawable = new ShapeDrawable(new OvalShape());
			ViewCompat.setElevation(this, 4.0f * density);
		} else
		{
			ShadowOvalShape shadowOvalShape = new ShadowOvalShape(shadowRadius, circleDiameter);
			drawable = new ShapeDrawable(shadowOvalShape);

			// Shadow layers on shapes are drawn by the software pipeline, so the view uses a
			// software layer.
			ViewCompat.setLayerType(this, ImageView.LAYER_TYPE_SOFTWARE, drawable.getPaint());
			drawable.getPaint().setShadowLayer(shadowRadius, shadowOffsetX, shadowOffsetY, 0x1e000000);

			// Insets the image by the shadow radius on each side.
			int padding = shadowRadius;
			setPadding(padding, padding, padding, padding);
		}

		drawable.getPaint().setColor(0xFFFAFAFA);

		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
			setBackground(drawable);
		else
			setBackgroundDrawable(drawable);
	}

	private boolean supportsElevation()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	private int shadowRadius;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if(!supportsElevation())
			setMeasuredDimension(getMeasuredWidth() + shadowRadius * 2, getMeasuredHeight() + shadowRadius * 2);
	}

	private class ShadowOvalShape extends OvalShape
	{

		public ShadowOvalShape(int shadowRadius, int circleDiameter)
		{
			mShadowRadius = shadowRadius;
			mCircleDiameter = circleDiameter;

			// Fades from translucent black at the centre to transparent at shadowRadius; CLAMP
			// keeps it transparent beyond that.
			mRadialGradient = new RadialGradient(mCircleDiameter / 2, mCircleDiameter / 2, mShadowRadius, new int[]{0x3D000000, Color.TRANSPARENT}, null, Shader.TileMode.CLAMP);

			mShadowPaint.setShader(mRadialGradient);
		}

		private int mShadowRadius;
		private int mCircleDiameter;
		private Paint mShadowPaint = new Paint();
		private RadialGradient mRadialGradient;

		@Override
		public void draw(Canvas canvas, Paint paint)
		{
			final int viewWidth = ShadowImageView.this.getWidth();
			final int viewHeight = ShadowImageView.this.getHeight();
			// The gradient ring, larger by the shadow radius, is painted first and the fill circle
			// with the drawable's paint goes on top, both centred in the view.
			canvas.drawCircle(viewWidth / 2, viewHeight / 2, (mCircleDiameter / 2 + mShadowRadius), mShadowPaint);
			canvas.drawCircle(viewWidth / 2, viewHeight / 2, (mCircleDiameter / 2), paint);
		}
	}

	private Animation.AnimationListener animationListener;
	public void setAnimationListener(Animation.AnimationListener listener)
	{
		animationListener = listener;
	}

	@Override
	public void onAnimationStart()
	{
		super.onAnimationStart();
		if(animationListener != null)
			animationListener.onAnimationStart(getAnimation());
	}

	@Override
	public void onAnimationEnd()
	{
		super.onAnimationEnd();
		if(animationListener != null)
			animationListener.onAnimationEnd(getAnimation());
	}

	@Override
	public void setBackgroundColor(int color)
	{
		// Recolours only the oval fill, keeping the shape and shadow. Other background types are
		// left unchanged.
		if(getBackground() instanceof ShapeDrawable)
		{
			((ShapeDrawable)getBackground()).getPaint().setColor(color);
		}
	}
}
