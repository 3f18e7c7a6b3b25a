/*
 * Routes play and favorite actions to the parent RadioFragment, which getRadioFragment casts
 * without checking, so these fragments must be nested in one. Stations are looked up by position
 * through the subclass's adapter, and the parent is refreshed after each play or favorite change.
 * Swipe-to-refresh is allowed only while the app bar offset is 0. The offset listener is added in
 * onResume and removed in onPause. On resume the spinner copies the parent's refreshing state, and
 * the parent can update it later through setRefreshing.
 */
package com.evsario.radio.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.evsario.fragments.RadioFragment;
import com.evsario.gmj.R;
import com.evsario.radio.adapter.BaseStationAdapter;
import com.evsario.radio.db.Station;
import com.evsario.radio.db.StationRepository;

/**
 * Shared base for the grid and list station views. It ties swipe-to-refresh to the parent
 * RadioFragment and handles favorite toggling and playing a station's streams.
 */
public abstract class BaseStationsFragment extends BaseRadioFragment
		implements AppBarLayout.OnOffsetChangedListener {

	/**
	 * Bound to the main looper, so delayed undo and the subclasses' delayed long-press actions run
	 * on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private SwipeRefreshLayout swipeRefresh;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
		swipeRefresh.setColorSchemeResources(R.color.primary);
		// Subclass layouts must contain a view with id swipe, or the cast and the calls here fail.
		swipeRefresh.setOnRefreshListener(this::onRefresh);
	}

	private void onRefresh() {
		// The pull only asks the parent; the spinner state comes back through setRefreshing.
		getRadioFragment().requestRefresh();
	}

	protected RadioFragment getRadioFragment() {
		return (RadioFragment) getParentFragment();
	}

	@Override
	public void onResume() {
		super.onResume();
		setRefreshing(getRadioFragment().isRefreshing());
		getRadioFragment().getAppBarLayout().addOnOffsetChangedListener(this);
	}

	@Override
	public void onPause() {
		getRadioFragment().getAppBarLayout().removeOnOffsetChangedListener(this);
		super.onPause();
	}

	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
		// The offset is 0 only when the bar is fully expanded; any other value, for example -40,
		// disables the pull gesture.
		swipeRefresh.setEnabled(verticalOffset == 0);
	}

	public void setRefreshing(final boolean refreshing) {
		// The view is null until onViewCreated, so earlier calls are dropped.
		if (swipeRefresh == null) {
			return;
		}
		// Posted to the view's queue, so the change runs on the UI thread after the work already
		// queued there.
		swipeRefresh.post(() -> applyRefreshing(refreshing));
	}

	private void applyRefreshing(final boolean loading) {
		if (loading) {
			swipeRefresh.setRefreshing(true);
		} else {
			swipeRefresh.setRefreshing(false);
		}
	}

	protected Handler getHandler() {
		return mHandler;
	}

	protected void toggleFavorite(int position) {
		final Station station = getStationAt(position);
		// Pinned stations get a confirmation dialog, and confirming calls the same toggleFavorite
		// as the other path but offers no undo.
		if (station.isPinned()) {
			// Ask for confirmation first
			new AlertDialog.Builder(getActivity(), R.style.GmjAlertDialog)
					.setMessage(getString(R.string.are_you_sure_you_want_to_delete_this_station,
							station.getName()))
					.setNegativeButton(R.string.cancel, null)
					.setPositiveButton(R.string.delete, (dialog, which) -> {
						deleteStationConfirmed(station, dialog, which);
					}).show();

		} else {
			// Toggle without confirmation
			StationRepository.toggleFavorite(station);
			getRadioFragment().refresh();

			// Show message with undo
			String message = station.isStarred()
					? getString(R.string.station_added_to_favorites, station.getName())
					: getString(R.string.station_removed_from_favorites,
							station.getName());
			// isStarred is read after the toggle, so the text names the new state; Undo toggles
			// the same station again 300 ms later through mHandler.
			Snackbar.make(swipeRefresh, message, Snackbar.LENGTH_LONG)
					.setAction(R.string.undo, (v) -> {
						mHandler.postDelayed(() -> undoFavoriteToggle(station), 300);
					}).show();
		}
	}

	private void deleteStationConfirmed(Station station, DialogInterface dialog, int which) {
		StationRepository.toggleFavorite(station);
		getRadioFragment().refresh();
	}

	private void undoFavoriteToggle(Station station) {
		StationRepository.toggleFavorite(station);
		getRadioFragment().refresh();
	}

	protected void play(int position) {
		Station station = getStationAt(position);
		playStation(station);
	}

	public abstract BaseStationAdapter getAdapter();

	protected void playStreamAt(int position, int streamIndex) {
		Station station = getStationAt(position);
		playStream(station, streamIndex);
	}

	protected void playStation(Station station) {
		// Plays the stream index saved as the station's last stream, then refreshes.
		int streamIndex = station.getLastStream();
		playStream(station, streamIndex);
	}

	protected void playStream(Station station, int streamIndex) {
		// Every play request, whether by stream index or by last stream, is followed by a parent
		// refresh.
		getRadioFragment().playStation(station, streamIndex);
		getRadioFragment().refresh();
	}

	protected Station getStationAt(int position) {
		// The position is an adapter position, so it must match the adapter's current contents.
		return getAdapter().getItem(position);
	}
}
