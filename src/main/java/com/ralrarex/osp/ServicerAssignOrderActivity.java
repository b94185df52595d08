/*
 * Lets the user pick a service master for one order or work item, enter the master's settlement
 * price and submit the assignment. onCreate binds the views and reads the id and the re-assign
 * flag from the intent. loadMasters then posts a role-dependent request; its response is stored in
 * masterData and rendered by fillViews, which calls refreshSelection. The price field's watcher,
 * grid item clicks and refreshSelection all set the same appoint button, which they enable only
 * while a master id is selected and the price is non-empty. Paging changes currentPage and
 * reloads, and the appoint button leads through confirmAssign to a confirmation dialog and a
 * second role-dependent request.
 */
package com.ralrarex.osp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrarex.osp.adapter.AppointMasterAdapter;
import com.ralrarex.osp.bean.AppointMasterListBean;
import com.ralrarex.osp.bean.AssignChangeCallBack;
import com.ralrarex.osp.bean.EventBusBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.framework.base.BaseActivity;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;
import com.ralrarex.osp.utils.AppPreferences;
import com.ralrarex.osp.view.NoScrollGridView;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

// 订单指派上门师傅
public class ServicerAssignOrderActivity extends BaseActivity implements View.OnClickListener {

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
    @BindView(R.id.tv_uyess_settlement_price)
    TextView mTvUyessSettlementPrice;
    @BindView(R.id.et_master_settlement_price)
    EditText mEtMasterSettlementPrice;
    @BindView(R.id.tv_earn_money)
    TextView mTvEarnMoney;
    @BindView(R.id.gridview)
    NoScrollGridView mGridview;
    @BindView(R.id.tv_previous_page)
    TextView mTvPreviousPage;
    @BindView(R.id.tv_current_page)
    TextView mTvCurrentPage;
    @BindView(R.id.tv_all_page)
    TextView mTvAllPage;
    @BindView(R.id.tv_next_page)
    TextView mTvNextPage;
    @BindView(R.id.ll_change_page)
    LinearLayout mLlChangePage;
    @BindView(R.id.ll_bg)
    LinearLayout mLlBg;
    @BindView(R.id.scrollview)
    ScrollView mScrollview;
    @BindView(R.id.tv_appoint_master)
    TextView mTvAppointMaster;
    @BindView(R.id.ll_click)
    LinearLayout mLlClick;

    /**
     * Holds a work id when the user role is 2 and an order id when it is 3; loadMasters and
     * confirmAssign choose the parameter name from the role, not from this value.
     */
    private String orderOrWorkId;
    /**
     * Latest response data, replaced on every successful load, so its list belongs to the page
     * most recently rendered.
     */
    private AppointMasterListBean.DataEntity masterData;//数据
    private AppointMasterAdapter masterAdapter;
    /**
     * Null or empty means no master is chosen, and every path that enables the appoint button
     * checks it together with the price field. refreshSelection resets it to null on each load
     * unless the page holds exactly one master.
     */
    private String selectedMasterId;//选择的师傅ID
    /**
     * Set only alongside selectedMasterId but not cleared when that id is reset; confirmAssign
     * reads it only after checking the id.
     */
    private String selectedMasterName;//选择的师傅姓名
    /**
     * Taken from the response by fillViews to draw the page numbers; the page actually requested
     * comes from currentPage, not from this object.
     */
    private AppointMasterListBean.DataEntity.PageEntity pageInfo;
    /**
     * currentPage starts at 1 and is sent only in role 3 requests; budgetPrice comes from the
     * response price and is the base for the profit shown in mTvEarnMoney.
     */
    private int currentPage, budgetPrice;// 当前页，平台结算价
    /**
     * Read from the intent and only used to choose between the two role 2 submit URLs.
     */
    private boolean isReAssign;// 是否重新指派

