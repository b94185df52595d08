/*
 * Shows one worker's profile fetched from a server. The start helpers pass an id, and optionally a
 * type, through the Intent. onCreate binds the views, then initViews reads those extras, registers
 * with EventBus and wires the pull-to-refresh layout. loadDetail posts the id and hands the parsed
 * data to bindData, which fills the text fields, builds one row per checked service category and
 * enables the call button only when a mobile number exists. masterData holds the last successful
 * result and is read by both bindData and the call button, while a "master_updata" event reloads
 * everything.
 */
package com.ralrarex.osp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrarex.osp.framework.utils.LogUtils;
import com.ralrarex.framework.refresh.RefreshHandler;
import com.ralrarex.framework.refresh.RefreshLayout;
import com.ralrarex.osp.bean.EventBusBean;
import com.ralrarex.osp.bean.MasterDetailsBean;
import com.ralrarex.osp.framework.base.BaseActivity;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;
import com.ralrarex.osp.utils.AppPreferences;
import com.ralrarex.osp.utils.CallUtils;
import com.ralrarex.osp.utils.ImageOptionsFactory;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MasterDetailsActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_left_title_button)
    ImageView mIvLeftTitleButton;
    @BindView(R.id.tv_right_title_button)
    TextView mTvRightTitleButton;
    @BindView(R.id.tv_activity_title)
    TextView mTvActivityTitle;
    @BindView(R.id.buttom_line)
    TextView mButtomLine;
    @BindView(R.id.iv_right_title_button)
    ImageView mIvRightTitleButton;
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(R.id.error_btn_retry)
    Button mErrorBtnRetry;
    @BindView(R.id.ll_load_error)
    LinearLayout mLlLoadError;
    @BindView(R.id.iv_master)
    ImageView mIvMaster;
    @BindView(R.id.tv_master_name)
    TextView mTvMasterName;
    @BindView(R.id.tv_master_phone)
    TextView mTvMasterPhone;
    @BindView(R.id.tv_master_sex)
    TextView mTvMasterSex;
    @BindView(R.id.tv_CD_card)
    TextView mTvCDCard;
    @BindView(R.id.tv_complete_order_num)
    TextView mTvCompleteOrderNum;
    @BindView(R.id.tv_service_area)
    TextView mTvServiceArea;
    @BindView(R.id.tv_call_master)
    TextView mTvCallMaster;
    @BindView(R.id.ll_bg)
    LinearLayout mLlBg;
    @BindView(R.id.swipe_layout)
    RefreshLayout mSwipeLayout;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    @BindView(R.id.ll_service_skills)
    LinearLayout mLlServiceSkills;

    /**
     * Sent as the "id" request parameter; it is read from the Intent in initViews, so loadDetail
     * can only run after initViews.
     */
    private String masterId;
    /**
     * These point at the name and skill views of the most recently inflated skill row, and
     * addServiceSkillView reassigns both before bindData writes to them.
     */
    private TextView serviceNameView;
    private TextView skillNameView;
    /**
     * Selects the request URL; it is null when the screen was opened through start, which leads to
     * the general detail endpoint.
     */
    private String masterType;
    /**
     * Last non-null data from a response; it stays null until one arrives, and the call button
     * uses that to decide whether to reload.
     */
    private MasterDetailsBean.DataEntity masterData;

    /**
     * 普通师傅详细信息
     */
    public static void start(Context mContext, String masterId) {
        // The "master_type" extra is left unset here, so masterType ends up null.
        Intent mIntent = new Intent(mContext, MasterDetailsActivity.class);
        mIntent.putExtra("id", masterId);
        mContext.startActivity(mIntent);
    }

    /**
     * 不同类型的师傅详细信息
     */
    public static void startWithType(Context context, String masterId,
                                     String masterType) {
        Intent intent = new Intent(context, MasterDetailsActivity.class);
        intent.putExtra("id", masterId);
        intent.putExtra("master_type", masterType);
        context.startActivity(intent);
    }

    /**
     * Views are bound before initViews because initViews uses them, and loadDetail comes last
     * because it needs the masterId and masterType read there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_details);
        ButterKnife.bind(this);
        initViews();
        loadDetail();
    }

    /**
     * 加载数据
     */
    private void loadDetail() {
        // 判断师傅类型
        String url = "master_part_time".equals(masterType) ? "https://api.service.example/v1/partner-master/detail" : "https://api.service.example/v1/master/detail";
        // Calling equals on the literal means a null masterType selects the general endpoint; the
        // partner-master endpoint is chosen only for exactly "master_part_time".
        OkHttpUtils.post().url(url).addParams("id", masterId).build().execute(new ResultCallback<MasterDetailsBean>() {
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Reveals the content area and call button and ends the refresh animation.
                mScrollView.setVisibility(View.VISIBLE);
                mTvCallMaster.setVisibility(View.VISIBLE);
                mLlBg.setVisibility(View.VISIBLE);
                mSwipeLayout.finishRefresh();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A toast asks the user to check the network and the error panel is shown. Its
                // retry button gets a fresh listener that hides the panel and calls loadDetail
                // again.
                Toast.makeText(MasterDetailsActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                mLlLoadError.setVisibility(View.VISIBLE);
                mErrorBtnRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLlLoadError.setVisibility(View.GONE);
                        loadDetail();
                    }
                });
            }

            @Override
            public void onResponse(MasterDetailsBean response, int id) {
                // A response without data leaves masterData and the views untouched, so any
                // profile already shown stays on screen.
                if (response.getData() != null) {
                    masterData = response.getData();
                    bindData();
                }
            }
        });
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        // 加载图片
        if (!TextUtils.isEmpty(masterData.getRecent_photo())) {
            // Only a non-empty photo URL is loaded; without one the ImageView keeps what it
            // already shows.
            ImageLoader.getInstance().displayImage(masterData.getRecent_photo(), mIvMaster, ImageOptionsFactory.imageOptions(R.drawable.icon_master_photo, R.drawable.icon_master_photo));
        }

        mTvMasterName.setText(masterData.getReal_name());
        mTvMasterPhone.setText(masterData.getMobile());
        mTvMasterSex.setText(masterData.getSex());
        mTvCDCard.setText(masterData.getId_no());
        // Appending "" makes a String, so setText shows the count as text.
        mTvCompleteOrderNum.setText(masterData.getFinish_ordernum() + "");
        mTvServiceArea.setText(masterData.getService_district());

        // Clearing first stops rows from piling up when data is bound again after a refresh or an
        // update event.
        mLlServiceSkills.removeAllViews();
        // 添加对应数量的view
        List<MasterDetailsBean.DataEntity.CategorysEntity> categorysEntityList = masterData.getCategorys();
        // One buffer is reused across categories and emptied after each category whose skills were
        // written out.
        StringBuffer sb = new StringBuffer();
        for (int j = 0; j < categorysEntityList.size(); j++) {
            MasterDetailsBean.DataEntity.CategorysEntity categorysEntity = categorysEntityList.get(j);
            // Unchecked categories get no row at all.
            if (categorysEntity.isChecked()) {
                // This must run before the two setText calls, since it repoints serviceNameView
                // and skillNameView at the new row.
                addServiceSkillView();
                serviceNameView.setText(categorysEntity.getName());

                List<MasterDetailsBean.DataEntity.CategorysEntity.CategoryEntity> categoryEntityList = categorysEntity.getCategory();
                // A null sub-list is treated as empty.
                if (null == categoryEntityList) categoryEntityList = new ArrayList<>();
                for (int i = 0; i < categoryEntityList.size(); i++) {
                    MasterDetailsBean.DataEntity.CategorysEntity.CategoryEntity category = categoryEntityList.get(i);
                    if (category.isChecked()) {
                        sb.append(category.getName() + "、");
                    }
                }
                if (sb.length() != 0) {
                    // Drops the trailing separator: with checked skills A and B the buffer holds
                    // "A、B、" (length 4), and substring(0, 3) gives "A、B". The buffer is then
                    // cleared for the next category.
                    skillNameView.setText(sb.toString().substring(0, sb.length() - 1));
                    sb.delete(0, sb.length());
                } else {
                    // With no checked skills, a row whose category name is also empty is removed
                    // again; it is the last child because it was just added. A named category with
                    // no skills keeps its row, with the skill text left as inflated.
                    if (TextUtils.isEmpty(categorysEntity.getName())) {
                        if (sb.length() == 0) {
                            // 移除刚添加的空item项
                            mLlServiceSkills.removeViewAt(mLlServiceSkills.getChildCount() - 1);
                        }
                    }
                }
            }
        }

        // Without a number the button gets the other background and is made non-clickable; the
        // listener set in initViews stays attached.
        if (TextUtils.isEmpty(masterData.getMobile())) {
            mTvCallMaster.setBackgroundResource(R.drawable.shahe_blue_bg);
            mTvCallMaster.setClickable(false);
        } else {
            mTvCallMaster.setBackgroundResource(R.drawable.selector_text_status);
            mTvCallMaster.setClickable(true);
        }
    }

    /**
     * 添加对应数量的item项
     */
    private void addServiceSkillView() {
        // Inflating with a null parent ignores the row root's layout_ attributes, so addView
        // applies the container's default layout params.
        View serviceItemView = LayoutInflater.from(this).inflate(R.layout.item_service_skill, null);
        serviceNameView = (TextView) serviceItemView.findViewById(R.id.tv_servicename);
        skillNameView = (TextView) serviceItemView.findViewById(R.id.tv_skillname);
        mLlServiceSkills.addView(serviceItemView);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        mTvActivityTitle.setText(R.string.text_master_details);
        mIvLeftTitleButton.setOnClickListener(this);
        mTvRightTitleButton.setText(R.string.text_bianji);
        mTvRightTitleButton.setOnClickListener(this);
        mTvCallMaster.setOnClickListener(this);

        // Read here, before the first loadDetail; a missing "id" extra gives null.
        masterId = getIntent().getStringExtra("id");
        masterType = getIntent().getStringExtra("master_type");
        // 初始化EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 刷新界面
        mSwipeLayout.setLoadMoreEnable(false);
        mSwipeLayout.setRefreshHandler(new RefreshHandler() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadDetail();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }
        });
        mSwipeLayout.startRefresh();
    }

    @Override
    public void onClick(View v) {
        // isValidView from BaseActivity gates all three buttons.
        if (isValidView(v)) {
            switch (v.getId()) {
                case R.id.iv_left_title_button:
                    finish();
                    break;
                case R.id.tv_right_title_button:
                    goToEdit();
                    break;
                case R.id.tv_call_master:
                    // With data and a number the phone helper is called. With no data yet, the tap
                    // triggers a reload instead. With data but no number, nothing happens.
                    if (masterData != null && !TextUtils.isEmpty(masterData.getMobile())) {
                        CallUtils.callPhone(MasterDetailsActivity.this, masterData.getMobile());
                    } else {
                        if (masterData == null) {
                            loadDetail();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 去编辑界面
     */
    private void goToEdit() {
        // Roles 2 and 3 open the editor with only the id; any other role opens it with the
        // "master_part_time" type.
        int userRole = AppPreferences.getInstance().getUserRole();
        if (userRole == 2 || userRole == 3) {
            AddMasterActivity.start(this, masterId);
        } else {
            AddMasterActivity.startWithType(this, masterId, "master_part_time");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initViews.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread, so the handler may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean eventBusBean) {
        if (eventBusBean != null) {
            LogUtils.log("EventBus", eventBusBean.getTag());
            // Only the "master_updata" tag is handled; any other tag is logged and ignored.
            switch (eventBusBean.getTag()) {
                case "master_updata":
                    mSwipeLayout.startRefresh();
                    loadDetail();
                    break;
            }
        }
    }
}
