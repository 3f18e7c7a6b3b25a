/*
 * Runs a callback on every scroll event in which the list's end is within threshold items of the
 * visible range. It assumes a LinearLayoutManager and does not look at scroll direction.
 */
package com.evsario.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class ScrollEndRunnableListener extends RecyclerView.OnScrollListener {

    private final int threshold;
    private final Runnable callback;

    public ScrollEndRunnableListener(Runnable callback) {
        // The default threshold is 1.
        this(1, callback);
    }

    public ScrollEndRunnableListener(int threshold, Runnable callback) {
        this.threshold = threshold;
        this.callback = callback;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The cast throws ClassCastException if the list uses any other layout manager.
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstItemPosition = lm.findFirstVisibleItemPosition();
        int lastItemPosition = lm.findLastVisibleItemPosition();
        // Last minus first, so this is one less than the number of visible items.
        int visibleItemCount = lastItemPosition - firstItemPosition;
        int totalItemCount = recyclerView.getAdapter().getItemCount();
        // With 20 items, first 15 and last 19: the visible count is 4, and 20 - 4 = 16 is at most
        // 15 + 1, so the callback runs. On an empty list both positions are -1, which gives 0 <=
        // 0, so it fires too.
        if (totalItemCount - visibleItemCount <= firstItemPosition + threshold) {
            // notify
            notifyScrollEnd();
        }
    }

    private void notifyScrollEnd() {
        this.callback.run();
    }
}
