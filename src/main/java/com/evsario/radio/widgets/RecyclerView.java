/*
 * Shows a separate empty view whenever there is no adapter or the adapter has no items, and sets
 * it to GONE otherwise. setAdapter moves one shared data observer from the old adapter to the new
 * one. That observer and both setEmptyView methods recheck the item count through updateEmptyView.
 */
package com.evsario.radio.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evsario.utils.AppPrefs;
import com.evsario.utils.FontManager;

public class RecyclerView extends android.support.v7.widget.RecyclerView
{

	public RecyclerView(Context context)
	{
		super(context);
	}

	public RecyclerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public RecyclerView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	private View emptyView;

	@Override
	public void setAdapter(android.support.v7.widget.RecyclerView.Adapter adapter)
	{
		final android.support.v7.widget.RecyclerView.Adapter oldAdapter = getAdapter();
		if(oldAdapter != null)
		{
			// Unregistering keeps a replaced adapter from changing the empty view later.
			oldAdapter.unregisterAdapterDataObserver(adapterObserver);
		}
		super.setAdapter(adapter);
		if(adapter != null)
		{
			adapter.registerAdapterDataObserver(adapterObserver);
		}
		// Checked at once, since the new adapter may already hold items or none.
		updateEmptyView();
	}
	
	public void setEmptyView(View emptyView)
	{
		// A TextView passed as a plain View is routed to the styling overload.
		if(emptyView instanceof TextView)
			setEmptyView((TextView) emptyView);
		else
		{
			this.emptyView = emptyView;
			updateEmptyView();
		}
	}

	public void setEmptyView(TextView emptyView)
	{
		if(emptyView != null)
		{
			emptyView.setTypeface(FontManager.getRobotoRegular());
			// Colour scheme 0 gets black text, and any other value gets white.
			if(AppPrefs.getColorScheme() == 0)
				emptyView.setTextColor(Color.BLACK);
			else
				emptyView.setTextColor(Color.WHITE);
		}
		
		this.emptyView = emptyView;
		updateEmptyView();
	}

	/**
	 * Range-changed and move notifications leave the item count as it is, so they are not
	 * overridden.
	 */
	private final android.support.v7.widget.RecyclerView.AdapterDataObserver adapterObserver = new android.support.v7.widget.RecyclerView.AdapterDataObserver()
	{
		// Full changes, item inserts and removals refresh the empty view.
		@Override
		public void onChanged()
		{
			updateEmptyView();
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount)
		{
			updateEmptyView();
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount)
		{
			updateEmptyView();
		}
	};

	private void updateEmptyView()
	{
		final android.support.v7.widget.RecyclerView.Adapter adapter = getAdapter();
		// A missing adapter counts as empty.
		if(adapter == null || adapter.getItemCount() == 0)
		{
			setEmptyViewVisibility(true);
		} else
		{
			setEmptyViewVisibility(false);
		}
	}

	private void setEmptyViewVisibility(boolean visible)
	{
		if(emptyView != null)
		{
			if(visible)
			{
				emptyView.setVisibility(View.VISIBLE);
			} else
			{
				emptyView.setVisibility(View.GONE);
			}
		}
	}
}
