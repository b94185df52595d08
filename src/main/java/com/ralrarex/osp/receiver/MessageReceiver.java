/*
 * Receives the push SDK callbacks. Most callbacks only log a result string and pass it to
 * showMessage, while a shown notification is first saved to NotificationStore. Pass-through text
 * messages take the main path: their content is parsed into a PushMsg, which may post an
 * "order_updata" event when MainActivity is on top. The PushMsg then goes to showNotification,
 * which opens a floating window and posts a system notification whose tap target depends on the
 * message type. Each text message also vibrates for about one second and plays a sound. The
 * floating window's state lives in shared fields, so only the newest window is tracked.
 */
package com.ralrarex.osp.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.ralrarex.osp.AbnormalActivity;
import com.ralrarex.osp.InstallOrderDetailsActivity;
import com.ralrarex.osp.MainActivity;
import com.ralrarex.osp.R;
import com.ralrarex.osp.RobOrderDetailActivity;
import com.ralrarex.osp.bean.EventBusBean;
import com.ralrarex.osp.bean.PushMsg;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.framework.utils.JsonUtil;
import com.ralrarex.osp.framework.utils.LogUtils;
import com.ralrarex.osp.h5.H5Activity;
import com.ralrarex.osp.receiver.db.NotificationStore;
import com.ralrarex.osp.receiver.model.NotificationMessage;
import com.ralrarex.osp.utils.AppPreferences;
import com.ralrarex.osp.view.FloatingView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息接收
 */
public class MessageReceiver extends XGPushBaseReceiver {

    /**
     * Kept as a field so that the delayed runnable can cancel the vibration it started.
     */
    private Vibrator vibrator;
    private SoundPool soundPool;
    /**
     * Non-null only while a floating window is attached; dismissFloatWindow resets it to null.
     */
    private WindowManager windowManager;
    /**
     * Shared by addView and the touch listener, which rewrites x while the window is dragged.
     */
    private WindowManager.LayoutParams layoutParams;
    /**
     * Holds only the newest floating view; any window still shown is removed before this field is
     * overwritten.
     */
    private FloatingView floatView;
    /**
     * Raw screen x of the latest touch event on the floating view, read by both the drag logic and
     * the tap logic.
     */
    float touchRawX;

    /**
     * Bound to the looper of the thread that constructs the receiver. It runs the one-second
     * vibration stop and the five-second window dismissal.
     */
    Handler handler = new Handler();

