/*
 * Shows radio stations in an expandable list, with an empty-state text when the adapter has no
 * items. A long press toggles a favorite through SwipeFragment, with its confirm dialog or undo
 * snackbar. The favorite button toggles directly and only refreshes the host.
 */
package com.evsario.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsario.adapter.ExpandableStationAdapter;
import com.evsario.adapter.ItemListAdapter;
import com.evsario.gmj.R;
import com.evsario.radio.widgets.RecyclerView;
import com.evsario.tv.data.ChannelUtils;

/**
 * Station list inside the TV/radio host. Item callbacks from ExpandableStationAdapter are routed
 * to the shared favorite and play logic in SwipeFragment.
 */
public class RadioListFragment extends SwipeFragment implements ExpandableStationAdapter.ItemListener {

    /**
     * The adapter is created with the fragment and given this as its listener, so it exists before
     * the view and survives view recreation.
     */
    private final ItemListAdapter adapter = new ExpandableStationAdapter(this);
    private RecyclerView recyclerView;

    public static RadioListFragment newInstance() {
        return new RadioListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.radio_fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        TextView emptyView = (TextView) view.findViewById(android.R.id.empty);
        recyclerView.setEmptyView(emptyView);

        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public ItemListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the parent host to refresh each time the list becomes visible.
        getTvFragment().refresh();
    }

    @Override
    public void onItemExpanded(int position) {
        // Scrolls so the newly expanded row comes into view.
        recyclerView.smoothScrollToPosition(position);
    }

    private void toggleFavoriteAt(int position) {
        toggleFavorite(position);
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // The toggle is delayed 200 ms on the main-thread handler. The pressed position is
        // resolved to an item only when the toggle runs, so a list change in between hits
        // whichever item sits there then. Returning true consumes the long press.
        getHandler().postDelayed(() -> toggleFavoriteAt(position), 200L);
        return true;
    }

    @Override
    public void onButtonClick(int position, int buttonIndex) {
        playStreamAt(position, buttonIndex);
    }

    @Override
    public void onFavoriteClick(int position) {
        // Unlike the long press, this offers no dialog and no undo, even for placeholder stations.
        ChannelUtils.toggleFavorite(getAdapter().getItem(position));
        getTvFragment().refresh();
    }

    @Override
    public void onSelectionCleared() {

    }

}
