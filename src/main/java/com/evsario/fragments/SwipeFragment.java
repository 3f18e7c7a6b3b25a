/*
 * Base for list pages hosted by a TvOnlineFragment parent. It wires a pull-to-refresh layout to
 * the parent's loadData, mirrors the parent's refreshing state, and turns the pull gesture off
 * unless the parent's app bar is fully expanded. Subclasses supply the adapter; getItem, favorite
 * toggling and stream playback all resolve positions through it and then ask the parent to
 * refresh. Favorite changes on real channels offer an undo snackbar, while placeholders need a
 * confirming dialog before removal.
 */
package com.evsario.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.evsario.adapter.ItemListAdapter;
import com.evsario.gmj.R;
import com.evsario.tv.data.Channel;
import com.evsario.tv.data.ChannelUtils;

public abstract class SwipeFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Bound to the main looper so delayed favorite toggles run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The subclass layout must contain a SwipeRefreshLayout with the id swipe.
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        swipeRefreshLayout.setColorSchemeResources(R.color.primary);
        swipeRefreshLayout.setOnRefreshListener(() -> onRefresh());
    }

    private void onRefresh() {
        getTvFragment().loadData();
    }

    protected TvOnlineFragment getTvFragment() {
        // Throws ClassCastException under any other parent, and returns null when the fragment has
        // no parent.
        return (TvOnlineFragment) getParentFragment();
    }

    public abstract ItemListAdapter getAdapter();

    @Override
    public void onResume() {
        super.onResume();
        // Resuming copies the parent's refreshing state. The listener added here is removed in
        // onPause, so each resume registers it only once.
        setRefreshing(getTvFragment().isRefreshing());
        getTvFragment().getAppBar().addOnOffsetChangedListener(this);
    }

    @Override
    public void onPause() {
        getTvFragment().getAppBar().removeOnOffsetChangedListener(this);
        super.onPause();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Pulling works only at offset 0, with the app bar fully expanded; any collapse disables
        // it.
        swipeRefreshLayout.setEnabled(verticalOffset == 0);
    }

    public void setRefreshing(boolean refreshing) {
        // Before onViewCreated the call is dropped. Afterwards it is posted to the layout's queue,
        // so the change is applied on the UI thread.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.post(() -> applyRefreshing(refreshing));
        }
    }

    private void applyRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    protected Handler getHandler() {
        return mHandler;
    }

    protected void toggleFavorite(int position) {
        final Channel channel = getItem(position);
        // Placeholder stations are removed only after the dialog's delete button is pressed;
        // cancel leaves them as they are.
        if (channel.isPlaceholder()) {
            new AlertDialog.Builder(getActivity(), R.style.GmjAlertDialog)
                    .setMessage(getString(R.string.are_you_sure_you_want_to_delete_this_station,
                            channel.getName()))
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.delete, (dialog, which) -> onDeleteConfirmed(channel, dialog, which))
                    .show();
        } else {
            ChannelUtils.toggleFavorite(channel);
            getTvFragment().refresh();

            final String message;
            // The message is chosen after the toggle, so it states the new state: a channel now in
            // favorites gets the added text.
            if (channel.isFavorite()) {
                message = getString(R.string.tv_channel_added_to_favorites, channel.getName());
            } else {
                message = getString(R.string.tv_channel_removed_from_favorites, channel.getName());
            }
            Snackbar.make(swipeRefreshLayout, message, Snackbar.LENGTH_LONG)
                    .setAction(R.string.undo, v -> onUndoClicked(channel, v))
                    .show();
        }
    }

    private void onDeleteConfirmed(Channel channel, DialogInterface dialog, int which) {
        ChannelUtils.toggleFavorite(channel);
        getTvFragment().refresh();
    }

    private void onUndoClicked(final Channel channel, View v) {
        // Undo toggles the same channel back after 300 ms, restoring the state from before the
        // snackbar.
        mHandler.postDelayed(() -> updateFavorite(channel), 300);
    }

    private void updateFavorite(final Channel channel) {
        ChannelUtils.toggleFavorite(channel);
        getTvFragment().refresh();
    }

    protected void playStreamAt(int position, int streamIndex) {
        // position indexes the adapter's current items; streamIndex is passed on to playChannel.
        final Channel channel = getItem(position);
        playStream(channel, streamIndex);
    }

    protected void playStream(Channel channel, int streamIndex) {
        getTvFragment().playChannel(channel, streamIndex);
        getTvFragment().refresh();
    }

    protected Channel getItem(int position) {
        // The position must be valid for the subclass adapter's current items.
        return getAdapter().getItem(position);
    }

}
