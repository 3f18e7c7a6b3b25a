/*
 * Shows channels in a two-column grid as a SwipeFragment, with a RadioGridAdapter that reports
 * item events back to this fragment. The adapter is made in the constructor, so it exists before
 * the view and survives the view being rebuilt; getAdapter is how TvOnlineFragment sets the items.
 * A long press toggles a favorite 200 ms later, the favorite button toggles it at once, and a
 * button press plays the chosen stream.
 */
package com.evsario.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsario.adapter.ItemListAdapter;
import com.evsario.adapter.RadioGridAdapter;
import com.evsario.gmj.R;
import com.evsario.radio.widgets.RecyclerView;
import com.evsario.radio.widgets2.SpacingItemDecoration;
import com.evsario.tv.data.ChannelUtils;
import com.evsario.utils.AndroidUtils;
import com.evsario.utils.AppPrefs;

public class RadioGridFragment extends SwipeFragment implements RadioGridAdapter.RadioListener {

    private RadioGridAdapter adapter;

    public RadioGridFragment() {
        adapter = new RadioGridAdapter(this);
    }

    public static RadioGridFragment newInstance() {
        return new RadioGridFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.radio_fragment_grid, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int space = (int) getResources().getDimension(R.dimen.radio_grid_item_space);
        int columnCount = 2;
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columnCount);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setEmptyView((TextView) view.findViewById(android.R.id.empty));
        recyclerView.addItemDecoration(new SpacingItemDecoration(space));
        // Fixed size tells the RecyclerView that adapter changes do not alter its own size, so it
        // can skip relayout of itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Colour scheme 0 gets the grid background colour; any other scheme leaves the view
        // transparent.
        if (AppPrefs.getColorScheme() == 0) {
            view.setBackgroundColor(AndroidUtils.getColor(R.color.radio_grid_background));
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public ItemListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the TV fragment to reload the channels every time this grid resumes.
        getTvFragment().refresh();
    }

    @Override
    public void onItemSelected(int position) {
    }

    private void toggleFavoriteAt(int position) {
        toggleFavorite(position);
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // Returning true consumes the long press. The toggle itself runs 200 ms later on the
        // handler, using the position captured at press time.
        getHandler().postDelayed(() -> toggleFavoriteAt(position), 200);
        return true;
    }

    @Override
    public void onButtonClick(int position, int buttonIndex) {
        playStreamAt(position, buttonIndex);
    }

    @Override
    public void onSelectionCleared() {
    }

    @Override
    public void onFavoriteClick(int position) {
        // Toggles the item's favourite flag directly, then refreshes so the list reflects the
        // change.
        ChannelUtils.toggleFavorite(getAdapter().getItem(position));
        getTvFragment().refresh();
    }
}
