/*
 * Stand-in for OnRefreshListener of the SwipeToLoadLayout library (com.aspsine.swipetoloadlayout),
 * written from the app's callers.
 */
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {

    /** Called when a refresh starts, by code (setRefreshing(true)) or by a pull. */
    void onRefresh();
}
