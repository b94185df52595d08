/*
 * Shows one page of grab-task orders fetched from the server, with prev/next paging,
 * pull-to-refresh and an empty state. createView2 binds the views, sets up the footer, adapter and
 * refresh handler, and starts the first load. Later loads come from reload, the refresh gesture,
 * footer clicks and "order_updata" events. loadData clamps pageNumber against the last PageBean
 * and posts it; its callback stores the returned page and list, reports counts to countListener,
 * then pushes both into the adapter and footer through updateViews.
 */
package com.ralrarex.osp.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrarex.framework.refresh.RefreshHandler;
import com.ralrarex.framework.refresh.RefreshLayout;
import com.ralrarex.osp.R;
import com.ralrarex.osp.RobOrderDetailActivity;
import com.ralrarex.osp.adapter.UnAcceptListAdapter;
import com.ralrarex.osp.bean.EventBusBean;
import com.ralrarex.osp.bean.PageBean;
import com.ralrarex.osp.bean.UnAcceptBean;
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

public class UnAcceptListFragment extends BaseFragment{

    @BindView(R.id.tv_tip_time)
    TextView mTvTipTime;
    @BindView(R.id.ll_tip)
    LinearLayout mLlTip;
    @BindView(R.id.ll_my_order_none)
    LinearLayout mLlMyOrderNone;
    @BindView(R.id.ll_top)
    LinearLayout mLlTop;
    @BindView(R.id.lv_order_list)
    NoScrollListView mLvOrderList;
    @BindView(R.id.scrollview)
    ScrollView mScrollview;
    @BindView(R.id.tv_line)
    TextView mTvLine;
    @BindView(R.id.swipe_layout)
    RefreshLayout mSwipeLayout;


    private PageFooter pageFooter;
    /**
     * The 1-based page asked for next. initViews sets it to 1, and loadData may clamp it or step
     * it back before it is used.
     */
    private int pageNumber;
    /**
     * Paging info from the last response that had a list, or null before the first one and after a
     * response without a list; loadData uses its page count as the upper bound.
     */
    private PageBean pageBean;
    private UnAcceptListAdapter adapter;
    /**
     * Rows of the current page. Item clicks index into it, so it must match what the adapter
     * shows.
     */
    private List<UnAcceptBean.DataEntity.ListEntity> orders;
    /**
     * Set once a load has started, so the second block in createView2 loads only on the first view
     * creation.
     */
    private boolean hasLoaded = false;
    /**
     * Gets the order counts from each response that carries them; may be null.
     */
    public CountListener countListener;

    public void setCountListener(CountListener countListener) {
        this.countListener = countListener;
    }

    public UnAcceptListFragment() {

    }

