/*
 * Shows a paged list of orders, filtered either by a single date or, when the launching intent
 * carries one of two type values, by a time range, optionally for one master. onCreate binds the
 * views and calls initView, which reads the intent extras and builds the pager footer; it then
 * requests the first page through loadOrders. Each request's callback either fills the list
 * through showList, which also updates the footer's page numbers and its previous and next links,
 * or shows the empty panel or the error panel. Pull-to-refresh, the retry button and both footer
 * links all lead back to loadOrders, which sends whatever page mCurrentPage holds.
 */
package com.ralrarex.osp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrarex.framework.refresh.RefreshHandler;
import com.ralrarex.framework.refresh.RefreshLayout;
import com.ralrarex.osp.adapter.OrderListAdapter;
import com.ralrarex.osp.bean.OrderListBean;
import com.ralrarex.osp.bean.PageBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.framework.base.BaseActivity;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;
import com.ralrarex.osp.utils.AppPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The class implements SwipeRefreshLayout.OnRefreshListener, but the refresh wired in initView
 * goes through the RefreshLayout's own RefreshHandler. Both paths end in loadOrders.
 */
public class OrderHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {

    @BindView(R.id.iv_left_title_button)
    ImageView mIvLeftTitleButton;
    @BindView(R.id.tv_activity_title)
    TextView mTvActivityTitle;
    @BindView(R.id.iv_right_title_button)
    ImageView mIvRightTitleButton;
    @BindView(R.id.tv_right_title_button)
    TextView mTvRightTitleButton;
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(R.id.history_listview)
    ListView mHistoryListview;
    @BindView(R.id.buttom_line)
    TextView mButtomLine;
    @BindView(R.id.swipe_layout)
    RefreshLayout mSwipeLayout;
    /**
     * The empty panel. It is shown when a response carries a status other than 200, or when it has
     * no orders.
     */
    @BindView(R.id.ll_my_order_none)
    LinearLayout mLlMyOrderNone;
    @BindView(R.id.error_btn_retry)
    Button mErrorBtnRetry;
    /**
     * The error panel. A failed request makes it visible, and its retry button hides it again and
     * repeats the request.
     */
    @BindView(R.id.ll_load_error)
    LinearLayout mLlLoadError;
    /**
     * The one-based page number sent with every request. The footer links move it, and the
     * server's page info decides what the footer then shows.
     */
    private int mCurrentPage;
    /**
     * These filters are copied from the launch intent. mType selects which request loadOrders
     * builds; an empty mType means the date-only history.
     */
    private String mDate;
    private String mType;
    private String mStartTime;
    private String mEndTime;
    private String mMasterId;
    /**
     * Holds -1 when the intent has no category extra, and in that case no category parameter is
     * sent.
     */
    private int mCategory;
    /**
     * The orders from the last non-empty response. The item click listener reads this list to find
     * the order id at the tapped position.
     */
    private List<OrderListBean.DataEntity.ListEntity> mOrders;
    /**
     * The pager footer. It is inflated once, then added to or removed from the list as the page
     * count requires.
     */
    private View mFooterView;
    private TextView mTvPreviousPage;
    private TextView mTvCurrentPage;
    private TextView mTvAllPage;
    private TextView mTvNextPage;
    /**
     * The paging info from the last non-empty response. It stays null until such a response
     * arrives.
     */
    private PageBean mPageBean;

