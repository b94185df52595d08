/*
 * Stand-in for XGPushBaseReceiver of the push SDK (com.tencent.android.tpush), written from the
 * app's callers. A push reaches the app as a broadcast to the subclass the manifest declares; this
 * receiver turns it into the matching callback, chosen by the int extra EXTRA_TYPE:
 *
 * action ACTION_PUSH_MESSAGE with
 *   TYPE_TEXT_MESSAGE:         EXTRA_CONTENT, EXTRA_CUSTOM_CONTENT (Strings) -> onTextMessage
 *   TYPE_NOTIFICATION_SHOWED:  EXTRA_MSG_ID (long), EXTRA_TITLE, EXTRA_CONTENT, EXTRA_ACTIVITY
 *                              (Strings), EXTRA_NOTIFICATION_ACTION_TYPE (int)
 *                              -> onNotifactionShowedResult
 *   TYPE_NOTIFICATION_CLICKED: EXTRA_ACTION_TYPE (long: 0 opened, 2 cleared)
 *                              -> onNotifactionClickedResult
 * action ACTION_FEEDBACK with
 *   TYPE_REGISTER:   EXTRA_ERROR_CODE (int, 0 = success), EXTRA_TOKEN (String) -> onRegisterResult
 *   TYPE_UNREGISTER: EXTRA_ERROR_CODE -> onUnregisterResult
 *   TYPE_SET_TAG / TYPE_DELETE_TAG: EXTRA_ERROR_CODE, EXTRA_TAG (String)
 *                    -> onSetTagResult / onDeleteTagResult
 *
 * Intents with another action or type are ignored. XGPushManager sends the FEEDBACK broadcasts
 * for registerPush and unregisterPush to the app's own package.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    /** int: which callback the intent is for, one of the TYPE_ values. */
    public static final String EXTRA_TYPE = "xg_type";
    public static final String EXTRA_CONTENT = "xg_content";
    public static final String EXTRA_CUSTOM_CONTENT = "xg_custom_content";
    public static final String EXTRA_TITLE = "xg_title";
    /** long */
    public static final String EXTRA_MSG_ID = "xg_msg_id";
    /** int */
    public static final String EXTRA_NOTIFICATION_ACTION_TYPE = "xg_notification_action_type";
    public static final String EXTRA_ACTIVITY = "xg_activity";
    /** long: 0 the notification was opened, 2 it was cleared. */
    public static final String EXTRA_ACTION_TYPE = "xg_action_type";
    /** int: 0 for success. */
    public static final String EXTRA_ERROR_CODE = "xg_error_code";
    public static final String EXTRA_TOKEN = "xg_token";
    public static final String EXTRA_TAG = "xg_tag";

    public static final int TYPE_TEXT_MESSAGE = 1;
    public static final int TYPE_NOTIFICATION_SHOWED = 2;
    public static final int TYPE_NOTIFICATION_CLICKED = 3;
    public static final int TYPE_REGISTER = 4;
    public static final int TYPE_UNREGISTER = 5;
    public static final int TYPE_SET_TAG = 6;
    public static final int TYPE_DELETE_TAG = 7;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!ACTION_PUSH_MESSAGE.equals(action) && !ACTION_FEEDBACK.equals(action)) {
            return;
        }
        int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
        switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
            case TYPE_TEXT_MESSAGE:
                onTextMessage(context, new XGPushTextMessage(intent.getStringExtra(EXTRA_CONTENT),
                        intent.getStringExtra(EXTRA_CUSTOM_CONTENT)));
                break;
            case TYPE_NOTIFICATION_SHOWED:
                onNotifactionShowedResult(context, new XGPushShowedResult(intent.getLongExtra(EXTRA_MSG_ID, 0L),
                        intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_CONTENT),
                        intent.getIntExtra(EXTRA_NOTIFICATION_ACTION_TYPE, 0), intent.getStringExtra(EXTRA_ACTIVITY)));
                break;
            case TYPE_NOTIFICATION_CLICKED:
                onNotifactionClickedResult(context, new XGPushClickedResult(intent.getLongExtra(EXTRA_ACTION_TYPE, 0L)));
                break;
            case TYPE_REGISTER:
                onRegisterResult(context, errorCode, new XGPushRegisterResult(intent.getStringExtra(EXTRA_TOKEN)));
                break;
            case TYPE_UNREGISTER:
                onUnregisterResult(context, errorCode);
                break;
            case TYPE_SET_TAG:
                onSetTagResult(context, errorCode, intent.getStringExtra(EXTRA_TAG));
                break;
            case TYPE_DELETE_TAG:
                onDeleteTagResult(context, errorCode, intent.getStringExtra(EXTRA_TAG));
                break;
            default:
                break;
        }
    }

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);
}
