/*
 * Stand-in for XGPushShowedResult of the push SDK (com.tencent.android.tpush), written from the
 * app's callers: a notification the push service has shown.
 */
package com.tencent.android.tpush;

public class XGPushShowedResult {

    private final long msgId;
    private final String title;
    private final String content;
    private final int notificationActionType;
    private final String activity;

    /**
     * Every value is only what the caller passes, whereas the SDK fills these from a notification
     * the push service delivered.
     */
    public XGPushShowedResult(long msgId, String title, String content, int notificationActionType, String activity) {
        this.msgId = msgId;
        this.title = title;
        this.content = content;
        this.notificationActionType = notificationActionType;
        this.activity = activity;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /** What a tap on the notification does, as a number the sender chose. */
    public int getNotificationActionType() {
        return notificationActionType;
    }

    /** The activity a tap opens, or null. */
    public String getActivity() {
        return activity;
    }
}
