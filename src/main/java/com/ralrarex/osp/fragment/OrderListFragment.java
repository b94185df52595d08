/*
 * Shows one page of orders of a single kind, chosen by the "type" argument (1 for awaiting
 * assignment, 2 for awaiting completion). createView2 binds the views, and initViews reads the
 * type and wires paging, row clicks and pull-to-refresh. loadOrders posts the type and page
 * number. Its callback passes counts to countListener, stores the rows and page info, switches the
 * empty view and tip, and hands the data to the adapter and footer through refreshList. reload can
 * be called from the footer, from the parent or by an "order_updata" event; it restarts the
 * refresh animation and fetches again once the view exists.
 */
package com.ralrarex.osp.fragment;

import android.os.Bundle;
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
import com.ralrarex.osp.OrderDetailsActivity;
import com.ralrarex.osp.R;
import com.ralrarex.osp.adapter.OrderListAdapter;
import com.ralrarex.osp.bean.EventBusBean;
import com.ralrarex.osp.bean.OrderListBean;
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

public class OrderListFragment extends BaseFragment {


    @BindView(R.id.lv_order_list)
    NoScrollListView mLvOrderList;
    @BindView(R.id.ll_my_order_none)
    LinearLayout mLlMyOrderNone;
    @BindView(R.id.swipe_layout)
    RefreshLayout mSwipeLayout;
    @BindView(R.id.ll_tip)
    LinearLayout mLlTip;
    @BindView(R.id.iv_close)
    ImageView mIvClose;

    private OrderListAdapter adapter;

    private List<OrderListBean.DataEntity.ListEntity> orders;

    private PageBean pageInfo;
    private PageFooter pageBar;

    /**
     * Set by the parent before the view is created. It may be null, in which case counts are
     * dropped.
     */
    public CountListener countListener;

    /**
     * Set true after a load through createView2 or reload. A view created after that skips the
     * fallback load in createView2.
     */
    private boolean loaded;

    /**
     * The page number starts at 1. initViews sets it, the footer changes it, and loadOrders clamps
     * it to 1 or more.
     */
    private int pageIndex;

    private int orderType;
    @BindView(R.id.ll_top)
    LinearLayout mLlTop;
    @BindView(R.id.scrollview)
    ScrollView mScrollview;
    @BindView(R.id.tv_line)
    TextView mTvLine;

    public void setCountListener(CountListener countListener) {
        this.countListener = countListener;
    }

