/*
 * A single callback that EndlessScrollListener fires when the list nears its end.
 */
package com.evsario.utils;

public interface LoadMoreListener {
    void onLoadMore();
}