    /**
     * 订单指派师傅
     * @param context
     * @param orderOrWorkId
     */
    public static void startAssign(Context context, String orderOrWorkId) {
        // The intent leaves out is_re_assign, so initViews reads the default false.
        Intent intent = new Intent(context, ServicerAssignOrderActivity.class);
        intent.putExtra("order_or_work_id", orderOrWorkId);
        context.startActivity(intent);
    }

    /**
     * 重新指派上门师傅
     * @param context
     * @param orderOrWorkId
     * @param isReAssign
     */
    public static void startReAssign(Context context, String orderOrWorkId, boolean isReAssign) {
        Intent intent = new Intent(context, ServicerAssignOrderActivity.class);
        intent.putExtra("order_or_work_id", orderOrWorkId);
        // Carries the caller's flag; passing false behaves like startAssign.
        intent.putExtra("is_re_assign", isReAssign);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_master);
        // Must run before initViews, because the @BindView fields stay null until ButterKnife
        // assigns them.
        ButterKnife.bind(this);

        initViews();
        // The first load uses the currentPage of 1 set in initViews, so initViews must come first.
        loadMasters();
    }

    private void initViews() {
        mTvActivityTitle.setText(R.string.text_appoint_master);
        mIvLeftTitleButton.setOnClickListener(this);
        mTvPreviousPage.setOnClickListener(this);
        mTvNextPage.setOnClickListener(this);
        mTvAppointMaster.setOnClickListener(this);

        orderOrWorkId = getIntent().getStringExtra("order_or_work_id");
        isReAssign = getIntent().getBooleanExtra("is_re_assign", false);
        currentPage = 1;

        // Android calls these three in order around each edit, and each one sets the appoint
        // button; afterTextChanged runs last, so its rule (a master chosen and text non-empty) is
        // the state that stays.
        mEtMasterSettlementPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Here s is the text before the edit, so this branch reflects the old value and is
                // overridden by the later callbacks.
                if (TextUtils.isEmpty(s.toString())) {
                    mTvAppointMaster.setClickable(false);
                    mTvAppointMaster.setBackgroundResource(R.drawable.shahe_blue_bg);
                    mTvAppointMaster.setTextColor(AppContext.getColor(R.color.text_color_9));
                } else {
                    mTvAppointMaster.setClickable(true);
                    mTvAppointMaster.setBackgroundResource(R.drawable.selector_text_status);
                    mTvAppointMaster.setTextColor(AppContext.getColor(R.color.text_color_3));
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
                if (!TextUtils.isEmpty(s.toString())) {
                    // Profit is budgetPrice minus the typed price, floored at 0: with budgetPrice
                    // 300, typing 250 shows 50, and typing 350 gives -50, which is shown as 0.
                    int settlePrice = Integer.parseInt(s.toString());
                    int profitPrice = budgetPrice - settlePrice;
                    if (profitPrice <= 0) {
                        profitPrice = 0;
                        mTvEarnMoney.setText(String.format(AppContext.getString(R.string.text_format_price), String.valueOf(profitPrice)));
                    } else {
                        mTvEarnMoney.setText(String.format(AppContext.getString(R.string.text_format_price), String.valueOf(profitPrice)));
                    }
                } else {
                    // Clearing the field resets the profit to 0 and disables the button.
                    mTvEarnMoney.setText(String.format(AppContext.getString(R.string.text_format_price), String.valueOf(0)));
                    mTvAppointMaster.setClickable(false);
                    mTvAppointMaster.setBackgroundResource(R.drawable.shahe_blue_bg);
                    mTvAppointMaster.setTextColor(AppContext.getColor(R.color.text_color_9));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(selectedMasterId) && !TextUtils.isEmpty(s.toString())) {
                    mTvAppointMaster.setClickable(true);
                    mTvAppointMaster.setBackgroundResource(R.drawable.selector_text_status);
                    mTvAppointMaster.setTextColor(AppContext.getColor(R.color.text_color_3));
                } else {
                    mTvAppointMaster.setClickable(false);
                    mTvAppointMaster.setBackgroundResource(R.drawable.shahe_blue_bg);
                    mTvAppointMaster.setTextColor(AppContext.getColor(R.color.text_color_9));
                }
            }
        });
    }

    /**
     * 加载上门师傅数据
     */
    private void loadMasters() {
        // The loading view stays up until onAfter hides it.
        showLoading();

        String url = "";
        Map<String, String> paramsMap = new HashMap<>();
        // Role 2 posts only work_id; role 3 also posts role and page, so only role 3 requests
        // carry currentPage. Any other role returns before a request is made.
        int userRole = AppPreferences.getInstance().getUserRole();
        switch (userRole) {
            case 2:
                url = "https://api.service.example/v2/work/assign-list";
                paramsMap.put("work_id", orderOrWorkId);
                break;
            case 3:
                url = "https://api.service.example/v1/order/assign-list";
                paramsMap.put("order_id", orderOrWorkId);
                paramsMap.put("role", String.valueOf(userRole));
                paramsMap.put("page", String.valueOf(currentPage));
                break;
            default:
                return;
        }

        // 网络请求数据
        OkHttpUtils.post()
                .url(url)
                .params(paramsMap)
                .build()
                .execute(new ResultCallback<AppointMasterListBean>() {
                    @Override
                    public void onError(Call request, Exception e, int id) {
                        Toast.makeText(AppContext.getContext(), R.string.text_http_error_content, Toast.LENGTH_SHORT).show();
                        // A retry listener is set on each failure, replacing the previous one; a
                        // retry reloads the current value of currentPage, which goNextPage or
                        // goPrevPage may already have changed.
                        mLlLoadError.setVisibility(View.VISIBLE);
                        mErrorBtnRetry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mLlLoadError.setVisibility(View.GONE);
                                loadMasters();
                            }
                        });
                    }

                    @Override
                    public void onResponse(AppointMasterListBean response, int id) {
                        // With null data, masterData and the views keep their previous content;
                        // the server message is shown when present, otherwise a generic error.
                        if (response.getData() != null) {
                            masterData = response.getData();
                            fillViews();
                        } else {
                            if (!TextUtils.isEmpty(response.getMessage())) {
                                Toast.makeText(AppContext.getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(AppContext.getContext(), R.string.text_service_error_content, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        // After super.onAfter(id), hides the loading indicator and shows the scroll view
                        // and the assign bar.
                        super.onAfter(id);
                        hideLoading();
                        mScrollview.setVisibility(View.VISIBLE);
                        mLlClick.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Clicks that isValidView rejects are dropped before the id dispatch.
        if (!isValidView(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_left_title_button:
                finish();
                break;
            case R.id.tv_previous_page:
                goPrevPage();
                break;
            case R.id.tv_next_page:
                goNextPage();
                break;
            case R.id.tv_appoint_master:
                // Assignment only proceeds when isInsideLogin returns false; otherwise the click
                // does nothing.
                if (!AppPreferences.getInstance().isInsideLogin()) {
                    confirmAssign();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 确认指派
     */
    private void confirmAssign() {
        // The price is checked before the master, so only one toast appears, for the first missing
        // input.
        final String settlementPrice = mEtMasterSettlementPrice.getText().toString();
        if (TextUtils.isEmpty(settlementPrice)) {
            Toast.makeText(AppContext.getContext(), "请输入师傅结算价", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(selectedMasterId)) {
            Toast.makeText(AppContext.getContext(), "请选择上门师傅！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog text combines the raw typed price, the chosen master's name and the already
        // formatted profit text.
        final String tips = String.format(AppContext.getString(R.string.text_appoint_infos),
                settlementPrice, selectedMasterName, mTvEarnMoney.getText());
        showConfirm(AppContext.getString(R.string.text_appoint_tip), tips, R.string.text_confirm, R.string.text_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only a which value of 1 from showConfirm sends the request; any other value does
                // nothing.
                if (which == 1) {
                    String url = "";
                    Map<String, String> paramsMap = new HashMap<>();
                    // The role is read again at submit time. Role 2 sends work_id to the re-assign
                    // or assign URL according to isReAssign, role 3 sends order_id to a single URL
                    // and ignores isReAssign, and other roles return without a request.
                    int userRole = AppPreferences.getInstance().getUserRole();
                    switch (userRole) {
                        case 2:
                            paramsMap.put("work_id", orderOrWorkId);
                            url = isReAssign ? "https://api.service.example/v2/work/re-assign" : "https://api.service.example/v2/work/assign-master";
                            break;
                        case 3:
                            paramsMap.put("order_id", orderOrWorkId);
                            url = "https://api.service.example/v1/order/assign-master";
                            break;
                        default:
                            return;
                    }
                    paramsMap.put("master_id", selectedMasterId);
                    // The price goes out as the typed string, without being parsed.
                    paramsMap.put("master_price", settlementPrice);

                    // 网络请求数据
                    OkHttpUtils.post()
                            .url(url)
                            .params(paramsMap)
                            .build()
                            .execute(new ResultCallback<AssignChangeCallBack>() {
                                @Override
                                public void onError(Call request, Exception e, int id) {
                                    Toast.makeText(AppContext.getContext(), R.string.text_http_error_content, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(AssignChangeCallBack response, int id) {
                                    // Only a status of 200 counts as success; any other status
                                    // shows the server message.
                                    if (response.getStatus() == 200) {
                                        // A custom centered toast repeats the profit text from
                                        // mTvEarnMoney.
                                        View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.toast_appoint_success, null);
                                        TextView earnMoney = (TextView) view.findViewById(R.id.tv_earn_money);
                                        earnMoney.setText(String.format(AppContext.getString(R.string.text_appoint_success), mTvEarnMoney.getText()));
                                        Toast toast = new Toast(getApplicationContext());
                                        toast.setView(view);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.setDuration(Toast.LENGTH_SHORT);
                                        toast.show();

                                        // The detail event is posted only when the response
                                        // carries a non-empty work id.
                                        if (response.getData() != null && !TextUtils.isEmpty(response.getData().getWork_id())) {
                                            EventBus.getDefault().post(new EventBusBean(response.getData().getWork_id(), "change_assign_in_detail"));
                                        }
                                        // Waits 1000 ms so the toast can be seen before
                                        // order_updata is posted and the activity finishes.
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                EventBus.getDefault().post(new EventBusBean("order_updata"));
                                                finish();
                                            }
                                        }, 1000);

                                    } else {
                                        Toast.makeText(AppContext.getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * 刷新选择项
     */
    private void refreshSelection() {
        // A page with exactly one master auto-selects that master and enables the button only if a
        // price is typed. Any other size, including an empty list, clears the selection, so a
        // choice made on another page never carries over.
        if (masterData.getList().size() == 1) {
            selectedMasterId = masterData.getList().get(0).getMaster_id();
            selectedMasterName = masterData.getList().get(0).getReal_name();
            if (TextUtils.isEmpty(mEtMasterSettlementPrice.getText())) {
                mTvAppointMaster.setClickable(false);
                mTvAppointMaster.setBackgroundResource(R.drawable.shahe_blue_bg);
                mTvAppointMaster.setTextColor(AppContext.getColor(R.color.text_color_9));
            } else {
                mTvAppointMaster.setClickable(true);
                mTvAppointMaster.setBackgroundResource(R.drawable.selector_text_status);
                mTvAppointMaster.setTextColor(AppContext.getColor(R.color.text_color_3));
            }
        } else {
            // Only the id is cleared; selectedMasterName keeps its old value.
            selectedMasterId = null;
            mTvAppointMaster.setClickable(false);
            mTvAppointMaster.setBackgroundResource(R.drawable.shahe_blue_bg);
            mTvAppointMaster.setTextColor(AppContext.getColor(R.color.text_color_9));
        }
    }

    /**
     * 填充视图
     */
    private void fillViews() {
        // The selection is reset before the new list is bound, so the grid and the selected id
        // start out consistent.
        refreshSelection();
        // budgetPrice changes here, but the profit text is recomputed only on the next edit of the
        // price field.
        budgetPrice = masterData.getPrice().getBgt_price();
        mTvUyessSettlementPrice.setText(String.format(AppContext.getString(R.string.text_format_price), String.valueOf(budgetPrice)));
        // Focus and the soft keyboard are requested only when the field is empty, so a price typed
        // earlier survives page changes.
        if (TextUtils.isEmpty(mEtMasterSettlementPrice.getText())) {
            mEtMasterSettlementPrice.setText("");
            mEtMasterSettlementPrice.setFocusable(true);
            mEtMasterSettlementPrice.setFocusableInTouchMode(true);
            mEtMasterSettlementPrice.requestFocus();
            InputMethodManager imm = (InputMethodManager) mEtMasterSettlementPrice.getContext().getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEtMasterSettlementPrice, 0);
        }
        // The profit shows 0 before any price has been typed.
        if (TextUtils.isEmpty(mTvEarnMoney.getText())) {
            mTvEarnMoney.setText(String.format(AppContext.getString(R.string.text_format_price), String.valueOf(0)));
        }

        // A new adapter per load starts with no highlighted item, matching the cleared selection.
        masterAdapter = new AppointMasterAdapter(ServicerAssignOrderActivity.this, masterData.getList());
        mGridview.setAdapter(masterAdapter);
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The highlight, id and name all come from the same position in masterData's list.
                // Unlike afterTextChanged, this path only ever enables the button and never
                // disables it.
                masterAdapter.setSelectedPosition(position);
                selectedMasterId = masterData.getList().get(position).getMaster_id();
                selectedMasterName = masterData.getList().get(position).getReal_name();
                if (!TextUtils.isEmpty(mEtMasterSettlementPrice.getText())) {
                    mTvAppointMaster.setClickable(true);
                    mTvAppointMaster.setBackgroundResource(R.drawable.selector_text_status);
                    mTvAppointMaster.setTextColor(AppContext.getColor(R.color.text_color_3));
                }
            }
        });

        // Missing page info hides the paging bar, and so does a page count of 1 or less. Otherwise
        // previous is disabled on page 1 and next on the last page: page 2 of 3 enables both, page
        // 3 of 3 disables next.
        if (masterData.getPage() == null) {
            mLlChangePage.setVisibility(View.GONE);
        } else {
            pageInfo = masterData.getPage();
            mTvCurrentPage.setText(String.valueOf(pageInfo.getPage()));
            mTvAllPage.setText(String.valueOf(pageInfo.getPageCount()));

            if (pageInfo.getPageCount() <= 1) {
                mLlChangePage.setVisibility(View.GONE);
            } else {
                mLlChangePage.setVisibility(View.VISIBLE);
                if (pageInfo.getPage() == 1) {
                    mTvPreviousPage.setClickable(false);
                    mTvPreviousPage.setTextColor(AppContext.getColor(R.color.new_line));
                } else {
                    mTvPreviousPage.setClickable(true);
                    mTvPreviousPage.setTextColor(AppContext.getColor(R.color.selector_rb_text));
                }

                // 未到最后一页，可向后翻页
                if (pageInfo.getPage() < pageInfo.getPageCount()) {
                    mTvNextPage.setClickable(true);
                    mTvNextPage.setTextColor(AppContext.getColor(R.color.selector_rb_text));
                } else {
                    mTvNextPage.setClickable(false);
                    mTvNextPage.setTextColor(AppContext.getColor(R.color.new_line));
                }
            }
        }
    }

    private void goNextPage() {
        // No upper bound is checked here; the limit comes from fillViews making the next button
        // unclickable on the last page.
        currentPage++;
        loadMasters();
    }

    private void goPrevPage() {
        // Keeps currentPage at 1 or above, so pressing previous on page 1 makes no request.
        if (currentPage > 1) {
            currentPage--;
            loadMasters();
        }
    }
}
