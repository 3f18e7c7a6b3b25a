/*
 * An AppCompatButton that keeps its own checked flag and adds the platform checked state to its
 * drawable state, so state-list backgrounds can show it. An optional listener is told whenever the
 * flag changes. toggle goes through setChecked, which is the only place the flag is written.
 */
package com.evsario.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

public class CheckableButton extends AppCompatButton implements Checkable
{
	private static final int[] checkedStateSet = {android.R.attr.state_checked};
	private boolean checked;
	private OnCheckedChangeListener checkedChangeListener;

	public CheckableButton(Context context)
	{
		super(context);
	}

	public CheckableButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CheckableButton(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void setChecked(boolean checked)
	{
		// Setting the same value returns early, so the button neither redraws nor notifies.
		if(checked != this.checked)
		{
			this.checked = checked;
			// Rebuilds the state through onCreateDrawableState before the listener runs.
			refreshDrawableState();
			if(checkedChangeListener != null)
				checkedChangeListener.onCheckedChanged(this, this.checked);
		}
	}

	@Override
	public boolean isChecked()
	{
		return checked;
	}

	@Override
	public void toggle()
	{
		setChecked(!isChecked());
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace)
	{
		// Asks for one extra slot so mergeDrawableStates has room for the checked state.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + checkedStateSet.length);
		if(isChecked())
			mergeDrawableStates(drawableState, checkedStateSet);
		return drawableState;
	}

	/**
	 * Register a callback to be invoked when the checked state of this button changes.
	 *
	 * @param listener the callback to call on checked state change
	 */
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener)
	{
		checkedChangeListener = listener;
	}

	public interface OnCheckedChangeListener
	{
		void onCheckedChanged(View checkbox, boolean isChecked);
	}
}
