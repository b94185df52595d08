/*
 * Opens notification.db through SQLiteOpenHelper, which runs onCreate the first time the database
 * is opened and onUpgrade when DB_VERSION is above the version stored in the file.
 */
package com.ralrarex.osp.receiver.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of the push notifications that NotificationStore saves.
 */
public class NotificationDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "notification.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, which as written
     * leaves the table as it is.
     */
    private static final int DB_VERSION = 1;

    public NotificationDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id grows with each insert; msg_id has no unique constraint, so the same message id can
        // be stored more than once.
        db.execSQL("CREATE TABLE notification ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "msg_id INTEGER, "
                + "title TEXT, "
                + "content TEXT, "
                + "activity TEXT, "
                + "notificationActionType INTEGER, "
                + "update_time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }
}
