/*
 * Stand-in for the swipe lifecycle trigger of the SwipeToLoadLayout library
 * (com.aspsine.swipetoloadlayout), under the names the app's header view implements. A header or
 * footer child of SwipeToLoadLayout that implements it follows one swipe in this order:
 * b() prepare, a(..) moves, c() release, then (after the loading) d() complete and e() reset.
 */
package com.aspsine.swipetoloadlayout;

public interface f {

    /**
     * The view was moved.
     *
     * @param y          how far the view is pulled out, in pixels
     * @param isComplete true while it moves back after the loading completed
     * @param automatic  true when the move comes from code, not from a finger
     */
    void a(int y, boolean isComplete, boolean automatic);

    /** A swipe is about to show the view. */
    void b();

    /** The swipe was released far enough to start loading. */
    void c();

    /** The loading completed. */
    void d();

    /** The view is hidden again. */
    void e();
}
