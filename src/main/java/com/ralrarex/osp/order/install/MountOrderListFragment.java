/*
 * Shows one page at a time of installation orders for the current user role, with pull-to-refresh,
 * page buttons supplied by the adapter, and a button that opens the search screen. The refresh
 * callbacks, the adapter's page callbacks and event-bus tags all set pageNum and call loadData.
 * loadData posts the page and order type to a role-specific endpoint and hands the returned list
 * and page info to the adapter. It also reports the returned counters to an optional
 * OrderNumListener. Adapter actions open assign, change, detail or call screens chosen by the
 * stored user role, and a return request goes through two dialogs before applyReturn posts it.
 */
package com.ralrarex.osp.order.install;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ralrarex.osp.AssignChangeActivity;
import com.ralrarex.osp.InstallOrderDetailsActivity;
import com.ralrarex.osp.PartnerAssignChangeActivity;
import com.ralrarex.osp.PartnerAssignOrderActivity;
import com.ralrarex.osp.R;
import com.ralrarex.osp.SearchActivity;
import com.ralrarex.osp.ServicerAssignOrderActivity;
import com.ralrarex.osp.bean.BaseInfoBean;
import com.ralrarex.osp.bean.EventBusBean;
import com.ralrarex.osp.bean.InstallOrderListBean;
import com.ralrarex.osp.bean.NeedSetNumBean;
import com.ralrarex.osp.bean.PageBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.dialog.ConfirmDialog;
import com.ralrarex.osp.framework.base.BaseFragment;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;
import com.ralrarex.osp.framework.utils.LogUtils;
import com.ralrarex.osp.order.LoadMoreFooterView;
import com.ralrarex.osp.order.OrderNumListener;
import com.ralrarex.osp.order.RefreshHeaderView;
import com.ralrarex.osp.utils.AppPreferences;
import com.ralrarex.osp.utils.CallUtils;
import com.ralrarex.osp.utils.NetworkUtils;
import com.ralrarex.osp.view.ReturnReasonDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MountOrderListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    private static final String TAG = "MountOrderListFragment";

    /**
     * Argument key written by newInstance and read back in onCreate.
     */
    private static final String KEY_ORDER_TYPE = "order_type";

    @BindView(R.id.ll_search)
    LinearLayout mLlSearch;
    @BindView(R.id.et_search)
    TextView mEtSearch;
    @BindView(R.id.iv_clear)
    ImageView mIvClear;
    @BindView(R.id.iv_commit)
    ImageView mIvCommit;
    @BindView(R.id.swipe_refresh_header)
    RefreshHeaderView mSwipeRefreshHeader;
    @BindView(R.id.ll_no_data)
    LinearLayout mLlNoData;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_load_more_footer)
    LoadMoreFooterView mSwipeLoadMoreFooter;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;

    /**
     * Stays -1 when no argument is set, which makes loadData send no "type" parameter.
     */
    private int orderType = -1;
    /**
     * One-based page requested by loadData; it is set by refresh (1), load-more (+1) and the
     * adapter's page buttons (exact value).
     */
    private int pageNum;
    /**
     * Page info from the last response that carried a list; it is null after a response without
     * one and is passed to the adapter with the list.
     */
    private PageBean pageBean;
    private OrderNumListener countListener;
    private MountOrderListAdapter adapter;
    /**
     * After a successful response this field holds the response's own list object instead of a
     * copy, so clear() in onRefresh empties that same list.
     */
    private List<InstallOrderListBean.DataEntity.ListEntity> dataList = new ArrayList<>();

    /**
     * Makes createView2 show the refresh state only the first time a view is built for this
     * instance.
     */
    private boolean hasLoad;

    /**
     * The order type goes into the fragment arguments instead of a field so it is restored when
     * the system recreates the fragment.
     */
    public static MountOrderListFragment newInstance(int orderType) {
        MountOrderListFragment fragment = new MountOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ORDER_TYPE, orderType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderType = getArguments().getInt(KEY_ORDER_TYPE, -1);
        }
    }

    @Override
    public View createView2() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.install_order_list, null);
        ButterKnife.bind(this, view);
        initListeners();
        LogUtils.log(TAG, "init mHasLoad:" + !hasLoad);
        if (!hasLoad) {
            showRefreshing();
            hasLoad = true;
        }
        return view;
    }

    private void initListeners() {
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        // Paging runs through the adapter's previous/next callbacks rather than the swipe-up
        // footer.
        mSwipeToLoadLayout.setLoadMoreEnabled(false);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Pull-to-refresh is allowed only while the first visible child's top is at or below
            // the list's top edge, so a downward drag inside a scrolled list scrolls it. For
            // example, a top of -40 after scrolling disables refresh, and a top of 0 enables it.
            // An empty list gives offset 0 and keeps refresh enabled.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int offset = 0;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    offset = recyclerView.getChildAt(0).getTop();
                }
                mSwipeToLoadLayout.setRefreshEnabled(offset >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        adapter = new MountOrderListAdapter(orderType);
        adapter.setListener(new MountOrderListAdapter.OnOrderActionListener() {
            // Role 2 and role 1 open different assign screens. Any other role does nothing.
            @Override
            public void onAssignMaster(String id) {
                int userRole = AppPreferences.getInstance().getUserRole();
                if (userRole == 2) {
                    ServicerAssignOrderActivity.startAssign(getActivity(), id);
                } else if (userRole == 1) {
                    PartnerAssignOrderActivity.start(getActivity(), id);
                }
            }

            @Override
            public void onNeedSetNumLoaded(NeedSetNumBean.DataEntity entity, String orderID, int serviceNum, String workID) {
                int userRole = AppPreferences.getInstance().getUserRole();
                if (entity.getNeed_set_num() == 1) {
                    if (userRole == 2) {
                        AssignChangeActivity.start(getActivity(), entity, orderID, serviceNum, workID);
                    } else if (userRole == 1) {
                        PartnerAssignChangeActivity.start(getActivity(), entity, orderID, serviceNum, workID);
                    }
                } else {
                    if (userRole == 2) {
                        ServicerAssignOrderActivity.startReAssign(getActivity(), workID, true);
                    } else if (userRole == 1) {
                        PartnerAssignOrderActivity.start(getActivity(), workID, true);
                    }
                }
            }

            @Override
            public void onCallMaster(String telephone) {
                CallUtils.callPhone(getActivity(), telephone);
            }

            @Override
            public void onReturnOrder(final String orderId) {
                ConfirmDialog dialog = new ConfirmDialog(getActivity());
                dialog.setTitle("申请退单提醒");
                dialog.setMessageText("本次退单操作，将会影响您的退单率及服务质量率。");
                dialog.setCancelable(true);
                dialog.setCancelText(R.string.text_sure);
                dialog.setCancelButton(R.drawable.selector_text_btn, R.color.text_color_3);
                dialog.setConfirmText(R.string.text_cancel);
                dialog.setConfirmButton(R.drawable.selector_text_btn2, R.color.white);
                dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 1) {
                            dialog.dismiss();
                        } else {
                            final ReturnReasonDialog reasonDialog = new ReturnReasonDialog(getActivity());
                            reasonDialog.setReasonListener(new ReturnReasonDialog.ReasonListener() {
                                @Override
                                public void onReasonSubmitted(String info) {
                                    applyReturn(reasonDialog, orderId, info);
                                }
                            });
                            reasonDialog.show();
                        }
                    }
                });
                dialog.show();
            }

            @Override
            public void onPreviousPage(int page) {
                pageNum = page;
                loadData();
            }

            @Override
            public void onNextPage(int page) {
                pageNum = page;
                loadData();
            }

            // The argument is used as a position in dataList, so it must match the adapter's
            // current data.
            @Override
            public void onItemClick(int errorType) {
                int userRole = AppPreferences.getInstance().getUserRole();
                InstallOrderDetailsActivity.start(getActivity(), dataList.get(errorType).getWork_id(), userRole);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // Starts at the first page before any refresh or page callback runs.
        pageNum = 1;

        // 显示搜索按钮，点击后跳转搜索页
        mLlSearch.setVisibility(View.VISIBLE);
        mLlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search bar's screen position and width are passed to SearchActivity, and the
                // zero transition animations suppress the default activity animation.
                int[] location = new int[2];
                mLlSearch.getLocationOnScreen(location);
                SearchActivity.start(getContext(), location[0], location[1], mLlSearch.getWidth());
                getActivity().overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    public void reload() {
        super.reload();
        LogUtils.log(TAG, "lazyLoad:" + (rootView != null));
        if (rootView != null && mSwipeToLoadLayout != null) {
            showRefreshing();
            hasLoad = true;
        }
    }

    /**
     * Builds the request from orderType, pageNum and the stored role and sends it asynchronously,
     * and every outcome is handled in the callback below.
     */
    public void loadData() {
        LogUtils.log(TAG, "run loadData here");
        try {
            Map<String, String> params = new HashMap<>();
            if (orderType == 1) {
                params.put("type", "unassign");
            } else if (orderType == 2) {
                params.put("type", "unfinish");
            }
            // Clamps a stepped-back or unset page, such as 0 from a previous-page callback on page
            // 1, to the first page.
            if (pageNum < 1) {
                pageNum = 1;
            }
            params.put("page", String.valueOf(pageNum));
            // Role 1 and role 2 use different list endpoints, and any other role returns before a
            // request is made.
            int userRole = AppPreferences.getInstance().getUserRole();
            String url = "";
            if (userRole == 1) {
                url = "https://api.orders.example/v2/partner-work/list";
            } else if (userRole == 2) {
                url = "https://api.orders.example/v2/work/list";
            } else {
                return;
            }
            OkHttpUtils.post().url(url).params(params).id(4).build().execute(new ResultCallback<InstallOrderListBean>() {
                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                    stopRefreshing();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(AppContext.getContext(), "请检查网络", Toast.LENGTH_SHORT).show();
                    showError();
                }

                @Override
                public void onResponse(final InstallOrderListBean response, int id) {
                    // A missing body or any status other than 200 shows the empty view and leaves
                    // the adapter's data unchanged.
                    if (response == null || response.getStatus() != 200) {
                        mLlNoData.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        return;
                    }
                    // Counters are reported whenever present, even if the list is absent.
                    if (response.getData() != null && response.getData().getCount() != null) {
                        if (countListener != null) {
                            InstallOrderListBean.DataEntity.CountEntity count = response.getData().getCount();
                            countListener.onNumChanged(count.getGrab_task_count(), count.getUnassign(), count.getUnfinish(), count.getFinished());
                        }
                    }
                    if (response.getData() != null && response.getData().getList() != null) {
                        pageBean = response.getData().getPage();
                        // The list replaces the previous page instead of being appended to it.
                        dataList = response.getData().getList();

                        if (dataList.size() != 0) {
                            mLlNoData.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        } else {
                            // An empty page past the first, such as page 3 after its last order
                            // was handled elsewhere, steps back to page 2 and reloads. It returns
                            // early, so the adapter does not receive the empty list.
                            if (pageNum > 1) {
                                pageNum--;
                                reload();
                                return;
                            } else {
                                mLlNoData.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        mLlNoData.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        pageBean = null;
                        dataList.clear();
                    }
                    // Reached for a non-empty list, an empty first page or a missing list, and the
                    // adapter always receives the current list and page info together.
                    adapter.setData(dataList, pageBean);
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown while building or sending the request, and those thrown
            // inside the callback are not caught here.
            Toast.makeText(AppContext.getContext(), R.string.text_service_error_content, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * 提交退单申请，成功后关闭原因弹窗并发送订单更新事件
     */
    private void applyReturn(final ReturnReasonDialog reasonDialog, String orderId, String info) {
        int userRole = AppPreferences.getInstance().getUserRole();
        String url = "";
        if (userRole == 1) {
            url = "https://api.orders.example/v2/partner-work/back-work";
        } else if (userRole == 2) {
            url = "https://api.orders.example/v2/work/apply-for-reform";
        } else {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("work_id", orderId);
        params.put("reason", info);
        OkHttpUtils.post().url(url).params(params).build().execute(new ResultCallback<BaseInfoBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!NetworkUtils.isNetworkConnected(AppContext.getContext())) {
                    Toast.makeText(AppContext.getContext(), R.string.text_http_error_content, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AppContext.getContext(), R.string.text_service_error_content, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            public void onResponse(BaseInfoBean response, int id) {
                if (response != null && response.getStatus() == 200) {
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        Toast.makeText(AppContext.getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    reasonDialog.dismiss();
                    EventBus.getDefault().post(new EventBusBean("order_updata"));
                } else if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                    Toast.makeText(AppContext.getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        LogUtils.log(TAG, "run onRefresh");
        // Posting to the layout's queue runs the reset and load after the current layout pass. The
        // adapter is cleared before the request so old rows are not shown while it runs.
        mSwipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                dataList.clear();
                adapter.setData(dataList, null);
                pageNum = 1;
                loadData();
            }
        });
    }

    //上拉加载
    @Override
    public void onLoadMore() {
        mSwipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                // Advances one page from the current one and reloads.
                pageNum++;
                loadData();
            }
        });
    }

    private void showRefreshing() {
        // Posted so the refresh state is set after the layout has been attached and measured.
        mSwipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    private void stopRefreshing() {
        // Clears only one indicator per call, and refreshing takes precedence over loading more.
        if (mSwipeToLoadLayout.isRefreshing()) {
            mSwipeToLoadLayout.setRefreshing(false);
        } else if (mSwipeToLoadLayout.isLoadingMore()) {
            mSwipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    protected void handleEvent(EventBusBean event) {
        // Four tags trigger a reload of the current page, and all other tags are ignored.
        switch (event.getTag()) {
            case "list_updata":
            case "order_updata":
            case "change_assign_in_detail":
            case "set_price_refres":
                reload();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the count listener so responses that arrive after detach no longer report counts
        // to the host.
        countListener = null;
        mRecyclerView.clearOnScrollListeners();
    }

    /**
     * Optional, and loadData skips count reporting while it is null.
     */
    public void setCountListener(OrderNumListener countListener) {
        this.countListener = countListener;
    }
}
