/*
 * Shows the user's installation work orders of one type, awaiting assignment or awaiting
 * completion, with page navigation, pull-to-refresh and a search bar. createView2 binds the views
 * and runs initViews, which reads the type from the arguments and wires the pager, item clicks and
 * search, before the first load. reload, pull-to-refresh, pager clicks and the handled event tags
 * all lead to loadOrderList, whose callback stores pageBean and orderList and passes them to the
 * adapter and PageFooter through refreshAdapter. Order counts from each response go to an optional
 * OnCountListener.
 */
package com.ralrarex.osp.fragment;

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

import com.ralrarex.framework.refresh.RefreshHandler;
import com.ralrarex.framework.refresh.RefreshLayout;
import com.ralrarex.osp.InstallOrderDetailsActivity;
import com.ralrarex.osp.OrderDetailsActivity;
import com.ralrarex.osp.R;
import com.ralrarex.osp.SearchActivity;
import com.ralrarex.osp.adapter.InstallOrderListAdapter;
import com.ralrarex.osp.bean.EventBusBean;
import com.ralrarex.osp.bean.InstallOrderListBean;
import com.ralrarex.osp.bean.PageBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.framework.base.BaseFragment;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;
import com.ralrarex.osp.framework.utils.LogUtils;
import com.ralrarex.osp.framework.utils.ScreenUtils;
import com.ralrarex.osp.utils.AppPreferences;
import com.ralrarex.osp.view.NoScrollListView;
import com.ralrarex.osp.view.PageFooter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 工单列表
 */
public class InstallOrderListFragment extends BaseFragment {

    @BindView(R.id.scrollview) ScrollView mScrollview;

    @BindView(R.id.swipe_layout) RefreshLayout mSwipeLayout;

    @BindView(R.id.ll_my_order_none) LinearLayout mLlMyOrderNone;
    @BindView(R.id.lv_order_list) NoScrollListView mLvOrderList;
    @BindView(R.id.tv_line) TextView mTvLine;
    @BindView(R.id.ll_search) LinearLayout mLlSearch;
    @BindView(R.id.iv_close) ImageView mIvClose;
    @BindView(R.id.ll_tip) LinearLayout mLlTip;
    @BindView(R.id.ll_top) LinearLayout mLlTop;

    /**
     * Optional; set by setOnCountListener and checked for null before each count update.
     */
    public OnCountListener listener;
    /**
     * Holds the last response's list, or null; the item click listener indexes into it.
     */
    private List<InstallOrderListBean.DataEntity.ListEntity> orderList;

    private int currentPage;
    private PageFooter pageNavigator;
    private PageBean pageBean;

    /**
     * Set after a load so that createView2 does not repeat its initial load when the view is
     * rebuilt.
     */
    private boolean hasLoaded;
    private InstallOrderListAdapter adapter;
    //列表类型 1:待指派 2:待完成
    private int orderType;

    public void setOnCountListener(OnCountListener listener) {
        this.listener = listener;
    }

