/*
 * Writes notification messages as rows of the notification table through NotificationDbHelper.
 * Callers use either the shared instance from getInstance or a store built directly with the
 * public constructor, and each save call inserts one new row.
 */
package com.ralrarex.osp.receiver.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralrarex.osp.receiver.model.NotificationMessage;

/**
 * 系统通知消息本地持久存储
 */
public class NotificationStore {
    private static NotificationStore instance = null;
    private NotificationDbHelper helper;

    public NotificationStore(Context context) {
        helper = new NotificationDbHelper(context);
    }

    /**
     * Only the first call's context builds the shared instance, and later contexts are ignored;
     * synchronized stops two threads from both seeing null and creating two stores.
     */
    public static synchronized NotificationStore getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationStore(context);
        }
        return instance;
    }

    public void save(NotificationMessage notificationMessage) {
        SQLiteDatabase db = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        // These column names must match the table NotificationDbHelper creates; a null msgId is
        // put as an SQL NULL.
        values.put("msg_id", notificationMessage.getMsgId());
        values.put("title", notificationMessage.getTitle());
        values.put("content", notificationMessage.getContent());
        values.put("activity", notificationMessage.getActivity());
        values.put("notificationActionType", notificationMessage.getNotificationActionType());
        values.put("update_time", notificationMessage.getUpdateTime());

        db.insert("notification", null, values);
    }
}
