/*
 * A DrawerLayout that remembers the latest disallow-intercept request and lifts it for events with
 * more than one pointer, so multi-touch events still pass through the drawer's own interception.
 */
package com.evsario.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyDrawerLayout extends DrawerLayout
{
	public MyDrawerLayout(Context context)
	{
		super(context);
	}

	public MyDrawerLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MyDrawerLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	private boolean disallowIntercept = false;

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallow)
	{
		disallowIntercept = disallow;
		super.requestDisallowInterceptTouchEvent(disallow);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		if(ev.getPointerCount() > 1 && disallowIntercept)
		{
			// Cleared only for this dispatch and set again afterwards, so later single-pointer
			// events still honour the child's request.
			requestDisallowInterceptTouchEvent(false);
			final boolean result = super.dispatchTouchEvent(ev);
			requestDisallowInterceptTouchEvent(true);
			return result;
		}
		else
			return super.dispatchTouchEvent(ev);
	}
}
