/*
 * Shows one tab of repair orders as a paged list. The order type from the fragment arguments picks
 * the server filter. Each fetch posts the current page and fills the shared orderList, which the
 * adapter renders together with the returned page info. Fetches start from the swipe layout's
 * refresh and load-more callbacks and from the adapter's previous/next page callbacks; reload and
 * the first view creation only put the layout into its refreshing state. Each successful response
 * also pushes order counts to an optional listener and switches between the empty view, the list
 * and a dismissible tip.
 */
package com.ralrarex.osp.order.maintain_repair;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ralrarex.osp.OrderDetailsActivity;
import com.ralrarex.osp.R;
import com.ralrarex.osp.ServicerAssignOrderActivity;
import com.ralrarex.osp.bean.EventBusBean;
import com.ralrarex.osp.bean.OrderListBean;
import com.ralrarex.osp.bean.PageBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.framework.base.BaseFragment;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;
import com.ralrarex.osp.framework.utils.LogUtils;
import com.ralrarex.osp.order.LoadMoreFooterView;
import com.ralrarex.osp.order.OrderNumListener;
import com.ralrarex.osp.order.RefreshHeaderView;
import com.ralrarex.osp.utils.AppPreferences;
import com.ralrarex.osp.utils.CallUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 维修订单列表
 */