    @Override
    public View createView2() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.order_list, null);
        ButterKnife.bind(this, inflate);
        initViews();
        //type==跳转的标签，直接加载数据
        if (orderType == AppPreferences.getInstance().getJumpType() || (AppPreferences.getInstance().getUserRole()==1&&orderType==1)) {
            mSwipeLayout.startRefresh();
            loadOrders();
        }

        //如果还没加载，则加载数据
        if (!loaded) {
            mSwipeLayout.startRefresh();
            loadOrders();
            loaded = true;
        }

        LogUtils.log("OrderListFragment", "createView" + orderType);
        return inflate;
    }

    private void initViews() {
        int[] sizes = ScreenUtils.getScreenSize(AppContext.getContext());
        int i = AppContext.dp(305);
        // Vertical padding that centres the empty view. For example, a 1920 px screen with dp(305)
        // = 915 px gives (1920 - 915 - 3) / 2 = 501 px top and bottom.
        int padding = (sizes[1] - i - 3) / 2;
        mLlMyOrderNone.setPadding(0, padding, 0, padding);
        Bundle bundle = getArguments();
        // Arguments must be set before the view is created, as getItem does. A missing "type"
        // reads as 0, which loadOrders sends with no type filter.
        orderType = bundle.getInt("type");
        LogUtils.log("test", bundle.getString("test") + "---");
        pageBar = new PageFooter(getContext(), mLvOrderList);
        pageBar.setOnClickListener(new PageFooter.PageListener() {

            @Override
            public void onNext() {
                // Next always advances. If that page comes back empty, the response handler steps
                // back one page. Prev stops at page 1.
                pageIndex++;
                reload();
            }

            @Override
            public void onPrev() {
                if (pageIndex > 1) {
                    pageIndex--;
                    reload();
                }

            }
        });
        adapter = new OrderListAdapter(getActivity(), null, orderType);
        mLvOrderList.setAdapter(adapter);
        mLvOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The size check ignores clicks on positions past the loaded rows.
                if (orders.size() > position) {
                    OrderDetailsActivity.start(getActivity(), (orders.get(position)).getOrder_id(), AppPreferences.getInstance().getUserRole());

                }
            }
        });

        // Load-more is off, so paging happens only through the footer's buttons.
        mSwipeLayout.setLoadMoreEnable(false);
        mSwipeLayout.setRefreshHandler(new RefreshHandler() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadOrders();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });

        // Every new view restarts at the first page.
        pageIndex=1;
        LogUtils.log("OrderListFragment","initview"+orderType);
    }

    @Override
    public void reload() {
        super.reload();
        if (mSwipeLayout != null) {
            mSwipeLayout.startRefresh();
        }
        LogUtils.log("index",orderType+"");
        LogUtils.log("OrderListFragment",orderType+"lazyLoad");

        if (rootView != null) {
            loadOrders();
            loaded = true;
        }

    }


    public void loadOrders() {
        try {
            Map<String, String> params = new HashMap<>();
            // Only 1 and 2 add a type filter; any other value sends the page number alone.
            if (orderType == 1)
                params.put("type", "unassign");//待指派
            else if (orderType == 2)
                params.put("type", "unfinish");//待完成
            if (pageIndex < 1) pageIndex = 1;
            params.put("page", String.valueOf(pageIndex));

            OkHttpUtils.post().url("http://api.orders.example/v1/order/list")
                    .params(params)
                    .id(1)
                    .build()
                    .execute(new ResultCallback<OrderListBean>() {
                        @Override
                        public void onAfter(int id) {
                            super.onAfter(id);
                        }

                        @Override
                        public void onError(okhttp3.Call call, Exception e, int id) {
                            // On failure the spinner stops, a network toast shows, and the base
                            // class's error state is applied.
                            mSwipeLayout.finishRefresh();
                            Toast.makeText(AppContext.getContext(), "请检查网络", Toast.LENGTH_SHORT).show();
                            showError();
                        }

                        @Override
                        public void onResponse(OrderListBean response, int id) {

                            mSwipeLayout.finishRefresh();
                            // Counts are reported before the list is checked, so tab titles update
                            // even when the response has no list.
                            if (response != null && response.getData() != null && response.getData().getCount() != null) {
                                if (countListener != null) {
                                    countListener.onCountChanged(response.getData().getCount());
                                }
                            }
                            if (response != null && response.getData() != null && response.getData().getList() != null) {
                                pageInfo = response.getData().getPage();

                                orders = response.getData().getList();
                                // An empty page after the first steps back and reloads. For
                                // example, an empty page 3 fetches page 2 and returns before
                                // refreshList. Only an empty first page shows the empty view.
                                if (orders.size() == 0) {

                                    if (pageIndex > 1) {
                                        pageIndex--;
                                        reload();
                                        return;
                                    }
                                    mLlMyOrderNone.setVisibility(View.VISIBLE);
                                    updateTipVisibility(false);

                                } else {
                                    mLlMyOrderNone.setVisibility(View.GONE);
                                    updateTipVisibility(true);
                                }
                            } else {
                                // With no list at all, both fields are cleared so the adapter and
                                // footer reset to nothing.
                                LogUtils.log("list", "没拉到数据");
                                mLlMyOrderNone.setVisibility(View.VISIBLE);
                                pageInfo = null;
                                orders = null;
                                updateTipVisibility(false);
                            }
                            refreshList();
                        }
                    });

        } catch (Exception e) {
            Toast.makeText(AppContext.getContext(), R.string.text_service_error_content, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * 待指派订单作提示，可以被关闭，一旦被关闭，下次进行订单请求时不检测
     *
     * @param haveData 是否有订单
     */
    private void updateTipVisibility(boolean haveData) {
        // The tip shows only when there are rows, the stored preference is still on, and the type
        // is 1. Closing it writes the preference off, so later loads keep it hidden. The close
        // listener is set again on each such load.
        if (haveData) {
            if (AppPreferences.getInstance().isWaitAssignTip() && this.orderType == 1) {
                mLlTip.setVisibility(View.VISIBLE);
                mIvClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppPreferences.getInstance().setWaitAssignTip(false);
                        mLlTip.setVisibility(View.GONE);
                    }
                });
            } else if (mLlTip.getVisibility() == View.VISIBLE) {
                mLlTip.setVisibility(View.GONE);
            }
        } else if (mLlTip.getVisibility() == View.VISIBLE) {
            mLlTip.setVisibility(View.GONE);
        }
    }

    /**
     * pageBar is created in initViews, so this must not run before the view is built.
     */
    private void refreshList() {
        if (adapter != null) {
            adapter.setOrders(orders);
        }
        pageBar.setData(pageInfo);
    }

    @Override
    protected void onInvisible2() {
        super.onInvisible2();
        LogUtils.log("OrderListFragment", orderType + "Invisible");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void handleEvent(EventBusBean event) {
        // An "order_updata" tag refetches the current page; other tags are ignored.
        switch (event.getTag()) {
            case "order_updata": //订单状态改变
                reload();
                break;
            default:
                break;
        }

    }


    /**
     * Called with the count entity from each successful response that carries counts.
     */
    public interface CountListener {
        void onCountChanged(OrderListBean.DataEntity.CountEntity count);
    }
}
