/*
 * A ViewPager that calls a listener when the user keeps dragging toward a next page while on the
 * last one. onInterceptTouchEvent feeds each event to a GestureDetector whose onScroll makes that
 * check, and the pager intercepts the events the check claims.
 */
package com.evsario.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager
{
	public void setOnSwipeOutListener(OnSwipeOutListener listener)
	{
		swipeOutListener = listener;
	}

	public MyViewPager(Context context)
	{
		super(context);
		// Field initialisers run before this body, so scrollGestureListener is already set.
		gestureDetector = new GestureDetector(context, scrollGestureListener);
	}

	public MyViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		gestureDetector = new GestureDetector(context, scrollGestureListener);
	}

	private final GestureDetector.SimpleOnGestureListener scrollGestureListener = new GestureDetector.SimpleOnGestureListener()
	{
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			if(getAdapter() != null && swipeOutListener != null)
			{
				// distanceX is the previous x minus the current x, so it is positive for a
				// leftward drag. Example: at index 2 of 3 pages, distanceX 12 and distanceY 4 fire
				// the listener.
				if(getCurrentItem() == getAdapter().getCount() - 1 && distanceX > 0 && Math.abs(distanceX) > Math.abs(distanceY))
				{
					swipeOutListener.onOverscroll();
					return true;
				}
			}
			return false;
		}
	};


	private final GestureDetector gestureDetector;
	private OnSwipeOutListener swipeOutListener;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if(swipeOutListener == null || getAdapter() == null || !gestureDetector.onTouchEvent(ev))
		{
			try
			{
				// Any exception from the base pager is treated as not intercepting.
				return super.onInterceptTouchEvent(ev);
			} catch (Exception ignore)
			{
				return false;
			}
		}
		return true;
	}


	public interface OnSwipeOutListener
	{
		void onOverscroll();
	}

}
