/*
 * Runs a two-step reassignment screen for a work order, with two fragments sharing one content
 * frame. start packs the order's goods data, master name, assign type and work id into the intent,
 * and onCreate unpacks them. onCreate also fires an assign-list request whose result is kept in
 * appointMaster, and sets up the fragments. The first fragment reports progress through
 * onPriceChanged and onNextStep. onNextStep refuses to go on when every goods item already counts
 * as finished. Otherwise it swaps to the second fragment and posts the finish data for a rest
 * price, and on a 200 status it hands the price, master list, finish data and chosen old price to
 * that fragment.
 */
package com.ralrarex.osp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ralrarex.osp.bean.AppointMasterListBean;
import com.ralrarex.osp.bean.NeedSetNumBean;
import com.ralrarex.osp.bean.RestPriceBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.fragment.AssignChangeFirstFragment;
import com.ralrarex.osp.fragment.AssignChangeSecondFragment;
import com.ralrarex.osp.framework.base.BaseActivity;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;
import com.ralrarex.osp.framework.utils.LogUtils;
import com.ralrarex.osp.utils.AppPreferences;
import com.ralrarex.osp.utils.FragmentUtils;
import com.ralrarex.osp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Acts as the listener for both fragments, so their callbacks drive step changes and data flow
 * here.
 */
public class AssignChangeActivity extends BaseActivity implements View.OnClickListener, AssignChangeFirstFragment.OnFragmentInteractionListener, AssignChangeSecondFragment.OnFragmentInteractionListener {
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
    @BindView(R.id.fl_content)
    FrameLayout mFlContent;

    private NeedSetNumBean.DataEntity needSetNumData;
    private AssignChangeFirstFragment firstFragment;
    private AssignChangeSecondFragment secondFragment;
    private String masterName;
    private int assignType;
    private String workId;
    /**
     * Recomputed on every buildFinishData call; true means each goods item has finish_num equal to
     * num.
     */
    private boolean allFinished = true;
    /**
     * Indexed by the first fragment's item index and filled through onPriceChanged; the rest-price
     * response picks one entry by selectedPosition.
     */
    private ArrayList<String> oldMasterPrices = new ArrayList<>();
    /**
     * -1 until a fragment reports a selection through onNextStep or requestData.
     */
    private int selectedPosition = -1;
    /**
     * Stays null until the assign-list request returns status 200.
     */
    private AppointMasterListBean.DataEntity appointMaster;

    /**
     * 跳转到改派界面
     *
     * @param context      Context
     * @param needSetNumData 需要设置完成数量的工单数据
     */
    public static void start(Context context, NeedSetNumBean.DataEntity needSetNumData, String masterName, int assignType, String workId) {
        // The extra keys here must match the ones onCreate reads; the goods data travels as a
        // Serializable in a bundle.
        Intent mIntent = new Intent(context, AssignChangeActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("need_set_num_data", needSetNumData);
        mIntent.putExtras(mBundle);
        mIntent.putExtra("master_name", masterName);
        mIntent.putExtra("assign_type", assignType);
        mIntent.putExtra("work_id", workId);
        context.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_change);
        ButterKnife.bind(this);

        needSetNumData = (NeedSetNumBean.DataEntity) getIntent().getSerializableExtra("need_set_num_data");
        masterName = getIntent().getStringExtra("master_name");
        // -1 is what the activity sees if the caller supplied no assign type.
        assignType = getIntent().getIntExtra("assign_type", -1);
        workId = getIntent().getStringExtra("work_id");

        // Asynchronous: appointMaster is filled later, when the response arrives.
        loadAssignList();

        // Runs after ButterKnife.bind, because it writes to the bound title views.
        initFragments(savedInstanceState);
    }

    private void initFragments(Bundle savedInstanceState) {
        // On a fresh start both fragments are built, but only the first is added. The second is
        // added lazily on the first onNextStep.
        if (savedInstanceState == null) {
            firstFragment = AssignChangeFirstFragment.newInstance(0, 2, needSetNumData, masterName, assignType);
            secondFragment = AssignChangeSecondFragment.newInstance(0, 2, workId, masterName, assignType);
            FragmentUtils.addFragment(getSupportFragmentManager(), firstFragment, R.id.fl_content, "assign_change_first");
        } else {
            // After recreation the fragment manager has restored the fragments by tag. The second
            // is absent if step two was never reached, so a new, unadded one is created.
            firstFragment = (AssignChangeFirstFragment) getSupportFragmentManager().findFragmentByTag("assign_change_first");
            secondFragment = (AssignChangeSecondFragment) getSupportFragmentManager().findFragmentByTag("assign_change_second");
            if (secondFragment == null) {
                secondFragment = AssignChangeSecondFragment.newInstance(0, 2, workId, masterName, assignType);
            }
        }

        // The right title text serves as the back-to-step-one control; onNextStep shows it and
        // backToFirstStep hides it.
        mTvRightTitleButton.setText("上一步");
        mTvRightTitleButton.setOnClickListener(this);
        mIvLeftTitleButton.setOnClickListener(this);
        mTvActivityTitle.setText("改派");
    }

