/*
 * Lists finished-order statistics for the type passed to start, one server page at a time.
 * onCreate binds views and runs initViews to read the type, set page to 1 and build the pager
 * footer. It then calls loadOrders, which posts type and page and shows the list, an empty panel
 * or an error panel. showOrders rebuilds the adapter and decides whether the footer is shown and
 * which of its buttons work; the footer buttons change page and reload.
 */
package com.ralrarex.osp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.ralrarex.osp.adapter.SettlementAdapter;
import com.ralrarex.osp.bean.SettlementCountBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.framework.base.BaseActivity;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * description: 已完成订单
 */
public class OrderCompleteActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_left_title_button) ImageView ivLeftTitleButton;
    @BindView(R.id.tv_activity_title) TextView tvActivityTitle;
    @BindView(R.id.iv_right_title_button) ImageView ivRightTitleButton;
    @BindView(R.id.tv_right_title_button) TextView tvRightTitleButton;
    @BindView(R.id.buttom_line) TextView mButtomLine;
    @BindView(R.id.rl_title) RelativeLayout rlTitle;
    @BindView(R.id.error_btn_retry) Button errorBtnRetry;
    @BindView(R.id.ll_load_error) LinearLayout llLoadError;
    @BindView(R.id.lv_my_completed) ListView lvMyCompleted;
    @BindView(R.id.ll_my_completed) LinearLayout llMyCompleted;
    @BindView(R.id.ll_my_completed_none) LinearLayout llMyCompletedNone;

    /**
     * Latest non-null payload; the item click handler reads its list, so it must match what the
     * adapter shows.
     */
    private SettlementCountBean.DataEntity data;
    private SettlementCountBean.DataEntity.PageEntity pageInfo;
    /**
     * 1-based page number sent with each request; the footer displays the page the server reports
     * back, not this field.
     */
    private int page;
    private View footerView;
    private TextView previousPageText;
    private TextView currentPageText;
    private TextView allPageText;
    private TextView nextPageText;

    private SettlementAdapter adapter;
    private int type;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, OrderCompleteActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_order_complete);
        ButterKnife.bind(this);
        initViews();
        loadOrders();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        tvActivityTitle.setText("已完成订单");
        ivLeftTitleButton.setOnClickListener(this);

        // Read here rather than in onCreate, which is why initViews has to run before loadOrders.
        type = getIntent().getIntExtra("type", -1);
        page = 1;

        // Inflated without a parent so it can be added to and removed from the list as a footer
        // row.
        footerView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.footer_order_list, null);
        previousPageText = (TextView) footerView.findViewById(R.id.tv_previous_page);
        currentPageText = (TextView) footerView.findViewById(R.id.tv_current_page);
        allPageText = (TextView) footerView.findViewById(R.id.tv_all_page);
        nextPageText = (TextView) footerView.findViewById(R.id.tv_next_page);

        // 上一页
        previousPageText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // At page 1 the number stays put, but the list is still reloaded.
                if (page > 1) {
                    --page;
                }
                loadOrders();
            }
        });
        // 下一页
        nextPageText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // No upper bound here; showOrders makes this button unclickable on the last page
                // reported by the server.
                ++page;
                loadOrders();
            }
        });


        // Added before any adapter is set, as older ListView versions require for footers;
        // showOrders later removes it when there is only one page.
        lvMyCompleted.addFooterView(footerView);
    }

    /**
     * 加载已完成订单列表
     */
    private void loadOrders() {
        showLoading();

        Map<String, String> params = new HashMap<>();
        // Both values are sent as decimal strings, e.g. type 2 and page 3 become "2" and "3".
        params.put("type", "" + type);
        params.put("page", "" + page);

        OkHttpUtils.post()
                .url("http://api.service.example/v1/user/finished-stats-by-time-type")
                .params(params)
                .build()
                .execute(new ResultCallback<SettlementCountBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                        Toast.makeText(OrderCompleteActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                        // page is not rolled back after a failed request, so retry asks for the
                        // same page that just failed.
                        llLoadError.setVisibility(View.VISIBLE);
                        errorBtnRetry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                llLoadError.setVisibility(View.GONE);
                                loadOrders();
                            }
                        });
                    }

                    @Override
                    public void onResponse(SettlementCountBean response, int id) {
                        hideLoading();
                        if (response.getData() != null) {
                            data = response.getData();
                            pageInfo = data.getPage();

                            // An empty list swaps in the empty panel; showOrders, which would
                            // switch the panels back, is skipped.
                            if (data.getList().size() == 0) {
                                llMyCompleted.setVisibility(View.GONE);
                                llMyCompletedNone.setVisibility(View.VISIBLE);
                            } else {
                                showOrders();
                            }
                        } else {
                            // Without data, the previous list and footer stay on screen and only a
                            // toast is shown, using the server message when it has one.
                            if (!TextUtils.isEmpty(response.getMessage())) {
                                Toast.makeText(AppContext.getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(AppContext.getContext(), R.string.text_service_error_content, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * 显示已完成订单列表
     */
    private void showOrders() {
        llMyCompleted.setVisibility(View.VISIBLE);
        llMyCompletedNone.setVisibility(View.GONE);
        // A new adapter is built on each load, replacing the previous page's rows.
        adapter = new SettlementAdapter(data.getList());
        lvMyCompleted.setAdapter(adapter);

        lvMyCompleted.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adView, View view, int position, long id) {
                // The footer row sits right after the data rows, so with 10 orders it is position
                // 10 and is ignored here.
                if (position >= data.getList().size()) {
                    return;
                }
                OrderHistoryActivity.start(OrderCompleteActivity.this, data.getList().get(position).getFinish_date());
            }
        });

        // Holds the number of footer views, not pages; it tells whether footerView is currently
        // attached.
        int pageCount = lvMyCompleted.getFooterViewsCount();
        if (pageInfo != null && pageInfo.getPageCount() > 1) {
            if (pageCount < 1) {
                lvMyCompleted.addFooterView(footerView);
            }
            currentPageText.setText("" + pageInfo.getPage());
            allPageText.setText("" + pageInfo.getPageCount());
            // Previous is disabled on page 1; next is enabled only while page is below pageCount.
            // For example, page 2 of 3 enables both, and page 3 of 3 disables next.
            if (pageInfo.getPage() == 1) {
                previousPageText.setClickable(false);
                previousPageText.setTextColor(AppContext.getColor(R.color.new_line));
            } else {
                previousPageText.setClickable(true);
                previousPageText.setTextColor(AppContext.getColor(R.color.selector_rb_text));
            }
            if (pageInfo.getPage() < pageInfo.getPageCount()) {
                nextPageText.setClickable(true);
                nextPageText.setTextColor(AppContext.getColor(R.color.selector_rb_text));
            } else {
                nextPageText.setClickable(false);
                nextPageText.setTextColor(AppContext.getColor(R.color.new_line));
            }
        } else if (pageCount > 0) {
            // With one page or no paging info, the footer is detached if present.
            lvMyCompleted.removeFooterView(footerView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_title_button:
                finish();
                break;
        }
    }
}