    // 通知展示
    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
        if (context == null || notifiShowedRlt == null) {
            return;
        }
        NotificationMessage notifaction = new NotificationMessage();
        notifaction.setMsgId(Long.valueOf(notifiShowedRlt.getMsgId()));
        notifaction.setTitle(notifiShowedRlt.getTitle());
        notifaction.setContent(notifiShowedRlt.getContent());
        notifaction.setNotificationActionType(notifiShowedRlt.getNotificationActionType());
        notifaction.setActivity(notifiShowedRlt.getActivity());
        // The save time is stored as local-time text in this pattern, not as a number.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        notifaction.setUpdateTime(sdf.format(Calendar.getInstance().getTime()));
        NotificationStore.getInstance(context).save(notifaction);
        String showText = "您有1条新消息, 通知被展示 ， " + notifiShowedRlt.toString();
        showMessage(context, showText);
    }

    // 反注册回调
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        // An errorCode of 0 means success; any other code is appended to the failure text, so for
        // example 10004 gives 反注册失败10004.
        String text = (errorCode == 0) ? "反注册成功" : "反注册失败".concat(String.valueOf(errorCode));
        Log.d("TPushReceiver", text);
        showMessage(context, text);
    }

    // 设置标签回调
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        Log.d("TPushReceiver", text);
        showMessage(context, text);
    }

    // 删除标签回调
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        Log.d("TPushReceiver", text);
        showMessage(context, text);

    }

    // 通知点击回调 actionType=0为该消息被点击，actionType=2为该消息被清除
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // Action types other than 0 and 2 leave text empty.
        if (message.getActionType() == 0L) {
            // 通知在通知栏被点击
            text = "通知被打开 :" + message;
        } else if (message.getActionType() == 2L) {
            // 通知被清除
            text = "通知被清除 :" + message;
        }
        showMessage(context, text);

    }

    // 注册回调
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = message + "注册成功";
            // token 取出后未使用
            message.getToken();
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        Log.d("TPushReceiver", text);
        showMessage(context, text);
    }

    // 消息透传回调
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // 获取自定义key-value
        String customContent = message.getCustomContent();
        // A value of two characters or fewer, such as "{}", is skipped before parsing. A JSON
        // error here is only printed and does not stop the content handling below.
        if (customContent != null && customContent.length() > 2) {
            try {
                JSONObject obj = new JSONObject(customContent);
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Log.d("TPushReceiver", "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The content must be a JSON object. If parsing or any later step throws, the exception is
        // printed and neither a notification nor a floating window is shown, but vibration and
        // sound still run below.
        if (message != null && message.getContent() != null) {
            try {
                String content = message.getContent();
                JSONObject jsonObject = new JSONObject(content);
                PushMsg pushMsg = JsonUtil.fromJson(jsonObject, PushMsg.class);
                Log.i("TPushReceiver", content);
                // 主界面在前台时，按角色和消息类型通知刷新工单列表
                if (isMainActivityOnTop(context, pushMsg)) {
                    // Role 1 refreshes the list for types 15 and 16, and role 2 for types 18, 20
                    // and 21. Other roles or types post no event, but a notification is still
                    // shown.
                    int userRole = AppPreferences.getInstance().getUserRole();
                    int type = pushMsg.getType();
                    if (userRole == 1) {
                        switch (type) {
                            case 15:
                            case 16:
                                EventBus.getDefault().post(new EventBusBean("order_updata"));
                                break;
                        }
                    } else if (userRole == 2) {
                        switch (type) {
                            case 18:
                            case 20:
                            case 21:
                                EventBus.getDefault().post(new EventBusBean("order_updata"));
                                break;
                        }
                    }
                }

                // Called for every parsed message, whether or not MainActivity is on top.
                showNotification(context, pushMsg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        String text = "收到消息:" + message.toString();
        Log.d("TPushReceiver", text);
        showMessage(context, text);


        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {100, 400, 100, 400};   // 停止 开启 停止 开启
        // Repeat index 1 makes the pattern loop until cancel() is called. The runnable below stops
        // it after 1000 ms, which is exactly one pass of 100+400+100+400 ms.
        vibrator.vibrate(pattern, 1);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                vibrator.cancel();
            }
        }, 1000);

        // Allows up to 10 streams on the music stream. Play must wait until loading finishes, so
        // it starts from the load-complete listener at full volume on both channels, with no loop
        // and normal rate.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        final int soundId = soundPool.load(AppContext.getContext(), R.raw.push_msg, 1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundPool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
            }
        });

    }

    // 消息提示，当前不做任何展示
    private void showMessage(Context context, String text) {
    }


    /**
     * Shows the floating window first, then picks the notification's tap target from
     * pushMsg.getType(). With an id, types 11 and 12 and the two install-order groups open a
     * detail screen; without one, they fall back to MainActivity. Type 13 always opens the H5
     * page, and unknown types open MainActivity.
     */
    private void showNotification(final Context context, final PushMsg pushMsg) {
        Intent intent;
        showFloatWindow(context, pushMsg);
        // 按消息类型决定点击通知后打开的页面
        switch (pushMsg.getType()) {
            case 11:
                if (!TextUtils.isEmpty(pushMsg.getId())) {
                    intent = new Intent(context, AbnormalActivity.class);
                    intent.putExtra("BundleInputKey_OrderId", pushMsg.getId());
                    intent.putExtra("type", "msg");
                    // The abnormal-list refresh event is posted only when the message carries an
                    // id.
                    EventBus.getDefault().post(new EventBusBean("refresh_abnormal"));
                } else {
                    intent = new Intent(context, MainActivity.class);
                }
                break;
            case 12:
                // Partner users whose role is not 2 get a show_notify event. The same check for
                // the install-order types below excludes role 1 instead.
                if (AppPreferences.getInstance().getPartner() == 1 && AppPreferences.getInstance().getUserRole() != 2) {
                    EventBus.getDefault().post(new EventBusBean("show_notify"));
                }
                if (TextUtils.isEmpty(pushMsg.getId())) {
                    intent = new Intent(context, MainActivity.class);
                    // Without an id, MainActivity opens with the role that this type group belongs
                    // to: 2 here, and 1 for the 15/16/17/31 group.
                    intent.putExtra("user_role", 2);
                } else {
                    intent = new Intent(context, RobOrderDetailActivity.class);
                    intent.putExtra("work_id", pushMsg.getId());
                }
                break;
            case 13:
                intent = new Intent(context, H5Activity.class);
                intent.putExtra("web_url", pushMsg.getUrl());
                intent.putExtra("web_title", pushMsg.getTitle());
                break;
            case 15:
            case 16:
            case 17:
            case 31:
                if (AppPreferences.getInstance().getPartner() == 1 && AppPreferences.getInstance().getUserRole() != 1) {
                    EventBus.getDefault().post(new EventBusBean("show_notify"));
                }
                if (TextUtils.isEmpty(pushMsg.getId())) {
                    intent = new Intent(context, MainActivity.class);
                    intent.putExtra("user_role", 1);
                } else {
                    // The detail screen receives the order id, the role it opens as, and the
                    // message text.
                    intent = new Intent(context, InstallOrderDetailsActivity.class);
                    intent.putExtra(InstallOrderDetailsActivity.EXTRA_WORK_ID, pushMsg.getId());
                    intent.putExtra(InstallOrderDetailsActivity.EXTRA_USER_ROLE, 1);
                    intent.putExtra(InstallOrderDetailsActivity.EXTRA_PUSH_MSG, pushMsg.getText());
                }
                break;
            case 18:
            case 19:
            case 27:
            case 28:
            case 30:
                if (TextUtils.isEmpty(pushMsg.getId())) {
                    intent = new Intent(context, MainActivity.class);
                    intent.putExtra("user_role", 2);
                } else {
                    intent = new Intent(context, InstallOrderDetailsActivity.class);
                    intent.putExtra(InstallOrderDetailsActivity.EXTRA_WORK_ID, pushMsg.getId());
                    intent.putExtra(InstallOrderDetailsActivity.EXTRA_USER_ROLE, 2);
                    intent.putExtra(InstallOrderDetailsActivity.EXTRA_PUSH_MSG, pushMsg.getText());
                }
                break;
            default:
                intent = new Intent(context, MainActivity.class);
                break;
        }

        // NEW_TASK is needed because context comes from a receiver, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Seconds since the epoch, used both as the PendingIntent request code and as the
        // notification tag; for example, 12,345,678 ms gives 12,345. Two messages in the same
        // second share both values, so FLAG_UPDATE_CURRENT rewrites the first PendingIntent's
        // extras, and notify with the same tag and id 1 replaces the earlier notification.
        // Messages a second or more apart get separate notifications.
        int requestCode = (int) (System.currentTimeMillis() / 1000);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification;
        // build() exists from API 16 onward; older levels use getNotification().
        if (Build.VERSION.SDK_INT >= 16) {
            notification = new Notification.Builder(context)
                    .setContentTitle(pushMsg.getTitle())
                    .setContentText(pushMsg.getText())
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .build();
        } else {
            notification = new Notification.Builder(context)
                    .setContentTitle(pushMsg.getTitle())
                    .setContentText(pushMsg.getText())
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .getNotification();
        }
        // Plain assignment replaces any flags the builder set, and auto-cancel removes the
        // notification once it is tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(String.valueOf(requestCode), 1, notification);
    }

    /**
     * 判断MainActivity是否处于栈顶
     */
    public boolean isMainActivityOnTop(Context context, PushMsg pushMsg) {
        // Asks for at most one running task, the foreground one. Returns true only when its top
        // activity is this app's MainActivity by exact class name; an empty list gives false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(1);
        if (taskInfoList.size() > 0) {
            LogUtils.log("top Activity = " + taskInfoList.get(0).topActivity.getPackageName());
            LogUtils.logWithTag("test", taskInfoList.get(0).topActivity.getPackageName());
            if (packageName.equals(taskInfoList.get(0).topActivity.getPackageName())) {
                LogUtils.logWithTag("test", taskInfoList.get(0).topActivity.getClassName());
                if (taskInfoList.get(0).topActivity.getClassName().equals("com.ralrarex.osp.MainActivity")){
                    LogUtils.logWithTag("test", "yes");
                    return true;
                }
            }
        }
        LogUtils.logWithTag("test", "no");
        return false;
    }

    private void showFloatWindow(final Context context, final PushMsg pushMsg) {
        // Each call removes the window still shown and overwrites floatView. The 5 s dismissal
        // acts only if the field still holds the view shown here.
        dismissFloatWindow();
        floatView = new FloatingView(context);
        final FloatingView shownView = floatView;
        floatView.setTitle(pushMsg.getTitle());
        floatView.setContent(pushMsg.getText());
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // A full-width, content-height overlay that does not take focus, so key input keeps going
        // to the app underneath. A TYPE_SYSTEM_ALERT window needs the system alert window
        // permission to be added.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With top-left gravity, layoutParams.x is the window's offset from the left screen edge,
        // which the touch listener changes.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        windowManager.addView(floatView, layoutParams);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: one message arrives at 0 s and another at 3 s. The first timer fires at
                // 5 s, finds the newer view and leaves it, and the newer window is then removed at
                // 8 s.
                if (floatView == shownView) {
                    dismissFloatWindow();
                }
            }
        }, 5000);


        // 点击打开页面，横向拖动移动浮窗，拖动过远则关闭
        floatView.setOnTouchListener(new View.OnTouchListener() {
            // Touch position inside the view at ACTION_DOWN, kept separately by each listener.
            float downX, downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchRawX = event.getRawX();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Subtracting the in-view offset keeps the same point of the window under
                        // the finger. For example, grabbing at x 100 and moving to raw x 160 puts
                        // the window at 60.
                        layoutParams.x = (int) (touchRawX - downX);

                        windowManager.updateViewLayout(floatView, layoutParams);
                        break;
                    case MotionEvent.ACTION_UP:
                        // touchRawX - downX is the window offset the release would give. Example:
                        // touching down at 100 inside a window at 0 and releasing at raw 103 gives
                        // 3, which is under 5, so it counts as a tap. Releasing at raw 350 gives
                        // 250, which is over 200, so the window moves and is removed. Offsets from
                        // 5 to 200 leave the window at its new position.
                        if (Math.abs(touchRawX - downX) < 5) {
                            if (!TextUtils.isEmpty(pushMsg.getId())) {
                                // With an id, both AbnormalActivity and MainActivity with type 0
                                // are started; without one, only MainActivity is started.
                                AbnormalActivity.start(context, pushMsg.getId());
                                MainActivity.startWithType(context, 0);
                            } else {
                                MainActivity.startWithType(context, 0);
                            }
                            dismissFloatWindow();
                        } else {
                            layoutParams.x = (int) (touchRawX - downX);
                            windowManager.updateViewLayout(floatView, layoutParams);
                            if (Math.abs(touchRawX - downX) > 200) {
                                dismissFloatWindow();
                            }
                        }
                        break;
                }
                return true;
            }
        });

    }

    private void dismissFloatWindow() {
        // windowManager doubles as the flag that a window is shown, so after one removal, later
        // calls from the timer, a tap or a drag do nothing. floatView itself stays set.
        if (windowManager != null) {
            windowManager.removeView(floatView);
            windowManager = null;
        }
    }
}