    /**
     * The first fragment calls this to advance. buildFinishData has to run first because it resets
     * allFinished.
     */
    @Override
    public void onNextStep(int selectedPosition, int nextStep) {
        String finishData = buildFinishData();
        if (allFinished) {
            ToastUtils.showToast(AppContext.getContext(), "不能全部设置为已完成", Toast.LENGTH_SHORT);
        } else {
            if (firstFragment != null && secondFragment != null) {
                FragmentUtils.hideFragment(getSupportFragmentManager(), firstFragment, R.id.fl_content);
                // The second fragment is added only once under its tag; later calls just show it
                // again.
                if (getSupportFragmentManager().findFragmentByTag("assign_change_second") == null) {
                    FragmentUtils.addFragment(getSupportFragmentManager(), secondFragment, R.id.fl_content, "assign_change_second");
                }
                FragmentUtils.showFragment(getSupportFragmentManager(), getSupportFragmentManager().findFragmentByTag("assign_change_second"), R.id.fl_content);
                // Stored before the request because the response reads oldMasterPrices at this
                // position.
                this.selectedPosition = selectedPosition;
                requestRestPrice(finishData);
                mTvRightTitleButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Appends when index is at or past the end, and replaces otherwise. With size 2, index 1
     * replaces the second entry, while index 2 or index 5 both append as the third entry.
     */
    @Override
    public void onPriceChanged(int index, String price) {
        if (index >= oldMasterPrices.size()) {
            oldMasterPrices.add(price);
        } else {
            oldMasterPrices.set(index, price);
        }
        LogUtils.log("jdoe", "servicer interaction old master price:" + oldMasterPrices.toString());
    }

    /**
     * Only flips visibility. The second fragment stays added, so its state survives a return to
     * step two.
     */
    private void backToFirstStep() {
        if (firstFragment != null && secondFragment != null) {
            FragmentUtils.showFragment(getSupportFragmentManager(), firstFragment, R.id.fl_content);
            FragmentUtils.hideFragment(getSupportFragmentManager(), secondFragment, R.id.fl_content);
            mTvRightTitleButton.setVisibility(View.GONE);
        }
    }

    /**
     * Records the selection only; no request is made here.
     */
    @Override
    public void requestData(int selectedPosition, int type) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Builds a JSON array with one object per goods item, whose "num" is the finished count rather
     * than the total. Example: goods A num 3 finish 3 and goods B num 2 finish 1 give
     * [{"goods_id":"A","num":"3"},{"goods_id":"B","num":"1"}] with allFinished false. An empty
     * goods list gives "[]" and leaves allFinished true, which blocks the next step.
     */
    private String buildFinishData() {
        List<Map<String, String>> finishList = new ArrayList<>();
        allFinished = true;
        for (int i = 0; i < needSetNumData.getGoods_info().size(); i++) {
            NeedSetNumBean.DataEntity.GoodsInfoEntity goodsInfo = needSetNumData.getGoods_info().get(i);
            Map<String, String> mapData = new HashMap<>();
            mapData.put("goods_id", goodsInfo.getGoods_id());
            mapData.put("num", String.valueOf(goodsInfo.getFinish_num()));
            finishList.add(mapData);

            if (goodsInfo.getNum() != goodsInfo.getFinish_num()) {
                allFinished = false;
            }
        }

        return new Gson().toJson(finishList);
    }

    private void requestRestPrice(final String finishData) {
        Map<String, String> mapData = new HashMap<>();
        mapData.put("work_id", workId);
        mapData.put("finish_data", finishData);
        // The role is sent as the decimal string of the stored user role.
        mapData.put("role", AppPreferences.getInstance().getUserRole() + "");

        OkHttpUtils.post()
                .url("http://api.workorder.example/v2/work/get-rest-price")
                .params(mapData)
                .build()
                .execute(new ResultCallback<RestPriceBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // 数据接口请求交互失败
                        ToastUtils.showToast(AppContext.getContext(), "内部错误，请重试", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(RestPriceBean response, int id) {
                        // Only status 200 passes data to the second fragment. Any other status
                        // shows the server message, or a generic one if the message is empty.
                        if (response.getStatus() == 200) {
                            secondFragment.setRestPriceData(response.getData());
                            secondFragment.setMasterListData(appointMaster);
                            secondFragment.setFinishData(finishData);
                            secondFragment.setOldMasterPrice(oldMasterPrices.get(selectedPosition));
                        } else {
                            if (TextUtils.isEmpty(response.getMessage())) {
                                ToastUtils.showToast(AppContext.getContext(), "服务器错误，请重试", Toast.LENGTH_SHORT);
                            } else {
                                ToastUtils.showToast(AppContext.getContext(), response.getMessage(), Toast.LENGTH_SHORT);
                            }
                        }
                    }
                });
    }

    private void loadAssignList() {
        Map<String, String> map = new HashMap<>();
        map.put("work_id", workId);

        OkHttpUtils
                .post()
                .url("http://api.workorder.example/v2/work/assign-list")
                .params(map)
                .build()
                .execute(new ResultCallback<AppointMasterListBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(AppContext.getContext(), "内部错误，请重试", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(AppointMasterListBean response, int id) {
                        if (response.getStatus() == 200) {
                            // Kept for the rest-price response, which passes it to the second
                            // fragment.
                            appointMaster = response.getData();
                        } else {
                            if (TextUtils.isEmpty(response.getMessage())) {
                                ToastUtils.showToast(AppContext.getContext(), "服务器错误，请重试", Toast.LENGTH_SHORT);
                            } else {
                                ToastUtils.showToast(AppContext.getContext(), response.getMessage(), Toast.LENGTH_SHORT);
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The left icon closes the screen; the right text returns from step two to step one.
        switch (v.getId()) {
            case R.id.iv_left_title_button:
                finish();
                break;

            case R.id.tv_right_title_button:
                backToFirstStep();
                break;

            default:
                break;
        }
    }
}
