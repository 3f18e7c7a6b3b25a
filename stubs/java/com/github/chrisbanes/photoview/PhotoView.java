// Stand-in for PhotoView's com.github.chrisbanes.photoview.PhotoView (not served): an ImageView
// that zooms by pinch up to its maximum scale and reports single taps to its OnViewTapListener.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;
    /**
     * Starts at 1.0, so pinching does nothing until setMaximumScale is called; PhotoView's default
     * maximum is 3.0.
     */
    private float maximumScale = 1.0f;
    private OnViewTapListener onViewTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(1.0f, Math.min(maximumScale, getScaleX() * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener == null) {
                    return false;
                }
                onViewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                return true;
            }
        });
    }

    /**
     * Unchecked here; PhotoView throws IllegalArgumentException unless the maximum exceeds the
     * medium scale.
     */
    public void setMaximumScale(float maximumScale) {
        this.maximumScale = maximumScale;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        onViewTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        return true;
    }
}
