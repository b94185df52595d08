/*
 * Registers the device for push messages with XGPushManager, using the user's phone number as the
 * account. If no number is stored, registerPushForUser first fetches the user profile, saves its
 * username as the phone number, then registers with it. A successful registration records a
 * per-number flag in AppPreferences, and failures are only logged.
 */
package com.ralrarex.osp.utils;

import android.content.Context;
import android.widget.Toast;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.ralrarex.osp.bean.UserProfileBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;
import com.ralrarex.osp.framework.utils.LogUtils;
import com.ralrarex.osp.framework.utils.StringUtils;

public class PushUtils {

    public static void unregisterPush(Context context){
        XGPushManager.unregisterPush(context);
    }

    public static void registerPushForUser(Context context) {
        String username = AppPreferences.getInstance().getPhoneNumber();
        if (StringUtils.isEmpty(username)) {
            // An empty stored number means the account name must come from the server, so
            // registration waits for that request.
            fetchProfileAndRegister(context);
        } else {
            registerPush(context, username);
        }
    }

    public static void registerPush(Context context, String username) {
        XGPushManager.registerPush(context, username, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                LogUtils.info("ysh-push", "注册成功，设备token为：" + data);
                // The flag is keyed by the number read from preferences when the callback runs,
                // not by the username argument. After a profile fetch the two match, because the
                // number is saved before registering.
                AppPreferences.getInstance().setXingeRegistered(AppPreferences.getInstance().getPhoneNumber(), true);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                LogUtils.info("ysh-push", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
    }

    public static void fetchProfileAndRegister(final Context context) {
        OkHttpUtils
                .get()
                .url("https://api.example/v1/user/profile")
                .build()
                .execute(new ResultCallback<UserProfileBean>() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        // A failed profile request only shows a toast. No retry is made, so the
                        // device is not registered on this path.
                        Toast.makeText(AppContext.getContext(), "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(UserProfileBean response, int id) {
                        // A null response, null data or an empty username ends the flow without
                        // any message.
                        if (response != null && response.getData() != null && !StringUtils.isEmpty(response.getData().getUsername())) {
                            AppPreferences.getInstance().setPhoneNumber(response.getData().getUsername());
                            registerPush(context, response.getData().getUsername());
                        }
                    }
                });
    }
}