    @Override
    public View createView2() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.unaccept_list, null);
        // Binding must come before initViews, which reads the bound views.
        ButterKnife.bind(this, view);
        initViews();
        if (AppPreferences.getInstance().getJumpType() == 0) {
            mSwipeLayout.startRefresh();
            loadData();
        }
        if (!hasLoaded) {
            mSwipeLayout.startRefresh();
            loadData();
            hasLoaded = true;
        }
        return view;
    }

    private void initViews() {
        int[] screenSize = ScreenUtils.getScreenSize(AppContext.getContext());
        // The height left after the 311 dp top area and 3 more pixels is split evenly into top and
        // bottom padding, so the empty-state view sits centred. For example, a 1920-pixel screen
        // where dp(311) gives 933 yields h = 984 and 492 px of padding on each side.
        int topHeight = 311;
        int h = screenSize[1] - AppContext.dp(topHeight) - 3;
        mLlMyOrderNone.setPadding(0, h / 2, 0, h / 2);
        // initialize page footer
        pageFooter = new PageFooter(getContext(), mLvOrderList);
        pageFooter.setOnClickListener(new PageFooter.PageListener() {
            @Override
            public void onPrev() {
                // Lower bound: the previous button does nothing on page 1.
                if (pageNumber > 1) {
                    pageNumber--;
                    reload();
                }
            }

            @Override
            public void onNext() {
                // There is no upper bound here; loadData clamps pageNumber to the page count it
                // last received.
                pageNumber++;
                reload();
            }
        });
        adapter = new UnAcceptListAdapter(getActivity(), null);
        mLvOrderList.setAdapter(adapter);
        mLvOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores a position beyond the loaded list.
                if (orders.size() > position) {
                    // The distance text is read from the row as displayed and passed on with the
                    // work id. Nothing opens when the row has no tv_distance view.
                    TextView tv_distance = (TextView) view.findViewById(R.id.tv_distance);
                    if(tv_distance!=null){
                      String distace =  tv_distance.getText().toString();
                        RobOrderDetailActivity.start(getActivity(), orders.get(position).getWork_id(),distace);
                    }


                }
            }
        });
        // Only pull-to-refresh is used; paging goes through the footer, so onLoadMore stays empty.
        mSwipeLayout.setLoadMoreEnable(false);
        mSwipeLayout.setRefreshHandler(new RefreshHandler() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // The gesture calls loadData directly, so it reloads the current page without the
                // role check in reload.
                loadData();
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {

            }
        });
        // Set after the listeners but before createView2 calls loadData, so the first request asks
        // for page 1.
        pageNumber = 1;
    }


    @Override
    public void reload() {
        // Lets the base class swap the error layout back to the content first.
        super.reload();
        // Only role 2 fetches here; for other roles this does nothing beyond the base class.
        if (AppPreferences.getInstance().getUserRole() == 2) {
            if (mSwipeLayout != null) {
                mSwipeLayout.startRefresh();
            }
            // rootView is set only once onCreateView has run, so no request goes out before the
            // views exist.
            if (rootView != null) {
                loadData();
                hasLoaded = true;
            }
        }

    }

    public void loadData() {
        try {
            Map<String, String> params = new HashMap<>();
            // 加载正确的页码
            if (pageNumber < 1) {
                // Clamp rule: a value below 1 becomes 1, and a value above the last known page
                // count becomes that count. For example, pageNumber 5 with pageCount 3 requests
                // page 3.
                pageNumber = 1;
            } else if (pageBean != null) {
                if (pageNumber > pageBean.getPageCount()) {
                    pageNumber = pageBean.getPageCount();
                }
            }
            params.put("page", String.valueOf(pageNumber));
            OkHttpUtils.getInstance().post("http://api.service.example/v1/grab-task/list")
                    .params(params).build().execute(new ResultCallback<UnAcceptBean>() {
                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                    // Runs after both success and error, so the refresh indicator stops either
                    // way.
                    mSwipeLayout.finishRefresh();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(AppContext.getContext(), "请检查网络", Toast.LENGTH_SHORT).show();
                    // Replaces the list with the base class error page, whose retry button calls
                    // reload.
                    showError();
                }

                @Override
                public void onResponse(UnAcceptBean response, int id) {
                    // Counts are reported even when the list part is absent.
                    if (response != null && response.getData() != null && response.getData().getCount() != null) {
                        if (countListener != null) {
                            countListener.onCountChanged(response.getData().getCount());
                        }
                    }
                    if (response != null && response.getData() != null && response.getData().getList() != null) {
                        pageBean = response.getData().getPage();
                        orders = response.getData().getList();

                        if (orders.size() != 0) { // 有数据
                            mLlMyOrderNone.setVisibility(View.GONE);
                            mTvLine.setVisibility(View.GONE);
                        } else { // 当前页无数据
                            // An empty page past the first steps back one page and reloads; for
                            // example, an empty page 3 leads to a request for page 2. Returning
                            // here skips updateViews, so the empty result is never shown.
                            if (pageNumber > 1) {
                                pageNumber--;
                                reload();
                                return;
                            }
                            // Only an empty first page shows the empty state.
                            mLlMyOrderNone.setVisibility(View.VISIBLE);
                            mTvLine.setVisibility(View.VISIBLE);
                        }
                    } else { // 没有数据
                        LogUtils.log("list", "没拉到数据");
                        mLlMyOrderNone.setVisibility(View.VISIBLE);
                        mTvLine.setVisibility(View.VISIBLE);

                        // Both are cleared, so the adapter and footer show nothing and the next
                        // load has no page-count bound.
                        pageBean = null;
                        orders = null;
                    }
                    updateViews();
                }
            });
        } catch (Exception e) {
            Toast.makeText(AppContext.getContext(), R.string.text_service_error_content, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void updateViews() {
        if (adapter != null) {
            // The adapter gets the list even when it is null.
            adapter.setList(orders);
        }
        pageFooter.setData(pageBean);
    }

    @Override
    protected void onInvisible2() {
        super.onInvisible2();
    }

    @Override
    protected void onVisible2() {
        // The base version re-registers for events and calls reload, so each time the page becomes
        // visible a role-2 user gets a fresh fetch.
        super.onVisible2();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Callback for the count block of each response.
     */
    public interface CountListener {
        void onCountChanged(UnAcceptBean.DataEntity.CountEntity count);
    }

    @Override
    protected void handleEvent(EventBusBean event) {
        switch (event.getTag()) {
            // Order updates posted on the event bus reload the current page.
            case "order_updata":
                reload();
                break;
        }
    }
}
