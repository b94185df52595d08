package com.ralrarex.osp.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ralrarex.osp.config.AppContext;

/**
 * Places a phone call after asking for the CALL_PHONE permission at runtime, or shows a toast when
 * the permission is refused.
 */
public class CallUtils {

    /**
     * 申请拨打电话权限后直接拨打电话
     * @param phone 电话号码
     */
    public static void callPhone(final Activity activity, final String phone) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    @SuppressLint("MissingPermission")
                    public void accept(Object granted) {
                        // RxPermissions emits one Boolean for the single requested permission, so
                        // the raw Object is cast and handed to dialPhone.
                        dialPhone((Boolean) granted);
                    }

                    @SuppressLint("MissingPermission")
                    public void dialPhone(Boolean granted) {
                        if (granted) {
                            // 用intent启动拨打电话
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone.replace(" ", "")));
                            activity.startActivity(intent);
                        } else {
                            Toast.makeText(AppContext.getContext(), "使用该功能需要拨打电话权限！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
