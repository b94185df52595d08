/*
 * Lets the user pick a part-time master for a work order from a paged grid, enter the master's
 * settlement price, and submit the assignment. createView2 binds the views, reads work_id and
 * is_re_assign from the arguments, then fetches page one. Each fetch replaces masterList,
 * priceInfo and pageInfo, which showMasterList uses to fill the grid, paging bar and price labels.
 * Grid taps and the single-result case set masterId, masterName and masterMobile, which the call
 * button and submitAssign read. A successful submit posts EventBus events and finishes the host
 * activity one second later.
 */
package com.ralrarex.osp.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrarex.osp.R;
import com.ralrarex.osp.adapter.AssignPartTimeMasterAdapter;
import com.ralrarex.osp.bean.AppointMasterListBean;
import com.ralrarex.osp.bean.AssignChangeCallBack;
import com.ralrarex.osp.bean.EventBusBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.framework.base.BaseFragment;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;
import com.ralrarex.osp.utils.AppPreferences;
import com.ralrarex.osp.utils.CallUtils;
import com.ralrarex.osp.view.NoScrollGridView;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 指定/更换上门师傅
 */
public class AssignPartTimeMasterFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    @BindView(R.id.ll_no_data)
    LinearLayout mLlNoData;
    @BindView(R.id.tv_uyess_settlement_price)
    TextView mTvUyessSettlementPrice;
    @BindView(R.id.et_master_settlement_price)
    EditText mEtMasterSettlementPrice;
    @BindView(R.id.tv_earn_money)
    TextView mTvEarnMoney;
    @BindView(R.id.gridView)
    NoScrollGridView mGridView;
    @BindView(R.id.tv_previous_page)
    TextView mTvPreviousPage;
    @BindView(R.id.tv_current_page)
    TextView mTvCurrentPage;
    @BindView(R.id.tv_all_page)
    TextView mTvAllPage;
    @BindView(R.id.tv_next_page)
    TextView mTvNextPage;
    @BindView(R.id.ll_paging)
    LinearLayout mLlPaging;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    @BindView(R.id.tv_assign)
    TextView mTvAssign;
    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.ll_call)
    LinearLayout mLlCall;
    @BindView(R.id.ll_btn_container)
    LinearLayout mLlBtnContainer;

    /**
     * Taken from the "work_id" argument in initData; sent with both the list fetch and the
     * assignment request.
     */
    private String workId;
    /**
     * One-based page number sent as "page"; changed only by the paging buttons.
     */
    private int currentPage;// 当前页
    /**
     * Written only by onItemClick and the single-result auto-selection, never cleared. A master
     * chosen on one page therefore stays the one submitted after the user pages elsewhere.
     */
    private String masterId;// 被选中的上门师傅ID
    private String masterName;// 上门师傅名字
    private String masterMobile;// 上门师傅联系方式
    private List<AppointMasterListBean.DataEntity.ListEntity> masterList;// 上门师傅列表

    private AssignPartTimeMasterAdapter adapter;
    /**
     * Server paging data from the last fetch. setPagingVisible reads its page and pageCount rather
     * than currentPage.
     */
    private AppointMasterListBean.DataEntity.PageEntity pageInfo;
    /**
     * Picks the re-assign endpoint instead of the first-assign one in submitAssign; defaults to
     * false when the argument is missing.
     */
    private boolean isReAssign;// 是否重新指定上门师傅


    /**
     * Supplies partner_price, which is shown as the settlement price and used to compute the
     * earnings label as the user types.
     */
    private AppointMasterListBean.DataEntity.PriceEntity priceInfo;

    /**
     * -1 means no highlighted item. Together with selectedPage it records where the user's tap
     * landed, so the highlight can be restored when returning to that page.
     */
    private int selectedPosition = -1;// 指定的上门师傅位置
    private int selectedPage = 1;// 指定的上门师傅页

    /**
     * Refetches the current page only after createView2 has built the view and initData has filled
     * workId; earlier calls do nothing beyond the base class.
     */
    @Override
    public void reload() {
        super.reload();
        if (rootView != null && !TextUtils.isEmpty(workId)) {// 当界面已经被初始化，页面数据初始化
            loadMasterList();
        }
    }
    /**
     * Order matters here. Views must be bound before listeners are set. initData must fill workId,
     * currentPage and the adapter before loadMasterList builds its request and the response
     * reaches the adapter.
     */
    @Override
    public View createView2() {
        View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.fragment_assign_parttime_master, null);
        ButterKnife.bind(this, view);
        bindListeners();
        initData();
        loadMasterList();

        return view;
    }

    private void bindListeners() {
        mTvAssign.setOnClickListener(this);
        mLlCall.setOnClickListener(this);
        mTvPreviousPage.setOnClickListener(this);
        mTvNextPage.setOnClickListener(this);
        // Starts with the no-data panel shown and the scroll view hidden, so nothing half-filled
        // appears before the first successful response.
        setNoDataVisible(true);
        mGridView.setOnItemClickListener(this);

        // 监听结算价格输入框
        mEtMasterSettlementPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Earnings are partner_price minus the typed price, after removing spaces, floored
                // at zero. With partner_price 100, typing "80" shows 20 and "120" shows 0.
                // Clearing the box also shows 0.
                if (!TextUtils.isEmpty(s.toString())) {
                    int price = Integer.parseInt(s.toString().replace(" ", ""));
                    int earn = priceInfo.getPartner_price() - price;
                    if (earn <= 0) {
                        mTvEarnMoney.setText(String.format(AppContext.getString(R.string.text_format_price), String.valueOf(0)));
                    } else {
                        mTvEarnMoney.setText(String.format(AppContext.getString(R.string.text_format_price), String.valueOf(earn)));
                    }
                } else {
                    mTvEarnMoney.setText(String.format(AppContext.getString(R.string.text_format_price), String.valueOf(0)));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void initData() {
        // getArguments must supply a Bundle; is_re_assign falls back to false when absent.
        Bundle data = getArguments();
        workId = data.getString("work_id");
        isReAssign = data.getBoolean("is_re_assign", false);
        currentPage = 1;

        // The adapter starts with no masters; showMasterList hands it each page's list.
        adapter = new AssignPartTimeMasterAdapter(getActivity(), null);
        mGridView.setAdapter(adapter);
    }

    /**
     * 获取上门师傅列表
     */
    private void loadMasterList() {
        // Every fetch, including page changes, shows the loading state. The request carries
        // work_id and the page.
        showLoading();

        Map<String, String> map = new HashMap<>();
        map.put("work_id", workId);
        map.put("page", String.valueOf(currentPage));
        // Both callbacks end the loading state. A network failure shows a toast and showError. A
        // response without data shows the server message, or a generic service error text when
        // that is empty, and switches to the no-data panel.
        OkHttpUtils.post().url("https://api.service.example/v2/partner-work/assign-master-list")
                .params(map).build().execute(new ResultCallback<AppointMasterListBean>() {
            @Override
            public void onError(Call call, Exception exception, int id) {
                hideLoading();
                Toast.makeText(AppContext.getContext(), R.string.text_http_error_content, Toast.LENGTH_SHORT).show();
                showError();
            }

            @Override
            public void onResponse(AppointMasterListBean bean, int id) {
                hideLoading();
                if (bean.getData() != null) {
                    masterList = bean.getData().getList();
                    priceInfo = bean.getData().getPrice();
                    pageInfo = bean.getData().getPage();

                    // An empty list for the page is treated the same as no data: the grid area is
                    // hidden rather than shown blank.
                    if (masterList.size() > 0) {
                        showMasterList();
                        setNoDataVisible(false);
                    } else {
                        setNoDataVisible(true);
                    }
                } else {
                    if (!TextUtils.isEmpty(bean.getMessage())) {
                        Toast.makeText(AppContext.getContext(), bean.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AppContext.getContext(), R.string.text_service_error_content, Toast.LENGTH_SHORT).show();
                    }
                    setNoDataVisible(true);
                }
            }
        });
    }

    private void showMasterList() {
        // The paging bar appears only when the server reports more than one page. For example,
        // pageCount 1 hides it entirely.
        if (pageInfo != null && pageInfo.getPageCount() > 1) {
            setPagingVisible(true);
        } else {
            setPagingVisible(false);
        }

        adapter.setMasters(masterList);

        // Reads selectedPosition as left by onItemClick or by the previous call of this method,
        // before the block below overwrites it. On any other page no selection call is made here.
        if (selectedPage == currentPage) {// 返回到指定的上门师傅页
            if (selectedPosition != -1) {// 被指定的上门师傅已经选中
                adapter.setSelectedPosition(selectedPosition);
            } else {
                adapter.setSelectedPosition(-1);
            }
        }

        // When the first page holds exactly one master, that master is chosen automatically, as if
        // tapped. Unlike onItemClick, this does not update selectedPage.
        if (masterList.size() == 1 && currentPage == 1) {// 仅返回一个上门师傅时，完成自动指定
            selectedPosition = 0;
            masterId = masterList.get(selectedPosition).getMaster_id();
            masterName = masterList.get(selectedPosition).getReal_name();
            mTvContent.setText(masterName);
            masterMobile = masterList.get(selectedPosition).getMobile() + "";
            adapter.setSelectedPosition(selectedPosition);
        } else {
            selectedPosition = -1;
        }

        // Each load resets the earnings label to 0, whatever is in the price box, until the user
        // edits the price again.
        mTvUyessSettlementPrice.setText(String.format(AppContext.getString(R.string.text_format_price), String.valueOf(priceInfo.getPartner_price())));
        mTvEarnMoney.setText(String.format(AppContext.getString(R.string.text_format_price), String.valueOf(0)));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_previous_page:// 上一页
                previousPage();
                break;
            case R.id.tv_next_page:// 下一页
                nextPage();
                break;
            case R.id.tv_assign:// 确定指定上门师傅
                // Submission proceeds only when AppPreferences reports isInsideLogin as false;
                // otherwise the tap does nothing.
                boolean isOutsideOrderPermission = AppPreferences.getInstance().isInsideLogin();
                if (!isOutsideOrderPermission) {
                    submitAssign();
                }
                break;
            case R.id.ll_call:
                // Calling needs both a chosen master and a non-empty mobile string; otherwise a
                // toast asks the user to pick a master.
                if (TextUtils.isEmpty(masterId) || TextUtils.isEmpty(masterMobile)) {
                    Toast.makeText(AppContext.getContext(), "请选择需要联系的兼职师傅！", Toast.LENGTH_SHORT).show();
                } else {
                    CallUtils.callPhone(getActivity(), masterMobile);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes masterList, which holds only the currently loaded page. Storing
        // currentPage in selectedPage lets showMasterList match the highlight to this page later.
        masterId = masterList.get(position).getMaster_id();
        masterName = masterList.get(position).getReal_name();
        mTvContent.setText(masterName);
        masterMobile = masterList.get(position).getMobile() + "";
        selectedPosition = position;
        selectedPage = currentPage;
        adapter.setSelectedPosition(position);
    }


    /**
     * 下一页
     */
    private void nextPage() {
            // There is no upper bound here. The last page is guarded only by setPagingVisible
            // making the next button unclickable when page equals pageCount.
            currentPage++;
            loadMasterList();
    }

    /**
     * 上一页
     */
    private void previousPage() {
        // Page one is the floor, so a tap on page one sends no request.
        if (currentPage > 1) {
            currentPage--;
            loadMasterList();
        }
    }

    /**
     * 确定指定上门师傅
     */
    private void submitAssign() {
        // Checks run in order: a master must be chosen first, then a price entered. An empty price
        // focuses the price box and opens the soft keyboard so the user can type at once.
        final String masterPrice = mEtMasterSettlementPrice.getText().toString();
        if (TextUtils.isEmpty(masterId)) {
            Toast.makeText(AppContext.getContext(), "请选择上门师傅！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(masterPrice)) {
            Toast.makeText(AppContext.getContext(), "请输入师傅结算价", Toast.LENGTH_SHORT).show();
            if (TextUtils.isEmpty(mEtMasterSettlementPrice.getText())) {
                mEtMasterSettlementPrice.setFocusable(true);
                mEtMasterSettlementPrice.setFocusableInTouchMode(true);
                mEtMasterSettlementPrice.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) mEtMasterSettlementPrice.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtMasterSettlementPrice, 0);
            }
        } else {
            // The confirmation text is filled with the typed price, the master's name and the
            // current earnings label text.
            showConfirm(AppContext.getString(R.string.text_appoint_tip), String.format(AppContext.getString(R.string.text_appoint_infos), masterPrice, masterName, mTvEarnMoney.getText()),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The request is sent only when the dialog reports which equal to 1;
                            // any other value closes without submitting.
                            if (which == 1) {
                                Map<String, String> map = new HashMap<>();
                                map.put("work_id", workId);
                                map.put("master_id", masterId);
                                map.put("master_price", masterPrice);
                                String url = isReAssign
                                        ? "https://api.service.example/v2/partner-work/re-assign-master"
                                        : "https://api.service.example/v2/partner-work/assign-master";
                                OkHttpUtils.post().url(url).params(map).build().execute(new ResultCallback<AssignChangeCallBack>() {
                                    @Override
                                    public void onError(Call call, Exception exception, int id) {
                                        Toast.makeText(AppContext.getContext(), R.string.text_http_error_content, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(AssignChangeCallBack response, int id) {
                                        // Only status 200 counts as success. The success toast
                                        // repeats the earnings text, and any other status shows
                                        // the server's message.
                                        if (response.getStatus() == 200) {
                                            // 提示给用户看
                                            View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.toast_appoint_success, null);
                                            TextView tip = (TextView) view.findViewById(R.id.tv_earn_money);
                                            tip.setText(String.format(AppContext.getString(R.string.text_appoint_success), mTvEarnMoney.getText()));
                                            Toast toast = new Toast(AppContext.getContext());
                                            toast.setView(view);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.setDuration(Toast.LENGTH_SHORT);
                                            toast.show();

                                            // 指定成功后发送事件，并延迟关闭页面
                                            if (response.getData() != null && !TextUtils.isEmpty(response.getData().getWork_id())) {
                                                EventBus.getDefault().post(new EventBusBean(response.getData().getWork_id(), "change_assign_in_detail"));
                                            }

                                            // After one second, the order_updata event is posted
                                            // and the host activity is closed. The getActivity
                                            // check skips finishing if the fragment has been
                                            // detached by then.
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    EventBus.getDefault().post(new EventBusBean("order_updata"));
                                                    if (getActivity() != null) {
                                                        getActivity().finish();
                                                    }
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
    }


    /**
     * Toggles between the scroll view holding the grid and form, and the no-data panel; exactly
     * one of the two is visible.
     */
    private void setNoDataVisible(boolean isNoData) {
        if (isNoData) {
            mScrollView.setVisibility(View.GONE);
            mLlNoData.setVisibility(View.VISIBLE);
        } else {
            mScrollView.setVisibility(View.VISIBLE);
            mLlNoData.setVisibility(View.GONE);
        }
    }

    /**
     * 设置是否显示分页
     */
    private void setPagingVisible(boolean visible) {
        if (visible) {
            mLlPaging.setVisibility(View.VISIBLE);
            // Colour and clickability follow the server page. For example, page 1 of 3 greys out
            // and disables previous and enables next, while page 3 of 3 disables next.
            if (pageInfo.getPage() == 1) {
                mTvPreviousPage.setClickable(false);
                mTvPreviousPage.setTextColor(AppContext.getColor(R.color.new_line));
            } else {
                mTvPreviousPage.setClickable(true);
                mTvPreviousPage.setTextColor(AppContext.getColor(R.color.selector_rb_text));
            }
            if (pageInfo.getPage() < pageInfo.getPageCount()) {
                mTvNextPage.setClickable(true);
                mTvNextPage.setTextColor(AppContext.getColor(R.color.selector_rb_text));
            } else {
                mTvNextPage.setClickable(false);
                mTvNextPage.setTextColor(AppContext.getColor(R.color.new_line));
            }
            mTvCurrentPage.setText(String.valueOf(pageInfo.getPage()));
            mTvAllPage.setText(String.valueOf(pageInfo.getPageCount()));
        } else {
            mLlPaging.setVisibility(View.GONE);
        }
    }
}
