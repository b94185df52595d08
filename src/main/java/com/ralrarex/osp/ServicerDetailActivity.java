/*
 * Shows one servicer's detail. start() passes an id as an intent extra, and onCreate binds the
 * views, hides the content and fetches the record by POST. showDetail fills the text views once a
 * response carries a non-null record. A failed request shows the error panel, whose retry button
 * hides it and runs the same fetch again. The record is kept in servicerDetail, which the call
 * button reads to dial the mobile number; until then the button is hidden and disabled.
 */
package com.ralrarex.osp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrarex.osp.bean.ServicerDetailBean;
import com.ralrarex.osp.framework.base.BaseActivity;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;
import com.ralrarex.osp.utils.CallUtils;
import com.ralrarex.osp.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ServicerDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_activity_title)
    TextView mTvActivityTitle;
    @BindView(R.id.iv_left_title_button)
    ImageView mIvLeftTitleButton;
    @BindView(R.id.iv_right_title_button)
    ImageView mIvRightTitleButton;
    @BindView(R.id.tv_right_title_button)
    TextView mTvRightTitleButton;
    @BindView(R.id.buttom_line)
    TextView mButtomLine;
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(R.id.error_btn_retry)
    Button mErrorBtnRetry;
    @BindView(R.id.ll_load_error)
    LinearLayout mLlLoadError;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_sex)
    TextView mTvSex;
    @BindView(R.id.tv_complete_bum)
    TextView mTvCompleteBum;
    @BindView(R.id.tv_city)
    TextView mTvCity;
    @BindView(R.id.tv_area)
    TextView mTvArea;
    @BindView(R.id.tv_category)
    TextView mTvCategory;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    @BindView(R.id.tv_call)
    TextView mTvCall;

    /**
     * Read from the launch intent in initView and sent as the "id" request parameter; it is null
     * if the activity was started without the extra.
     */
    private String servicerId;

    /**
     * Null until a response carries data; showDetail and the call button both read it, and each
     * successful load replaces it.
     */
    private ServicerDetailBean.DataEntityX servicerDetail;

    /**
     * Puts the id under "servicer_id", the same key initView reads, so the two must change
     * together.
     */
    public static void start(Context context, String servicerId){
        Intent intent = new Intent(context, ServicerDetailActivity.class);
        intent.putExtra("servicer_id", servicerId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servicer_detail);
        // Binding must come before initView, which uses the bound views. initView also sets
        // servicerId, which loadDetail sends, so this call order matters.
        ButterKnife.bind(this);

        initView();

        loadDetail();
    }

    private void initView(){
        // The content and the call button stay hidden, and the button disabled, until showDetail
        // turns them on after a successful load.
        mScrollView.setVisibility(View.GONE);
        mTvCall.setVisibility(View.GONE);

        mTvActivityTitle.setText("服务商详情");
        mIvLeftTitleButton.setOnClickListener(this);

        mTvCall.setEnabled(false);
        mTvCall.setOnClickListener(this);

        servicerId = getIntent().getStringExtra("servicer_id");
    }

    /**
     * Shows the loading indicator, posts the id and hands the result to the callback below. The
     * retry button also calls it, so each retry issues a fresh request.
     */
    private void loadDetail(){
        showLoading();

        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("id",servicerId);

        OkHttpUtils.post()
                .url("https://api.partner-platform.example/v1/partner-osp/detail")
                .params(requestParams)
                .build()
                .execute(new ResultCallback<ServicerDetailBean>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Pairs with the showLoading call at the start of loadDetail.
                        hideLoading();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ServicerDetailActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                        mLlLoadError.setVisibility(View.VISIBLE);
                        // Every failure sets a new listener that replaces the previous one, so
                        // each tap runs one retry. The listener hides the error panel before
                        // reloading.
                        mErrorBtnRetry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mLlLoadError.setVisibility(View.GONE);
                                loadDetail();
                            }
                        });
                    }

                    @Override
                    public void onResponse(ServicerDetailBean response, int id) {
                        // When data is null nothing changes: the content stays hidden and
                        // servicerDetail keeps its earlier value, if it had one.
                        if(response.getData() != null) {
                            servicerDetail = response.getData();
                            showDetail();
                        }
                    }
                });
    }

    private void showDetail(){
        mTvName.setText(servicerDetail.getReal_name());
        mTvPhone.setText(servicerDetail.getMobile());
        mTvSex.setText(servicerDetail.getSex());
        // Appending an empty string turns the count into text before it reaches setText.
        mTvCompleteBum.setText(servicerDetail.getFinish_ordernum() + "");
        mTvCity.setText(buildCityText());
        mTvArea.setText(buildAreaText());

        // The views are shown and the button enabled only after every field above is filled.
        mScrollView.setVisibility(View.VISIBLE);
        mTvCall.setVisibility(View.VISIBLE);
        mTvCall.setEnabled(true);
    }

    /**
     * Joins district names with "、" and adds no trailing separator. Names A, B and C give "A、B、C",
     * a single name gives just that name, and an empty list gives an empty string.
     */
    private String buildCityText(){
        StringBuilder sb = new StringBuilder();
        for(int i = 0 ; i < servicerDetail.getService_district().size(); i++){
            if(i != servicerDetail.getService_district().size() - 1){
                sb.append(servicerDetail.getService_district().get(i).getName() + "、");
            }else{
                sb.append(servicerDetail.getService_district().get(i).getName());
            }
        }
        return sb.toString();
    }

    // One line per district, its areas joined with "、"
    private String buildAreaText(){
        StringBuilder sb = new StringBuilder();
        // Example: district A with areas a1 and a2, then district B with area b1, gives
        // "a1、a2\nb1". A newline follows every district except the last, so a district with no
        // areas adds only its newline.
        for(int i = 0; i < servicerDetail.getService_district().size(); i++){
            if(i != servicerDetail.getService_district().size() - 1){
                for(int j = 0; j < servicerDetail.getService_district().get(i).getData().size(); j++){
                    if(j != servicerDetail.getService_district().get(i).getData().size() - 1) {
                        sb.append(servicerDetail.getService_district().get(i).getData().get(j).getName() + "、");
                    }else{
                        sb.append(servicerDetail.getService_district().get(i).getData().get(j).getName());
                    }
                }
                sb.append("\n");
            }else{
                for(int j = 0; j < servicerDetail.getService_district().get(i).getData().size(); j++){
                    if(j != servicerDetail.getService_district().get(i).getData().size() - 1) {
                        sb.append(servicerDetail.getService_district().get(i).getData().get(j).getName() + "、");
                    }else{
                        sb.append(servicerDetail.getService_district().get(i).getData().get(j).getName());
                    }
                }
            }

        }
        return sb.toString();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_left_title_button:
                finish();
                break;
            case R.id.tv_call:

                // Needs a loaded record with a non-empty mobile number; otherwise a toast asks the
                // user to refresh instead of dialing.
                if(servicerDetail != null && !TextUtils.isEmpty(servicerDetail.getMobile())) {
                    CallUtils.callPhone(ServicerDetailActivity.this, servicerDetail.getMobile());
                }else{
                    ToastUtils.showToast(ServicerDetailActivity.this, "请重新刷新页面", Toast.LENGTH_SHORT);
                }

                break;
        }
    }
}