    @Override
    public View createView2() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.order_list, null);
        ButterKnife.bind(this, rootView);
        initViews();

        // A match with the saved jump type, or role 1 on type 1, loads on every view creation;
        // when hasLoaded is still false the block below loads as well.
        if ((orderType == AppPreferences.getInstance().getJumpType()) || AppPreferences.getInstance().getUserRole() == 1 && orderType == 1) {
            mSwipeLayout.startRefresh();
            loadOrderList();
        }
        if (!hasLoaded) {
            mSwipeLayout.startRefresh();
            loadOrderList();
            hasLoaded = true;
        }
        return rootView;
    }

    private void initViews() {
        int[] window = ScreenUtils.getScreenSize(AppContext.getContext());
        // Equal top and bottom padding for the empty view: if window[1] is 1920 and dp(335) gives
        // 1005, pad is (1920 - 1005 - 3) / 2 = 456.
        int pad = (window[1] - AppContext.dp(335) - 3) / 2;
        mLlMyOrderNone.setPadding(0, pad, 0, pad);

        // The arguments must hold an int under "type"; it is read here, before createView2's type
        // checks, and a value other than 1 or 2 sends no type parameter.
        orderType = getArguments().getInt("type");
        // 初始化页面脚
        pageNavigator = new PageFooter(getContext(), mLvOrderList);
        // Prev stops at page 1; next has no upper limit here, and the response handler steps back
        // one page if it lands on an empty page.
        pageNavigator.setOnClickListener(new PageFooter.PageListener() {
            @Override
            public void onPrev() {
                if (currentPage > 1) {
                    currentPage--;
                    reload();
                }
            }

            @Override
            public void onNext() {
                currentPage++;
                reload();
            }
        });

        adapter = new InstallOrderListAdapter(getActivity(), null, orderType);
        mLvOrderList.setAdapter(adapter);

        mLvOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Roles 1 and 2 open the install details by work id, and any other role opens the
                // order details by order id; positions past orderList are ignored.
                if (orderList.size() > i) {
                    int role = AppPreferences.getInstance().getUserRole();
                    if (role == 1 || role == 2) {
                        InstallOrderDetailsActivity.start(getActivity(), orderList.get(i).getWork_id(), role);
                    } else {
                        OrderDetailsActivity.start(getActivity(), orderList.get(i).getOrder_id(), role);
                    }
                }
            }
        });

        // 下拉刷新
        mSwipeLayout.setLoadMoreEnable(false);
        // Paging goes through PageFooter, so load-more is off and onLoadMore does nothing.
        mSwipeLayout.setRefreshHandler(new RefreshHandler() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadOrderList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });
        // 初始化当前页为第1页
        currentPage = 1;
        mLlSearch.setVisibility(View.VISIBLE);
        mLlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bar's screen position and width are passed to SearchActivity, and the
                // default transition animation is turned off by passing zero resources.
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
        if (mSwipeLayout != null) {
            mSwipeLayout.startRefresh();
        }
        if (rootView != null) {
            loadOrderList();
            hasLoaded = true;
        }
    }

    public void loadOrderList() {
        try {
            Map<String, String> params = new HashMap<>();
            if (orderType == 1) {
                params.put("type", "unassign");
            } else if (orderType == 2) {
                params.put("type", "unfinish");
            }

            // Keeps the page at 1 or above, whatever value currentPage holds.
            if (currentPage < 1) {
                currentPage = 1;
            }
            params.put("page", String.valueOf(currentPage));
            int userRole = AppPreferences.getInstance().getUserRole();
            // Role 2 posts to the work list and every other role posts to the partner-work list.
            String url = userRole == 2 ? "http://api.service.example/v2/work/list"
                    : "http://api.service.example/v2/partner-work/list";

            OkHttpUtils.post().url(url)
                    .params(params)
                    .id(4)
                    .build()
                    .execute(new ResultCallback<InstallOrderListBean>() {
                        @Override
                        public void onAfter(int requestType) {
                            super.onAfter(requestType);
                        }

                        @Override
                        public void onError(Call call, Exception e, int requestType) {
                            mSwipeLayout.finishRefresh();
                            Toast.makeText(AppContext.getContext(), "请检查网络", Toast.LENGTH_SHORT).show();
                            showError();
                        }

                        @Override
                        public void onResponse(InstallOrderListBean response, int requestType) {
                            // The spinner stops before any branch, and the count goes to the
                            // listener whenever the response carries one, even if the list is
                            // missing.
                            mSwipeLayout.finishRefresh();
                            if (response != null && response.getData() != null && response.getData().getCount() != null && listener != null) {
                                listener.onCountChanged(response.getData().getCount());
                            }
                            if (response != null && response.getData() != null && response.getData().getList() != null) {
                                pageBean = response.getData().getPage();
                                orderList = response.getData().getList();

                                if (orderList.size() != 0) {
                                    mLlMyOrderNone.setVisibility(View.GONE);
                                } else {
                                    // An empty page past the first steps back one page and
                                    // reloads, e.g. when the last order on page 3 is gone, page 2
                                    // is fetched; the return skips refreshAdapter so the empty
                                    // page is not shown.
                                    if (currentPage > 1) {
                                        currentPage--;
                                        reload();
                                        return;
                                    }
                                    mLlMyOrderNone.setVisibility(View.VISIBLE);
                                }
                            } else {
                                LogUtils.log("list", "没拉到数据");
                                mLlMyOrderNone.setVisibility(View.VISIBLE);
                                // Clearing both means refreshAdapter passes null to the adapter
                                // and to the pager.
                                pageBean = null;
                                orderList = null;
                            }
                            refreshAdapter();
                        }
                    });
        } catch (Exception e) {
            // Any exception while building or sending the request shows a service-error toast and
            // is printed.
            Toast.makeText(AppContext.getContext(), R.string.text_service_error_content, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * 填充订单数据
     */
    private void refreshAdapter() {
        // The same orderList and pageBean go to both views, so the list and the pager show the
        // same response.
        if (adapter != null) {
            adapter.setOrders(orderList);
        }
        pageNavigator.setData(pageBean);
    }

    @Override
    protected void onInvisible2() {
        super.onInvisible2();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void handleEvent(EventBusBean event) {
        // Each of the four tags reloads the current page; any other tag is ignored.
        switch (event.getTag()) {
            case "list_updata":
            case "order_updata":
                reload();
                break;
            case "change_assign_in_detail":
            case "set_price_refres":
                reload();
                break;
            default:
                break;
        }
    }

    /**
     * Receives the count part of each response that has one.
     */
    public interface OnCountListener {
        void onCountChanged(InstallOrderListBean.DataEntity.CountEntity count);
    }
}
