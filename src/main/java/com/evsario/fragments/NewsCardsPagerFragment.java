/*
 * Shows a swipeable pager of full news cards, one child fragment per item, for either a channel's
 * cached news or a search's cached results. The arguments bundle picks the mode: an empty "SEARCH"
 * selects channel mode, keyed by "DATA" and "ID". Otherwise it selects search mode, narrowed to
 * the channel in "DATA" unless that is -1. Each list comes from DataCache and is reloaded there
 * when empty. Reaching the end fetches another page, which is appended through DataCache. Between
 * onStart and onStop the fragment is subscribed through DataCache, and its onEvent handlers
 * refresh the adapter when an event names this pager's channel or query.
 */
package com.evsario.fragments;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evsario.ToastUtil;
import com.evsario.cache.DataCache;
import com.evsario.gmj.GmjApplication;
import com.evsario.gmj.R;
import com.evsario.gmj.ServerApi;
import com.evsario.model.IdentifiedItem;
import com.evsario.model.SearchQuery;
import com.evsario.model2.Channel;
import com.evsario.model2.FeedNewsItem;
import com.evsario.model2.NewsItem;
import com.evsario.request.UrlBuilder;
import com.evsario.utils.AndroidUtils;
import com.evsario.utils.AppPrefs;
import com.evsario.utils.Base64;
import com.evsario.utils.Connectivity;
import com.evsario.utils.StringUtils;
import com.evsario.view.MyViewPager;
import com.evsario.view.ProgressDrawable;
import com.evsario.view.ShadowImageView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsCardsPagerFragment extends BaseFragment {

	private MyViewPager viewPager;
	/**
	 * The progress indicator's visibility also serves as the loading flag that isLoading reads, so
	 * loadMore never starts a second request while one is running.
	 */
	private ShadowImageView loadingView;
	/**
	 * Animated only while shown; showLoading and hideLoading start and stop it together with the
	 * view's visibility.
	 */
	private ProgressDrawable loadingDrawable;
	// for orientation change
	private int lastPageIndex = -1;

	/**
	 * Builds the pager and a hidden progress indicator pinned to the right edge, centred
	 * vertically, then picks how more pages are requested.
	 */
	@Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.simple_pager_layout, container, false);
		viewPager = (MyViewPager) view.findViewById(R.id.pager);
		// loading...
		loadingView = new ShadowImageView(getActivity());
		loadingDrawable = new ProgressDrawable(getContext(), view);
		loadingDrawable.setBackgroundColor(0xfffafafa);
		loadingDrawable.setColorSchemeColors(AndroidUtils.getColor(R.color.primary));
		loadingDrawable.setAlpha(255);
		loadingView.setImageDrawable(loadingDrawable);
		loadingView.setVisibility(View.GONE);
		view.addView(loadingView);
		// The cast assumes the layout root is a RelativeLayout, and it only works after addView,
		// which gives the view its parent's default layout params.
		final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		// any chance the load more data??
		if (AppPrefs.isAutoLoad()) {
			viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override public void onPageSelected(int position) {
					// With 20 items, selecting page 19 (the last) starts the next load.
					if (position == viewPager.getAdapter().getCount()-1) {
						NewsCardsPagerFragment.this.loadMore();
					}
				}
			});
		} else {
			// Without auto-load, more data is fetched only when the user swipes past the last
			// page.
			viewPager.setOnSwipeOutListener(NewsCardsPagerFragment.this::loadMore);
		}
		return view;
	}

	@Override public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Read before init so that init's -1 check keeps the restored page instead of the argument
		// position.
		if (savedInstanceState != null) {
			lastPageIndex = savedInstanceState.getInt("last_page_index", -1);
		}
		init();
	}

	@Override public void onStart() {
		super.onStart();
		// Events are received only while started; the adapter is not refreshed for changes made
		// while stopped.
		DataCache.getInstance().registerSubscriber(this);
	}

	@Override public void onStop() {
		DataCache.getInstance().unregisterSubscriber(this);
		super.onStop();
	}

	@Override public void onResume() {
		super.onResume();
		// Records the "DATA" channel id each time the pager comes to the front.
		AppPrefs.saveLastChannel(getArguments().getLong("DATA"));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	@Keep public void onEvent(final IdentifiedItem channel) {
		// Ignores events for other channels; the null check guards against an event arriving
		// before an adapter is set.
		if (channel.getId() == getArguments().getLong("DATA")) {
			PagerAdapter adapter = viewPager.getAdapter();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	@Keep
	public void onEvent(final SearchQuery query) {
		// A missing "SEARCH" argument never matches, since equals(null) is false.
		if (query.getQuery().equals(getArguments().getString("SEARCH"))) {
			PagerAdapter adapter = viewPager.getAdapter();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override public void onSaveInstanceState(final Bundle outState) {
		// Stores the index so that a recreated fragment, for example after rotation, reopens at
		// the same page.
		outState.putInt("last_page_index", lastPageIndex);
	}

	/**
	 * Example: with "DATA_2" 5 and no saved state, lastPageIndex becomes 5; the pager
	 * smooth-scrolls there if the list has more than 5 items, and stays on page 0 if it has, say,
	 * 3 while a reload runs.
	 */
	private void init() {
		String search = getArguments().getString("SEARCH");
		final long channelId = getArguments().getLong("DATA");
		final long categoryId = getArguments().getLong("ID");
		final int pos = getArguments().getInt("DATA_2", 0);
		if (lastPageIndex == -1) {
			lastPageIndex = pos;
		}
		if (TextUtils.isEmpty(search)) {
			// The channel can be null; the adapter then makes plain news cards and the title is
			// left unchanged.
			final Channel channel = DataCache.getInstance().getChannel(categoryId, channelId);
			// try restore data
			List<NewsItem> items = DataCache.getInstance().getChannelNews(channelId);
			// The adapter still gets the current, possibly empty, list; the onEvent handler
			// refreshes it once the reload reports back.
			if (items.isEmpty()) {
				DataCache.getInstance().reloadChannelNews(channelId);
			}
			viewPager.setAdapter(new DataPagerAdapter(items, getChildFragmentManager(), channel));
			if (channel != null) {
				// "TITLE" selects the channel-specific title; otherwise only the channel name is
				// shown.
				if (getArguments().getBoolean("TITLE")) {
					getGmjActivity().setChannelTitle(channel);
				} else {
					getGmjActivity().setTitle(channel.getName());
				}
			}
		} else {
			List<FeedNewsItem> items;
			// -1 means the search is not limited to one channel.
			if (channelId == -1) {
				items = DataCache.getInstance().getItems(search);
				if (items.isEmpty()) {
					DataCache.getInstance().reloadItems(search);
				}
			} else {
				items = DataCache.getInstance().getItemsFor(channelId, search);
				if (items.isEmpty()) {
					DataCache.getInstance().reloadItemsFor(channelId, search);
				}
			}
			viewPager.setAdapter(new SearchPagerAdapter(items, getChildFragmentManager(), search));
		}
		PagerAdapter adapter = viewPager.getAdapter();
		// Moves only when the index is inside the list, so an index past the end is ignored.
		if (adapter != null && adapter.getCount() > lastPageIndex) {
			viewPager.setCurrentItem(lastPageIndex, true);
		}
	}

	public int getCurrentItem() {
		return viewPager.getCurrentItem();
	}

	@Override protected void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
		loadingDrawable.start();
	}

	@Override protected void hideLoading() {
		loadingDrawable.stop();
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * Derived from visibility rather than a separate flag, so every showLoading must be matched by
	 * a hideLoading, or loading stays blocked.
	 */
	@Override protected boolean isLoading() {
		return loadingView.getVisibility() == View.VISIBLE;
	}

	/**
	 * Does nothing while a load runs or when there is no network; offline swipes give no feedback.
	 */
	private void loadMore() {
		if (isLoading()) {
			// already loading
			return;
		}
		if (Connectivity.isNetworkAvailable()) {
			showLoading();
			if (TextUtils.isEmpty(getArguments().getString("SEARCH"))) {
				final long channelId = getArguments().getLong("DATA");
				final long categoryId = getArguments().getLong("ID");
				// The cast holds because channel mode always installs a DataPagerAdapter; the
				// current count is the offset, so with 40 items shown the request starts at 40.
				ServerApi.loadNewsItems(DataCache.getInstance().getChannel(categoryId, channelId), ((DataPagerAdapter) viewPager.getAdapter()).getCount(), 20, 1, (error, items)
						-> onDataPageLoaded(channelId, error, items));
			} else {
				// load more
				String query = StringUtils.nullToEmpty(getArguments().getString("SEARCH"));
				// Falls back to -1 when the argument is absent, which is the same as searching all
				// channels.
				long channelId = getArguments().getLong("DATA", -1);
				UrlBuilder builder;
				final SearchPagerAdapter adapter = (SearchPagerAdapter) viewPager.getAdapter();
				Channel channel = null;
				// The two URLs differ only in the "cid" parameter and the "op" value; both send
				// the current result count as "s" and the query Base64-encoded as "srch".
				if (channelId == -1) {
					builder = new UrlBuilder("GData.aspx").add("c", 20).add("dbt", 0).add("full", 1).add("op", 19).add("s", adapter.getCount()).addParam("srch", Base64.encode(query)).add("tse", GmjApplication.getUserId());
				} else {
					// search in channel
					channel = Channel.findChannel(channelId);
					builder = new UrlBuilder("GData.aspx").add("c", 20).add("cid", channelId).add("dbt", 0).add("full", 1).add("op", 6).add("s", adapter.getCount()).addParam("srch", Base64.encode(query)).add("tse", GmjApplication.getUserId());
				}
				ServerApi.loadSearchResults(builder.getUrl(), channel, (error, items) -> onSearchPageLoaded(channelId, error, items));
			}
		}
	}

	/**
	 * Hides the indicator first, so every outcome, error included, allows the next loadMore.
	 */
	private void onDataPageLoaded(final long channelId, final Throwable error, final List items) {
		hideLoading();
		if (error != null) {
			error.printStackTrace();
			ToastUtil.showToast(R.string.error_connecting_server);
		} else {
			if (items != null && items.size() > 0) {
				DataCache.getInstance().addChannelNews(channelId, items);
			}
		}
	}

	/**
	 * Hides the indicator on every outcome; successful pages go to the list for this search's
	 * scope (all channels when channelId is -1).
	 */
	private void onSearchPageLoaded(final long channelId, final Throwable error, final List items) {
		hideLoading();
		if (error != null) {
			error.printStackTrace();
			ToastUtil.showToast(R.string.error_connecting_server);
		} else {
			if (items != null && items.size() > 0) {
				String query = getArguments().getString("SEARCH");
				if (channelId == -1) {
					DataCache.getInstance().addItems(query, items);
				} else {
					DataCache.getInstance().addItemsFor(channelId, query, items);
				}
			} else {
				// An empty page clears the swipe-out listener so further swipes send no more
				// queries; the auto-load page listener, if set, stays.
				viewPager.setOnSwipeOutListener(null);
			}
		}
	}

	/**
	 * Builds one card fragment per cached channel item; fragments are created on demand and their
	 * state is kept by FragmentStatePagerAdapter.
	 */
	private class DataPagerAdapter extends FragmentStatePagerAdapter {

		final List<NewsItem> items;

		private final Channel channel;

		DataPagerAdapter(final List<NewsItem> items, final FragmentManager fm, final Channel channel) {
			super(fm);
			this.items = items;
			this.channel = channel;
		}

		@Override public Fragment getItem(final int position) {
			Fragment fragment;
			// A non-zero channel type shows image cards. A null channel or type 0 shows news
			// cards.
			if (channel != null && channel.getChannelType() != 0) {
				fragment = new ImageCardFragment();
			} else {
				fragment = new NewsCardFragment();
			}
			Bundle args = new Bundle();
			// Key names change here: the pager's "DATA" (channel id) becomes the card's "ID", and
			// the card's "DATA" holds its position.
			args.putLong("ID", getArguments().getLong("DATA"));
			args.putInt("DATA", position);
			fragment.setArguments(args);
			return fragment;
		}

		@Override public int getCount() {
			// A null list gives an empty pager instead of an exception.
			return items != null ? items.size() : 0;
		}

	}

	private class SearchPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * The query each card receives as its "SEARCH" argument.
		 */
		private String query;

		final List<FeedNewsItem> items;

		SearchPagerAdapter(final List<FeedNewsItem> items, final FragmentManager fm, final String query) {
			super(fm);
			this.items = items;
			this.query = query;
		}

		/**
		 * Each card gets the query, its position and the search's channel filter, so it reads the
		 * same list. The position must be within items.
		 */
		@Override public Fragment getItem(final int position) {
			Fragment fragment = new NewsCardFragment();
			Bundle args = new Bundle();
			args.putString("SEARCH", query);
			args.putInt("DATA", position);
			args.putLong("ID", getArguments().getLong("DATA"));
			fragment.setArguments(args);
			return fragment;
		}

		@Override public int getCount() {
			// A null list gives an empty pager.
			return items != null ? items.size() : 0;
		}

	}

}
