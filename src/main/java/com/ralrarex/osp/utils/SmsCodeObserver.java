/*
 * Watches the SMS content provider and pulls a four-digit verification code from the newest recent
 * message that contains a fixed marker text. The constructor registers a ContentObserver at once.
 * Each change runs queryLatestCode, and any code found goes to the callback set by setCallback.
 * unregister() stops the watching.
 */
package com.ralrarex.osp.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信变化，并提取内容中的验证码信息
 */
public class SmsCodeObserver {


    /**
     * new Handler() binds to the constructing thread's Looper, so this object must be built on a
     * thread that has one, and the observer's callbacks run on that thread.
     */
    public Handler handler = new Handler();

    //短信的调用地址
    private Uri smsUri = Uri.parse("content://sms/");

    private Context context;

    private SmsObserver observer;

    private SmsCodeCallback callback;

    public SmsCodeObserver(Context context) {
        this.context = context;

        observer = new SmsObserver(handler);
        //注册短信变化监听
        context.getContentResolver().registerContentObserver(smsUri, true, observer);
    }

    public void queryLatestCode() {
        ContentResolver contentResolver = context.getContentResolver();
        String[] projection = new String[]{"body"};
        String where = " body like ? AND date > ?";
        Cursor cursor = null;
        try {
            // Only bodies that contain the marker and are dated within the last 600000 ms (ten
            // minutes) match. They are sorted newest first, so the first row is the latest.
            cursor = contentResolver.query(smsUri, projection, where, new String[]{"%示例服务验证码%", String.valueOf(System.currentTimeMillis() - 600000)}, "date desc");
        	if(cursor == null)
        		return ;
            if (cursor.moveToNext()) {

                String msg = cursor.getString(cursor.getColumnIndex("body"));
                // The pattern takes the first run of four digits, so a body containing "123456"
                // yields "1234".
                Pattern pattern = Pattern.compile("[0-9]{4}");
                Matcher matcher = pattern.matcher(msg);
                if (matcher.find()) {
                    String code = matcher.group();
                    if (callback != null) {
                        callback.onCodeReceived(code.trim());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void setCallback(SmsCodeCallback callback) {
        this.callback = callback;
    }

    public void unregister() {
        context.getContentResolver().unregisterContentObserver(observer);
    }


    public interface SmsCodeCallback {
        void onCodeReceived(String code);
    }

    //观察类
    class SmsObserver extends ContentObserver {
        public SmsObserver(Handler handler) {
            super(handler);
        }

        //只要短信有变化就该方法必执行
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            queryLatestCode();
        }
    }

}
