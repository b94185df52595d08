/*
 * Stand-in for XGPushClickedResult of the push SDK (com.tencent.android.tpush), written from the
 * app's callers: what the user did with a shown notification.
 */
package com.tencent.android.tpush;

/**
 * The SDK's result also carries the message id, title, content and custom content.
 */
public class XGPushClickedResult {

    private final long actionType;

    public XGPushClickedResult(long actionType) {
        this.actionType = actionType;
    }

    /** 0 when the user opened the notification, 2 when the user cleared it. */
    public long getActionType() {
        return actionType;
    }
}
