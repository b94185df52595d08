/*
 * Shows four service-quality figures fetched from a remote endpoint and lets three of them open a
 * ranking list. onCreate binds views and wires clicks before starting the request, so the text
 * views exist when the response arrives. A failed request, or a response that is not status 200
 * with both data and its master part present, ends in a toast and leaves the figures unset.
 * Otherwise showQualityData fills them in.
 */
package com.ralrarex.osp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrarex.osp.bean.ServiceQualityBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.framework.base.BaseActivity;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;

import okhttp3.Call;

public class ServiceQualityActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_left_title_button)
    ImageView mIvLeftTitleButton;
    @BindView(R.id.tv_right_title_button)
    TextView mTvRightTitleButton;
    @BindView(R.id.buttom_line)
    TextView mButtomLine;
    @BindView(R.id.iv_right_title_button)
    ImageView mIvRightTitleButton;
    @BindView(R.id.tv_activity_title)
    TextView mTvActivityTitle;
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(R.id.error_btn_retry)
    Button mErrorBtnRetry;
    @BindView(R.id.ll_load_error)
    LinearLayout mLlLoadError;
    @BindView(R.id.tv_assign_lv)
    TextView mTvAssignLv;
    @BindView(R.id.ll_assign_lv)
    LinearLayout mLlAssignLv;
    @BindView(R.id.tv_zhunshi_lv)
    TextView mTvZhunshiLv;
    @BindView(R.id.ll_zhunshi_lv)
    LinearLayout mLlZhunshiLv;
    @BindView(R.id.tv_complete_lv)
    TextView mTvCompleteLv;
    @BindView(R.id.ll_complete_lv)
    LinearLayout mLlCompleteLv;
    @BindView(R.id.tv_kesu_lv)
    TextView mTvKesuLv;
    @BindView(R.id.ll_kesu_lv)
    LinearLayout mLlKesuLv;

    /**
     * 打开该页面
     *
     * @param context 上下文对象
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ServiceQualityActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_quality);
        ButterKnife.bind(this);

        initViews();
        loadQualityData();
    }

    /**
     * 加载服务质量数据
     */
    private void loadQualityData() {
        // A plain GET with no handle kept by the activity; results arrive only through the
        // callback below.
        OkHttpUtils
                .get()
                .url("http://api.service.example/v1/user/service-quality-data")
                .build()
                .execute(new ResultCallback<ServiceQualityBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Request failures show a generic message taken from resources.
                        Toast.makeText(AppContext.getContext(), R.string.text_http_error_content, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(ServiceQualityBean response, int id) {
                        // showQualityData reads from master, so both data and master must be
                        // non-null; otherwise the server's own message is toasted.
                        if (response.getStatus() == 200
                                && null != response.getData() && null != response.getData().getMaster()) {
                            showQualityData(response.getData());
                        } else {
                            Toast.makeText(AppContext.getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void showQualityData(ServiceQualityBean.DataEntity data) {
        // The assign figure comes from data itself and the other three from its master part.
        // String.valueOf prints each value as it is, with no formatting or unit added.
        mTvAssignLv.setText(String.valueOf(data.getTimely_assign()));
        mTvCompleteLv.setText(String.valueOf(data.getMaster().getRate_finish()));
        mTvKesuLv.setText(String.valueOf(data.getMaster().getRate_complain()));
        mTvZhunshiLv.setText(String.valueOf(data.getMaster().getRate_begin_time()));
    }

    private void initViews() {
        mTvActivityTitle.setText(R.string.text_service_quality);
        mIvLeftTitleButton.setOnClickListener(this);

        // The assign row gets no listener, so tapping it does nothing.
        mLlCompleteLv.setOnClickListener(this);
        mLlKesuLv.setOnClickListener(this);
        mLlZhunshiLv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (!isValidView(v)) return;
        switch (v.getId()) {
            case R.id.iv_left_title_button:
                finish();
                break;
            case R.id.ll_zhunshi_lv:
                // Each row opens RankingListActivity with its own title text and a number. The
                // numbers do not follow row order (1, 3, 2), so keep each title and number pair
                // together when editing.
                RankingListActivity.start(this, "准时上门率排行榜", 1);
                break;
            case R.id.ll_complete_lv:
                RankingListActivity.start(this, "完成率排行榜", 3);
                break;
            case R.id.ll_kesu_lv:
                RankingListActivity.start(this, "客诉率排行榜", 2);
                break;
        }
    }
}
