/*
 * Calls a LoadMoreListener when a forward scroll brings the last visible item within threshold
 * items of the adapter's end. It supports linear and staggered grid layout managers. The listener
 * can be switched off with setEnabled while a load is in progress.
 */
package com.evsario.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private boolean enabled = true;
    private int threshold;
    private LoadMoreListener listener;

    public EndlessScrollListener(int threshold, LoadMoreListener listener) {
        this.threshold = threshold;
        this.listener = listener;
    }

    public EndlessScrollListener(LoadMoreListener listener) {
        // The default threshold is 5 items.
        this(5, listener);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only forward scrolls (dy > 0) count. Every such scroll inside the zone fires again, so
        // the caller should disable the listener while loading.
        if (dy > 0 && isEnabled() && listener != null) {
            // With 20 items and a threshold of 5, this is 14; reaching position 14 triggers the
            // load.
            int adjAdapterItemCount = recyclerView.getAdapter().getItemCount() - 1 - threshold;
            int lastVisibleItemPos = findLastVisiblePosition(recyclerView);
            if (lastVisibleItemPos >= adjAdapterItemCount) {
                listener.onLoadMore();
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    private static int findLastVisiblePosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            int[] lastPositions = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null);
            // Takes the entry of the last span, not the largest position across spans.
            return lastPositions[lastPositions.length - 1];
        } else {
            // Any other layout manager throws on the first forward scroll.
            throw new RuntimeException("Unknown LayoutManager class: " + lm.getClass());
        }
    }
}
