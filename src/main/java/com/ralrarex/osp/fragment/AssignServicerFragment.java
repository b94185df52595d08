/*
 * Lists the servicers a work order can be assigned to, one server page at a time, and lets the
 * user pick one, call it, and confirm the assignment. initData reads the work id and re-assign
 * flag from the fragment arguments. loadServicers posts the work id and page number, and its
 * callback stores the list and page info that showServicers, onItemClick and the paging handlers
 * share. A pick sets ospId, servicerName and mobile, which the call button and confirmAssign read
 * later. After a successful assignment it posts EventBus events and closes the host activity one
 * second later.
 */
package com.ralrarex.osp.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrarex.osp.R;
import com.ralrarex.osp.adapter.AssignServicerAdapter;
import com.ralrarex.osp.bean.AssignChangeCallBack;
import com.ralrarex.osp.bean.AssignServicerBean;
import com.ralrarex.osp.bean.EventBusBean;
import com.ralrarex.osp.bean.PageBean;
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
 * Acts as its own click listener for the assign, call and paging views and as the grid's item
 * listener; onClick dispatches by view id.
 */
public class AssignServicerFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    @BindView(R.id.ll_no_data)
    LinearLayout mLlNoData;
    @BindView(R.id.grid_view)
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
     * Page to request from the server, 1-based; only nextPage and previousPage change it, each
     * just before a reload.
     */
    private int page;
    private PageBean pageInfo;
    private AssignServicerAdapter adapter;
    private List<AssignServicerBean.DataEntity.ListEntity> servicerList;
    private String workId;
    private String ospId;
    /**
     * Index of the picked servicer within the current page's list, or -1 for none. selectedPage
     * records which page that index came from.
     */
    private int selectedPosition = -1;
    private int selectedPage = 1;
    private String servicerName;
    private String mobile;
    /**
     * Read from the is_re_assign argument, default false; chooses which assignment endpoint
     * confirmAssign posts to.
     */
    private boolean reAssign;

    @Override
    public void reload() {
        super.reload();
        // Reloads only once the view exists and a work id has been read, so a reload before
        // createView2 sends no request.
        if (rootView != null && !TextUtils.isEmpty(workId)) {
            loadServicers();
        }
    }

    @Override
    public View createView2() {
        View rootView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.fragment_assign_servicer, null);
        ButterKnife.bind(this, rootView);
        // Views must be bound before initListeners and initData touch them. initData must set
        // workId and the adapter before loadServicers sends the first request.
        initListeners();
        initData();
        loadServicers();
        return rootView;
    }

    private void initListeners() {
        mTvAssign.setOnClickListener(this);
        mLlCall.setOnClickListener(this);
        mTvPreviousPage.setOnClickListener(this);
        mTvNextPage.setOnClickListener(this);
        // The empty view stays up until a response brings a non-empty list.
        showEmptyView(true);
        mGridView.setOnItemClickListener(this);
    }

    private void initData() {
        Bundle bundle = getArguments();
        // getArguments is used without a null check, so the fragment must be created with
        // arguments holding work_id.
        workId = bundle.getString("work_id");
        reAssign = bundle.getBoolean("is_re_assign", false);
        page = 1;
        // The adapter starts with no servicers; showServicers hands it each page's list.
        adapter = new AssignServicerAdapter(null);
        mGridView.setAdapter(adapter);
    }

    /**
     * Each call replaces the shown list with the response for the current page rather than
     * appending to it.
     */
    private void loadServicers() {
        sendRefreshMessage();
        Map<String, String> params = new HashMap<>();
        // The request carries work_id and the page.
        params.put("work_id", workId);
        params.put("page", String.valueOf(page));
        OkHttpUtils.post()
                .url("http://api.service.example/v2/partner-work/assign-osp-list")
                .params(params).build().execute(new ResultCallback<AssignServicerBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                android.widget.Toast.makeText(AppContext.getContext(), R.string.text_http_error_content, android.widget.Toast.LENGTH_SHORT).show();
                showError();
            }

            @Override
            public void onResponse(AssignServicerBean bean, int id) {
                // A response without data counts as a failure: its message is shown if present,
                // otherwise a generic error string, and the empty view replaces the grid.
                if (bean.getData() != null) {
                    servicerList = bean.getData().getList();
                    pageInfo = bean.getData().getPage();
                    if (servicerList.size() > 0) {
                        showServicers();
                        showEmptyView(false);
                    } else {
                        showEmptyView(true);
                    }
                } else {
                    if (!TextUtils.isEmpty(bean.getMessage())) {
                        android.widget.Toast.makeText(AppContext.getContext(), bean.getMessage(), android.widget.Toast.LENGTH_SHORT).show();
                    } else {
                        android.widget.Toast.makeText(AppContext.getContext(), R.string.text_service_error_content, android.widget.Toast.LENGTH_SHORT).show();
                    }
                    showEmptyView(true);
                }
            }
        });
    }

    private void showServicers() {
        adapter.setServicers(servicerList);
        if (pageInfo != null) {
            mTvCurrentPage.setText(String.valueOf(pageInfo.getPage()));
            mTvAllPage.setText(String.valueOf(pageInfo.getPageCount()));
        }
        // Only when the shown page is the page of the last pick is the adapter highlight set from
        // selectedPosition; -1 clears it.
        if (selectedPage == page) {
            if (selectedPosition != -1) {
                adapter.setSelectedPosition(selectedPosition);
            } else adapter.setSelectedPosition(-1);
        }
        // A first page holding exactly one servicer is picked automatically, as if tapped. Any
        // other result resets selectedPosition to -1 but leaves ospId, servicerName and mobile as
        // they were, so call and assign still use the last pick.
        if (servicerList.size() == 1 && page == 1) {
            selectedPosition = 0;
            ospId = servicerList.get(selectedPosition).getId();
            servicerName = servicerList.get(selectedPosition).getName();
            mTvContent.setText(servicerName);
            // Concatenation turns the mobile value into a String; onClick checks that it is
            // non-empty before dialing.
            mobile = "" + servicerList.get(selectedPosition).getMobile();
            adapter.setSelectedPosition(selectedPosition);
        } else selectedPosition = -1;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_previous_page:
                previousPage();
                break;
            case R.id.tv_next_page:
                nextPage();
                break;
            case R.id.tv_assign:
                // The assign tap does nothing when AppPreferences reports isInsideLogin; otherwise
                // it goes to the confirmation flow.
                if (!AppPreferences.getInstance().isInsideLogin()) {
                    confirmAssign();
                }
                break;
            case R.id.ll_call:
                // Dialing needs both a picked servicer id and a mobile number; without them a
                // prompt toast is shown instead.
                if (!TextUtils.isEmpty(ospId) && !TextUtils.isEmpty(mobile)) {
                    CallUtils.callPhone(getActivity(), mobile);
                } else {
                    Toast.makeText(AppContext.getContext(), "请选择需要联系的服务商！", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes straight into servicerList, the current page's list, and the pick is
        // recorded together with that page.
        ospId = servicerList.get(position).getId();
        servicerName = servicerList.get(position).getName();
        mTvContent.setText(servicerName);
        mobile = "" + servicerList.get(position).getMobile();
        selectedPosition = position;
        selectedPage = page;
        adapter.setSelectedPosition(position);
    }

    private void nextPage() {
        // The last page is the upper bound, as page 1 is the lower one.
        if (pageInfo == null || page < pageInfo.getPageCount()) {
            page++;
            loadServicers();
        }
    }

    private void previousPage() {
        // Page 1 is the lower bound, so the previous tap does nothing there.
        if (page > 1) {
            page--;
            loadServicers();
        }
    }

    private void confirmAssign() {
        // An empty ospId means nothing was picked, so a toast is shown and no dialog opens.
        if (TextUtils.isEmpty(ospId)) {
            android.widget.Toast.makeText(AppContext.getContext(), "请选择服务商！", android.widget.Toast.LENGTH_SHORT).show();
        } else {
            showConfirm(AppContext.getString(R.string.text_appoint_tip), "确定将此订单指派给" + servicerName, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The request is sent only when the dialog listener receives button index 1;
                    // any other index does nothing here.
                    if (i == 1) { //指派
                        Map<String, String> params = new HashMap<>();
                        params.put("work_id", workId);
                        params.put("osp_id", ospId);
                        // Both endpoints receive the same work_id and osp_id parameters; only the
                        // path differs with reAssign.
                        String url = reAssign
                                ? "http://api.service.example/v2/partner-work/re-assign-osp"
                                : "http://api.service.example/v2/partner-work/assign-osp";
                        OkHttpUtils.post()
                                .url(url)
                                .params(params).build().execute(new ResultCallback<AssignChangeCallBack>() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                android.widget.Toast.makeText(AppContext.getContext(), R.string.text_http_error_content, android.widget.Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(AssignChangeCallBack bean, int id) {
                                // Only status 200 counts as success. Any other status shows the
                                // server message as a toast and leaves the screen open.
                                if (bean.getStatus() == 200) {
                                    View toastRoot = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.toast_appoint_success, null);
                                    Toast toast = new Toast(AppContext.getContext());
                                    android.widget.TextView earnMoney = (android.widget.TextView) toastRoot.findViewById(R.id.tv_earn_money);
                                    earnMoney.setText("指派成功!");
                                    toast.setView(toastRoot);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.setDuration(Toast.LENGTH_SHORT);
                                    toast.show();
                                    // The detail event is posted only when the response carries a
                                    // non-empty work id, tagged change_assign_in_detail.
                                    if(bean.getData()!=null&&!TextUtils.isEmpty(bean.getData().getWork_id())){
                                        EventBus.getDefault().post(new EventBusBean(bean.getData().getWork_id(), "change_assign_in_detail"));
                                    }
                                    // 延迟一秒刷新界面
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 刷新主界面订单列表
                                            EventBus.getDefault().post(new EventBusBean("order_updata"));
                                            // getActivity is checked because the fragment may have
                                            // been detached during the one-second delay.
                                            if (getActivity() != null) {
                                                getActivity().finish();
                                            }
                                        }
                                    }, 1000);
                                } else {
                                    android.widget.Toast.makeText(AppContext.getContext(), bean.getMessage(), android.widget.Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * Shows either the scroll view with grid and paging or the no-data layout, never both at once.
     */
    private void showEmptyView(boolean isShow) {
        if (isShow) {
            mScrollView.setVisibility(View.GONE);
            mLlNoData.setVisibility(View.VISIBLE);
        } else {
            mScrollView.setVisibility(View.VISIBLE);
            mLlNoData.setVisibility(View.GONE);
        }

    }
}
