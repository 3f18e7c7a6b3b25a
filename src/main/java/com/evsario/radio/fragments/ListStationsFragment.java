/*
 * Shows stations in a single-column RecyclerView with an empty-state text. Selecting a row scrolls
 * to it and then plays the station's last stream. A long press toggles the favorite after 200 ms,
 * with a confirmation or an undo. A row button plays that stream. The favorite click toggles at
 * once. Every resume asks the parent to refresh.
 */
package com.evsario.radio.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsario.gmj.R;
import com.evsario.radio.adapter.BaseStationAdapter;
import com.evsario.radio.adapter.StationListAdapter;
import com.evsario.radio.db.StationRepository;
import com.evsario.radio.widgets.RecyclerView;

/**
 * Single-column list of stations, with the same play, delete and stream buttons as the grid.
 */
public class ListStationsFragment extends BaseStationsFragment
		implements StationListAdapter.ItemClickListener {

	private RecyclerView listRecycler;
	/**
	 * Created with the fragment; the base class reaches it through getAdapter to look up stations
	 * by position.
	 */
	private final StationListAdapter listAdapter = new StationListAdapter(this);

	@Override
	public BaseStationAdapter getAdapter() {
		return getListAdapter();
	}

	public static ListStationsFragment newInstance() {
		return new ListStationsFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.radio_fragment_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listRecycler = (RecyclerView) view.findViewById(R.id.recycler_view);
		listRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
		listRecycler.setEmptyView((TextView) view.findViewById(android.R.id.empty));
		listRecycler.setHasFixedSize(true);
		listRecycler.setAdapter(listAdapter);
	}

	@Override
	public void onSelectionCleared() {
	}

	@Override
	public void onStationSelected(int position) {
		listRecycler.smoothScrollToPosition(position);
		// Play is posted to run after the scroll request, with the station read at this position
		// when it runs.
		listRecycler.post(() -> playAfterScroll(position));
	}

	private void playAfterScroll(int position) {
		ListStationsFragment.this.play(position);
	}

	private void toggleFavoriteAt(final int position) {
		toggleFavorite(position);
	}

	@Override
	public boolean onItemLongClick(View view, int position) {
		// Returns true to consume the long press. The toggle, or the delete prompt for pinned stations,
		// runs 200 ms later.
		getHandler().postDelayed(() -> ListStationsFragment.this.toggleFavoriteAt(position), 200);
		return true;
	}

	@Override
	public void onButtonClick(int position, int button) {
		// The button index goes straight through as the stream index handed to the parent.
		playStreamAt(position, button);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs after the base resume, which has already synced the spinner and added the app bar
		// listener.
		getRadioFragment().refresh();
	}

	@Override
	public void onFavoriteClick(int position) {
		// Toggles at once, with no confirmation or undo, unlike toggleFavorite(int).
		StationRepository.toggleFavorite(getListAdapter().getItem(position));
		getRadioFragment().refresh();
	}

	public StationListAdapter getListAdapter() {
		return listAdapter;
	}

}
