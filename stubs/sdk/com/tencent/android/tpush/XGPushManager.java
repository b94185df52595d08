/*
 * Stand-in for XGPushManager of the push SDK (com.tencent.android.tpush), written from the app's
 * callers. Registering binds the account to a device token derived from the app's package and the
 * account (a SHA-1 hash in hex), kept in the app's preferences until unregisterPush. Both calls
 * answer on the main thread and also send the matching ACTION_FEEDBACK broadcast (see
 * XGPushBaseReceiver) to the app's own package, so the app's push receiver hears of them.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class XGPushManager {

    /** Error code of a registration without an account. */
    public static final int ERROR_NO_ACCOUNT = 2;

    private static final String PREFS = "xg_push_stand_in";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_TOKEN = "token";

    public static void registerPush(Context context, final String account, final XGIOperateCallback callback) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The token is worked out on the device, and no network is used; the real SDK gets its
        // token from the push service.
        final String token = TextUtils.isEmpty(account) ? null : tokenFor(appContext.getPackageName(), account);
        if (token != null) {
            prefs(appContext).edit().putString(KEY_ACCOUNT, account).putString(KEY_TOKEN, token).apply();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    if (token != null) {
                        callback.onSuccess(token, 0);
                    } else {
                        callback.onFail(account, ERROR_NO_ACCOUNT, "account is empty");
                    }
                }
                Intent intent = feedback(appContext, XGPushBaseReceiver.TYPE_REGISTER,
                        token != null ? 0 : ERROR_NO_ACCOUNT);
                intent.putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token);
                appContext.sendBroadcast(intent);
            }
        });
    }

    public static void unregisterPush(Context context) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs(appContext).edit().clear().apply();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                appContext.sendBroadcast(feedback(appContext, XGPushBaseReceiver.TYPE_UNREGISTER, 0));
            }
        });
    }

    /** The token of the registered account, or null when none is registered. */
    public static String getToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, null);
    }

    private static Intent feedback(Context context, int type, int errorCode) {
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK);
        intent.setPackage(context.getPackageName());
        intent.putExtra(XGPushBaseReceiver.EXTRA_TYPE, type);
        intent.putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, errorCode);
        return intent;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String tokenFor(String packageName, String account) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1")
                    .digest((packageName + "/" + account).getBytes(Charset.forName("UTF-8")));
            StringBuilder token = new StringBuilder();
            for (byte b : hash) {
                token.append(String.format("%02x", b & 0xff));
            }
            return token.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
