/*
 * Stand-in for BDLocationListener of the Baidu location SDK (com.baidu.location), written from the
 * app's callers.
 */
package com.baidu.location;

public interface BDLocationListener {

    /** A fix (or a no-fix result) has arrived; called on the main thread. */
    void onReceiveLocation(BDLocation location);

    /** Reports the kind of network connection; the stand-in never calls it. */
    void onConnectHotSpotMessage(String message, int type);
}
