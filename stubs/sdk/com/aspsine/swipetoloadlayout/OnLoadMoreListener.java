/*
 * Stand-in for OnLoadMoreListener of the SwipeToLoadLayout library (com.aspsine.swipetoloadlayout),
 * written from the app's callers.
 */
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {

    /** Called when loading more starts, by code (setLoadingMore(true)) or by a pull. */
    void onLoadMore();
}
