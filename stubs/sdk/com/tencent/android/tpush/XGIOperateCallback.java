/*
 * Stand-in for XGIOperateCallback of the push SDK (com.tencent.android.tpush), written from the
 * app's callers: the answer to registerPush.
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    /** data is the device token; flag is 0. */
    void onSuccess(Object data, int flag);

    /** data is the account; errCode and msg say what failed. */
    void onFail(Object data, int errCode, String msg);
}
