/*
 * Shows a technician's completed orders in one container, starting with the install list and, for
 * one query type, offering a second maintenance and repair list. The static starters put the query
 * type and either a time range, a time range with a master id, or a single date into the intent,
 * and initViews reads those extras back and hands them to the fragments. Both fragments share the
 * container, so switching lists only hides one and shows the other. viewMode records which list is
 * showing and gates toggleContent.
 */
package com.ralrarex.osp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrarex.osp.fragment.CompletedInstallFragment;
import com.ralrarex.osp.fragment.CompletedMaintainRepairFragment;
import com.ralrarex.osp.framework.base.BaseActivity;
import com.ralrarex.osp.utils.FragmentUtils;

/**
 * 历史订单
 */

public class CompletedOrderListActivity extends BaseActivity implements View.OnClickListener, CompletedInstallFragment.OnInteractionListener,
        CompletedMaintainRepairFragment.OnFragmentInteractionListener {

    /**
     * The extra keys here must match the ones initViews reads; a mismatch would silently deliver
     * null to the fragments.
     */
    public static void startWithMasterId(Context context, String queryType, String start, String end, String masterId) {
        Intent intent = new Intent(context, CompletedOrderListActivity.class);
        intent.putExtra("query_type", queryType);
        intent.putExtra("st_time", start);
        intent.putExtra("ed_time", end);
        intent.putExtra("master_id", masterId);
        context.startActivity(intent);
    }

    /**
     * No master id is put, so initViews reads masterId as null and passes null on to the install
     * list.
     */
    public static void startWithTimeRange(Context context, String queryType, String start, String end) {
        Intent intent = new Intent(context, CompletedOrderListActivity.class);
        intent.putExtra("query_type", queryType);
        intent.putExtra("st_time", start);
        intent.putExtra("ed_time", end);
        context.startActivity(intent);
    }

    /**
     * Only the query type and date are put, so startTime and endTime arrive as null in initViews.
     */
    public static void startWithDate(Context context, String queryType, String date) {
        Intent intent = new Intent(context, CompletedOrderListActivity.class);
        intent.putExtra("query_type", queryType);
        intent.putExtra("date", date);
        context.startActivity(intent);
    }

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
    @BindView(R.id.fl_container)
    FrameLayout mFlContainer;
    /**
     * Copied from the launching intent in initViews; any extra the starter did not put stays null.
     */
    private String queryType;
    private String startTime;
    private String endTime;
    private String date;
    private String masterId;

    /**
     * The two values only need to differ; -1 means the toggle is disabled, and toggleContent then
     * matches neither branch and does nothing.
     */
    private static final int VIEW_SHOW_INSTALL = 1;
    private static final int VIEW_SHOW_REPAIR = 10;
    private int viewMode = -1;

    /**
     * Looked up by tag before creation so that, after the activity is recreated, the instance the
     * fragment manager restored is reused instead of a second copy being added to the same
     * container.
     */
    private CompletedInstallFragment installFragment;
    private CompletedMaintainRepairFragment maintainRepairFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_completed_order_list);
        // Must run before initViews, because binding fills the @BindView fields that initViews
        // uses straight away.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        mTvActivityTitle.setText(R.string.text_history_order);
        mIvLeftTitleButton.setOnClickListener(this);

        queryType = getIntent().getStringExtra("query_type");
        startTime = getIntent().getStringExtra("st_time");
        endTime = getIntent().getStringExtra("ed_time");
        date = getIntent().getStringExtra("date");
        masterId = getIntent().getStringExtra("master_id");

        installFragment = (CompletedInstallFragment) getSupportFragmentManager().findFragmentByTag("install");
        if (installFragment == null) {
            installFragment = CompletedInstallFragment.newInstance(startTime, endTime, date, masterId);
            FragmentUtils.addFragment(getSupportFragmentManager(), installFragment, R.id.fl_container, "install");
        }

        // isEmpty guards against a null query type before equals. For example,
        // "month_complete_num" enables the second list and the toggle, while null or any other
        // value leaves only the install list.
        if (!TextUtils.isEmpty(queryType) && queryType.equals("month_complete_num")) {
            maintainRepairFragment = (CompletedMaintainRepairFragment) getSupportFragmentManager().findFragmentByTag("maintain_repair");
            if (maintainRepairFragment == null) {
                maintainRepairFragment = CompletedMaintainRepairFragment.newInstance(startTime, endTime);
                FragmentUtils.addFragment(getSupportFragmentManager(), maintainRepairFragment, R.id.fl_container, "maintain_repair");
            }
            // Hide-then-show makes the install list the initial view even when both fragments were
            // just added, or restored, into the same container.
            FragmentUtils.hideFragment(getSupportFragmentManager(), maintainRepairFragment, R.id.fl_container);
            FragmentUtils.showFragment(getSupportFragmentManager(), installFragment, R.id.fl_container);
            viewMode = VIEW_SHOW_INSTALL;
            mTvRightTitleButton.setText("保养/维修");
            mTvRightTitleButton.setOnClickListener(this);
            mTvRightTitleButton.setVisibility(View.VISIBLE);
        } else {
            // Hiding the right button means toggleContent is never reached from a click, so the
            // null maintainRepairFragment is never touched.
            viewMode = -1;
            mTvRightTitleButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_title_button:
                finish();
                break;
            case R.id.tv_right_title_button:
                toggleContent();
                break;
            default:
                break;
        }
    }

    /**
     * Called only from the right title button, which is visible only when viewMode is set. Trace:
     * with viewMode 1, the repair list is shown, install is hidden, the repair list reloads,
     * viewMode becomes 10 and the label reads "安装"; the next click reverses each step and
     * refreshes the install list.
     */
    private void toggleContent() {
        if (viewMode == VIEW_SHOW_INSTALL) {
            FragmentUtils.showFragment(getSupportFragmentManager(), maintainRepairFragment, R.id.fl_container);
            FragmentUtils.hideFragment(getSupportFragmentManager(), installFragment, R.id.fl_container);
            // The newly visible list is asked to load again on every switch, not just the first
            // time it is shown.
            maintainRepairFragment.reloadList();
            viewMode = VIEW_SHOW_REPAIR;
            mTvRightTitleButton.setText("安装");
        } else if (viewMode == VIEW_SHOW_REPAIR) {
            FragmentUtils.hideFragment(getSupportFragmentManager(), maintainRepairFragment, R.id.fl_container);
            FragmentUtils.showFragment(getSupportFragmentManager(), installFragment, R.id.fl_container);
            installFragment.refresh();
            viewMode = VIEW_SHOW_INSTALL;
            mTvRightTitleButton.setText("保养/维修");
        }
    }
}
