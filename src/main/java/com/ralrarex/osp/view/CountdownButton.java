/*
 * Button that, on click, reads a phone number from a registered callback, disables itself, starts
 * a 60-second countdown shown as its text and posts that number to the login text-code endpoint.
 * Ticks report the halfway point once, and the finish re-enables the button and notifies the
 * callback. A failed request runs the same finish path at once. Without a callback set through
 * setPhoneNumVerify, clicks do nothing.
 */
package com.ralrarex.osp.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ralrarex.osp.R;
import com.ralrarex.osp.bean.BaseInfoBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 倒计时按钮
 */

public class CountdownButton extends Button implements View.OnClickListener {

    /**
     * Static, so this flag is shared by every instance: it is set on the first tick at or under 30
     * s and cleared only in onFinish.
     */
    private static boolean reminderShown = false; // 只提醒一次

    public CountdownButton(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public CountdownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    /**
     * True from timer start until onFinish, so a second click cannot restart the timer or send
     * another request.
     */
    private boolean counting = false;

    public interface PhoneNumberVerifyCallback {
        /**
         * 当倒数一半时提醒
         */
        void onCountdownHalfway();

        /**
         * 当倒数结束时
         */
        void onCountdownFinished();

        /**
         * 获取手机号码
         */
        String getPhoneNumber();
    }

    private PhoneNumberVerifyCallback verifyCallback;

    public void setPhoneNumVerify(PhoneNumberVerifyCallback verifyCallback) {
        this.verifyCallback = verifyCallback;
    }

    @Override
    public void onClick(View v) {
        if (verifyCallback != null) {
            String phoneNum = verifyCallback.getPhoneNumber();
            if (TextUtils.isEmpty(phoneNum)) {
                return;
            } else {
                // An empty number returns before this line and leaves the button enabled, so the
                // user can type a number and click again.
                setEnabled(false);
            }

            if (!counting) {
                countDownTimer.start();
                counting = true;

                HashMap<String, String> params = new HashMap<>();
                params.put("mobile", phoneNum);
                OkHttpUtils.post().url("https://api.service.example/v1/app/login-text-code").params(params).build().execute(new ResultCallback<BaseInfoBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Calling onFinish directly cancels the scheduled ticks and resets the
                        // text, the counting flag and the callback, as if the 60 seconds had run
                        // out.
                        countDownTimer.onFinish();
                        Toast.makeText(getContext(), R.string.text_http_error_content, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(BaseInfoBean response, int id) {
                        if (response != null) {
                            // A non-200 status only shows the server message; the countdown keeps
                            // running.
                            if (response.getStatus() != 200) {
                                Toast.makeText(AppContext.getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 倒计时器
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59,999 ms left shows "59s".
            CountdownButton.this.setText((millisUntilFinished / 1000) + "s");

            // Fires once per countdown, on the first tick at 30,000 ms or less (for example 29,990
            // ms left), and only when a callback is present.
            if (!reminderShown && millisUntilFinished <= 1000 * 30) {
                if (verifyCallback != null) {
                    verifyCallback.onCountdownHalfway();
                    reminderShown = true;
                }
            }
        }

        @Override
        public void onFinish() {
            // The cancel matters when the error path calls onFinish while ticks are still
            // scheduled.
            countDownTimer.cancel();
            counting = false;

            CountdownButton.this.setEnabled(true);
            CountdownButton.this.setText(R.string.verify_code_again);

            if (verifyCallback != null) {
                verifyCallback.onCountdownFinished();
            }

            reminderShown = false;
        }
    };

}
