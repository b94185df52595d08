/*
 * Shows one notification. start passes an id and a type as intent extras; onCreate binds views,
 * reads the extras, sets the title bar and posts the id to the detail endpoint. A successful
 * response is stored in the detail field and rendered by showDetail. Errors show a toast and an
 * error panel whose retry button repeats the request. When type is 1, finishing the request also
 * posts an EventBus event.
 */
package com.ralrarex.osp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrarex.osp.bean.EventBusBean;
import com.ralrarex.osp.bean.NotificationDetailBean;
import com.ralrarex.osp.framework.base.BaseActivity;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;
import com.ralrarex.osp.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class NotificationDetail extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_activity_title) TextView mTvActivityTitle;
    @BindView(R.id.iv_left_title_button) ImageView mIvLeftTitleButton;
    @BindView(R.id.iv_right_title_button) ImageView mIvRightTitleButton;
    @BindView(R.id.tv_right_title_button) TextView mTvRightTitleButton;
    @BindView(R.id.buttom_line) TextView mButtomLine;
    @BindView(R.id.rl_title) RelativeLayout mRlTitle;
    @BindView(R.id.error_btn_retry) Button mErrorBtnRetry;
    @BindView(R.id.ll_load_error) LinearLayout mLlLoadError;
    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.tv_date) TextView mTvDate;
    @BindView(R.id.tv_content) TextView mTvContent;

    /**
     * Sent as the request's only parameter; it stays null if the intent lacked an "id" extra.
     */
    private String notificationId;
    /**
     * Kept across requests: a later failed response leaves it as it was, and onResponse then
     * renders that earlier detail again.
     */
    private NotificationDetailBean.DataEntity detail;
    private int type;

    public static void start(Context context, String id, int type) {
        Intent intent = new Intent(context, NotificationDetail.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);
        ButterKnife.bind(this);
        // readIntent must run before loadDetail, since the request body is built from
        // notificationId.
        readIntent();
        initViews();
        loadDetail();
    }

    /**
     * 获取传递值
     */
    private void readIntent() {
        notificationId = getIntent().getStringExtra("id");
        // Falls back to -1 when no "type" extra was given, which never matches the check in
        // onAfter.
        type = getIntent().getIntExtra("type", -1);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        mTvActivityTitle.setText("通知详情");
        mIvLeftTitleButton.setOnClickListener(this);
    }

    /**
     * 请求详情
     */
    private void loadDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("id", notificationId);

        OkHttpUtils.post()
                .url("http://api.service.example/v1/notice/detail")
                .params(params)
                .build()
                .execute(new ResultCallback<NotificationDetailBean>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Only type 1 posts the "notification_list_update" event for subscribers;
                        // any other type, including the -1 default, posts nothing.
                        if (type == 1) {
                            EventBus.getDefault().post(new EventBusBean("notification_list_update"));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(NotificationDetail.this, R.string.text_http_error_content, Toast.LENGTH_SHORT).show();
                        mLlLoadError.setVisibility(View.VISIBLE);
                        // Each failure installs a fresh listener, replacing the previous one;
                        // retry hides the panel and resends the same id.
                        mErrorBtnRetry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mLlLoadError.setVisibility(View.GONE);
                                loadDetail();
                            }
                        });
                    }

                    @Override
                    public void onResponse(NotificationDetailBean response, int id) {
                        // Counts as success only when status is 200 and data is present. Anything
                        // else shows the server's message, or a fixed fallback text when the
                        // message is empty.
                        if (response.getStatus() == 200 && response.getData() != null) {
                            detail = response.getData();
                        } else {
                            if (TextUtils.isEmpty(response.getMessage())) {
                                ToastUtils.showToast(NotificationDetail.this, "网络错误，请重试！", Toast.LENGTH_SHORT);
                            } else {
                                ToastUtils.showToast(NotificationDetail.this, response.getMessage(), Toast.LENGTH_SHORT);
                            }
                        }
                        if (detail != null) {
                            showDetail();
                        }
                    }
                });
    }

    private void showDetail() {
        mTvTitle.setText(detail.getTitle());
        mTvDate.setText(detail.getPublish_time());
        Spanned span = Html.fromHtml(detail.getContent());
        // 透明的前缀文字用作首行缩进
        SpannableStringBuilder ssb = new SpannableStringBuilder("缩进").append(span);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.TRANSPARENT);
        // The span covers indices 0 to 2, exactly the two prefix characters, so changing the
        // prefix means changing this end index too. INCLUSIVE_EXCLUSIVE lets text inserted at the
        // start take the transparent colour, but not text added after it.
        ssb.setSpan(colorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvContent.setText(ssb);
        // Makes links in the parsed HTML content respond to taps.
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_title_button:
                finish();
                break;
        }
    }
}
