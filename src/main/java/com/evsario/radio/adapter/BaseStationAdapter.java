/*
 * Base RecyclerView adapter that holds the station list and one selection, made of a station id
 * and a position, for subclasses to read when binding. New lists are applied with DiffUtil, which
 * treats two stations as the same item, with unchanged content, whenever equals holds.
 */
package com.evsario.radio.adapter;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;

import com.evsario.radio.db.Station;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseStationAdapter<T extends RecyclerView.ViewHolder>
		extends RecyclerView.Adapter<T> {
	private List<Station> items = new ArrayList<>();
	private final Object lock = new Object();
	private long selectedId;
	private int selectedPosition = -1;

	/**
	 * The diff must be computed while items still holds the old list, because the callback reads
	 * it. Only then is the list replaced and the changes dispatched.
	 */
	public void setItems(final List<Station> newItems) {
		DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
			@Override
			public int getOldListSize() {
				return items.size();
			}

			@Override
			public int getNewListSize() {
				return newItems.size();
			}

			@Override
			public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
				return items.get(oldItemPosition).equals(newItems.get(newItemPosition));
			}

			@Override
			public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
				return areItemsTheSame(oldItemPosition, newItemPosition);
			}
		});

		this.items.clear();
		this.items.addAll(newItems);
		result.dispatchUpdatesTo(this);
	}

	/**
	 * Any selection change rebinds every row. clearSelection passes id 0 and position -1 to mean
	 * no selection.
	 */
	public void setSelection(long id, int position) {
		synchronized (lock) {
			selectedId = id;
			selectedPosition = position;
		}

		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return items != null ? items.size() : 0;
	}

	public Station getItem(int position) {
		return items.get(position);
	}

	List<Station> getItems() {
		return items != null ? items : Collections.<Station>emptyList();
	}

	int getSelectedPosition() {
		return selectedPosition;
	}

	long getSelectedId() {
		return selectedId;
	}

	public void clearSelection() {
		setSelection(0L, -1);
	}
}
