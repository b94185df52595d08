/*
 * Shows one install order, loaded from the server by work id and role, and offers the actions
 * allowed for its current state. onCreate binds the views, reads the intent extras in initViews,
 * then calls loadDetail. A successful response is stored in orderData, and fillViews rebuilds the
 * tags, customer block, remarks, service items, earnings and process timeline from it. A failed
 * load shows either a retry panel or a toast and closes the screen. The bottom buttons branch on
 * whether the order is assigned: call or reassign versus assign or return, and reassign and return
 * go through further requests; EventBus events and the price dialog callback trigger reloads.
 */
package com.ralrarex.osp;

import android.content.Context;
import android.content.DialogInterface;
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
import com.ralrarex.framework.refresh.RefreshHandler;
import com.ralrarex.framework.refresh.RefreshLayout;
import com.ralrarex.osp.bean.BaseInfoBean;
import com.ralrarex.osp.bean.EventBusBean;
import com.ralrarex.osp.bean.InstallOrderDetailsBean;
import com.ralrarex.osp.bean.NeedSetNumBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.dialog.ConfirmDialog;
import com.ralrarex.osp.dialog.ImgDialog;
import com.ralrarex.osp.dialog.WarnDialog;
import com.ralrarex.osp.fragment.EditDialogFragment;
import com.ralrarex.osp.framework.base.BaseActivity;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;
import com.ralrarex.osp.framework.utils.LogUtils;
import com.ralrarex.osp.utils.AppPreferences;
import com.ralrarex.osp.utils.CallUtils;
import com.ralrarex.osp.utils.ImageOptionsFactory;
import com.ralrarex.osp.utils.NetworkUtils;
import com.ralrarex.osp.utils.ToastUtils;
import com.ralrarex.osp.view.ReturnReasonDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description :安装单详情
 */
public class InstallOrderDetailsActivity extends BaseActivity implements View.OnClickListener, EditDialogFragment.OnPriceConfirmListener {
    /**
     * Fields annotated with BindView are null until ButterKnife.bind runs in onCreate after
     * setContentView, so no code may touch them before that point.
     */
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(R.id.iv_left_title_button)
    ImageView mIvLeftTitleButton;
    @BindView(R.id.iv_right_title_button)
    ImageView mIvRightTitleButton;

    @BindView(R.id.tv_activity_title)
    TextView mTvActivityTitle;
    @BindView(R.id.tv_right_title_button)
    TextView mTvRightTitleButton;
    @BindView(R.id.swipe_layout)
    RefreshLayout mSwipeLayout;
    @BindView(R.id.scrollview)
    ScrollView mScrollview;
    @BindView(R.id.ll_load_error)
    LinearLayout mLlLoadError;
    @BindView(R.id.error_btn_retry)
    Button mErrorBtnRetry;
    @BindView(R.id.tv_order_num)
    TextView mTvOrderNum;
    @BindView(R.id.tv_cus_name)
    TextView mTvCusName;
    @BindView(R.id.tv_cus_phone)
    TextView mTvCusPhone;
    @BindView(R.id.tv_cus_addr)
    TextView mTvCusAddr;
    @BindView(R.id.iv_tmall)
    ImageView mIvTmall;
    @BindView(R.id.ll_tag)
    LinearLayout mLlTag;
    @BindView(R.id.ll_complain_warranty)
    LinearLayout mLlComplainWarranty;
    @BindView(R.id.tv_shangmen_time)
    TextView mTvShangmenTime;
    @BindView(R.id.ll_shangmen_time)
    LinearLayout mLlShangmenTime;
    @BindView(R.id.ll_bg)
    LinearLayout mLlBg;
    @BindView(R.id.tv_change_master_price)
    TextView mTvChangeMasterPrice;
    @BindView(R.id.ll_earn_money)
    LinearLayout mLlEarnMoney;
    @BindView(R.id.tv_earn_money)
    TextView mTvEarnMoney;
    @BindView(R.id.tv_uyess_settlement_price)
    TextView mTvUyessSettlementPrice;
    @BindView(R.id.tv_master_settlement_price)
    TextView mTvMasterSettlementPrice;
    @BindView(R.id.ll_earn_infos)
    LinearLayout mLlEarnInfos;
    @BindView(R.id.ll_service_item)
    LinearLayout mLlServiceItem;
    @BindView(R.id.tv_order_remarks)
    TextView mTvOrderRemarks;
    @BindView(R.id.ll_order_remarks)
    LinearLayout mLlOrderRemarks;
    @BindView(R.id.tv_user_remark)
    TextView mTvUserRemark;
    @BindView(R.id.ll_user_remark)
    LinearLayout mLlUserRemark;
    @BindView(R.id.tv_servicer_remark)
    TextView mTvServicerRemark;
    @BindView(R.id.ll_servicer_remark)
    LinearLayout mLlServicerRemark;

