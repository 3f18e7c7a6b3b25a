/*
 * Builds the home screen: a header of shortcut links above a news feed list. The header's two news
 * links are bound asynchronously to channels named by app attributes. The other links open polls,
 * radio, a category's first channel or the dictionary search. The feed shows DataCache's latest
 * items: loadData may first reload them from DataCache, then, when online, replaces them with the
 * server's latest news and refreshes the adapter. Tapping a feed item opens it among its channel's
 * news cards, looking first in cached channel news and downloading it when needed.
 */
package com.evsario.fragments;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.evsario.ToastUtil;
import com.evsario.adapter.NewsFeedAdapter;
import com.evsario.cache.DataCache;
import com.evsario.gmj.R;
import com.evsario.gmj.ServerApi;
import com.evsario.model2.AppAttribute;
import com.evsario.model2.Category;
import com.evsario.model2.Channel;
import com.evsario.model2.FeedNewsItem;
import com.evsario.model2.NewsItem;
import com.evsario.rx.BaseCallbackObserver;
import com.evsario.rx.RxTransformers;
import com.evsario.utils.AndroidUtils;
import com.evsario.utils.AppPrefs;
import com.evsario.utils.Connectivity;
import com.evsario.utils.DensityUtils;
import com.evsario.utils.FontManager;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

	public static final String TAG = "com.evsario.fragments.i";

	/**
	 * The adapter is created with the fragment, so it outlives view recreation and keeps its
	 * items; onResume checks it before reloading.
	 */
	private final NewsFeedAdapter adapter = new NewsFeedAdapter();
	private SwipyRefreshLayout refreshLayout;

	public HomeFragment() {
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		final Drawable drawable;
		// Color scheme 0 selects the day resources and any other value selects night, both here
		// and for the header.
		if (AppPrefs.getColorScheme() == 0) {
			drawable = AndroidUtils.getDrawable(R.drawable.home_divider_day);
		} else {
			drawable = AndroidUtils.getDrawable(R.drawable.home_divider_night);
		}
		final DividerItemDecoration decoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
		decoration.setDrawable(drawable);
		recyclerView.addItemDecoration(decoration);

		ViewStub stub = (ViewStub) view.findViewById(R.id.header);
		inflateHeader(stub);

		recyclerView.setAdapter(adapter);
		adapter.setOnClickListener(this);

		refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refresh_layout);
		refreshLayout.setColorSchemeResources(R.color.primary);
		// Refresh is pulled from the bottom of the list, not the top.
		refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
		refreshLayout.setRefreshing(false);
		refreshLayout.setOnRefreshListener(direction -> onRefresh(direction));
	}

	private void onRefresh(SwipyRefreshLayoutDirection direction) {
		// force=true skips the early return in loadData that otherwise applies while the layout is
		// already refreshing.
		loadData(true);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Raises the host's app bar by 4 dp each time the fragment starts.
		ViewCompat.setElevation(getGmjActivity().getAppBar(), DensityUtils.dpToPx(4.0F));
	}

	private void inflateHeader(ViewStub stub) {
		if (AppPrefs.getColorScheme() == 0) {
			stub.setLayoutResource(R.layout.dashboard_header_day);
		} else {
			stub.setLayoutResource(R.layout.dashboard_header_night);
		}
		// The inflated header keeps the stub's id, so later lookups of R.id.header find the header
		// view.
		stub.setInflatedId(R.id.header);
		View header = stub.inflate();

		// The header attributes hold channel ids; -500 is used when the value can't be parsed
		final TextView titleView = (TextView) header.findViewById(R.id.dash_news_title);
		// Each news link is filled by a query that runs and calls back later. Until then, or if no
		// channel matches, the view has no tag and a tap on it does nothing.
		AppAttribute attribute = DataCache.getInstance().getAppState().findAttributeByCode(4011);
		if (attribute != null) {
			long channelId = ToastUtil.parseLongOrDefault(attribute.getValue(), -500L);
			Channel.queryChannel(channelId)
					.querySingleResultCallback((QueryTransaction.QueryResultSingleCallback<Channel>) (result, channel) -> bindFirstNews(titleView, result, channel))
					.execute();
		}

		final TextView titleView2 = (TextView) header.findViewById(R.id.dash_news_title_2);
		attribute = DataCache.getInstance().getAppState().findAttributeByCode(4012);
		if (attribute != null) {
			long channelId = ToastUtil.parseLongOrDefault(attribute.getValue(), -500L);
			Channel.queryChannel(channelId)
					.querySingleResultCallback((QueryTransaction.QueryResultSingleCallback<Channel>) (result, channel) -> bindSecondNews(titleView2, result, channel))
					.execute();
		}

		// Both news links share one listener, which reads the bound Channel from the tapped view's
		// tag.
		View.OnClickListener newsListener = v -> onNewsClick(v);
		titleView.setOnClickListener(newsListener);
		titleView2.setOnClickListener(newsListener);

		titleView.setTypeface(FontManager.getRobotoCondensedRegular());
		titleView2.setTypeface(FontManager.getRobotoCondensedRegular());

		TextView votes = (TextView) header.findViewById(R.id.dash_votes_title);
		votes.setOnClickListener(v -> onVotesClick(v));
		votes.setTypeface(FontManager.getRobotoCondensedRegular());

		TextView radio = (TextView) header.findViewById(R.id.dash_radio_title);
		radio.setOnClickListener(v -> onRadioClick(v));
		radio.setTypeface(FontManager.getRobotoCondensedRegular());

		TextView scorpio = (TextView) header.findViewById(R.id.dash_scorpio_title);
		scorpio.setOnClickListener(v -> onScorpioClick(v));
		scorpio.setTypeface(FontManager.getRobotoCondensedRegular());

		TextView translate = (TextView) header.findViewById(R.id.dash_translate_title);
		translate.setOnClickListener(v -> onTranslateClick(v));
		translate.setTypeface(FontManager.getRobotoCondensedRegular());
	}

	/**
	 * bindFirstNews and bindSecondNews do the same work; a null channel leaves the view's text and
	 * tag unchanged.
	 */
	private static void bindFirstNews(TextView view, QueryTransaction result, Channel channel) {
		if (channel != null) {
			view.setText(channel.getName());
			view.setTag(channel);
		}
	}

	private static void bindSecondNews(TextView view, QueryTransaction result, Channel channel) {
		if (channel != null) {
			view.setText(channel.getName());
			view.setTag(channel);
		}
	}

	private void onNewsClick(View v) {
		Channel channel = (Channel) v.getTag();
		if (channel != null) {
			getGmjActivity().showChannel(channel);
		}
	}

	private void onVotesClick(View v) {
		getGmjActivity().showPollPager(0);
	}

	private void onRadioClick(View v) {
		getGmjActivity().showRadio();
	}

	private void onScorpioClick(View v) {
		// A missing attribute, an unknown category or an empty category all show the no-data
		// toast; otherwise the category's first item opens. A value that cannot be parsed becomes
		// -500, which is then looked up like any other id.
		AppAttribute attribute = DataCache.getInstance().getAppState().findAttributeByCode(4010);
		if (attribute != null) {
			long categoryId = ToastUtil.parseLongOrDefault(attribute.getValue(), -500L);
			Category category = DataCache.getInstance().getCategory(categoryId);
			if (category != null && category.getItems().size() > 0) {
				getGmjActivity().showChannel(category.getItems().get(0));
			} else {
				ToastUtil.showToast(R.string.error_no_data);
			}
		} else {
			ToastUtil.showToast(R.string.error_no_data);
		}
	}

	private void onTranslateClick(View v) {
		getGmjActivity().showDictionarySearch(0);
	}

	private void loadData(final boolean force) {
		// A non-forced call while the spinner shows returns at once, so the menu refresh cannot
		// start a second load over a running one.
		if (refreshLayout.isRefreshing() && !force) {
			return;
		}

		// When the flag from getLoadFlag is true, the adapter is refilled from the cache before
		// the network request, so stored items show while the server call runs.
		io.reactivex.Single.fromCallable(() -> getLoadFlag())
				.compose(RxTransformers.singleSchedulers())
				.subscribe(new BaseCallbackObserver() {

					@Override
					public void onSuccess(Object o) {
						handleLoadFlag((Boolean) o);
					}

					public void handleLoadFlag(Boolean updated) {
						if (updated) {
							updateAdapter();
						}

						if (Connectivity.isConnected()) {
							refreshLayout.post(() -> showRefreshing());
							ServerApi.loadLatestNews((throwable, items) -> handleResult(throwable, items));
						} else {
							// Offline, the spinner is stopped and only the cached list is shown.
							refreshLayout.setRefreshing(false);
						}
					}

					private void showRefreshing() {
						refreshLayout.setRefreshing(true);
					}

					private void handleResult(Throwable error, List<FeedNewsItem> items) {
						// On error a toast shows and the cached items stay. A null list without an
						// error changes nothing. A non-null list, even an empty one, replaces the
						// cache. The spinner stops in every case.
						if (error != null) {
							error.printStackTrace();
							ToastUtil.showToast(R.string.error_connecting_server);
						} else if (items != null) {
							DataCache.getInstance().getLatestItems().clear();
							DataCache.getInstance().getLatestItems().addAll(items);
							updateAdapter();
						}
						refreshLayout.setRefreshing(false);
					}

				});
	}

	private static Boolean getLoadFlag() {
		return DataCache.getInstance().reloadLatestItems();
	}

	private void updateAdapter() {
		// Skips the adapter once the fragment has no activity, since results may arrive after it
		// is detached.
		if (getActivity() != null) {
			adapter.replaceNews(DataCache.getInstance().getLatestItems());
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The menu is cleared first so items inflated for another screen or by an earlier call are
		// not duplicated.
		menu.clear();
		inflater.inflate(R.menu.main, menu);
		menu.findItem(R.id.refresh).setOnMenuItemClickListener(item -> onRefreshSelected(item));

		SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
		SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();

		searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		// The search widget uses the activity's searchable configuration, so a submitted query
		// goes through the system search flow.
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

		FontManager.setSearchTypeface(searchView, FontManager.getRobotoRegular());

		super.onCreateOptionsMenu(menu, inflater);
	}

	private boolean onRefreshSelected(MenuItem item) {
		// The menu refresh is not forced, so it is ignored while a refresh is running.
		loadData(false);
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();

		getGmjActivity().onHomeScreenShown();
		getGmjActivity().setTitle(R.string.app_name);

		// If the feed is already shown, only the spinner is stopped. If the adapter is empty but
		// the cache has items, they are copied in. If both are empty, a load starts.
		if (adapter.getItemCount() > 0) {
			refreshLayout.setRefreshing(false);
		} else if (DataCache.getInstance().getLatestItems().size() > 0) {
			updateAdapter();
		} else {
			loadData(false);
		}

		AppPrefs.setLastScreen(0);
	}

	/**
	 * Opens the item at its index in the cached news for the channel. Returns false if the
	 * channel is unknown or the item is not cached.
	 */
	private boolean openChannelItem(long channelId, long itemId) {
		// Example: cached ids [10, 42, 7] with itemId 42 stop at i=1, and the cards open at index
		// 1 of the channel's news.
		Channel channel = Channel.findChannel(channelId);
		if (channel != null) {
			final List<NewsItem> items = DataCache.getInstance().getChannelNews(channelId);
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).getItemId() == itemId) {
					getGmjActivity().showNewsCardsTitled(channel.getCategoryId(), channelId, i, true);
					return true;
				}
			}
		}
		return false;
	}

	private void loadItems(final Channel channel, final long itemId) {
		// A null channel, as when findChannel finds none, does nothing: no spinner and no message.
		if (channel != null) {
			showLoading();
			ServerApi.loadNewsItems(channel, 0, 20, 1,
					(throwable, items) -> onItemsLoaded(channel, itemId, throwable, items));
		}
	}

	private void onItemsLoaded(Channel channel, long itemId, Throwable error, List<NewsItem> items) {
		// The spinner is hidden before any outcome, so it never stays up after the call returns.
		hideLoading();

		if (error != null) {
			error.printStackTrace();
			ToastUtil.showToast(R.string.error_connecting_server);
			return;
		}

		// A null or empty list ends silently. If the item is not among the loaded items,
		// openChannelItem returns false and nothing opens.
		if (items != null && items.size() > 0) {
			// Cached news is replaced and the item opened only while the fragment is visible;
			// otherwise the loaded items are discarded.
			if (isVisible()) {
				long channelId = channel.getChannelId();
				List<NewsItem> news = DataCache.getInstance().getChannelNews(channelId);
				news.clear();
				news.addAll(items);
				DataCache.getInstance().postChannelNewsChanged(channelId);
				openChannelItem(channelId, itemId);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Lookup order: news already in memory, then reloadChannelNews, then the network. Each of
		// the first two stops here if the item is found.
		FeedNewsItem item = (FeedNewsItem) v.getTag();
		// The in-memory attempt is skipped when that channel has no cached news, which spares a
		// channel lookup.
		if (DataCache.getInstance().getChannelNews(item.getChannelId()).size() > 0) {
			if (openChannelItem(item.getChannelId(), item.getItemId())) {
				return;
			}
		}
		if (DataCache.getInstance().reloadChannelNews(item.getChannelId())) {
			if (openChannelItem(item.getChannelId(), item.getItemId())) {
				return;
			}
		}
		// This is only reached when neither cache holds the item.
		if (Connectivity.isConnected()) {
			loadItems(Channel.findChannel(item.getChannelId()), item.getItemId());
		} else {
			ToastUtil.showToast(R.string.radio_check_your_connection);
		}
	}

}
