/*
 * Handles a server report that the account has been logged in elsewhere. It posts work to the
 * given Handler that clears the stored access token and, if an activity is in front, shows a
 * confirm-only warning dialog. Confirming the dialog sends the user to the login screen and
 * unregisters push.
 */
package com.ralrarex.osp.framework.okhttputils.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.tencent.android.tpush.XGPushManager;
import com.ralrarex.osp.LoginActivity;
import com.ralrarex.osp.R;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.config.MyApplication;
import com.ralrarex.osp.dialog.WarnDialog;
import com.ralrarex.osp.utils.AppPreferences;

public class LoginConflictHandler {
    /**
     * 账号已在其他地方登录
     */
    public static void handleKickedOut(Handler handler) {
        // Showing a dialog must happen on the UI thread, so this work is posted to the Handler
        // rather than run on the caller's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The token is cleared before the activity check, so it is reset even when no
                // dialog can be shown.
                AppPreferences.getInstance().setAccessToken(null);

                final Activity activity = MyApplication.instance2.getCurrentActivity();
                if (activity != null) {
                    final WarnDialog dialog = new WarnDialog(activity);
                    dialog.setTitle("账号登录异常");
                    dialog.setMessageText("你的账号已在其他地方登录，请重新登录！");
                    dialog.setConfirmText(R.string.text_confirm);
                    dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only button index 1 returns the user to login; other indices close
                            // nothing here and do nothing.
                            if (which == 1) {
                                Intent intent = new Intent();
                                LoginActivity.startClearTop(activity);
                                XGPushManager.unregisterPush(AppContext.getContext());//反注册推送
                            }
                        }
                    });
                    // Hides the cancel button so that only the confirm action is offered.
                    dialog.setCancelVisibility(View.GONE);
                    dialog.show();
                }
            }
        });
    }
}
