/*
 * Shows news search results for one query, either across all channels or within a single channel,
 * using the items DataCache already holds and requesting more pages from the server. New pages are
 * requested by reaching the end of the scroll or by pulling from the bottom, depending on the
 * auto-load setting, and the item count so far is sent as the offset. Responses go into DataCache,
 * and the SearchQuery event it posts while the fragment is started refreshes the list when the
 * query matches. An empty response turns off further paging.
 */
package com.evsario.fragments;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.evsario.ToastUtil;
import com.evsario.adapter.NewsListAdapter;
import com.evsario.cache.DataCache;
import com.evsario.model2.Channel;
import com.evsario.model2.FeedNewsItem;
import com.evsario.model.SearchQuery;
import com.evsario.gmj.GmjApplication;
import com.evsario.gmj.R;
import com.evsario.gmj.ServerApi;
import com.evsario.request.UrlBuilder;
import com.evsario.utils.AppPrefs;
import com.evsario.utils.Base64;
import com.evsario.utils.Connectivity;
import com.evsario.utils.ScrollEndRunnableListener;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private RecyclerView recyclerView;
    private NewsListAdapter adapter;
    private SwipyRefreshLayout refreshLayout;
    private long channelId;

    private String searchQuery;
    /**
     * This field outlives the view, so onDestroyView removes it from the recycler.
     */
    private final RecyclerView.OnScrollListener scrollListener = new ScrollEndRunnableListener(this::onLoadMore);

    public SearchListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required. A channelId of -1 means searching all channels; any other
        // value limits the search and caching to that channel.
        channelId = getArguments().getLong("DATA", -1L);
        searchQuery = getArguments().getString("SEARCH");
        List<FeedNewsItem> items;
        if (channelId == -1L) {
            items = DataCache.getInstance().getItems(searchQuery);
        } else {
            items = DataCache.getInstance().getItemsFor(channelId, searchQuery);
        }
        adapter = new NewsListAdapter(items);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.news_list_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.primary);
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        refreshLayout.setRefreshing(false);
        // In auto-load mode pages follow the end of scrolling. Otherwise the user pulls from the
        // bottom. The first page is fetched only when the cache holds nothing for this query.
        if (AppPrefs.isAutoLoad()) {
            recyclerView.addOnScrollListener(scrollListener);
        } else {
            refreshLayout.setOnRefreshListener(this::onRefreshRequested);
        }
        // Cached results are shown without a request, and only an empty list fetches the first
        // page.
        if (adapter.getItemCount() == 0) {
            loadPage(false);
        }
    }

    private void onRefreshRequested(SwipyRefreshLayoutDirection dir) {
        loadPage(true);
    }

    private void onLoadMore() {
        loadPage(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        recyclerView.removeOnScrollListener(scrollListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        DataCache.getInstance().registerSubscriber(this);
    }

    @Override
    public void onStop() {
        DataCache.getInstance().unregisterSubscriber(this);
        super.onStop();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void onEvent(SearchQuery event) {
        if (event.getQuery().equals(searchQuery)) {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadPage(boolean byUser) {
        // Automatic loads are skipped while a request is showing progress. A load started by the
        // user's pull goes ahead even while the indicator is showing.
        if (refreshLayout.isRefreshing() && byUser == false) {
            return;
        }
        // The all-channel search sends op 19 without cid, and the single-channel search sends op 6
        // with cid. Both send the Base64 query and the number of items already shown as s, so
        // after 40 items the next request asks from 40.
        if (channelId == -1L) {
            UrlBuilder builder =
                    new UrlBuilder("GData.aspx")
                            .add("c", 20)
                            .add("dbt", 0)
                            .add("full", 1)
                            .add("op", 19)
                            .add("s", adapter.getItemCount())
                            .addParam("srch", Base64.encode(searchQuery))
                            .add("tse", GmjApplication.getUserId());
            fetchUrl(builder.getUrl());
        } else {
            UrlBuilder builder =
                    new UrlBuilder("GData.aspx")
                            .add("c", 20)
                            .add("cid", channelId)
                            .add("dbt", 0)
                            .add("full", 1)
                            .add("op", 6)
                            .add("s", adapter.getItemCount())
                            .addParam("srch", Base64.encode(searchQuery))
                            .add("tse", GmjApplication.getUserId())
            ;
            fetchUrl(builder.getUrl());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(String.format(getString(R.string.searching_some), searchQuery));
    }

    private void fetchUrl(String url) {
        if (Connectivity.isConnected()) {
            // Posted so the indicator is set when the layout next runs, not during the current
            // call.
            refreshLayout.post(this::showRefreshing);
            ServerApi.loadSearchResults(url,
                    channelId == -1L ? null : Channel.findChannel(channelId),
                    this::handleResponse);
        } else {
            // Offline, an empty cache entry is reloaded from storage instead of from the server,
            // and the indicator is stopped.
            if (channelId == -1L) {
                if (DataCache.getInstance().getItems(searchQuery).isEmpty()) {
                    DataCache.getInstance().reloadItems(searchQuery);
                }
                refreshLayout.setRefreshing(false);
            } else {
                if (DataCache.getInstance().getItemsFor(channelId, searchQuery).isEmpty()) {
                    DataCache.getInstance().reloadItemsFor(channelId, searchQuery);
                }
                refreshLayout.setRefreshing(false);
            }
        }

    }

    private void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    /**
     * An error only shows a toast, so paging stays active. An empty or null page disables the pull
     * and the scroll listener, so no more requests are made for this query.
     */
    private void handleResponse(Throwable t, final List<FeedNewsItem> items) {
        refreshLayout.setRefreshing(false);
        if (t != null) {
            t.printStackTrace();
            ToastUtil.showToast(R.string.error_connecting_server);
        } else {
            if (items != null && items.size() > 0) {
                // Results are added under the same key (channel and query, or query alone) that
                // onCreate reads from.
                if (channelId != -1L) {
                    DataCache.getInstance().addItemsFor(channelId, searchQuery, items);
                } else {
                    DataCache.getInstance().addItems(searchQuery, items);
                }
            } else {
                refreshLayout.setOnRefreshListener(null);
                refreshLayout.setEnabled(false);
                recyclerView.removeOnScrollListener(scrollListener);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The activity gets the query, the tapped position and the channel id, where -1 means all
        // channels.
        getGmjActivity().showSearchResults(searchQuery, position, channelId);
    }
}