    @BindView(R.id.tv_call_master)
    TextView mTvCallMaster;
    @BindView(R.id.buttom_line)
    TextView mButtomLine;
    @BindView(R.id.tv_change_master)
    TextView mTvChangeMaster;
    @BindView(R.id.ll_click)
    LinearLayout mLlClick;
    @BindView(R.id.ll_change_status)
    LinearLayout mLlChangeStatus;
    @BindView(R.id.ll_order_progress)
    LinearLayout mLlOrderProgress;
    @BindView(R.id.ll_order_infos)
    LinearLayout mLlOrderInfos;

    /**
     * These point at the widgets of the most recently inflated process row. createProcessView
     * overwrites them for every row, so they are only valid for the row being filled in the
     * current loop iteration of fillProcessInfo.
     */
    private TextView statusView;
    private TextView infosView;
    private TextView dateView;
    private TextView aboveLineView;
    private ImageView statusIconView;
    private LinearLayout infosLayout;

    /**
     * Last successfully loaded order. It is null until the first successful response and is
     * replaced on every reload; fillViews and the click handlers read it, which is why the
     * handlers check for null.
     */
    private InstallOrderDetailsBean.DataEntity orderData;
    /**
     * Work id sent with every detail, return-reason and price request. It is set from the intent
     * and replaced when a change_assign_in_detail event carries a new id.
     */
    private String orderId;
    /**
     * Role from the intent extra, defaulting to 0 when absent; with 0 none of the role-specific
     * branches in fillViews or onClick run. submitReturn and checkAssignChange read the role from
     * AppPreferences instead, so the two sources can differ.
     */
    private int userRole;
    /**
     * Optional reminder text; when it is null or empty, showPushMessage does nothing.
     */
    private String pushMsg;

    /**
     * Same pattern as the process row fields: createServiceItemView rebinds these for each service
     * row, and fillTextServiceItems writes to them right after adding that row.
     */
    private TextView taskNameView;
    private TextView propertyNameView;
    private TextView categoryNameView;
    private TextView priceView;


    /**
     * Intent extra keys. EXTRA_WORK_ID doubles as the request parameter name in loadDetail, so
     * changing its value also changes what the server receives.
     */
    public static String EXTRA_WORK_ID = "work_id";
    public static String EXTRA_USER_ROLE = "user_role";
    public static String EXTRA_PUSH_MSG = "push_msg";

