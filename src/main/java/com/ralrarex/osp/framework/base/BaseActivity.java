/*
 * Base for the app's activities: it locks them to portrait, tracks whether they are created and
 * started, and drives analytics pause and resume. A network listener is added in onCreate and
 * removed in onDestroy, and it forwards each change to the onNetworkChanged hook. Loading and
 * confirm dialogs are built on first use and reused after that; onDestroy dismisses them before
 * the activity goes. Messages sent to handler reach onMessage only while the activity is still
 * reachable.
 */
package com.ralrarex.osp.framework.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralrarex.osp.R;
import com.ralrarex.osp.dialog.ConfirmDialog;
import com.ralrarex.osp.dialog.LoadingDialog;
import com.ralrarex.osp.dialog.WarnDialog;
import com.ralrarex.osp.framework.utils.ClickUtils;
import com.ralrarex.osp.framework.utils.LogUtils;
import com.ralrarex.osp.framework.utils.NetWorkUtil;
import com.ralrarex.osp.utils.AnalyticsUtils;

import java.lang.ref.WeakReference;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Simple name of the runtime subclass, since getClass is resolved on the actual instance.
     */
    protected final String className = this.getClass().getSimpleName();

    /** Flag to point that the activity has been created. */
    private boolean created;
    /** Flag to point that the activity has been started. */
    private boolean started;
    private boolean resumed = false;
    /**
     * Kept in a field so that onDestroy removes the very instance that onCreate added.
     */
    private NetWorkUtil.NetworkChangeListener networkListener = new NetWorkUtil.NetworkChangeListener() {
        @Override
        public void onNetworkChanged(String networkType) {
            LogUtils.log("NetworkChangeNotify", "ok");
            // The qualified call reaches the activity's hook, not a method of the listener.
            BaseActivity.this.onNetworkChanged(networkType);
        }

    };

    /**
     * Notification when network environment is changed.
     */
    protected void onNetworkChanged(String networkType) {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
        // Requested on every create, so subclasses get portrait unless they change it afterwards.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        NetWorkUtil.addListener(networkListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed and their listeners cleared before super.onDestroy, so none stays
        // tied to a destroyed activity. Removing the network listener stops callbacks into it.
        hideLoading();
        hideConfirm();
        hideWarn();
        NetWorkUtil.removeListener(this.networkListener);

        super.onDestroy();
    }

    /**
     * Handles a message posted to this activity's handler.
     */
    protected void onMessage(Message msg) {}

    /** Hide keyboard. */
    protected void hideKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Is valid view.
     */
    protected boolean isValidView(View view) {
        return ClickUtils.isValidView(view);
    }

    /** Show loading dialog. */
    public void showLoading() {
        // Passing null also clears a cancel listener left from an earlier call.
        showLoading(null);
    }

    /**
     * Show loading dialog.
     */
    protected void showLoading(DialogInterface.OnClickListener cancelListener) {

        // One dialog per activity, created on first use.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        loadingDialog.setCancelClickListener(cancelListener);
        // Nothing shows while the activity is finishing, but the listener is still updated.
        if (!this.isFinishing()) {
            loadingDialog.show();
        }

    }

    /** Cancel loading dialog. */
    public void hideLoading() {
        // Dismisses only a dialog that is showing, and drops its listener so the dialog keeps no
        // reference to the caller's callback.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setCancelClickListener(null);
            loadingDialog.dismiss();
        }
    }

    LoadingDialog loadingDialog;

    /**
     * 绑定confirm dialog。
     */
    private void bindConfirmDialog(CharSequence title, CharSequence messageText, int confirmText,
            int cancelText, DialogInterface.OnClickListener cancelClickListener) {
        // Does nothing while confirmDialog is null; both showConfirm methods create it first.
        if (confirmDialog != null) {
            confirmDialog.setTitle(title);
            confirmDialog.setMessageText(messageText);
            confirmDialog.setConfirmText(confirmText);
            confirmDialog.setCancelText(cancelText);
            confirmDialog.setOnButtonClickListener(cancelClickListener);
        }
    }

    /**
     * Show confirm dialog with customized button text.
     * 
     * @param messageText
     *            Message.
     * @param confirmText
     *            Text displayed in the confirm button.
     * @param cancelText
     *            Text displayed in the cancel button.
     * @param cancelListener
     *            Listener
     */
    protected void showConfirm(CharSequence title, CharSequence messageText, int confirmText,
            int cancelText, DialogInterface.OnClickListener cancelListener) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
        }
        bindConfirmDialog(title, messageText, confirmText, cancelText, cancelListener);
        if (!this.isFinishing()) {
            confirmDialog.show();
        }
    }

    public void showConfirm(CharSequence title, CharSequence messageText,
            DialogInterface.OnClickListener cancelListener) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
        }
        // This overload uses the standard confirm and cancel texts.
        bindConfirmDialog(title, messageText, R.string.text_confirm, R.string.text_cancel,
                cancelListener);
        if (!this.isFinishing()) {
            confirmDialog.show();
        }
    }

    /**
     * Cancel confirm dialog.
     */
    protected void hideConfirm() {
        // Because the dialog is reused, resetting it here means the next use starts from the
        // defaults.
        if (confirmDialog != null) {
            // 恢复默认值
            confirmDialog.setConfirmText(R.string.text_confirm);
            confirmDialog.setCancelText(R.string.text_cancel);
            // 设置监听器
            confirmDialog.setOnButtonClickListener(null);
            // 隐藏
            confirmDialog.dismiss();
        }
    }

    ConfirmDialog confirmDialog;

    protected void hideWarn() {
        // Does nothing while warnDialog is null.
        if (warnDialog != null) {
            // 恢复默认值
            warnDialog.setConfirmText(R.string.text_confirm);
            // 设置监听器
            warnDialog.setOnButtonClickListener(null);
            // 隐藏
            warnDialog.dismiss();
        }
    }

    WarnDialog warnDialog;

    /** 消息通知 */
    private static class ActivityHandler extends Handler {

        /**
         * A weak reference lets a queued message outlive the activity without keeping it in
         * memory.
         */
        private final WeakReference<BaseActivity> activityRef;

        public ActivityHandler(BaseActivity activity) {
            activityRef = new WeakReference<BaseActivity>(activity);
        }

        public WeakReference<BaseActivity> getActivityRef() {
            return activityRef;
        }
    }

    /** 消息通知 */
    protected Handler handler = new ActivityHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Messages that arrive after the activity was collected are dropped.
            if (getActivityRef() == null || getActivityRef().get() == null) {
                return;
            }

            BaseActivity activity = getActivityRef().get();
            activity.onMessage(msg);
        }
    };

    // statistics
    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause and resume follow the activity lifecycle.
        AnalyticsUtils.pauseStatistics(this);
    }

    // statistics
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.resumeStatistics(this);
    }

}
