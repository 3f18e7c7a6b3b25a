/*
 * Lists the channels flagged as favorites in the database and lets the user unflag several at
 * once. The edit menu item switches the adapter into selection mode, where taps toggle selection
 * by channel id instead of opening the channel. Discard writes inFavorites=false for the selected
 * ids, drops them from the adapter and leaves edit mode. Cancel leaves edit mode without changes.
 * The list is queried only once, when the view is created.
 */
package com.evsario.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evsario.adapter.FavoritesAdapter;
import com.evsario.gmj.R;
import com.evsario.model2.Channel;
import com.evsario.model2.ChannelAdapter;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.List;

public class FavoritesFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private ListView listView;
	private FavoritesAdapter adapter;
	/**
	 * Picks both the menu resource and what a tap does; it is kept in step with the adapter's
	 * selection mode.
	 */
	private boolean editMode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.favorites_list_layout, container, false);

		listView = (ListView) root.findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		List<Channel> list = new Select()
				.from(Channel.class)
				.where(ChannelAdapter.inFavoritesColumn.eq(true))
				.queryList();
		adapter = new FavoritesAdapter(list);
		listView.setAdapter(adapter);

		setHasOptionsMenu(true);

		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		getGmjActivity().setTitle(R.string.menu_favorites);
		getGmjActivity().onFavoritesScreenShown();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The channel is read from the row view's tag, not looked up in the adapter by position.
		Channel channel = (Channel) view.getTag();
		if (editMode) {
			adapter.toggleSelected(channel.getChannelId());
			listView.invalidateViews();
		} else {
			// Outside edit mode, the list position is passed on to the activity and the title is
			// set to the channel name.
			getGmjActivity().showFavorites(position);
			getGmjActivity().setTitle(channel.getName());
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (!editMode) {
			inflater.inflate(R.menu.favorites_menu, menu);
		} else {
			inflater.inflate(R.menu.favorites_menu_edit, menu);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.edit:
				editMode = true;
				// invalidateOptionsMenu makes onCreateOptionsMenu run again, swapping to the menu
				// for the new mode. invalidateViews redraws the rows so selection markers appear
				// or vanish.
				getActivity().invalidateOptionsMenu();
				adapter.enableSelectionMode();
				listView.invalidateViews();
				return true;
			case R.id.discard:
				deleteSelected();
				return true;
			case R.id.cancel:
				editMode = false;
				getActivity().invalidateOptionsMenu();
				adapter.disableSelectionMode();
				listView.invalidateViews();
				return true;
		}
		return false;
	}

	private void deleteSelected() {
		// The database is updated from the adapter's selected ids before the adapter removes those
		// rows.
		SQLite.update(Channel.class)
				.set(ChannelAdapter.inFavoritesColumn.eq(false))
				.where(ChannelAdapter.channelIdColumn.in(adapter.getSelectedIds()))
				.executeUpdateDelete();

		adapter.deleteSelected();

		editMode = false;
		getActivity().invalidateOptionsMenu();
		adapter.disableSelectionMode();
		listView.invalidateViews();
	}

}
