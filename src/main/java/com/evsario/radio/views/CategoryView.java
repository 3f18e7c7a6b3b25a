/*
 * A LinearLayout row that implements Checkable by forwarding to a CompoundButton child with the
 * platform id android.R.id.checkbox, so the checked state lives only in that button.
 */
package com.evsario.radio.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

public class CategoryView extends LinearLayout implements Checkable
{
	/**
	 * Set in onFinishInflate; the checked methods need the inflated layout to contain a
	 * CompoundButton with that id.
	 */
	private CompoundButton checkBox;

	public CategoryView(Context context)
	{
		super(context);
	}

	public CategoryView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CategoryView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(21)
	public CategoryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void setChecked(boolean checked)
	{
		checkBox.setChecked(checked);
	}

	@Override
	public boolean isChecked()
	{
		return checkBox.isChecked();
	}

	@Override
	public void toggle()
	{
		setChecked(!isChecked());
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// Runs once the children are inflated, so the lookup can see them.
		checkBox = (CompoundButton)findViewById(android.R.id.checkbox);
	}
}
