/*
 * Shows a channel's news as a divided vertical list and pages more news in from the server. It
 * also hands the adapter a radio station linked to the channel when one is found. onCreate reads
 * the channel and cached list from DataCache and starts a background station lookup. onViewCreated
 * subscribes to the default EventBus and to DataCache and wires paging; onDestroyView undoes all
 * of this. Loaded pages are appended through DataCache, and the IdentifiedItem handler refreshes
 * the list. Radio events and the loaded station keep the adapter's selected stream in step with
 * RadioService, and stream taps start playback through the activity.
 */
package com.evsario.fragments;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsario.ToastUtil;
import com.evsario.adapter.RadioStationAdapter;
import com.evsario.cache.DataCache;
import com.evsario.gmj.GmjActivity;
import com.evsario.gmj.R;
import com.evsario.gmj.ServerApi;
import com.evsario.model.IdentifiedItem;
import com.evsario.model.Label;
import com.evsario.model2.Channel;
import com.evsario.radio.RadioService;
import com.evsario.radio.db.Station;
import com.evsario.radio.db.StationRepository;
import com.evsario.rx.BaseCallbackObserver;
import com.evsario.rx.BaseObserver;
import com.evsario.rx.RxTransformers;
import com.evsario.utils.AndroidUtils;
import com.evsario.utils.AppPrefs;
import com.evsario.utils.Connectivity;
import com.evsario.utils.ScrollEndRunnableListener;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsListFragment extends BaseFragment implements View.OnClickListener, RadioStationAdapter.OnStreamClickListener {

	private RecyclerView recyclerView;
	private RadioStationAdapter adapter;
	private SwipyRefreshLayout refreshLayout;
	private Channel channel;
	/**
	 * Holds the pending stored-data reads from fetchAndStore so that onDestroyView can cancel
	 * them.
	 */
	private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
	/**
	 * Created once per fragment instance, so onDestroyView removes the same listener object that
	 * onViewCreated added.
	 */
	private final RecyclerView.OnScrollListener scrollListener;

	public NewsListFragment() {
		scrollListener = new ScrollEndRunnableListener(NewsListFragment.this::onLoadMore);
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		long channelId = getArguments().getLong("DATA");
		long categoryId = getArguments().getLong("ID");
		channel = DataCache.getInstance().getChannel(categoryId, channelId);
		adapter = new RadioStationAdapter(DataCache.getInstance().getChannelNews(channelId), NewsListFragment.this);
		// The lookup starts before any view exists; the result arrives on the main thread, where
		// the adapter already exists.
		loadRadioStation();
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.news_list_fragment_layout, container, false);
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Registered here and released in onDestroyView, so events arrive only while the view
		// exists, not just while started.
		EventBus.getDefault().register(this);
		DataCache.getInstance().registerSubscriber(this);
		recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
		dividerItemDecoration.setDrawable(AndroidUtils.getDrawable(R.drawable.news_divider_drawable));
		recyclerView.addItemDecoration(dividerItemDecoration);
		recyclerView.setAdapter(adapter);
		refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refresh_layout);
		refreshLayout.setColorSchemeResources(R.color.primary);
		refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
		refreshLayout.setRefreshing(false);
		// Auto-load pages by scroll, otherwise by a pull from the bottom. An empty list loads straight away.
		if (AppPrefs.isAutoLoad()) {
			recyclerView.addOnScrollListener(scrollListener);
		} else {
			refreshLayout.setOnRefreshListener(this::onRefresh);
		}
		if (adapter.getItemCount() == 0) {
			loadItems(false);
		}
	}

	private void onRefresh(SwipyRefreshLayoutDirection direction) {
		loadItems(true);
	}

	private void onLoadMore() {
		loadItems(false);
	}

	@Override public void onDestroyView() {
		super.onDestroyView();
		// Cancels a pending stored-data read so it cannot finish after the view is gone. clear()
		// keeps the container usable for the reads of a recreated view.
		disposables.clear();
		recyclerView.removeOnScrollListener(scrollListener);
		EventBus.getDefault().unregister(this);
		DataCache.getInstance().unregisterSubscriber(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	@Keep
	public void onEvent(final IdentifiedItem event) {
		if (event.getId() == channel.getChannelId()) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Manual pulls bypass the isRefreshing guard, since the pull shows the indicator itself;
	 * automatic calls stop while a load runs.
	 */
	private void loadItems(boolean manual) {
		if (refreshLayout.isRefreshing() && !manual) {
			// already loading
			return;
		}
		if (Connectivity.isNetworkAvailable()) {
			// update list
			refreshLayout.post(NewsListFragment.this::showRefreshing);
			// The offset is the cached list size, not the adapter count, which can include the
			// header row that onClick skips; 30 cached items give offset 30.
			final int offset = DataCache.getInstance().getChannelNews(channel.getChannelId()).size();
			ServerApi.loadNewsItems(channel, offset, 20, 1, (error, items)
					-> NewsListFragment.this.onItemsLoaded(error, items));
		} else {
			// net not available
			// check for cached data here and load it if no data
			if (DataCache.getInstance().getChannelNews(channel.getChannelId()).isEmpty()) {
				// Offline with an empty cache, the stored data is read instead; the indicator is
				// cleared either way.
				fetchAndStore();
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
	 * An empty page with an empty cache falls back to stored data. An empty page after earlier
	 * items removes the scroll listener and stops auto paging, while a set pull listener stays.
	 * Errors keep both routes for a retry.
	 */
	private void onItemsLoaded(final Throwable error, final List items) {
		refreshLayout.setRefreshing(false);
		if (error != null) {
			// connecting error
			error.printStackTrace();
			ToastUtil.showToast(R.string.error_connecting_server);
		} else {
			if (items != null && items.size() > 0) {
				DataCache.getInstance().addChannelNews(channel.getChannelId(), items);
			} else {
				// no more items
				if (DataCache.getInstance().getChannelNews(channel.getChannelId()).isEmpty()) {
					fetchAndStore();
				} else {
					recyclerView.removeOnScrollListener(scrollListener);
				}
			}
		}
	}

	/**
	 * Runs the cache reload off the main thread and delivers its result on the main thread.
	 */
	private void fetchAndStore() {
		// The read runs through singleSchedulers. The disposable is added to disposables in onSubscribe().
		io.reactivex.Single.fromCallable(NewsListFragment.this::readStoredFlag)
				.compose(RxTransformers.singleSchedulers())
				.subscribe(new BaseCallbackObserver<Boolean>() {

					@Override public void onSuccess(final Boolean found) {
						onFlag(found);
					}

					@Override public void onSubscribe(final io.reactivex.disposables.Disposable disposable) {
						disposables.add(disposable);
					}

					protected void onFlag(final Boolean found) {
					}

				});
	}

	private Boolean readStoredFlag() {
		// Runs on an io thread; the boxed result is whatever reloadChannelNews returns.
		return DataCache.getInstance().reloadChannelNews(channel.getChannelId());
	}

	/**
	 * When no station is linked, the Maybe completes without onSuccess and the adapter is left
	 * without a station.
	 */
	private void loadRadioStation() {
		io.reactivex.Maybe.fromCallable(NewsListFragment.this::readRadioStation)
				.compose(RxTransformers.maybeSchedulers())
				.filter(RxTransformers.nonNullFilter())
				.subscribe(new BaseObserver<Station>() {

					@Override public void onSuccess(final Station station) {
						onStationLoaded(station);
					}

					protected void onStationLoaded(final Station station) {
						// Selection is synced right after the station is set, so a stream already
						// playing is highlighted at once.
						adapter.setStation(station, NewsListFragment.this);
						syncPlaybackState();
					}

				});
	}

	private Station readRadioStation() {
		// Runs on an io thread, so the repository is never queried on the main thread.
		return StationRepository.findByNewsChannelId(channel.getChannelId());
	}

	@Override public void onClick(final View v) {
		// The tag holds the adapter position. When the first row's view type is 0 it is a header,
		// so a tag of 3 opens card 2.
		int position = (int) v.getTag();
		// skip the header row
		if (adapter.getItemViewType(0) == 0) {
			position -= 1;
		}
		getGmjActivity().showNewsCards(channel.getCategoryId(), channel.getChannelId(), position);
	}

	/**
	 * Example: with 2 streams, a request for stream 5 plays stream 1; a station with no streams
	 * does nothing. The chosen stream is saved before playback starts.
	 */
	public void play(int stream) {
		Station station = adapter.getStation();
		final int count = station.countStreams();
		if (count > 0) {
			if (stream >= count) {
				stream = count-1;
			}
			station.setLastStream(stream);
			station.save();
			final int stationId = station.getId();
			if (getGmjActivity().isRadioBound()) {
				RadioService service = getGmjActivity().getRadioService();
				// already connected and playing
				if (stationId == service.getStationId() && stream == service.getStreamIndex() && service.getState() == RadioService.PlayerState.PLAYING) {
					return;
				}
			}
			getGmjActivity().playStation(stationId, stream);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	@Keep
	public void onRadioEvent(final Label event) {
		// Any Label event triggers a full resync, whatever its content.
		syncPlaybackState();
	}

	/**
	 * A stream stays selected while the service is PLAYING or PAUSED. Any other state, a missing
	 * activity or an unbound service clears the selection.
	 */
	private void syncPlaybackState() {
		GmjActivity activity = getGmjActivity();
		if (activity != null && activity.isRadioBound()) {
			RadioService service = activity.getRadioService();
			if (service.getState() == RadioService.PlayerState.PLAYING || service.getState() == RadioService.PlayerState.PAUSED) {
				long stationId = service.getStationId();
				int streamIndex = service.getStreamIndex();
				adapter.setSelection(stationId, streamIndex);
			} else {
				adapter.clearSelection();
			}
		} else {
			adapter.clearSelection();
		}
	}

	@Override public void onStreamClick(final int position) {
		// The row position is used directly as the stream index and is clamped by play.
		play(position);
	}

}
