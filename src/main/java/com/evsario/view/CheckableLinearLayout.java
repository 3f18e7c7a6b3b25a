package com.evsario.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * LinearLayout with its own checked flag, exposed as state_checked in its drawable state so
 * background selectors follow it.
 */
public class CheckableLinearLayout extends LinearLayout implements Checkable
{
	private static final int[] checkedStateSet = {android.R.attr.state_checked};
	private OnCheckedChangeListener checkedChangeListener;
	/**
	 * Starts unchecked, so no checked state appears until setChecked(true).
	 */
	private boolean checked = false;

	public CheckableLinearLayout(Context context)
	{
		super(context);
	}

	public CheckableLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@TargetApi(11)
	public CheckableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(21)
	public CheckableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public boolean isChecked()
	{
		return checked;
	}

	@Override
	public void setChecked(boolean checked)
	{
		// Repeating the current value does nothing: no drawable refresh and no callback.
		if(checked != this.checked)
		{
			// The flag is stored before refreshDrawableState, because onCreateDrawableState reads
			// it through isChecked.
			this.checked = checked;
			refreshDrawableState();
			if(checkedChangeListener != null)
				checkedChangeListener.onCheckedChanged(this, this.checked);
		}
	}

	@Override
	public void toggle()
	{
		setChecked(!checked);
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace)
	{
		// Asks the parent for extra slots so the checked state can be merged in without
		// overflowing the array.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + checkedStateSet.length);
		if(isChecked())
			mergeDrawableStates(drawableState, checkedStateSet);
		return drawableState;
	}

	/**
	 * Register a callback to be invoked when the checked state of this view changes.
	 *
	 * @param listener
	 *		the callback to call when the checked state changes
	 */
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener)
	{
		// Replaces any earlier listener; null turns callbacks off.
		checkedChangeListener = listener;
	}

	public interface OnCheckedChangeListener
	{
		/**
		 * Called when the checked state of a button has changed.
		 *
		 * @param button
		 *		The state view whose state has changed.
		 * @param isChecked
		 *		Whether the button is now checked or not.
		 */
		void onCheckedChanged(View button, boolean isChecked);
	}
}
