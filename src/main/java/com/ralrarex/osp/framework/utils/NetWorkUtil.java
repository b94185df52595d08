/*
 * A broadcast receiver that tracks the device's connection state in the static currentNetwork and
 * notifies registered listeners when it changes. onReceive reacts only to connectivity-change
 * broadcasts. It computes none when disconnected, or a type string from getNetworkType, and calls
 * each listener if the value differs from the stored one. The listener list and currentNetwork are
 * static, so every receiver instance and every caller that adds or removes listeners shares them.
 */
package com.ralrarex.osp.framework.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

public final class NetWorkUtil extends BroadcastReceiver {
    /**
     * Starts as none, the same value onReceive computes when disconnected.
     */
    public static String currentNetwork = "none";
    /**
     * Listeners stay referenced until removeListener is called.
     */
    private static ArrayList<NetworkChangeListener> listeners = new ArrayList<>();

    /**
     * Null and already-present listeners are ignored, so each listener is notified at most once
     * per change.
     */
    public static void addListener(NetworkChangeListener listener) {
        if (!listeners.contains(listener) && listener != null)
            listeners.add(listener);
    }

    public static void removeListener(NetworkChangeListener listener) {
        if (listeners.contains(listener) && listener != null)
            listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if ((intent != null)
                    && ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction()))) {

                String netState = "none";
                if (isNetworkConnected(context)) {
                    netState = getNetworkType(context);
                }
                LogUtils.log("NetworkChangeNotify", "ok");
                // Every candidate value is a string literal, which Java interns, so this reference
                // comparison treats a repeated state as equal. Example: none then wifi notifies
                // listeners, but a second wifi does not.
                if (netState != currentNetwork) {
                    currentNetwork = netState;
                    // The list is iterated directly, so a listener that adds or removes listeners
                    // inside onNetworkChanged raises ConcurrentModificationException, which the
                    // outer catch logs.
                    for (NetworkChangeListener listener : listeners) {
                        listener.onNetworkChanged(netState);
                    }
                }

            }
        } catch (Exception ex) {
            LogUtils.logError("NetWorkUtil", "" + ex);
        }
    }

    /**
     * Checks two network types by index and returns true if either reports CONNECTED. Each lookup
     * has its own try, so a failure on one still lets the other count.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean bool1 = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return bool1;

        try {
            NetworkInfo mbn = connectivityManager.getNetworkInfo(0);
            if ((mbn != null) && (mbn.getState() == NetworkInfo.State.CONNECTED))
                bool1 = true;
        } catch (Exception ex) {

        }
        try {
            NetworkInfo wifi = connectivityManager.getNetworkInfo(1);
            if ((wifi != null) && (wifi.getState() == NetworkInfo.State.CONNECTED))
                bool1 = true;
        } catch (Exception ex) {

        }
        return bool1;
    }

    /**
     * Returns wifi when the active network's type is 1; otherwise it maps the telephony network
     * type to 2G, 3G, 4G or unknown. A type outside the listed cases, no active network, a missing
     * service or any exception all give unknown.
     */
    public static String getNetworkType(Context context) {
        String netType = "unknown";
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null) {
                    if (info.getType() == 1) {
                        netType = "wifi";
                    } else {
                        TelephonyManager telephonyManager = (TelephonyManager) context
                                .getSystemService(Context.TELEPHONY_SERVICE);
                        if (telephonyManager != null) {
                            // Each listed case returns from inside the switch; only the default
                            // case breaks out to the final return.
                            switch (telephonyManager.getNetworkType()) {
                                case TelephonyManager.NETWORK_TYPE_1xRTT:
                                case TelephonyManager.NETWORK_TYPE_CDMA:
                                case TelephonyManager.NETWORK_TYPE_EDGE:
                                case TelephonyManager.NETWORK_TYPE_GPRS:
                                case TelephonyManager.NETWORK_TYPE_GSM:
                                case TelephonyManager.NETWORK_TYPE_IDEN:
                                    return "2G";
                                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                case TelephonyManager.NETWORK_TYPE_EHRPD:
                                case TelephonyManager.NETWORK_TYPE_HSPA:
                                case TelephonyManager.NETWORK_TYPE_HSDPA:
                                case TelephonyManager.NETWORK_TYPE_HSUPA:
                                case TelephonyManager.NETWORK_TYPE_HSPAP:
                                case TelephonyManager.NETWORK_TYPE_UMTS:
                                    return "3G";
                                case TelephonyManager.NETWORK_TYPE_LTE:
                                    return "4G";
                                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                                    return "unknown";
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {

        }
        return netType;
    }

    public static interface NetworkChangeListener {
        public abstract void onNetworkChanged(String networkType);
    }
}