    /**
     * Opens the history for one date. It sets only the date extra, so loadOrders takes its
     * date-only branch.
     */
    public static void start(Context context, String date) {
        Intent intent = new Intent(context, OrderHistoryActivity.class);
        intent.putExtra("date", date);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);
        ButterKnife.bind(this);
        initView();
        // Shows the refresh spinner immediately for the first load; the request callback ends it
        // with finishRefresh.
        if (mSwipeLayout != null) {
            mSwipeLayout.startRefresh();
        }
        loadOrders();
    }

    private void initView() {
        // String extras that are absent come back null, and TextUtils.isEmpty treats null as empty
        // in loadOrders.
        mDate = getIntent().getStringExtra("date");
        mType = getIntent().getStringExtra("type");
        mStartTime = getIntent().getStringExtra("st_time");
        mEndTime = getIntent().getStringExtra("ed_time");
        mMasterId = getIntent().getStringExtra("master_id");
        mCategory = getIntent().getIntExtra("category", -1);
        mIvLeftTitleButton.setOnClickListener(this);
        mTvActivityTitle.setText(R.string.text_history_order);
        // Only pull-to-refresh is enabled. Further pages are reached through the footer links
        // instead of load-more.
        mSwipeLayout.setLoadMoreEnable(false);
        mSwipeLayout.setRefreshHandler(new RefreshHandler() {
            @Override
            public void onRefresh(RefreshLayout ptrFrameLayout) {
                loadOrders();
            }

            @Override
            public void onLoadMore(RefreshLayout ptrFrameLayout) {

            }
        });
        mCurrentPage = 1;
        // Inflated without a parent view, using the application context rather than the activity.
        mFooterView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.footer_order_list, null);
        mTvPreviousPage = (TextView) mFooterView.findViewById(R.id.tv_previous_page);
        mTvCurrentPage = (TextView) mFooterView.findViewById(R.id.tv_current_page);
        mTvAllPage = (TextView) mFooterView.findViewById(R.id.tv_all_page);
        mTvNextPage = (TextView) mFooterView.findViewById(R.id.tv_next_page);
        mTvPreviousPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On page 1 the page number does not change, so a click here reloads page 1
                // instead of requesting page 0.
                if (mCurrentPage > 1) {
                    mCurrentPage--;
                }
                loadOrders();
            }
        });
        mTvNextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page number has no upper bound here. showList makes this link unclickable on
                // the last page.
                mCurrentPage++;
                loadOrders();
            }
        });
        // The footer is added before any adapter is set. showList removes it when there is only
        // one page and adds it back when there are more.
        mHistoryListview.addFooterView(mFooterView);
    }

    private void loadOrders() {
        // Starts the loading indicator; onAfter below hides it.
        showLoading();
        Map<String, String> params = new HashMap<>();
        String url = "";
        // Date-only history: finished orders, filtered by date when one was given.
        if (TextUtils.isEmpty(mType)) {
            params.put("type", "finished");
            if (!TextUtils.isEmpty(mDate)) {
                params.put("date", mDate);
            }
            url = "http://api.service.example/v1/order/list";
        } else {
            // The category filter is added to either typed request whenever the intent supplied
            // one.
            if (mCategory != -1) {
                params.put("category", mCategory + "");
            }
            // Finished orders within the start and end times taken from the intent.
            if (mType.equals("mine_complete_num")) {
                params.put("type", "finished");
                params.put("st_time", mStartTime);
                params.put("ed_time", mEndTime);
                url = "http://api.service.example/v1/order/list";
            } else if (mType.equals("master_wages_settlement")) {
                params.put("st_time", mStartTime);
                params.put("ed_time", mEndTime);
                params.put("master_id", mMasterId);
                url = "http://api.service.example/v1/order/master-list";
            }
        }
        // The page is added after the branches, so every request carries it.
        params.put("page", mCurrentPage + "");
        // Posts the parameters and parses the reply into an OrderListBean for the callback below.
        OkHttpUtils
                .post()
                .url(url)
                .params(params)
                .id(1)
                .build()
                .execute(new ResultCallback<OrderListBean>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Ends the pull spinner and the loading indicator that were started for
                        // this request.
                        mSwipeLayout.finishRefresh();
                        hideLoading();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(AppContext.getContext(), R.string.text_http_error_content, Toast.LENGTH_SHORT).show();
                        mLlLoadError.setVisibility(View.VISIBLE);
                        // A new retry listener is set on each failure and replaces the previous
                        // one. It hides the error panel, then requests the same page again.
                        mErrorBtnRetry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mLlLoadError.setVisibility(View.GONE);
                                loadOrders();
                            }
                        });
                    }

                    @Override
                    public void onResponse(OrderListBean response, int id) {
                        // A status of 200 in the body marks success. Any other status shows the
                        // empty panel, plus the server's message if the reply contains one.
                        if (response.getStatus() == 200) {
                            // A null data object, a null list and an empty list all count as no
                            // orders. In those cases mOrders, mPageBean and the current adapter
                            // are left unchanged.
                            if (response.getData() == null || response.getData().getList() == null
                                    || response.getData().getList().size() == 0) {
                                mLlMyOrderNone.setVisibility(View.VISIBLE);
                            } else {
                                mLlMyOrderNone.setVisibility(View.GONE);
                                // Both fields are stored before showList runs, because its footer
                                // logic reads mPageBean.
                                mOrders = response.getData().getList();
                                mPageBean = response.getData().getPage();
                                showList(response.getData());
                            }
                        } else {
                            mLlMyOrderNone.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(response.getMessage())) {
                                Toast.makeText(AppContext.getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    private void showList(OrderListBean.DataEntity data) {
        // A new adapter is created for each response, replacing the whole list.
        mHistoryListview.setAdapter(new OrderListAdapter(this, data.getList(), 5));
        mHistoryListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer's position falls just past the orders, so this check ignores taps on
                // it. For example, with 10 orders the footer is at position 10, and 10 > 10 is
                // false. A tap on a real row opens that order's details with the user's role.
                if (mOrders.size() > position) {
                    OrderDetailsActivity.start(OrderHistoryActivity.this,
                            mOrders.get(position).getOrder_id(), AppPreferences.getInstance().getUserRole());
                }
            }
        });
        // The footer is shown only when there is more than one page. For example, page 1 of 3
        // shows 1 and 3, disables previous and enables next.
        int footerViewsCount = mHistoryListview.getFooterViewsCount();
        if (mPageBean != null && mPageBean.getPageCount() > 1) {
            if (footerViewsCount < 1) {
                mHistoryListview.addFooterView(mFooterView);
            }
            mTvCurrentPage.setText(String.valueOf(mPageBean.getPage()));
            mTvAllPage.setText(String.valueOf(mPageBean.getPageCount()));
            // Disabled links take the line color, and enabled ones take the selector color.
            if (mPageBean.getPage() == 1) {
                mTvPreviousPage.setClickable(false);
                mTvPreviousPage.setTextColor(AppContext.getColor(R.color.new_line));
            } else {
                mTvPreviousPage.setClickable(true);
                mTvPreviousPage.setTextColor(AppContext.getColor(R.color.selector_rb_text));
            }
            if (mPageBean.getPage() < mPageBean.getPageCount()) {
                mTvNextPage.setClickable(true);
                mTvNextPage.setTextColor(AppContext.getColor(R.color.selector_rb_text));
            } else {
                mTvNextPage.setClickable(false);
                mTvNextPage.setTextColor(AppContext.getColor(R.color.new_line));
            }
        } else if (footerViewsCount > 0) {
            mHistoryListview.removeFooterView(mFooterView);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that the base class's isValidView rejects are ignored.
        if (!isValidView(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_left_title_button:
                finish();
                break;
            default:
        }
    }

    /**
     * The SwipeRefreshLayout listener callback. It reloads the current page.
     */
    @Override
    public void onRefresh() {
        loadOrders();
    }
    
}
