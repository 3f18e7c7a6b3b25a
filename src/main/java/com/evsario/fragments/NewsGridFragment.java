/*
 * Shows a channel's cached news as a three-column staggered photo grid and pages in more items
 * from the server. onCreate looks up the channel and its cached list in DataCache. onViewCreated
 * wires the grid, picks scroll-driven auto-loading or a pull from the bottom, and starts a load
 * when the grid is empty. Loaded items are appended through DataCache. The IdentifiedItem handler,
 * active between onStart and onStop, refreshes the grid for this channel. A tap opens the card
 * pager at the tapped position.
 */
package com.evsario.fragments;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsario.ToastUtil;
import com.evsario.adapter.PhotoGridAdapter;
import com.evsario.cache.DataCache;
import com.evsario.gmj.R;
import com.evsario.gmj.ServerApi;
import com.evsario.model.IdentifiedItem;
import com.evsario.model2.Channel;
import com.evsario.radio.widgets.RecyclerView;
import com.evsario.radio.widgets2.SpacingItemDecoration;
import com.evsario.utils.AppPrefs;
import com.evsario.utils.Connectivity;
import com.evsario.utils.DensityUtils;
import com.evsario.utils.EndlessScrollListener;
import com.evsario.utils.LoadMoreListener;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsGridFragment extends BaseFragment implements PhotoGridAdapter.OnItemClickListener, LoadMoreListener {

	private RecyclerView recyclerView;
	private PhotoGridAdapter adapter;
	private SwipyRefreshLayout refreshLayout;
	private Channel channel;
	/**
	 * Calls onLoadMore on this fragment; it is disabled while a request is running and re-enabled
	 * in onItemsLoaded.
	 */
	private EndlessScrollListener scrollListener = new EndlessScrollListener(this);

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		long channelId = getArguments().getLong("DATA");
		long categoryId = getArguments().getLong("ID");
		channel = DataCache.getInstance().getChannel(categoryId, channelId);
		// Created once in onCreate, so the same adapter and list survive a recreated view.
		adapter = new PhotoGridAdapter(DataCache.getInstance().getChannelNews(channelId), this);
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.news_grid_fragment_layout, container, false);
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Three vertical columns; gap handling lets items move between columns to fill gaps left
		// by uneven heights.
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
		layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtils.dpToPx(2f)));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(adapter);
		refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refresh_layout);
		refreshLayout.setColorSchemeResources(R.color.primary);
		refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
		refreshLayout.setRefreshing(false);
		if (AppPrefs.isAutoLoad()) {
			recyclerView.addOnScrollListener(scrollListener);
		} else {
			refreshLayout.setOnRefreshListener(this::onRefresh);
		}
		// Only an empty grid loads on its own here; an existing cached list is shown as it is.
		if (adapter.isEmpty()) {
			loadItems(false);
		}
	}

	private void onRefresh(SwipyRefreshLayoutDirection direction) {
		loadItems(true);
	}

	@Override public void onStart() {
		super.onStart();
		DataCache.getInstance().registerSubscriber(this);
	}

	@Override public void onStop() {
		DataCache.getInstance().unregisterSubscriber(this);
		super.onStop();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	@Keep
	public void onEvent(IdentifiedItem event) {
		if (event.getId() == channel.getChannelId()) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * A pull shows the refresh indicator itself, so manual loads bypass the isRefreshing guard
	 * that stops automatic ones.
	 */
	private void loadItems(boolean manual) {
		if (refreshLayout.isRefreshing() && !manual) {
			// already loading
			return;
		}
		if (Connectivity.isNetworkAvailable()) {
			// update list
			scrollListener.setEnabled(false);
			// Posted, so the indicator turns on in a later main-thread pass, not within this call.
			refreshLayout.post(NewsGridFragment.this::showRefreshing);
			// The adapter's item count is the offset; with 60 photos shown the request starts at
			// 60.
			ServerApi.loadNewsItems(channel, adapter.getItemCount(), 20, 0, (error, items)
					-> NewsGridFragment.this.onItemsLoaded(error, items));
		} else {
			// net not available
			// check for cached data here and load it if no data
			if (DataCache.getInstance().getChannelNews(channel.getChannelId()).isEmpty()) {
				// Offline with nothing cached, DataCache is asked to reload; the event handler
				// refreshes the grid afterwards.
				DataCache.getInstance().reloadChannelNews(channel.getChannelId());
				refreshLayout.setRefreshing(false);
			} else {
				refreshLayout.setRefreshing(false);
			}
		}
	}

	private void showRefreshing() {
		refreshLayout.setRefreshing(true);
	}

	/**
	 * An empty successful page removes both loading routes and disables the pull, so the grid
	 * stops asking. An error leaves them in place for a retry. The scroll listener is re-enabled
	 * in every case.
	 */
	private void onItemsLoaded(final Throwable error, final List items) {
		refreshLayout.setRefreshing(false);
		if (error != null) {
			error.printStackTrace();
			ToastUtil.showToast(R.string.error_connecting_server);
		} else {
			if (items != null && items.size() > 0) {
				DataCache.getInstance().addChannelNews(channel.getChannelId(), items);
			} else {
				// no more items
				refreshLayout.setOnRefreshListener(null);
				refreshLayout.setEnabled(false);
				recyclerView.removeOnScrollListener(scrollListener);
			}
		}
		scrollListener.setEnabled(true);
	}

	@Override public void onItemClick(final int position) {
		// The grid position becomes the card pager's start position, so both must index the same
		// cached list.
		getGmjActivity().showNewsCards(channel.getCategoryId(), channel.getChannelId(), position);
	}

	@Override public void onLoadMore() {
		loadItems(false);
	}

}
