/*
 * Shows a master wage settlement screen: a start and end date, a paid total, a headcount and a
 * paged list fetched over HTTP for that range. onCreate binds the views, fills the default range
 * (first of this month to today) through setDate, and calls loadData. loadData posts the range and
 * page, then switches between the list and the empty view. Taps on the date rows open a picker
 * whose callback checks the new range, resets page to 1 and reloads. startDate, endDate and page
 * are shared state read by every request, and the adapter's page listener writes page before each
 * reload.
 */
package com.ralrarex.osp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrarex.osp.adapter.MasterWagesAdapter;
import com.ralrarex.osp.bean.MasterWagesCountBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.framework.base.BaseActivity;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 师傅工资统计Activity
 */
public class MasterWagesCountActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_activity_title)
    TextView mTvActivityTitle;
    @BindView(R.id.iv_left_title_button)
    ImageView mIvLeftTitleButton;
    @BindView(R.id.iv_right_title_button)
    ImageView mIvRightTitleButton;
    @BindView(R.id.tv_right_title_button)
    TextView mTvRightTitleButton;
    @BindView(R.id.buttom_line)
    TextView mButtomLine;
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(R.id.error_btn_retry)
    Button mErrorBtnRetry;
    @BindView(R.id.ll_load_error)
    LinearLayout mLlLoadError;
    @BindView(R.id.tv_star_time)
    TextView mTvStarTime;
    @BindView(R.id.ll_star_time)
    LinearLayout mLlStarTime;
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;
    @BindView(R.id.ll_end_time)
    LinearLayout mLlEndTime;
    @BindView(R.id.ll_top)
    LinearLayout mLlTop;
    @BindView(R.id.tv_pay_wages)
    TextView mTvPayWages;
    @BindView(R.id.ll_pay_wages)
    LinearLayout mLlPayWages;
    @BindView(R.id.tv_pepole)
    TextView mTvPepole;
    @BindView(R.id.ll_pepole)
    LinearLayout mLlPepole;
    @BindView(R.id.ll_none)
    LinearLayout mLlNone;
    @BindView(R.id.textView)
    TextView mTextView;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.ll_list)
    LinearLayout mLlList;
    /**
     * Held as yyyy-MM-dd text; setDate fills both defaults, the picker callback replaces them, and
     * loadData sends them as st_time and ed_time.
     */
    private String startDate;
    private String endDate;
    /**
     * Built on the first response that reaches the list branch and then reused through updateData,
     * so later pages and ranges refresh the same instance.
     */
    private MasterWagesAdapter adapter;
    /**
     * page counts from 1. initView and a new date range set it to 1; otherwise it takes whatever
     * page the adapter's listener reports.
     */
    private int page;
    /**
     * Selector values passed to setDate and showDatePicker to choose which end of the range is
     * touched; any other value makes setDate write nothing.
     */
    private final int startDateIndex = 0;
    private final int endDateIndex = 1;

    public static void start(Context con) {
        Intent intent = new Intent(con, MasterWagesCountActivity.class);
        con.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_wages_count);
        ButterKnife.bind(this);
        // ButterKnife.bind must run before initView, because initView writes into the bound views;
        // initView must run before loadData so startDate and endDate are set when the request is
        // built.
        initView();
        bindListeners();
        loadData();
    }

    private void initView() {
        mTvActivityTitle.setText("师傅工资结算");
        // An empty string makes setDate use the current date, so the default range runs from the
        // first of this month to today.
        setDate(startDateIndex, "");
        setDate(endDateIndex, "");
        page = 1;
    }

    private void bindListeners() {
        mIvLeftTitleButton.setOnClickListener(this);
        mLlStarTime.setOnClickListener(this);
        mLlEndTime.setOnClickListener(this);
    }

    /**
     * 设置并显示开始或结束日期，开始日期取所在月份的第一天
     */
    private void setDate(int index, String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        // Empty or unparsable input falls back to now, so a parse failure still yields a date
        // instead of leaving the field unset.
        if (TextUtils.isEmpty(time)) {
            date = new Date();
        } else {
            try {
                date = sdf.parse(time);
            } catch (ParseException e) {
                date = new Date();
            }
        }
        Calendar start = Calendar.getInstance();
        start.setTime(date);
        if (index == startDateIndex) {
            // Only the start is moved to day 1; for example, a call on the 17th yields the 1st of
            // the same month for the start, while the end keeps the 17th.
            start.set(Calendar.DAY_OF_MONTH, 1);
            startDate = sdf.format(start.getTime());
            mTvStarTime.setText(startDate);
        } else if (index == endDateIndex) {

            endDate = sdf.format(start.getTime());
            mTvEndTime.setText(endDate);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_title_button:
                finish();
                break;
            case R.id.ll_star_time:
                // The top strip's background marks which of the two dates is being edited.
                mLlTop.setBackgroundResource(R.drawable.bg_settlement_star);
                showDatePicker(startDateIndex);
                break;
            case R.id.ll_end_time:
                mLlTop.setBackgroundResource(R.drawable.bg_settlement_end);
                showDatePicker(endDateIndex);
                break;
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Requests one page for the current range. page is not reset here; a date change sets it
        // to 1 before the reload, and the adapter's listener sets the page it reports.
        showLoading();
        // Parameters are rebuilt from the shared fields on each call, so the range and page set
        // last are what the server receives.
        Map<String, String> parameters = new HashMap<>();
        parameters.put("st_time", startDate);
        parameters.put("ed_time", endDate);
        parameters.put("page", page + "");
        OkHttpUtils.post()
            .url("http://api.service.example/v1/user/master-stats-by-time")
            .params(parameters)
            .build()
            .execute(new com.ralrarex.osp.framework.okhttputils.callback.ResultCallback<MasterWagesCountBean>() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A failed request only clears the loading state; the list, totals and empty
                    // view keep whatever the previous response left.
                    hideLoading();
                }

                @Override
                public void onResponse(MasterWagesCountBean bean, int id) {
                    hideLoading();
                    // The list branch runs only for status 200 with data; any other response shows
                    // the empty view, plus a toast when the server sent a non-empty message.
                    if (bean.getStatus() == 200 && bean.getData() != null) {
                        if (bean.getData().getStats() != null) {
                            mTvPayWages.setText("￥" + bean.getData().getStats().getMaster_price());
                            mTvPepole.setText(bean.getData().getStats().getMaster_count() + "");
                        }
                        // An empty list counts as no data only on page 1; on later pages it still
                        // goes to the adapter.
                        if (page == 1 && (bean.getData().getList() == null || bean.getData().getList().size() == 0)) {
                            mLlList.setVisibility(View.GONE);
                            mLlNone.setVisibility(View.VISIBLE);
                        } else {
                            mLlNone.setVisibility(View.GONE);
                            mLlList.setVisibility(View.VISIBLE);
                            if (adapter == null) {
                                // The fourth adapter argument is true only when the server reports
                                // more than one page; for example, pageCount 3 gives true and
                                // pageCount 1 gives false.
                                if (bean.getData().getPage().getPageCount() > 1) {
                                    adapter = new MasterWagesAdapter(MasterWagesCountActivity.this, bean.getData(), false, true, startDate, endDate);
                                } else {
                                    adapter = new MasterWagesAdapter(MasterWagesCountActivity.this, bean.getData(), false, false, startDate, endDate);
                                }
                            } else {
                                if (bean.getData().getPage().getPageCount() > 1) {
                                    adapter.updateData(bean.getData(), startDate, endDate, true);
                                } else {
                                    adapter.updateData(bean.getData(), startDate, endDate, false);
                                }
                            }
                            // The listener is set again on every response; each callback stores
                            // the requested page and calls loadData, which is how paging re-enters
                            // the request.
                            adapter.setPageListener(new MasterWagesAdapter.PageChangeListener() {
                                @Override
                                public void onPreviousPage(int p) {
                                    page = p;
                                    loadData();
                                }

                                @Override
                                public void onNextPage(int p) {
                                    page = p;
                                    loadData();
                                }
                            });
                            // A new vertical layout manager and the adapter are attached on each
                            // response, so the list is laid out again with the current data.
                            LinearLayoutManager manager = new LinearLayoutManager(MasterWagesCountActivity.this);
                            manager.setOrientation(LinearLayoutManager.VERTICAL);
                            mRvList.setLayoutManager(manager);
                            mRvList.setAdapter(adapter);
                        }
                    } else {
                        mLlList.setVisibility(View.GONE);
                        mLlNone.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(bean.getMessage())) {
                            Toast.makeText(AppContext.getContext(), bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
    }

    private void showDatePicker(final int index) {
        // Picks the date shown first in the picker: the current start or end for the two known
        // indexes, today otherwise.
        SimpleDateFormat sdf_default = new SimpleDateFormat("yyyy-MM-dd");
        String select_date = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        if (index == startDateIndex) {
            select_date = startDate;
        } else if (index == endDateIndex) {
            select_date = endDate;
        } else {
            select_date = sdf_default.format(new Date());
        }
        // The picker's year range runs from 1990 to the year after the current calendar year.
        Calendar calendar = Calendar.getInstance();
        new com.bruce.pickerview.popwindow.DatePickerPopWin.Builder(
                MasterWagesCountActivity.this,
                new com.bruce.pickerview.popwindow.DatePickerPopWin.OnDatePickedListener() {
                    @Override
                    public void onDatePickCompleted(int year, int month, int day, String returnDate) {
                        // For the start, the picked value is stored and shown first; then the
                        // six-month check, both parses and the end-not-before-start test run, and
                        // any failed test returns without reloading.
                        if (index == startDateIndex) {
                            startDate = returnDate;
                            mTvStarTime.setText(returnDate);
                            if (!isRangeWithinSixMonths(startDate, endDate)) {
                                Toast.makeText(AppContext.getContext(), "最多能查询6个月的数据！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            long startTime;
                            try {
                                startTime = format.parse(startDate).getTime();
                            } catch (ParseException e) {
                                ToastUtils.showToast(MasterWagesCountActivity.this, "开始时间不正确，请重新选择开始时间！", Toast.LENGTH_SHORT);
                                return;
                            }
                            long endTime;
                            try {
                                endTime = format.parse(endDate).getTime();
                            } catch (ParseException e) {
                                return;
                            }
                            if (endTime < startTime) {
                                return;
                            }
                            // A new range starts again from page 1, so the server is not asked for
                            // a page number taken from the old range.
                            page = 1;
                            loadData();
                        } else if (index == endDateIndex) {
                            // For the end, both dates are parsed and compared before anything is
                            // stored, so a rejected end leaves endDate and its label unchanged.
                            long startTime;
                            try {
                                startTime = format.parse(startDate).getTime();
                            } catch (ParseException e) {
                                ToastUtils.showToast(MasterWagesCountActivity.this, "开始时间不正确，请重新选择开始时间！", Toast.LENGTH_SHORT);
                                return;
                            }
                            long endTime;
                            try {
                                endTime = format.parse(returnDate).getTime();
                            } catch (ParseException e) {
                                ToastUtils.showToast(MasterWagesCountActivity.this, "结束时间不正确，请重新选择结束时间！", Toast.LENGTH_SHORT);
                                return;
                            }
                            if (endTime < startTime) {
                                ToastUtils.showToast(MasterWagesCountActivity.this, "结束时间小于开始时间，请重新选择！", Toast.LENGTH_SHORT);
                            } else {
                                // The end is committed only once it is not earlier than the start;
                                // the six-month check then decides whether to reload.
                                endDate = returnDate;
                                mTvEndTime.setText(returnDate);
                                if (!isRangeWithinSixMonths(startDate, endDate)) {
                                    Toast.makeText(AppContext.getContext(), "最多能查询6个月的数据！", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                page = 1;
                                loadData();
                            }
                        }
                    }
                })
                .textConfirm("确定")
                .textCancel("取消")
                .btnTextSize(16)
                .viewTextSize(25)
                .colorCancel(Color.parseColor("#999999"))
                .colorConfirm(Color.parseColor("#fffabc00"))
                .minYear(1990)
                .maxYear(calendar.get(Calendar.YEAR) + 1)
                .dateChose(select_date)
                .showDayMonthYear(true)
                .build()
                .showPopWin(this);
    }

    /**
     * 检查时间区域是否在六个月之内
     */
    private boolean isRangeWithinSixMonths(String statDateString, String endDateString) {
        boolean isWithinSixMonths = true;
        // Only year and month are read, so the day of either date does not affect the result.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        // A string that fails to parse leaves that Calendar at the current time, so the comparison
        // then uses the current month.
        try {
            start.setTime(sdf.parse(statDateString));
        } catch (ParseException e) {
        }
        try {
            end.setTime(sdf.parse(endDateString));
        } catch (ParseException e) {
        }
        // Example: start MONTH 10 and end MONTH 3 of the next year give result 1, month -7 and
        // distance |-7 + 12| = 5, which is within range, while a distance of 7 returns false. The
        // absolute value measures a reversed pair the same way.
        int result = end.get(Calendar.YEAR) - start.get(Calendar.YEAR);
        int month = end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
        int monthDistance =  Math.abs(month + result * 12);
        if (monthDistance > 6) {
            isWithinSixMonths = false;
        }
        return isWithinSixMonths;
    }
}
