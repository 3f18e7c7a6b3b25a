/*
 * Shows stations in a two-column RecyclerView grid, with spacing between items and an empty-state
 * text. Expanding an item scrolls to it and then plays the station's last stream. A long press
 * toggles the favorite after 200 ms, with a confirmation or an undo. A stream button plays that
 * stream. The favorite icon toggles at once. Every resume asks the parent to refresh.
 */
package com.evsario.radio.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsario.gmj.R;
import com.evsario.radio.adapter.BaseStationAdapter;
import com.evsario.radio.adapter.StationGridAdapter;
import com.evsario.radio.db.Station;
import com.evsario.radio.db.StationRepository;
import com.evsario.radio.widgets.RecyclerView;
import com.evsario.radio.widgets2.SpacingItemDecoration;
import com.evsario.utils.AndroidUtils;
import com.evsario.utils.AppPrefs;

/**
 * Two-column grid of stations. Taps, long presses, stream buttons and favorite toggles all go
 * through the base class and the parent RadioFragment.
 */
public class GridStationsFragment extends BaseStationsFragment
		implements StationGridAdapter.StationActionListener {
	/**
	 * Created with the fragment, so getAdapter can return it to the base class before or after the
	 * view exists.
	 */
	private final StationGridAdapter gridAdapter = new StationGridAdapter(this);
	private RecyclerView gridRecycler;

	@Override
	public BaseStationAdapter getAdapter() {
		return getGridAdapter();
	}

	public static GridStationsFragment newInstance() {
		return new GridStationsFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.radio_fragment_grid, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// getDimension returns pixels as a float, and the cast truncates them, for example 8.75 to
		// 8.
		final int spacing = (int) getResources().getDimension(R.dimen.radio_grid_item_space);
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);

		gridRecycler = (RecyclerView) view.findViewById(R.id.recycler_view);
		gridRecycler.setLayoutManager(layoutManager);
		gridRecycler.setEmptyView((TextView) view.findViewById(android.R.id.empty));
		gridRecycler.addItemDecoration(new SpacingItemDecoration(spacing));
		gridRecycler.setHasFixedSize(true);
		gridRecycler.setAdapter(gridAdapter);

		// Color scheme 0 gets the grid background color; every other value leaves the background
		// transparent.
		if (AppPrefs.getColorScheme() == 0) {
			view.setBackgroundColor(AndroidUtils.getColor(R.color.radio_grid_background));
		} else {
			view.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	@Override
	public void onCollapse() {
	}

	@Override
	public void onExpand(int position) {
		gridRecycler.smoothScrollToPosition(position);
		// Play is posted to run after the scroll request; it reads the station at this position
		// when it runs.
		gridRecycler.post(() -> playAfterScroll(position));
	}

	private void playAfterScroll(int position) {
		GridStationsFragment.this.play(position);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs after the base resume has synced the spinner and added the app bar listener.
		getRadioFragment().refresh();
	}

	private void toggleFavoriteAt(final int position) {
		toggleFavorite(position);
	}

	@Override
	public boolean onItemLongClick(View view, int position) {
		// Returns true to consume the long press. The toggle, or the delete prompt for pinned stations,
		// runs 200 ms later.
		getHandler().postDelayed(() -> toggleFavoriteAt(position), 200);
		return true;
	}

	@Override
	public void onButtonClick(int position, int button) {
		// The button index is passed unchanged as the stream index.
		playStreamAt(position, button);
	}

	@Override
	public void onFavorite(int position) {
		// Toggles with no confirmation or undo, unlike toggleFavorite(int).
		Station station = getGridAdapter().getItem(position);
		StationRepository.toggleFavorite(station);
		getRadioFragment().refresh();
	}

	public StationGridAdapter getGridAdapter() {
		return gridAdapter;
	}

}