public class MROrderListFragment extends BaseFragment
        implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.ll_tip)
    LinearLayout mLlTip;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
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
     * Created in initView with orderType, so orderType must already have been read from the
     * arguments in onCreate.
     */
    private MROrderListAdapter adapter;
    private int orderType = -1; // 订单类型
    /**
     * 1-based page shared by every fetch: onRefresh resets it to 1, the page callbacks set it
     * directly, load-more increments it, and loadOrders clamps anything below 1.
     */
    private int page; // 页码
    /**
     * Set once the first refreshing state has been requested, so recreating the view does not
     * request it again; reload also sets it.
     */
    private boolean dataLoaded; // 是否已经手动加载了
    /**
     * Receives the four order counts from each successful response that carries them; cleared in
     * onDetach.
     */
    private OrderNumListener countListener;
    private PageBean pageBean;
    /**
     * The same list is handed to the adapter through setData, so clearing it and calling
     * notifyDataSetChanged empties the screen before the next response arrives.
     */
    private List<OrderListBean.DataEntity.ListEntity> orderList = new ArrayList<>();

    /**
     * @param orderType 订单类型
     * @return 维修订单列表
     */
    public static MROrderListFragment newInstance(int orderType) {

        // The order type travels in the arguments bundle under "order_type" so that onCreate can
        // read it back.
        MROrderListFragment fragment = new MROrderListFragment();
        Bundle args = new Bundle();
        args.putInt("order_type", orderType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key falls back to -1, which makes loadOrders send no type filter.
            orderType = getArguments().getInt("order_type", -1);
        }
    }

    @Override
    public View createView2() {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.maintain_repair_order_list, null);
        ButterKnife.bind(this, view);
        initView();
        // No request is sent here; only the refreshing state is set.
        if (!dataLoaded) {
            showRefreshing();
            dataLoaded = true;
        }

        return view;
    }

    private void initView() {
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        // The load-more gesture is disabled here; paging is driven by the adapter's onPreviousPage
        // and onNextPage callbacks.
        mSwipeToLoadLayout.setLoadMoreEnabled(false);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Refresh is allowed only when the first attached child's top is at or below the
                // list's top edge. A top of -40 means the list is scrolled, so the pull is left to
                // the RecyclerView. An empty list counts as 0, so refresh stays enabled.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                mSwipeToLoadLayout.setRefreshEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        adapter = new MROrderListAdapter(orderType);
        adapter.setListener(new MROrderListAdapter.OrderActionListener() {
            @Override
            public void onAssignClick(String order_id) {
                ServicerAssignOrderActivity.startAssign(getActivity(), order_id);
            }

            @Override
            public void onChangeClick(String order_id) {
                // Changing the assignee opens the same assignment screen as assigning.
                ServicerAssignOrderActivity.startAssign(getActivity(), order_id);
            }

            @Override
            public void onCallClick(String phone) {
                CallUtils.callPhone(getActivity(), phone);
            }

            @Override
            public void onPreviousPage(int preViewPage) {
                // The list is cleared here, so the next response replaces the rows orderList
                // held for the current page.
                orderList.clear();
                adapter.notifyDataSetChanged();
                page = preViewPage;
                loadOrders();
            }

            @Override
            public void onNextPage(int nextViewPage) {
                // Same replacement pattern as onPreviousPage, for the following page.
                orderList.clear();
                adapter.notifyDataSetChanged();
                page = nextViewPage;
                loadOrders();
            }

            @Override
            public void onItemClick(int position) {
                // position is used as an index into orderList, the list passed to the adapter.
                OrderDetailsActivity.start(getActivity(),
                        orderList.get(position).getOrder_id(),
                        AppPreferences.getInstance().getUserRole());
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // Start at the first page so that the first fetch requests page 1.
        page = 1;
    }

    /**
     * 重新加载数据
     */
    @Override
    public void reload() {
        super.reload();
        // Before the view exists there is nothing to show. dataLoaded stays false, so createView2
        // will request the first refresh later.
        if (rootView == null || mSwipeToLoadLayout == null) return;
        showRefreshing();
        dataLoaded = true;
    }

    /**
     * 加载订单数据
     */
    public void loadOrders() {
        try {
            Map<String, String> map = new HashMap<>();
            // orderType 1 sends type=unassign and 2 sends type=unfinish; any other value,
            // including the -1 default, omits the filter.
            if (orderType == 1)
                map.put("type", "unassign");
            else if (orderType == 2)
                map.put("type", "unfinish");
            // A previous-page request from page 1 would pass 0; it is clamped to 1.
            if (page < 1) {
                page = 1;
            }
            map.put("page", String.valueOf(page));
            OkHttpUtils.post()
                    .url("http://api.service.example/v1/order/list")
                    .params(map)
                    .id(1)
                    .build()
                    .execute(new ResultCallback<OrderListBean>() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            // A network failure shows a toast and the error state; orderList and
                            // page are left as they were.
                            Toast.makeText(AppContext.getContext(), "请检查网络", Toast.LENGTH_SHORT).show();
                            showError();
                        }

                        @Override
                        public void onResponse(OrderListBean orderListBean, int i) {
                            // A null body or any status other than 200 shows the empty view but
                            // leaves orderList and the adapter untouched.
                            if (orderListBean == null || orderListBean.getStatus() != 200) {
                                mLlNoData.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                                return;
                            }

                            // Counts are forwarded before the list is handled, so they update even
                            // when the list part is missing.
                            if (orderListBean.getData() != null && orderListBean.getData().getCount() != null
                                    && countListener != null) {
                                OrderListBean.DataEntity.CountEntity countEntity = orderListBean.getData().getCount();
                                countListener.onNumChanged(countEntity.getGrab_task_count(), countEntity.getUnassign(),
                                        countEntity.getUnfinish(), countEntity.getFinished());
                            }
                            if (orderListBean.getData() != null && orderListBean.getData().getList() != null) {
                                pageBean = orderListBean.getData().getPage();
                                // Rows are appended, not replaced: the page callbacks and refresh
                                // clear orderList first, while load-more keeps the earlier rows.
                                orderList.addAll(orderListBean.getData().getList());

                                // Checked after the append, so it is true only when no rows were
                                // held and none arrived.
                                if (orderList.size() == 0) {
                                    if (page > 1) { // 加载更多到底了
                                        // Example: a request for page 3 that returns nothing sets
                                        // page back to 2 and calls reload. Returning here skips
                                        // setData and the tip update.
                                        page--;
                                        reload();
                                        return;
                                    }
                                    mLlNoData.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                    updateTipVisibility(false);
                                } else {
                                    mLlNoData.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    // The tip is considered only when there are rows to show.
                                    updateTipVisibility(true);
                                }
                            } else {
                                LogUtils.log("list", "没拉到数据");

                                // A missing data or list block clears the rows and the page info,
                                // so setData below hands the adapter an empty list.
                                mLlNoData.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                                pageBean = null;
                                orderList.clear();
                                updateTipVisibility(false);
                            }
                            // Reached for every 200 response except the empty-page step-back
                            // above.
                            adapter.setData(orderList, pageBean);
                        }

                        @Override
                        public void onAfter(int i) {
                            super.onAfter(i);
                            // Stops whichever indicator is running once onAfter is called.
                            stopRefreshing();
                        }
                    });

        } catch (Exception e) {
            // Only exceptions thrown while the request is built or submitted land here; failures
            // reported through the callback go to onError.
            Toast.makeText(AppContext.getContext(), R.string.text_service_error_content, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void updateTipVisibility(boolean needToViewTip) {
        if (needToViewTip) {
            // The tip is shown only on page 1 while the stored preference still allows it. On any
            // other page, or after it was dismissed, it is hidden.
            if (!AppPreferences.getInstance().isWaitAssignTip() || page != 1) {
                if (mLlTip.getVisibility() == View.VISIBLE) { // 保证用户看完删除tip以后，绝对不会再出现
                    mLlTip.setVisibility(View.GONE);
                }
            } else {
                mLlTip.setVisibility(View.VISIBLE);
                mIvClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The preference is written first so the tip stays hidden on later loads
                        // and pages.
                        AppPreferences.getInstance().setWaitAssignTip(false);
                        mLlTip.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            if (mLlTip.getVisibility() == View.VISIBLE) {
                mLlTip.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onInvisible2() {
        super.onInvisible2();
        LogUtils.log("MROrderListFragment", page + "Invisible");
    }

    @Override
    public void onRefresh() {
        // Posted to the layout's queue; it clears the rows and restarts at page 1.
        mSwipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                orderList.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                loadOrders();
            }
        });
    }

    @Override
    public void onLoadMore() {
        mSwipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                // page is advanced without clearing orderList, so the response is appended after
                // the current rows.
                page++;
                loadOrders();
            }
        });
    }

    private void showRefreshing() {
        // Posted because createView2 calls this before its view has been returned and attached.
        mSwipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    private void stopRefreshing() {
        // Refresh takes precedence: if both states were set, only the refresh indicator is
        // cleared.
        if (mSwipeToLoadLayout.isRefreshing()) {
            mSwipeToLoadLayout.setRefreshing(false);
        } else if (mSwipeToLoadLayout.isLoadingMore()) {
            mSwipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    protected void handleEvent(EventBusBean busBean) {
        switch (busBean.getTag()) {
            // Any other tag is ignored.
            case "order_updata": // 重新加载数据
                reload();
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
        // With the listener dropped, later responses skip reporting counts.
        countListener = null;
        mRecyclerView.clearOnScrollListeners();
    }

    public void setCountListener(OrderNumListener countListener) {
        this.countListener = countListener;
    }
}
