/*
 * Stand-in for XGPushTextMessage of the push SDK (com.tencent.android.tpush), written from the
 * app's callers: a pass-through message handed to the app without a notification.
 */
package com.tencent.android.tpush;

public class XGPushTextMessage {

    private final String content;
    private final String customContent;

    /**
     * Both values are only what the constructor got, and unlike the SDK class there is no title
     * getter.
     */
    public XGPushTextMessage(String content, String customContent) {
        this.content = content;
        this.customContent = customContent;
    }

    public String getContent() {
        return content;
    }

    /** The sender's own key-value pairs as a JSON object text, or null. */
    public String getCustomContent() {
        return customContent;
    }
}
