/*
 * Stand-in for the loading trigger of the SwipeToLoadLayout library (com.aspsine.swipetoloadlayout),
 * under the name the app's header view implements. A header or footer child of SwipeToLoadLayout
 * that implements it is told when its loading starts.
 */
package com.aspsine.swipetoloadlayout;

public interface e {

    /** The refresh (header) or the load more (footer) has started. */
    void a();
}
