/*
 * Shows one server page of grab-task orders at a time, with pull-to-refresh and accept/refuse
 * actions on each row. Refresh, load-more and the adapter's previous/next callbacks all set
 * currentPage and then call loadOrders. loadOrders replaces orders and pageBean from the response,
 * passes both to the adapter and reports order counts to countListener. Accepting or refusing
 * posts the work_id to the server, shows the outcome and broadcasts an "order_updata" event, which
 * handleEvent turns into a reload. orders, pageBean and currentPage are shared by every callback
 * and are all touched on the UI thread.
 */
package com.ralrarex.osp.order.receive;

import android.content.Context;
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
import com.ralrarex.osp.R;
import com.ralrarex.osp.RobOrderDetailActivity;
import com.ralrarex.osp.bean.BaseInfoBean;
import com.ralrarex.osp.bean.EventBusBean;
import com.ralrarex.osp.bean.PageBean;
import com.ralrarex.osp.bean.UnAcceptBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.framework.base.BaseFragment;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;
import com.ralrarex.osp.order.LoadMoreFooterView;
import com.ralrarex.osp.order.OrderNumListener;
import com.ralrarex.osp.order.RefreshHeaderView;
import com.ralrarex.osp.utils.AppPreferences;
import com.ralrarex.osp.view.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class ReceiveOrderListFragment extends BaseFragment
        implements OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.swipe_refresh_header)
    RefreshHeaderView mSwipeRefreshHeader;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipe_load_more_footer)
    LoadMoreFooterView mSwipeLoadMoreFooter;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;

    @BindView(R.id.ll_no_data)
    LinearLayout mLlNoData;

    @BindView(R.id.iv_commit)
    ImageView mIvCommit;

    @BindView(R.id.et_search)
    TextView mEtSearch;

    @BindView(R.id.iv_clear)
    ImageView mIvClear;

    @BindView(R.id.ll_search)
    LinearLayout mLlSearch;

    /**
     * Set to true after the first automatic refresh, so a recreated view does not start another
     * one; reload also sets it.
     */
    private boolean dataLoaded = false;

    private OrderNumListener countListener;

    private ReceiveOrderListAdapter adapter;

    /**
     * Replaced wholesale by each response list rather than appended to; onItemClick indexes it by
     * adapter position, so it must match what the adapter was last given.
     */
    private List<UnAcceptBean.DataEntity.ListEntity> orders = new ArrayList<>();

    /**
     * Page info from the last successful list response; null before the first response and reset
     * to null when a response has no list. loadOrders uses it to cap currentPage.
     */
    private PageBean pageBean;

    /**
     * 1-based page to request next: refresh sets 1, load-more adds 1, and the adapter's page
     * callbacks set it directly.
     */
    private int currentPage;

    /**
     * No arguments are put in a Bundle, so the getArguments branch in onCreate has nothing to
     * read.
     */
    public static ReceiveOrderListFragment newInstance() {
        ReceiveOrderListFragment fragment = new ReceiveOrderListFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View createView2() {
        // Inflated with no parent. Binding must happen before initViews, because initViews uses
        // the bound views.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.install_order_list, null);
        ButterKnife.bind(this, view);
        initViews();
        // Starting the refresh indicator is what triggers the first fetch, through the layout's
        // refresh listener, onRefresh.
        if (!dataLoaded) {
            showRefreshing();
            dataLoaded = true;
        }
        return view;
    }

    private void initViews() {
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        // Paging goes through the adapter's previous/next callbacks instead, so onLoadMore only
        // runs if load-more is enabled again.
        mSwipeToLoadLayout.setLoadMoreEnabled(false);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Stays 0 when the list has no children, so an empty list keeps pull-to-refresh
                // enabled.
                int firstVisibleItemTop = 0;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    // The first child's top is 0 at the top of the list and negative once it has
                    // scrolled past, for example -40, which disables refresh.
                    firstVisibleItemTop = recyclerView.getChildAt(0).getTop();
                }
                // pull-to-refresh only when the list is scrolled to the top
                mSwipeToLoadLayout.setRefreshEnabled(firstVisibleItemTop >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        adapter = new ReceiveOrderListAdapter(getActivity());
        adapter.setOnActionListener(new ReceiveOrderListAdapter.OrderActionListener() {
            @Override
            public void onPreviousPage(int pageNum) {
                // The adapter supplies the target page number; loadOrders clamps it to the valid
                // range before sending.
                currentPage = pageNum;
                loadOrders();
            }

            @Override
            public void onNextPage(int pageNum) {
                currentPage = pageNum;
                loadOrders();
            }

            @Override
            public void onItemClick(View view, int position) {
                // Guards against a position beyond the current list. The distance is read from the
                // clicked row's own text view, so a row without tv_distance opens no detail
                // screen.
                if (orders.size() > position) {
                    TextView distanceView = (TextView) view.findViewById(R.id.tv_distance);
                    if (distanceView != null) {
                        String distance = distanceView.getText().toString();
                        RobOrderDetailActivity.start(getActivity(), orders.get(position).getWork_id(),
                                distance);
                    }
                }
            }

            @Override
            public void onAcceptOrder(String workId) {
                grabOrder(workId);
            }

            @Override
            public void onDenyOrder(String workId) {
                denyOrder(workId);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        // Set before any load, so the first request asks for page 1.
        currentPage = 1;
        mLlSearch.setVisibility(View.GONE);
    }

    @Override
    public void reload() {
        super.reload();
        // Reloads only when the stored user role equals 2 and the view exists, so bound views are
        // never touched before createView2 has run.
        if (AppPreferences.getInstance().getUserRole() == 2 &&
                rootView  != null && mSwipeToLoadLayout != null) {
            showRefreshing();
            dataLoaded = true;
        }
    }

    public void loadOrders() {
        try {
            Map<String, String> params = new HashMap<>();
            // Clamps the page, for example 0 becomes 1, and with a pageCount of 5 a request for 7
            // becomes 5. With no pageBean, only the lower bound applies.
            if (currentPage < 1) {
                currentPage = 1;
            } else if (pageBean != null && currentPage > pageBean.getPageCount()) {
                currentPage = pageBean.getPageCount();
            }
            // The page number is the only parameter sent.
            params.put("page", String.valueOf(currentPage));
            OkHttpUtils.post()
                    .url("http://api.service.example/v1/grab-task/list")
                    .params(params)
                    .build()
                    .execute(new ResultCallback<UnAcceptBean>() {
                        @Override
                        public void onAfter(int id) {
                            super.onAfter(id);
                            hideRefreshing();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(AppContext.getContext(), "请检查网络", Toast.LENGTH_SHORT).show();
                            showError();
                        }

                        @Override
                        public void onResponse(UnAcceptBean unAcceptBean, int id) {
                            // Status 200 counts as success. The counts are forwarded even when the
                            // list itself is missing.
                            if (unAcceptBean != null && unAcceptBean.getStatus() == 200) {
                                if (unAcceptBean.getData() != null
                                        && unAcceptBean.getData().getCount() != null
                                        && countListener != null) {
                                    UnAcceptBean.DataEntity.CountEntity count =
                                            unAcceptBean.getData().getCount();
                                    // The listener receives grab-task, unassigned, unfinished and
                                    // finished counts, in that order.
                                    countListener.onNumChanged(count.getGrab_task_count(),
                                            count.getUnassign(), count.getUnfinish(),
                                            count.getFinished());
                                }
                                if (unAcceptBean.getData() != null && unAcceptBean.getData().getList() != null) {
                                    pageBean = unAcceptBean.getData().getPage();
                                    // orders now refers to the response's own list, so a later
                                    // orders.clear() in onRefresh empties that list.
                                    orders = unAcceptBean.getData().getList();
                                    if (orders.size() != 0) {
                                        mLlNoData.setVisibility(View.GONE);
                                        mRecyclerView.setVisibility(View.VISIBLE);
                                    } else {
                                        // An empty page beyond the first, for example after the
                                        // only order on page 3 was accepted, steps back one page
                                        // and reloads. The return skips the adapter update for the
                                        // empty page.
                                        if (currentPage > 1) {
                                            currentPage--;
                                            reload();
                                            return;
                                        }
                                        mLlNoData.setVisibility(View.VISIBLE);
                                        mRecyclerView.setVisibility(View.GONE);
                                    }
                                } else {
                                    mLlNoData.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                    // With no list, the page info and rows are dropped so the
                                    // adapter shows nothing.
                                    pageBean = null;
                                    orders.clear();
                                }
                                adapter.updateData(orders, pageBean);
                            } else {
                                // A null response or a non-200 status shows the empty state but
                                // leaves the adapter's data as it was.
                                mLlNoData.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            }
                        }
                    });
        } catch (Exception e) {
            // Catches exceptions thrown while building or sending the request; failures reported
            // by the network layer arrive in onError instead.
            Toast.makeText(AppContext.getContext(), R.string.text_service_error_content,
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void grabOrder(String workId) {
        sendRefreshMessage();
        OkHttpUtils.post()
                .url("http://api.service.example/v1/task/grab-order")
                .addParams("work_id", workId)
                .build()
                .execute(new ResultCallback<BaseInfoBean>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        hideLoading();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(BaseInfoBean baseInfoBean, int id) {
                        // On success a dialog confirms the order; otherwise the server's message
                        // is shown, but only if it is not empty.
                        if (baseInfoBean.getStatus() == 200) {
                            final MessageDialog dialog = new MessageDialog(AppContext.getContext());
                            dialog.setMessage("接收成功,请指派师傅上门服务");
                            dialog.show();
                        } else {
                            if (!TextUtils.isEmpty(baseInfoBean.getMessage())) {
                                Toast.makeText(AppContext.getContext(), baseInfoBean.getMessage(), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                        // Posted after every response, success or not, so every subscriber, this
                        // fragment included, reloads. It is not posted from onError, so a failed
                        // request refreshes nothing.
                        EventBus.getDefault().post(new EventBusBean("order_updata"));
                    }
                });
    }

    /**
     * Works like grabOrder but calls the refuse endpoint and shows a refusal message on success.
     */
    private void denyOrder(String workId) {
        sendRefreshMessage();
        OkHttpUtils.post()
                .url("http://api.service.example/v1/grab-task/refuse-order")
                .addParams("work_id", workId)
                .build()
                .execute(new ResultCallback<BaseInfoBean>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        hideLoading();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(BaseInfoBean baseInfoBean, int id) {
                        if (baseInfoBean.getStatus() == 200) {
                            final MessageDialog dialog = new MessageDialog(AppContext.getContext());
                            dialog.setMessage("订单已拒收");
                            dialog.show();
                        } else {
                            if (!TextUtils.isEmpty(baseInfoBean.getMessage())) {
                                Toast.makeText(AppContext.getContext(), baseInfoBean.getMessage(), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                        EventBus.getDefault().post(new EventBusBean("order_updata"));
                    }
                });
    }

    @Override
    protected void handleEvent(EventBusBean event) {
        // Only the "order_updata" tag is handled, and it reloads the list so it reflects an order
        // that was accepted or refused.
        switch (event.getTag()) {
            case "order_updata":
                reload();
                break;
            default:break;
        }
    }

    @Override
    public void onRefresh() {
        // Posted to the layout so the reset and fetch run on the UI thread after the current event
        // is handled.
        mSwipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                // Clearing first, before a new page is requested, keeps old rows from showing
                // while the fetch is in progress.
                orders.clear();
                adapter.notifyDataSetChanged();
                currentPage = 1;
                loadOrders();
            }});
    }

    @Override
    public void onLoadMore() {
        mSwipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                // Moves forward one page; if this overshoots, loadOrders caps it at pageCount.
                currentPage++;
                loadOrders();
            }});
    }

    private void showRefreshing() {
        // Posted so setRefreshing runs once the layout is attached, because it is also called
        // straight from createView2.
        mSwipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeToLoadLayout.setRefreshing(true);
            }});
    }

    private void hideRefreshing() {
        // Clears only one indicator per call, and refresh is checked first.
        if (mSwipeToLoadLayout.isRefreshing()) {
            mSwipeToLoadLayout.setRefreshing(false);
        } else if (mSwipeToLoadLayout.isLoadingMore()) {
            mSwipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener keeps a response that arrives after detach from calling into the
        // host. The scroll listeners added in initViews are removed here as well.
        countListener = null;
        mRecyclerView.clearOnScrollListeners();
    }

    /**
     * The host registers here to receive the four order counts after each successful list
     * response.
     */
    public void setCountListener(OrderNumListener countListener) {
        this.countListener = countListener;
    }
}
