package com.ralrarex.osp.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrarex.osp.CompletedOrderListActivity;
import com.ralrarex.osp.FeedbackActivity;
import com.ralrarex.osp.MasterWagesCountActivity;
import com.ralrarex.osp.MyBankCardActicity;
import com.ralrarex.osp.MyStudyActicity;
import com.ralrarex.osp.NotificationCenterActivity;
import com.ralrarex.osp.OrderCompleteActivity;
import com.ralrarex.osp.R;
import com.ralrarex.osp.ServiceQualityActivity;
import com.ralrarex.osp.SettingActivity;
import com.ralrarex.osp.SettlementCountActivity;
import com.ralrarex.osp.bean.EventBusBean;
import com.ralrarex.osp.bean.NotificationUnReadBean;
import com.ralrarex.osp.bean.UserProfileBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.framework.base.BaseFragment;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;
import com.ralrarex.osp.framework.utils.ClickUtils;
import com.ralrarex.osp.framework.utils.DateUtils;
import com.ralrarex.osp.h5.H5Activity;
import com.ralrarex.osp.utils.AppPreferences;
import com.ralrarex.osp.utils.CallUtils;
import com.ralrarex.osp.view.CircleImageView;

import okhttp3.Call;

/**
 * The profile page. A single click listener serves every entry and picks the action by view id.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.civ_pic)
    CircleImageView mCivPic;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_cs_phone)
    TextView mTvCsPhone;
    @BindView(R.id.ll_bg)
    LinearLayout mLlBg;
    @BindView(R.id.ll_container_completed)
    LinearLayout mLlContainerCompleted;
    @BindView(R.id.tv_settlement)
    TextView mTvSettlement;
    @BindView(R.id.ll_study)
    LinearLayout mLlStudy;
    @BindView(R.id.iv_notification_center)
    ImageView mIvNotificationCenter;
    @BindView(R.id.ll_my_bank_card)
    LinearLayout mLlMyBankCard;
    @BindView(R.id.iv_red_dot)
    ImageView mIvRedDot;
    @BindView(R.id.ll_container_quality)
    LinearLayout mLlContainerQuality;
    @BindView(R.id.rl_order_num)
    RelativeLayout mRlOrderNum;
    @BindView(R.id.rl_earn_money)
    RelativeLayout mRlEarnMoney;
    @BindView(R.id.rl_pay_money)
    RelativeLayout mRlPayMoney;
    @BindView(R.id.ll_container_contact)
    LinearLayout mLlContainerContact;
    @BindView(R.id.ll_container_feedback)
    LinearLayout mLlContainerFeedback;
    @BindView(R.id.ll_jdwang_master)
    LinearLayout mLlJdwangMaster;
    @BindView(R.id.ll_common_problems)
    LinearLayout mLlCommonProblems;
    @BindView(R.id.ll_setting)
    LinearLayout mLlSetting;
    @BindView(R.id.tv_month_earn_money)
    TextView mTvMonthEarnMoney;
    @BindView(R.id.tv_order_num)
    TextView mTvOrderNum;
    @BindView(R.id.tv_pay_money)
    TextView mTvPayMoney;


    @Override
    public View createView2() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_fragment_mine, null);
        ButterKnife.bind(this, view);
        initListeners();
        return view;
    }

    private void initListeners() {
        mCivPic.setOnClickListener(this);
        mCivPic.setBorderColor(Color.WHITE);
        mCivPic.setBorderWidth(0);
        mLlContainerCompleted.setOnClickListener(this);
        mLlContainerContact.setOnClickListener(this);
        mLlContainerFeedback.setOnClickListener(this);
        mLlJdwangMaster.setOnClickListener(this);
        mLlSetting.setOnClickListener(this);
        // The name stays hidden until a profile loads, and bindProfile shows it.
        mTvUserName.setVisibility(View.GONE);
        mLlMyBankCard.setOnClickListener(this);
        mRlEarnMoney.setOnClickListener(this);
        mRlPayMoney.setOnClickListener(this);
        mRlOrderNum.setOnClickListener(this);
        mLlCommonProblems.setOnClickListener(this);
        mIvNotificationCenter.setOnClickListener(this);
        mLlContainerQuality.setOnClickListener(this);
        // The red dot follows a stored flag. Opening the quality entry clears the flag, so the dot
        // stays hidden on later starts too.
        if (AppPreferences.getInstance().isShowQuality()) {
            mIvRedDot.setVisibility(View.VISIBLE);
        } else {
            mIvRedDot.setVisibility(View.GONE);
        }
        mLlStudy.setOnClickListener(this);
    }

    @Override
    public void reload() {
        super.reload();
        // Both requests update views, so they run only once the root view exists. Before that, a
        // reload does nothing.
        if (rootView != null) {
            loadProfile();
            loadUnreadCount();
        }
    }

    private void loadProfile() {
        showLoading();
        OkHttpUtils
                .get()
                .url("https://api.service.example/v1/user/profile")
                .id(1)
                .build().execute(new ResultCallback<UserProfileBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the loading state ends, a toast appears and the error view is shown.
                // The old profile is kept.
                hideLoading();
                Toast.makeText(AppContext.getContext(), R.string.text_http_error_content, Toast.LENGTH_SHORT).show();
                showError();
            }

            @Override
            public void onResponse(UserProfileBean response, int id) {
                // The profile is replaced only when the response and its data are both non-null.
                // Otherwise the previous profile and views stay, and loading is hidden either way.
                if (response != null && response.getData() != null) {
                    profile = response;
                    bindProfile(profile.getData());
                }
                hideLoading();
            }
        });
    }

    private UserProfileBean profile;

    private void bindProfile(UserProfileBean.DataEntity data) {
        mTvUserName.setText(data.getRealname());
        mTvUserName.setVisibility(View.VISIBLE);
        // An empty service phone hides the number but keeps its space. The contact click reads
        // this text, so with no number set, no call is placed.
        if (TextUtils.isEmpty(data.getCs_phone())) {
            mTvCsPhone.setVisibility(View.INVISIBLE);
        } else {
            mTvCsPhone.setText(data.getCs_phone());
            mTvCsPhone.setVisibility(View.VISIBLE);
        }
        // has_skill_az equal to 1 shows the stats block and labels the entry "结算统计". Any other
        // value hides the block and labels it "已完成订单".
        if (data.getHas_skill_az() == 1) {
            mLlBg.setVisibility(View.VISIBLE);
            // Null stats leave the three numbers showing whatever text they held before.
            if (data.getStat_data() != null) {
                // Appending "" turns each value into a String, so setText never reads a number as
                // a resource id.
                mTvOrderNum.setText(data.getStat_data().getCount() + "");
                mTvMonthEarnMoney.setText("" + data.getStat_data().getBgt_price());
                mTvPayMoney.setText(data.getStat_data().getMaster_price() + "");
            }
            mTvSettlement.setText("结算统计");
        } else {
            mLlBg.setVisibility(View.GONE);
            mTvSettlement.setText("已完成订单");
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickUtils rejects are dropped.
        if (!ClickUtils.isValidView(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_notification_center:
                NotificationCenterActivity.start(getContext());
                break;
            case R.id.rl_order_num:
                CompletedOrderListActivity.startWithTimeRange(getActivity(), "month_complete_num", DateUtils.getMonthDate(0, ""), DateUtils.getMonthDate(1, ""));
                break;
            case R.id.rl_earn_money:
                SettlementCountActivity.start(getActivity());
                break;
            case R.id.rl_pay_money:
                MasterWagesCountActivity.start(getActivity());
                break;
            case R.id.ll_container_quality:
                ServiceQualityActivity.start(getActivity());
                // The flag is cleared together with hiding the dot, so the dot does not come back
                // on a later start.
                AppPreferences.getInstance().setShowQuality(false);
                mIvRedDot.setVisibility(View.GONE);
                break;
            case R.id.ll_container_completed:
                // This does nothing until a profile has loaded. The target screen matches the
                // label bindProfile set from has_skill_az.
                if (profile != null) {
                    UserProfileBean.DataEntity data = profile.getData();
                    if (data.getHas_skill_az() == 1) {
                        SettlementCountActivity.start(getActivity());
                    } else {
                        OrderCompleteActivity.start(getActivity(), 999);
                    }
                }
                break;
            case R.id.ll_study:
                MyStudyActicity.start(getActivity());
                break;
            case R.id.ll_my_bank_card:
                MyBankCardActicity.start(getActivity());
                break;
            case R.id.ll_container_contact:
                if (!mTvCsPhone.getText().toString().isEmpty()) {
                    // Spaces are stripped from the displayed number before it is dialed.
                    CallUtils.callPhone(getActivity(), mTvCsPhone.getText().toString().replace(" ", ""));
                }
                break;
            case R.id.ll_container_feedback:
                FeedbackActivity.start(getActivity());
                break;
            case R.id.ll_common_problems:
                // This needs a loaded profile and a non-empty FAQ URL, and otherwise does nothing.
                if (profile != null && !TextUtils.isEmpty(profile.getData().getFaq_url())) {
                    H5Activity.start(getActivity(), profile.getData().getFaq_url(), "常见问题", true);
                }
                break;
            case R.id.ll_setting:
                SettingActivity.start(getActivity());
                break;

        }
    }

    @Override
    protected void onInvisible2() {
        super.onInvisible2();
    }

    @Override
    protected void handleEvent(EventBusBean eventBean) {
        // Only "notification_list_update" is handled here. It refreshes the unread badge.
        switch (eventBean.getTag()) {
            case "notification_list_update":
                loadUnreadCount();
                break;
        }
    }

    /**
     * No loading indicator is shown, because this only switches the notification icon.
     */
    private void loadUnreadCount() {

        OkHttpUtils
                .get()
                .url("https://api.service.example/v1/notice/unread-count")
                .build().execute(new ResultCallback<NotificationUnReadBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mIvNotificationCenter.setImageResource(R.drawable.icon_notification_center_none);
            }

            @Override
            public void onResponse(NotificationUnReadBean response, int id) {
                // The "had" icon shows only for an unread count above zero. Zero, a null response
                // or an error all show "none".
                if (response != null && response.getData() > 0) {
                    mIvNotificationCenter.setImageResource(R.drawable.icon_notification_center_had);
                } else {
                    mIvNotificationCenter.setImageResource(R.drawable.icon_notification_center_none);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
