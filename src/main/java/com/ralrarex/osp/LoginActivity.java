/*
 * Runs phone-number login by SMS or voice verification code, and also a QR path that logs in with
 * a scanned access token. Text watchers control the screen: an 11-character phone number shows the
 * countdown button, and a non-empty code enables the login button. A successful code login or
 * token profile check writes the token, phone number and partner flag to AppPreferences, then
 * starts MainActivity and finishes this activity. The code login first fetches task counts to pick
 * a jump type. The SMS observer lives from onCreate to onDestroy, and the signal-strength listener
 * from onStart to onStop.
 */
package com.ralrarex.osp;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ralrarex.framework.zxing.activity.CaptureActivity;
import com.ralrarex.osp.bean.LoginInfoBean;
import com.ralrarex.osp.bean.TabCountBean;
import com.ralrarex.osp.bean.UserProfileBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.framework.base.BaseActivity;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;
import com.ralrarex.osp.framework.utils.AppUtil;
import com.ralrarex.osp.framework.utils.LogUtils;
import com.ralrarex.osp.framework.utils.StringUtils;
import com.ralrarex.osp.utils.AppPreferences;
import com.ralrarex.osp.utils.SignalStrengthMonitor;
import com.ralrarex.osp.utils.SmsCodeObserver;
import com.ralrarex.osp.view.CountdownButton;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These are plain references filled by findViewById in onCreate. They point at the same views
     * as the ButterKnife fields below, and the login logic works through these rather than through
     * the bound fields.
     */
    private CountdownButton countdownButton = null;
    private EditText phoneEdit = null;
    private EditText verifyCodeEdit = null;
    private TextView voiceCodeView = null;
    private CheckBox agreeBox = null;
    /**
     * Filled by ButterKnife.bind in onCreate. Of these, only mTvSignIn and mIvLogo get their own
     * listeners here.
     */
    @BindView(R.id.tv_sign_in)
    TextView mTvSignIn;
    @BindView(R.id.iv_logo)
    ImageView mIvLogo;
    @BindView(R.id.et_phone_num)
    EditText mEtPhoneNum;
    @BindView(R.id.btn_countdown)
    CountdownButton mBtnCountdown;
    @BindView(R.id.et_verify_code)
    EditText mEtVerifyCode;
    @BindView(R.id.tv_voice_code)
    TextView mTvVoiceCode;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    /**
     * Hooks the countdown button into this screen. The button asks it for the phone number before
     * counting down, and it calls back at the halfway point.
     */
    private CountdownButton.PhoneNumberVerifyCallback countdownListener =
            new CountdownButton.PhoneNumberVerifyCallback() {
                @Override
                public String getPhoneNumber() {
                    // Returns null after a toast when AppUtil rejects the number. The voice-code
                    // branch of onClick relies on that null, through TextUtils.isEmpty, to skip
                    // its request.
                    String str = phoneEdit.getText().toString();
                    if (!AppUtil.isValidPhoneNumber(str)) {
                        Toast.makeText(LoginActivity.this, R.string.tip_please_enter_a_valid_phone_number, Toast.LENGTH_SHORT).show();
                        str = null;
                    }

                    return str;
                }

                @Override
                public void onCountdownFinished() {
                }

                @Override
                public void onCountdownHalfway() {
                    String text = getString(R.string.text_voice_code);
                    // The resource text must be at least five characters long, or setSpan gets a
                    // negative start index. The voice-code link stays GONE from onCreate until
                    // this halfway callback reveals it.
                    SpannableStringBuilder builder = new SpannableStringBuilder(text);
                    // highlight the last five characters
                    builder.setSpan(new ForegroundColorSpan(0xff00a1e9), text.length() - 5, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    voiceCodeView.setText(builder);
                    voiceCodeView.setVisibility(View.VISIBLE);
                }
            };
    /**
     * Created in onCreate and unregistered in onDestroy. When it reports a code, that code is
     * written into the verify-code field.
     */
    private SmsCodeObserver smsCodeReader;

    /**
     * Any exception from building the intent or from startActivity is logged and swallowed, so
     * callers never see a failure.
     */
    public static void start(Context context) {
        try {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.error("LoginActivity", "" + e);
        }
    }

    /**
     * CLEAR_TASK only takes effect together with NEW_TASK. Together they empty the existing task,
     * so this login screen becomes its only activity and back cannot return to earlier screens.
     */
    public static void startClearTop(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // This is the same view as mBtnLogin. It is kept as a local variable because the
        // verify-code watcher below captures it.
        Button loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        countdownButton = (CountdownButton) findViewById(R.id.btn_countdown);
        countdownButton.setPhoneNumVerify(countdownListener);
        phoneEdit = (EditText) findViewById(R.id.et_phone_num);
        verifyCodeEdit = (EditText) findViewById(R.id.et_verify_code);
        voiceCodeView = (TextView) findViewById(R.id.tv_voice_code);
        voiceCodeView.setOnClickListener(this);
        mTvSignIn.setOnClickListener(this);
        // long press on the logo opens the QR scanner for token login
        mIvLogo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                requestCameraAndScan();
                return true;
            }
        });
        // Initial state: login is disabled until a code is typed, the countdown is hidden until
        // the number reaches 11 characters, and the voice-code link is removed from the layout.
        loginButton.setEnabled(false);
        countdownButton.setVisibility(View.INVISIBLE);
        voiceCodeView.setVisibility(View.GONE);

        smsCodeReader = new SmsCodeObserver(this);
        smsCodeReader.setCallback(new SmsCodeObserver.SmsCodeCallback() {
            @Override
            public void onCodeReceived(String code) {
                verifyCodeEdit.setText(code);
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the length is checked here. For example, 11 digits shows the button and
                // deleting one hides it again, while INVISIBLE keeps its layout space. Whether the
                // number is valid is checked later by getPhoneNumber.
                if (editable.length() == 11) {
                    countdownButton.setVisibility(View.VISIBLE);
                } else {
                    countdownButton.setVisibility(View.INVISIBLE);
                }

            }
        });
        verifyCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty code enables login, so a code written in by the SMS observer
                // enables it too.
                if (StringUtils.isEmpty(editable.toString())) {
                    loginButton.setEnabled(false);
                } else {
                    loginButton.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with stopListening in onStop, so the monitor is attached only while this activity
        // is visible.
        SignalStrengthMonitor.getInstance().startListening(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SignalStrengthMonitor.getInstance().stopListening(LoginActivity.this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_voice_code: {
                // Reuses the countdown listener's validation, so an invalid number shows the same
                // toast and nothing is posted.
                String phoneNum = countdownListener.getPhoneNumber();
                if (!TextUtils.isEmpty(phoneNum)) {
                    Map<String, String> params = new HashMap<>(1);
                    params.put("mobile", phoneNum);
                    String paramsStr = "mobile=" + phoneNum;
                    // Only the mobile parameter is posted. The response body is not inspected:
                    // success just shows a toast, and both outcomes call hideLoading.
                    OkHttpUtils.post().url("https://api.service.example/v1/app/login-voice-code")
                            .params(params)
                            .build()
                            .execute(new ResultCallback<String>() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Toast.makeText(LoginActivity.this, "获取语音验证出错", Toast.LENGTH_SHORT).show();
                                    hideLoading();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Toast.makeText(LoginActivity.this, "请注意来电", Toast.LENGTH_SHORT).show();
                                    hideLoading();
                                }
                            });
                }
                break;
            }
            case R.id.btn_login: {
                String verifyCodeStr = verifyCodeEdit.getText().toString();
                String phoneNumStr = phoneEdit.getText().toString();
                // Both fields are checked because the watchers never look at the phone field when
                // enabling the login button.
                if (!TextUtils.isEmpty(verifyCodeStr) && !TextUtils.isEmpty(phoneNumStr)) {
                    showLoading();
                    Map<String, String> params = new HashMap<>(2);
                    params.put("mobile", phoneNumStr);
                    params.put("code", verifyCodeStr);
                    String paramsStr = "mobile=" + phoneNumStr + "," + "code=" + verifyCodeStr;
                    OkHttpUtils.post().url("https://api.service.example/v1/app/login")
                            .params(params)
                            .build()
                            .execute(new ResultCallback<LoginInfoBean>() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Toast.makeText(LoginActivity.this, R.string.text_http_error_content, Toast.LENGTH_SHORT).show();
                                    hideLoading();
                                }

                                @Override
                                public void onResponse(LoginInfoBean loginInfoBean, int id) {
                                    // Only status 200 counts as success. Any other status shows
                                    // the server's message and leaves stored credentials
                                    // unchanged. insideLogin is set false here, while the QR-token
                                    // path sets it true.
                                    if (loginInfoBean.getStatus() == 200) {
                                        AppPreferences.getInstance().setInsideLogin(false);
                                        AppPreferences.getInstance().setAccessToken(loginInfoBean.getData().getAccess_token());
                                        AppPreferences.getInstance().setPhoneNumber(phoneNumStr);
                                        AppPreferences.getInstance().setPartner(loginInfoBean.getData().getIs_partner());
                                        // hideLoading below still runs right after this call,
                                        // because the count request is asynchronous.
                                        loadTabCountAndEnter();
                                    } else {
                                        Toast.makeText(LoginActivity.this, loginInfoBean.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                    hideLoading();
                                }
                            });
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Fetches task counts after a successful code login and derives a jump type from them, in the
     * priority order grab_task_count, then unassign, then unfinish. The response only changes
     * preferences; starting MainActivity and finishing this screen happen in onAfter.
     */
    private void loadTabCountAndEnter() {
        OkHttpUtils.post().url("https://api.service.example/v1/grab-task/get-count")
                .build()
                .execute(new ResultCallback<TabCountBean>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        MainActivity.startFirst(LoginActivity.this, true);
                        finish();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(TabCountBean tabCountBean, int id) {
                        // A null data object leaves the partner flag and jump type as they were.
                        // When data is present, the partner flag here overwrites the one stored
                        // from the login response. For example, counts (0, 2, 5) give jump type 1
                        // because unassign is checked before unfinish. Counts (0, 0, 0) fall back
                        // to 0, the same value a positive grab count gives.
                        TabCountBean.DataEntity dataBean = tabCountBean.getData();
                        if (dataBean != null) {
                            AppPreferences.getInstance().setPartner(dataBean.getIs_partner());
                            if (dataBean.getGrab_task_count() > 0) {
                                AppPreferences.getInstance().setJumpType(0);
                            } else if (dataBean.getUnassign() > 0) {
                                AppPreferences.getInstance().setJumpType(1);
                            } else if (dataBean.getUnfinish() > 0) {
                                AppPreferences.getInstance().setJumpType(2);
                            } else {
                                AppPreferences.getInstance().setJumpType(0);
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the observer created in onCreate.
        smsCodeReader.unregister();
    }

    /**
     * Triggered by a long press on the logo. requestEach emits one Permission per requested name,
     * so the name check matches the single CAMERA request. If it is granted, the scanner starts
     * with request code 0x6f, which onActivityResult matches.
     */
    public void requestCameraAndScan() {
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.requestEach(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        if (permission.name.equals(Manifest.permission.CAMERA)) {
                            if (permission.granted) {
                                Intent intent = new Intent(getApplication(), CaptureActivity.class);
                                startActivityForResult(intent, 0x6f);
                            } else {
                                Toast.makeText(AppContext.getContext(), "app需要定位权限！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the scanner's request code is handled. result_type 1 carries the decoded text in
        // result_string, and 2 reports a decode failure. Any other value, a null intent or a
        // missing bundle is ignored silently.
        if (requestCode == 0x6f) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    if (bundle.getInt("result_type") == 1) {
                        handleLoginQrCode(bundle.getString("result_string"));
                    } else if (bundle.getInt("result_type") == 2) {
                        Toast.makeText(AppContext.getContext(), "解析二维码失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    private void handleLoginQrCode(String result) {
        if (result.startsWith("qsdj://")) {
            AppPreferences.getInstance().setInsideLogin(true);
            // the rest after the scheme is the access token
            result = result.substring(7);
            LogUtils.debug("relogin", "token received");
            // The token is saved before the profile request is sent. The error path and the
            // unsuccessful-response path below both set it back to null.
            AppPreferences.getInstance().setAccessToken(result);
            OkHttpUtils.post().url("https://api.service.example/v1/user/profile")
                    .id(5)
                    .build()
                    .execute(new ResultCallback<UserProfileBean>() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            AppPreferences.getInstance().setAccessToken(null);
                            // id 65536 gets its own message; every other error shows the generic
                            // HTTP error text.
                            if (id == 65536) {
                                Toast.makeText(AppContext.getContext(), "Token不正确", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(AppContext.getContext(), R.string.text_http_error_content, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onResponse(UserProfileBean response, int id) {
                            // Success needs a non-null response, status 200 and non-null data. The
                            // profile's username is stored as the phone number.
                            if (response != null && response.getStatus() == 200 && response.getData() != null) {
                                AppPreferences.getInstance().setPhoneNumber(response.getData().getUsername());
                                AppPreferences.getInstance().setPartner(response.getData().getIs_partner());
                                MainActivity.startFirst(LoginActivity.this, true);
                                finish();
                            } else {
                                AppPreferences.getInstance().setAccessToken(null);
                            }
                        }
                    });
        } else {
            Toast.makeText(AppContext.getContext(), "数据格式不正确", Toast.LENGTH_LONG).show();
        }
    }
}
