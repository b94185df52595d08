/*
 * Shows one page of finished orders between a start and end time, fetched from the server and
 * paged with previous and next buttons in a list footer instead of load-more. newInstance stores
 * the two times as arguments, onCreate reads them back, and createView2 binds the views, wires
 * pull-to-refresh and the footer, then makes the first request. Pull-to-refresh, reload,
 * reloadList and the footer buttons all lead to loadOrderList, which posts currentPage and passes
 * a good response to bindOrderData. currentPage, orderList and pageBean are shared by the request
 * callback, the footer clicks and the item click listener.
 */
package com.ralrarex.osp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrarex.framework.refresh.RefreshHandler;
import com.ralrarex.framework.refresh.RefreshLayout;
import com.ralrarex.osp.OrderDetailsActivity;
import com.ralrarex.osp.R;
import com.ralrarex.osp.adapter.OrderListAdapter;
import com.ralrarex.osp.bean.OrderListBean;
import com.ralrarex.osp.bean.PageBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.framework.base.BaseFragment;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;
import com.ralrarex.osp.utils.AppPreferences;
import com.ralrarex.osp.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 已完成的订单列表
 */
public class CompletedMaintainRepairFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.swipe_layout) RefreshLayout mSwipeLayout;
    @BindView(R.id.list_view) ListView mListView;
    @BindView(R.id.ll_data_none) LinearLayout mLlDataNone;

    /**
     * Set in onAttach from the host context and cleared in onDetach; the interface has no methods,
     * so it only requires the host to declare it.
     */
    private OnFragmentInteractionListener listener;
    /**
     * Last non-empty list from the server; the item click listener indexes into it, so it has to
     * match what the adapter shows.
     */
    private List<OrderListBean.DataEntity.ListEntity> orderList;
    private OrderListAdapter adapter;
    /**
     * Paging info from the last non-empty response; onAfter copies its page into currentPage, and
     * bindOrderData uses it to decide whether the footer appears.
     */
    private PageBean pageBean;
    /**
     * Inflated once in initViews and then added to or removed from the list as the page count
     * changes, so the four footer TextViews keep pointing at the same views.
     */
    private View footerView;

    private String startTime, endTime;
    /**
     * One-based page sent with each request; the footer buttons change it just before calling
     * loadOrderList.
     */
    private int currentPage;

    private TextView tvPreviousPage, tvCurrentPage, tvAllPage, tvNextPage;

    /**
     * The times go into the argument Bundle rather than plain fields so that the system can hand
     * them back after it recreates the fragment.
     */
    public static CompletedMaintainRepairFragment newInstance(String st_time, String ed_time) {
        CompletedMaintainRepairFragment fragment = new CompletedMaintainRepairFragment();
        Bundle args = new Bundle();
        args.putString("st_time", st_time);
        args.putString("ed_time", ed_time);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built without newInstance; the times then stay
        // null and are still put into the request map.
        if (getArguments() != null) {
            startTime = getArguments().getString("st_time");
            endTime = getArguments().getString("ed_time");
        }
    }

    @Override
    public View createView2() {
        View rootView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.fragment_completed_install, null);
        ButterKnife.bind(this, rootView);
        initViews();
        // The first request runs only after binding and initViews, because its callback uses
        // mSwipeLayout and bindOrderData needs the adapter and footer views.
        loadOrderList();
        return rootView;
    }

    private void initViews() {
        // Paging is done through the footer, so load-more is off and onLoadMore does nothing.
        mSwipeLayout.setLoadMoreEnable(false);
        mSwipeLayout.setRefreshHandler(new RefreshHandler() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadOrderList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });

        // Page 1 is set before the first loadOrderList in createView2.
        currentPage = 1;

        // The adapter starts with no orders; bindOrderData fills it once a response arrives.
        adapter = new OrderListAdapter(getActivity(), null, 5);
        mListView.setAdapter(adapter);

        // 添加listView的脚
        footerView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.footer_order_list, null);
        tvPreviousPage = (TextView) footerView.findViewById(R.id.tv_previous_page);
        tvCurrentPage = (TextView) footerView.findViewById(R.id.tv_current_page);
        tvAllPage = (TextView) footerView.findViewById(R.id.tv_all_page);
        tvNextPage = (TextView) footerView.findViewById(R.id.tv_next_page);

        tvPreviousPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lower bound keeps the page at 1, and on page 1 bindOrderData also makes this
                // button unclickable.
                if (currentPage > 1) {
                    currentPage--;
                }
                loadOrderList();
            }
        });

        tvNextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No upper bound here: bindOrderData makes this button unclickable on the last
                // page, and onAfter sets currentPage to the page the server reported.
                currentPage++;
                loadOrderList();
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
        }
    }

    @Override
    public void onRefresh() {
        loadOrderList();
    }

    /**
     * 加载订单数据
     */
    private void loadOrderList() {
        sendRefreshMessage();

        Map<String, String> params = new HashMap<>();
        // Every request carries the same fixed type and category, the fragment's time range and
        // the page number as text.
        params.put("type", "finished");
        params.put("category", "10");
        params.put("st_time", startTime);
        params.put("ed_time", endTime);
        params.put("page", currentPage + "");

        OkHttpUtils.post().url("http://api.service.example/v1/order/list")
                .params(params)
                .id(1)
                .build()
                .execute(new ResultCallback<OrderListBean>() {
                    @Override
                    public void onAfter(int requestType) {
                        super.onAfter(requestType);
                        // Once the request is done the spinner and loading view are stopped, and
                        // currentPage is set from pageBean, e.g. a next click from page 2 sets it
                        // to 3, and if that response stores no new pageBean it goes back to 2.
                        mSwipeLayout.finishRefresh();
                        hideLoading();
                        if (pageBean != null) {
                            currentPage = pageBean.getPage();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int requestType) {
                        ToastUtils.showToast(AppContext.getContext(), "内部错误，请重试", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(OrderListBean response, int requestType) {
                        // Status 200 with a non-empty list is the only path that updates
                        // orderList, pageBean and the adapter; an empty or failed result shows the
                        // no-data view and leaves those values as they were.
                        if (response.getStatus() == 200) {
                            if (response.getData() == null || response.getData().getList() == null || response.getData().getList().size() <= 0) {
                                mLlDataNone.setVisibility(View.VISIBLE);
                            } else {
                                mLlDataNone.setVisibility(View.GONE);
                                orderList = response.getData().getList();
                                pageBean = response.getData().getPage();
                                bindOrderData(response.getData());
                            }
                        } else {
                            mLlDataNone.setVisibility(View.VISIBLE);
                            // A server message is shown as it is; an empty one falls back to a
                            // generic toast.
                            if (TextUtils.isEmpty(response.getMessage())) {
                                ToastUtils.showToast(AppContext.getContext(), "服务器错误，请重试", Toast.LENGTH_SHORT);
                            } else {
                                Toast.makeText(AppContext.getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * ListView填入数据
     */
    private void bindOrderData(OrderListBean.DataEntity data) {
        adapter.setOrders(data.getList());

        // The listener is replaced on every bind; it looks orders up in orderList, and the size
        // check ignores positions past the list, such as the footer row whose position equals the
        // list size.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (orderList.size() > i) {
                    OrderDetailsActivity.start(getActivity(), orderList.get(i).getOrder_id(), AppPreferences.getInstance().getUserRole());
                }
            }
        });

        // Checking getFooterViewsCount keeps repeated binds from adding the footer twice or
        // removing one that is not there.
        int footerCount = mListView.getFooterViewsCount();
        // The footer appears only when there is more than one page; for page 1 of 3 previous is
        // disabled and greyed while next is enabled, and on page 3 of 3 previous is enabled and
        // next is disabled.
        if (pageBean != null && pageBean.getPageCount() > 1) {
            if (footerCount < 1) {
                mListView.addFooterView(footerView);
            }
            tvCurrentPage.setText(String.valueOf(pageBean.getPage()));
            tvAllPage.setText(String.valueOf(pageBean.getPageCount()));
            if (pageBean.getPage() == 1) {
                tvPreviousPage.setClickable(false);
                tvPreviousPage.setTextColor(AppContext.getColor(R.color.new_line));
            } else {
                tvPreviousPage.setClickable(true);
                tvPreviousPage.setTextColor(AppContext.getColor(R.color.selector_rb_text));
            }
            if (pageBean.getPage() < pageBean.getPageCount()) {
                tvNextPage.setClickable(true);
                tvNextPage.setTextColor(AppContext.getColor(R.color.selector_rb_text));
            } else {
                tvNextPage.setClickable(false);
                tvNextPage.setTextColor(AppContext.getColor(R.color.new_line));
            }
        } else {
            if (footerCount > 0) {
                mListView.removeFooterView(footerView);
            }
        }
    }

    /**
     * 重新加载数据
     */
    public void reloadList() {
        // Public entry for the host to refresh; the spinner starts only if the views are bound,
        // and the request is made only once rootView exists.
        if (mSwipeLayout != null) {
            mSwipeLayout.startRefresh();
        }
        if (rootView != null) {
            loadOrderList();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context has to implement OnFragmentInteractionListener, otherwise attaching
        // fails with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Empty interface the host has to implement; it carries no callbacks.
     */
    public interface OnFragmentInteractionListener {

    }
}