    /**
     * Launches the screen with a work id and role only; callers that want the reminder dialog must
     * put EXTRA_PUSH_MSG into their own intent.
     */
    public static void start(Context context, String workid, int user_role) {
        Intent intent = new Intent(context, InstallOrderDetailsActivity.class);
        intent.putExtra(EXTRA_WORK_ID, workid);
        intent.putExtra(EXTRA_USER_ROLE, user_role);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_order_detail);
        ButterKnife.bind(this);
        // initViews must run before loadDetail because it reads orderId and userRole from the
        // intent; in the other order, the first request would be sent with a null id and role 0.
        initViews();
        loadDetail();
        showPushMessage();
    }


    private void initViews() {
        mIvLeftTitleButton.setOnClickListener(this);
        mTvActivityTitle.setText(R.string.text_order_details);
        mTvRightTitleButton.setText("异常反馈");
        mTvRightTitleButton.setVisibility(View.VISIBLE);
        mTvRightTitleButton.setOnClickListener(this);
        mTvCallMaster.setOnClickListener(this);
        mTvChangeMaster.setOnClickListener(this);
        orderId = getIntent().getStringExtra(EXTRA_WORK_ID);
        LogUtils.d("dev", "合伙人收到指派订单 msg.getId:" + orderId);
        userRole = getIntent().getIntExtra(EXTRA_USER_ROLE, 0);
        pushMsg = getIntent().getStringExtra(EXTRA_PUSH_MSG);
        // Only pull-to-refresh is used here, and it re-runs the full detail request; the load-more
        // callback below is left empty.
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
        // Puts the layout in its refreshing state for the initial load; the detail callback's
        // onAfter clears it with finishRefresh.
        mSwipeLayout.startRefresh();
        // The guard prevents a second registration of the same subscriber, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * Runs once per creation, after the request has started, so the reminder dialog can appear
     * while the detail is still loading.
     */
    private void showPushMessage() {
        if (!TextUtils.isEmpty(pushMsg)) {
            WarnDialog warnDialog = new WarnDialog(this);
            warnDialog.setTitle("温馨提醒");
            warnDialog.setMessageText(pushMsg);
            warnDialog.setConfirmText(R.string.text_sure);
            warnDialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            warnDialog.show();
        }
    }

    /**
     * Posts the work id and role. Errors show the retry panel; a good response fills the views; a
     * bad response closes the screen. onAfter reveals the scroll view and stops the refresh
     * indicator.
     */
    private void loadDetail() {
        OkHttpUtils.post()
                .url("http://api.server.example/v2/work/detail")
                .addParams(EXTRA_WORK_ID, orderId)
                .addParams("role", String.valueOf(userRole))
                .build()
                .execute(new ResultCallback<InstallOrderDetailsBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(AppContext.getContext(), R.string.text_http_error_content, Toast.LENGTH_SHORT).show();
                        mLlLoadError.setVisibility(View.VISIBLE);
                        // The retry listener is set again on every error. Tapping it hides the
                        // panel and repeats the same request with the current orderId.
                        mErrorBtnRetry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mLlLoadError.setVisibility(View.GONE);
                                loadDetail();
                            }
                        });
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        mScrollview.setVisibility(View.VISIBLE);
                        mSwipeLayout.finishRefresh();
                    }

                    @Override
                    public void onResponse(InstallOrderDetailsBean response, int id) {
                        // Both non-null data and status 200 are required. Any other reply shows
                        // the server message or a generic text and finishes, even when an earlier
                        // load had already filled the screen.
                        if (response.getData() != null && response.getStatus() == 200) {
                            orderData = response.getData();
                            fillViews();
                        } else {
                            if (!TextUtils.isEmpty(response.getMessage())) {
                                Toast.makeText(AppContext.getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(AppContext.getContext(), R.string.text_service_error_content, Toast.LENGTH_SHORT).show();
                            }
                            finish();
                        }
                    }
                });
    }

    /**
     * Rebuilds every section from orderData. Each dynamic container is cleared before being
     * refilled, so repeated reloads do not stack duplicate rows.
     */
    private void fillViews() {
        mLlComplainWarranty.removeAllViews();
        if (orderData.getWork_stamp() != null && orderData.getWork_stamp().size() > 0) {
            for (int i = 0; i < orderData.getWork_stamp().size(); i++) {
                View ItemComplainWarrantyView = LayoutInflater.from(AppContext.getContext())
                        .inflate(R.layout.item_text, null);
                TextView tvComplainWarranty = (TextView) ItemComplainWarrantyView.findViewById(R.id.text_view);
                tvComplainWarranty.setText(orderData.getWork_stamp().get(i).getName());
                // Tags whose name contains the marker text in the code get the tag background and
                // white text; all others keep the item_text layout's default look.
                if (orderData.getWork_stamp().get(i).getName().contains("超时")) {
                    tvComplainWarranty.setBackgroundResource(R.color.tag_color);
                    tvComplainWarranty.setTextColor(AppContext.getColor(R.color.white));
                }
                mLlComplainWarranty.addView(ItemComplainWarrantyView);
            }
        }

        // The tag row is hidden only when there are no stamps and the channel code does not match.
        // For example, zero stamps with the matching code keeps it visible, and so do two stamps
        // with any code.
        if (mLlComplainWarranty.getChildCount() == 0 && !"uyes_tmall".equals(orderData.getQd_no())) {
            mLlTag.setVisibility(View.GONE);
        } else {
            mLlTag.setVisibility(View.VISIBLE);
        }

        if ("uyes_tmall".equals(orderData.getQd_no())) {
            mIvTmall.setVisibility(View.VISIBLE);
        } else {
            mIvTmall.setVisibility(View.GONE);
        }
        // The price edit link appears only for assign types 2 or 3 and roles 1 or 2. The dialog's
        // confirmation comes back through onConfirm, which this activity implements, and each
        // refill replaces the previous click listener.
        if ((orderData.getAssign_type() == 2 || orderData.getAssign_type() == 3) && (userRole == 1 || userRole == 2)) {
            mTvChangeMasterPrice.setVisibility(View.VISIBLE);
            mTvChangeMasterPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditDialogFragment fragment = new EditDialogFragment();
                    fragment.show(getSupportFragmentManager(), "re_edit_price");
                }
            });
        } else {
            mTvChangeMasterPrice.setVisibility(View.GONE);
        }
        mTvOrderNum.setText(String.format(AppContext.getString(R.string.text_work_id), orderData.getWork_id()));
        mTvCusName.setText(orderData.getCustomer_name());
        // String.valueOf converts whatever type the mobile getter returns into text for setText.
        mTvCusPhone.setText(String.valueOf(orderData.getCustomer_mobile()));
        mTvCusAddr.setText(orderData.getCustomer_address());
        mTvShangmenTime.setText(orderData.getBook_period());
        // Each remark block is hidden when its text is empty, so reloading with a cleared remark
        // also hides a block that was shown before.
        if (TextUtils.isEmpty(orderData.getDesc())) {
            mLlOrderRemarks.setVisibility(View.GONE);
        } else {
            mLlOrderRemarks.setVisibility(View.VISIBLE);
            mTvOrderRemarks.setText(orderData.getDesc());
        }
        if (TextUtils.isEmpty(orderData.getUser_remark())) {
            mLlUserRemark.setVisibility(View.GONE);
        } else {
            mLlUserRemark.setVisibility(View.VISIBLE);
            mTvUserRemark.setText(orderData.getUser_remark());
        }
        if (TextUtils.isEmpty(orderData.getMerchant_remark())) {
            mLlServicerRemark.setVisibility(View.GONE);
        } else {
            mLlServicerRemark.setVisibility(View.VISIBLE);
            mTvServicerRemark.setText(orderData.getMerchant_remark());
        }
        fillServiceItems();

        // An assign flag of 1 shows the settlement and earnings area and makes the two buttons
        // "call" and "change master". Any other value turns them into the assign and return
        // actions set in the else branch.
        if (orderData.getIs_assign() == 1) {
            mLlEarnInfos.setVisibility(View.VISIBLE);
            mTvUyessSettlementPrice.setText(String.format(AppContext.getString(R.string.text_format_uyess_settlement_price), orderData.getBgt_price()));
            mTvCallMaster.setVisibility(View.VISIBLE);
            // The assign type picks the settlement label format and call text. For example, type 3
            // uses the part-time master format with master_price, while an unknown type such as 5
            // falls back to the same texts as type 2.
            switch (orderData.getAssign_type()) {
                case 1:
                    mTvMasterSettlementPrice.setText(String.format(AppContext.getString(R.string.text_format_service_settlement_price), orderData.getMaster_price()));
                    mTvCallMaster.setText(R.string.text_call_service);
                    break;
                case 2:
                    mTvMasterSettlementPrice.setText(String.format(AppContext.getString(R.string.text_format_master_settlement_price), orderData.getMaster_price()));
                    mTvCallMaster.setText(R.string.text_call_master);
                    break;
                case 3:
                    mTvMasterSettlementPrice.setText(String.format(AppContext.getString(R.string.text_format_part_time_master_settlement_price), orderData.getMaster_price()));
                    mTvCallMaster.setText(R.string.text_call_master);
                    break;
                default:
                    mTvMasterSettlementPrice.setText(String.format(AppContext.getString(R.string.text_format_master_settlement_price), orderData.getMaster_price()));
                    mTvCallMaster.setText(R.string.text_call_master);
                    break;
            }

            // Earnings are hidden for type 1 and shown as earn_price for every other type.
            if (orderData.getAssign_type() == 1) {
                mLlEarnMoney.setVisibility(View.GONE);
            } else {
                mTvEarnMoney.setText(String.format(AppContext.getString(R.string.text_format_price), orderData.getEarn_price()));
                mLlEarnMoney.setVisibility(View.VISIBLE);
            }
            mTvChangeMaster.setText(R.string.text_change_master);
        } else {
            mLlEarnInfos.setVisibility(View.GONE);
            // With any role other than 1 or 2, the call button keeps whatever text it had before,
            // either from the layout or from an earlier fill.
            if (userRole == 1) {
                mTvCallMaster.setText(R.string.text_appoint_order);
            } else if (userRole == 2) {
                mTvCallMaster.setText(R.string.text_appoint_master);
            }
            mTvChangeMaster.setText("申请退单");
        }

        fillProcessInfo();

        // Statuses 40 and 50 hide the whole action bar, so neither bottom button can be tapped for
        // those orders.
        if (orderData.getStatus() == 40 || orderData.getStatus() == 50) {
            mLlClick.setVisibility(View.GONE);
        } else {
            mLlClick.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds one timeline row per process entry. Each entry's list items hold a date and an info
     * part joined by '&', and these are spread into two text views.
     */
    private void fillProcessInfo() {
        mLlChangeStatus.removeAllViews();
        for (int i = 0; i < orderData.getProcess_info().size(); i++) {
            final InstallOrderDetailsBean.DataEntity.ProcessInfoEntity data = orderData.getProcess_info().get(i);
            // The row must be added through createProcessView before the setters below, because
            // that call rebinds statusView and the other row fields to the new row.
            mLlChangeStatus.addView(createProcessView());
            statusView.setText(data.getStatus());
            // An entry with an empty list gets the plain icon and hides both its connecting line
            // and its info block.
            if (data.getList().size() == 0) {
                aboveLineView.setVisibility(View.GONE);
                infosLayout.setVisibility(View.GONE);
                statusIconView.setImageResource(R.drawable.icon_status_nor);
            } else {
                statusIconView.setImageResource(R.drawable.icon_status);
                infosLayout.setVisibility(View.VISIBLE);
                aboveLineView.setVisibility(View.VISIBLE);
                if (data.getList().size() == 1) {
                    // The text is split on '&'. For "a&b", the date shows "a" and the info shows
                    // "b". "a&b&c" gives three parts and "a&" gives one part after Java drops the
                    // trailing empty string, so both put the whole item in the date view.
                    String content[] = data.getList().get(0).split("&");
                    if (content.length == 2) {
                        dateView.setText(content[0]);
                        infosView.setText(content[1]);
                    } else {
                        dateView.setText(data.getList().get(0));
                    }
                } else {
                    // For several items, the parts are joined with newlines. For example,
                    // ["a&b","c&d"] gives the date "a\nc" and the info "b\nd"; items without
                    // exactly one '&' add only to the date column.
                    StringBuilder stringBuilderDate = new StringBuilder();
                    StringBuilder stringBuilderInfo = new StringBuilder();
                    for (int j = 0; j < data.getList().size(); j++) {
                        String infosContent = data.getList().get(j);
                        String content[] = data.getList().get(j).split("&");
                        if (content.length == 2) {
                            // The last item gets no trailing newline, so the text views do not end
                            // with an empty line.
                            if (j == data.getList().size() - 1) {
                                stringBuilderDate.append(content[0]);
                                stringBuilderInfo.append(content[1]);
                            } else {
                                stringBuilderDate.append(content[0]).append("\n");
                                stringBuilderInfo.append(content[1]).append("\n");
                            }
                        } else {
                            if (j == data.getList().size() - 1) {
                                stringBuilderDate.append(infosContent);
                            } else {
                                stringBuilderDate.append(infosContent).append("\n");
                            }
                        }
                    }
                    dateView.setText(stringBuilderDate.toString());
                    infosView.setText(stringBuilderInfo.toString());
                }
            }
        }
    }


    private View createProcessView() {
        View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.anim_status, null);
        statusView = (TextView) view.findViewById(R.id.tv_order_status);
        dateView = (TextView) view.findViewById(R.id.tv_order_status_date);
        infosView = (TextView) view.findViewById(R.id.tv_order_status_infos);
        statusIconView = (ImageView) view.findViewById(R.id.iv_status);
        aboveLineView = (TextView) view.findViewById(R.id.tv_above_line);
        infosLayout = (LinearLayout) view.findViewById(R.id.ll_infos);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Clicks that isValidView rejects are ignored before the id switch runs.
        if (!isValidView(v)) return;
        switch (v.getId()) {
            case R.id.iv_left_title_button:
                finish();
                break;
            case R.id.tv_right_title_button:
                //异常反馈
                if (!TextUtils.isEmpty(orderId)) {
                    AbnormalActivity.start(this, orderId);
                }
                break;
            case R.id.tv_call_master:
                // The bottom buttons are clickable before the first response arrives, so a null
                // orderData makes the tap do nothing.
                if (orderData == null) {
                    break;
                }
                // For an assigned order, a tap dials the master's mobile only if it is non-empty.
                // For an unassigned order, it opens the servicer or partner assign screen based on
                // the intent role.
                if (orderData.getIs_assign() == 1) {
                    //打电话给技工
                    if (!TextUtils.isEmpty(orderData.getMaster_mobile()))
                        CallUtils.callPhone(this, orderData.getMaster_mobile());
                } else {
                    if (userRole == 2) {
                        ServicerAssignOrderActivity.startAssign(this, orderData.getWork_id());
                    } else if (userRole == 1) {
                        PartnerAssignOrderActivity.start(this, orderData.getWork_id());
                    }
                }
                break;
            case R.id.tv_change_master:
                if (orderData == null) {
                    break;
                }
                // For an assigned order, a tap starts the reassign check. Otherwise a warning
                // dialog must be confirmed before the return reason dialog opens.
                if (orderData.getIs_assign() == 1) {
                    //改派安装师
                    checkAssignChange(orderData.getWork_id(), orderData.getMaster_name(), orderData.getAssign_type());
                } else {
                    ConfirmDialog confirmDialog = new ConfirmDialog(this);
                    confirmDialog.setTitle("申请退单提醒");
                    confirmDialog.setMessageText("本次退单操作，将会影响您的退单率及服务质量率。");
                    confirmDialog.setCancelable(true);
                    confirmDialog.setConfirmText(R.string.text_sure);
                    confirmDialog.setConfirmButton(R.drawable.selector_text_btn, R.color.text_color_3);
                    confirmDialog.setCancelText(R.string.text_cancel);
                    confirmDialog.setCancelButton(R.drawable.selector_text_btn2, R.color.white);
                    confirmDialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A which value of 0 only dismisses; any other value opens the reason
                            // dialog.
                            if (which == 0) {
                                dialog.dismiss();
                            } else {
                                final ReturnReasonDialog returnReasonDialog = new ReturnReasonDialog(InstallOrderDetailsActivity.this);
                                returnReasonDialog.setReasonListener(new ReturnReasonDialog.ReasonListener() {
                                    @Override
                                    public void onReasonSubmitted(String reason) {
                                        // The reason dialog is passed along so submitReturn can
                                        // dismiss it only after the server accepts the return.
                                        submitReturn(returnReasonDialog, orderData.getWork_id(), reason);
                                    }
                                });
                                returnReasonDialog.show();
                            }
                        }
                    });
                    confirmDialog.show();
                }
                break;
        }
    }

    /**
     * 提交归还订单
     */
    private void submitReturn(final ReturnReasonDialog dialog, String workId, String reason) {
        // The endpoint depends on the stored role. Any role other than 1 or 2 returns before
        // showLoading, so no request is sent and no spinner is left showing.
        final String url;
        final int role = AppPreferences.getInstance().getUserRole();
        if (role == 1) {
            url = "http://api.server.example/v2/partner-work/back-work";
        } else if (role == 2) {
            url = "http://api.server.example/v2/work/apply-for-reform";
        } else {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("work_id", workId);
        params.put("reason", reason);

        // This is balanced by hideLoading in onAfter, which runs for both success and error.
        showLoading();

        OkHttpUtils.post()
                .url(url)
                .params(params)
                .build()
                .execute(new ResultCallback<BaseInfoBean>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        hideLoading();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The error toast depends on connectivity: a connected device gets the
                        // service error text, and an offline one gets the network error text.
                        if (NetworkUtils.isNetworkConnected(AppContext.getContext())) {
                            Toast.makeText(AppContext.getContext(), R.string.text_service_error_content, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AppContext.getContext(), R.string.text_http_error_content, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(BaseInfoBean response, int id) {
                        // On failure, the reason dialog stays open, so the user can submit again.
                        // A failed reply with an empty message gives no feedback at all.
                        if (response != null && response.getStatus() == 200) {
                            if (!TextUtils.isEmpty(response.getMessage())) {
                                Toast.makeText(AppContext.getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                            // The list_updata event is broadcast so that other subscribers can
                            // refresh before this screen closes.
                            EventBus.getDefault().post(new EventBusBean("list_updata"));
                            // The buttons are greyed and disabled before finish, so a further tap
                            // during the closing animation cannot send a second request.
                            mTvChangeMaster.setBackgroundColor(0xff999999);
                            mTvChangeMaster.setTextColor(AppContext.getColor(R.color.white));
                            mTvChangeMaster.setEnabled(false);
                            mTvCallMaster.setBackgroundColor(0xffaaaaaa);
                            mTvCallMaster.setTextColor(AppContext.getColor(R.color.white));
                            mTvCallMaster.setEnabled(false);
                            finish();
                        } else {
                            if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                                Toast.makeText(AppContext.getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }


    /**
     * Asks the server whether reassigning needs extra setup. A need_set_num of 1 opens the change
     * screen with the returned data; any other value opens the plain reassign screen with the
     * reassign flag set to true.
     */
    private void checkAssignChange(final String workId, final String masterName, final int mTypeAssign) {
        Map<String, String> params = new HashMap<>();
        params.put("work_id", workId);
        params.put("role", String.valueOf(userRole));
        OkHttpUtils.post()
                .url("http://api.server.example/v2/work/need-set-num")
                .params(params)
                .build()
                .execute(new ResultCallback<NeedSetNumBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(AppContext.getContext(), "内部错误，请重试", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(NeedSetNumBean response, int id) {
                        // The role comes from AppPreferences. For a role other than 1 or 2, a
                        // status 200 reply opens nothing.
                        if (response.getStatus() == 200) {
                            int role = AppPreferences.getInstance().getUserRole();
                            if (response.getData().getNeed_set_num() == 1) {
                                if (role == 2) {
                                    AssignChangeActivity.start(InstallOrderDetailsActivity.this, response.getData(), masterName, mTypeAssign, workId);
                                } else if (role == 1) {
                                    PartnerAssignChangeActivity.start(InstallOrderDetailsActivity.this, response.getData(), masterName, mTypeAssign, workId);
                                }
                            } else {
                                //判断跳转到服务商还是合伙人指派
                                if (role == 2) {
                                    ServicerAssignOrderActivity.startReAssign(InstallOrderDetailsActivity.this, workId, true);
                                } else if (role == 1) {
                                    PartnerAssignOrderActivity.start(InstallOrderDetailsActivity.this, workId, true);
                                }
                            }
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

    /**
     * Only sid_type 3 fills the section, using pictures when show_goods_pics is 1 and text
     * otherwise. Every other type leaves the just-cleared container empty.
     */
    private void fillServiceItems() {
        //清空服务项目栏 防止重复添加
        mLlServiceItem.removeAllViews();
        switch (orderData.getSid_type()) {
            case 3:
                //是否显示商品图片
                if (orderData.getShow_goods_pics() == 1) {
                    fillPicServiceItems();
                } else {
                    fillTextServiceItems();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Adds one picture row per goods entry. The task name is shown only on the first row, so the
     * list reads as one task with several goods.
     */
    private void fillPicServiceItems() {
        List<InstallOrderDetailsBean.DataEntity.GoodsEntity> weihuList = orderData.getGoods();
        for (int i = 0; i < weihuList.size(); i++) {
            final InstallOrderDetailsBean.DataEntity.GoodsEntity goods = weihuList.get(i);

            View ItemPicView = LayoutInflater.from(AppContext.getContext())
                    .inflate(R.layout.item_pic_install, null);
            TextView tvTaskName = (TextView) ItemPicView.findViewById(R.id.tv_task_name);
            TextView tvCategoryName = (TextView) ItemPicView.findViewById(R.id.tv_category_name);
            TextView tvPropertyName = (TextView) ItemPicView.findViewById(R.id.tv_property_name);
            TextView tvNum = (TextView) ItemPicView.findViewById(R.id.tv_num);
            ImageView iv = (ImageView) ItemPicView.findViewById(R.id.iv_good);
            mLlServiceItem.addView(ItemPicView);

            if (i == 0) {
                tvTaskName.setVisibility(View.VISIBLE);
                tvTaskName.setText(orderData.getTaskname());
            } else {
                tvTaskName.setVisibility(View.GONE);
            }
            tvCategoryName.setText(goods.getCategory_name());
            tvPropertyName.setText(goods.getProperty_name());
            // Quantity is shown with an "x" prefix, so a num of 2 displays "x2".
            tvNum.setText("x" + goods.getNum());
            // Goods without a picture URL skip both the image load and the enlarge listener, so
            // that row's image view keeps its layout default and does nothing when tapped.
            if (!TextUtils.isEmpty(goods.getGoods_pic())) {
                ImageLoader.getInstance().displayImage(goods.getGoods_pic(), iv, ImageOptionsFactory.defaultImageOptions());
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the thumbnail opens the full picture in ImgDialog, and tapping
                        // the picture inside the dialog dismisses it.
                        final ImgDialog imgDialog = new ImgDialog(InstallOrderDetailsActivity.this, R.style.dialog_evaluation, R.layout.dialog_img, goods.getGoods_pic());
                        imgDialog.setOnImageClickListener(new ImgDialog.OnImageClickListener() {
                            @Override
                            public void onImageClick() {
                                imgDialog.dismiss();
                            }
                        });
                        imgDialog.show();

                    }
                });
            }
        }
    }


    /**
     * This is the text-only variant of the picture rows and relies on createServiceItemView
     * rebinding the shared fields for each row before they are written.
     */
    private void fillTextServiceItems() {
        List<InstallOrderDetailsBean.DataEntity.GoodsEntity> installList = orderData.getGoods();
        for (int i = 0; i < installList.size(); i++) {
            InstallOrderDetailsBean.DataEntity.GoodsEntity goods = installList.get(i);


            mLlServiceItem.addView(createServiceItemView());

            if (i == 0) {
                taskNameView.setVisibility(View.VISIBLE);
                taskNameView.setText(orderData.getTaskname());
            } else {
                taskNameView.setVisibility(View.GONE);
            }
            categoryNameView.setText(goods.getCategory_name());
            propertyNameView.setText(goods.getProperty_name());
            // priceView receives the quantity text, so a num of 3 displays "x3".
            priceView.setText("x" + goods.getNum());
        }
    }

    /**
     * Inflates one service row and points the shared fields at its widgets; callers must add the
     * row and fill it before calling this method again.
     */
    public View createServiceItemView() {
        View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_install_service, null);
        taskNameView = (TextView) view.findViewById(R.id.tv_task_name);
        categoryNameView = (TextView) view.findViewById(R.id.tv_category_name);
        propertyNameView = (TextView) view.findViewById(R.id.tv_property_name);
        priceView = (TextView) view.findViewById(R.id.tv_price);
        return view;
    }

    /**
     * Delivered on the main thread, so it can touch views directly. "order_updata" reloads the
     * current order, and "change_assign_in_detail" either closes the screen or switches to the id
     * carried in the message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean msg) {
        if (msg != null) {
            switch (msg.getTag()) {
                case "order_updata":
                    LogUtils.d("dev-abnormal", "ORDER_UPDATA");
                    loadDetail();
                    break;
                case "change_assign_in_detail":
                    // An empty message means there is no new order to show, so the screen closes.
                    // Otherwise orderId is replaced before the reload, so the request uses the new
                    // id.
                    if (TextUtils.isEmpty(msg.getMsg())) {
                        finish();
                    } else {
                        orderId = msg.getMsg();
                        LogUtils.d("dev-abnormal", "mWorkid:" + orderId);
                        loadDetail();
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps onDestroy from unregistering a subscriber that was never registered, for
        // example when onCreate stopped early.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // When this screen is the last one in its task, finishing also launches MainActivity with
        // type 0, so leaving the screen does not leave the task empty. Every finish call,
        // including those after load errors and returns, goes through here.
        if (isTaskRoot()) {
            MainActivity.startWithType(InstallOrderDetailsActivity.this, 0);
        }
    }

    @Override
    public void onConfirm(String destroyAmount) {
        //调用网络请求
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("work_id", orderId);
        map.put("role", "" + userRole);
        // For example, an empty input sends master_price "0", and "150" is sent as it stands.
        if (TextUtils.isEmpty(destroyAmount)) {
            map.put("master_price", "0");
        } else {
            map.put("master_price", destroyAmount);
        }
        OkHttpUtils.post()
                .url("http://api.server.example/v2/work/set-master-price")
                .params(map)
                .build()
                .execute(new ResultCallback<BaseInfoBean>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        hideLoading();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(AppContext.getContext(), "内部错误，请重试", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(BaseInfoBean response, int id) {
                        if (response.getStatus() == 200) {
                            //修改成功
                            ToastUtils.showToast(AppContext.getContext(), "修改成功", Toast.LENGTH_SHORT);
                            EventBus.getDefault().post(new EventBusBean("set_price_refres"));
                            loadDetail();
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

}
