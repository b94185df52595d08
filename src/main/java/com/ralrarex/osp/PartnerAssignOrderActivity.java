/*
 * Shows a two-tab dispatch screen for one work order, with an AssignServicerFragment on the first
 * tab and an AssignPartTimeMasterFragment on the second. The work id and an optional reassign flag
 * come in through the intent from either start overload. The tab adapter copies both values into a
 * new arguments Bundle each time it hands out a fragment. onCreate must build the fragment list
 * before initViews, since the adapter set up there reads that list and the intent values.
 */
package com.ralrarex.osp;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrarex.framework.view.indicator.FixedIndicatorView;
import com.ralrarex.framework.view.indicator.IndicatorPagerBinder;
import com.ralrarex.framework.view.indicator.transition.ColorTransitionBuilder;
import com.ralrarex.framework.view.indicator.slidebar.SlideBar;
import com.ralrarex.framework.view.viewpager.SViewPager;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.fragment.AssignPartTimeMasterFragment;
import com.ralrarex.osp.fragment.AssignServicerFragment;
import com.ralrarex.osp.framework.base.BaseActivity;
import com.ralrarex.osp.framework.base.BaseFragment;

import java.util.ArrayList;

public class PartnerAssignOrderActivity extends BaseActivity implements View.OnClickListener {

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
    @BindView(R.id.fixedIndicatorView)
    FixedIndicatorView mFixedIndicatorView;
    @BindView(R.id.sViewPager)
    SViewPager mSViewPager;

    private IndicatorPagerBinder indicatorHelper;
    private PartnerAssignOrderTabAdapter pagerAdapter;

    private ArrayList<BaseFragment> fragments;
    private String workId;
    /**
     * False when the screen is started through the overload without the flag, because the intent
     * then has no is_re_assign extra and the default applies.
     */
    private boolean isReAssign;

    /**
     * Indexed by tab position in getView; its two entries line up with the two fragments.
     */
    private String[] tabTitles = {"服务商", "兼职师傅"};

    /**
     * Omits is_re_assign, which then reads as false.
     */
    public static void start(Context context, String workId) {
        Intent intent = new Intent(context, PartnerAssignOrderActivity.class);
        intent.putExtra("work_id", workId);
        context.startActivity(intent);
    }

    public static void start(Context context, String workId, boolean isReAssign) {
        Intent intent = new Intent(context, PartnerAssignOrderActivity.class);
        intent.putExtra("work_id", workId);
        intent.putExtra("is_re_assign", isReAssign);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_master);
        ButterKnife.bind(this);
        // Must run before initViews, whose adapter reads the fragments list.
        initFragments();
        initViews();
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(new AssignServicerFragment());
        fragments.add(new AssignPartTimeMasterFragment());
    }

    private void initViews() {
        mTvActivityTitle.setText("派单");
        mIvLeftTitleButton.setOnClickListener(this);
        // Read before the adapter is created, so getItem sees the intent's values.
        workId = getIntent().getStringExtra("work_id");
        isReAssign = getIntent().getBooleanExtra("is_re_assign", false);

        mSViewPager.setCanScroll(true);
        Resources resource = AppContext.getResources();
        int selectedColor = resource.getColor(R.color.text_color_3);
        int unSelectedColor = resource.getColor(R.color.text_color_9);
        mFixedIndicatorView.setOnTransitionListener(new ColorTransitionBuilder().setColor(selectedColor, unSelectedColor).setSize(16.0F, 16.0F));
        indicatorHelper = new IndicatorPagerBinder(mFixedIndicatorView, mSViewPager);
        pagerAdapter = new PartnerAssignOrderTabAdapter(getSupportFragmentManager());
        indicatorHelper.setAdapter(pagerAdapter);
        indicatorHelper.setPageOffscreenLimit(1);
    }

    /**
     * Only the left title button gets this listener, so finishing the screen is its sole action.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_title_button:
                finish();
                break;
        }
    }

    private class PartnerAssignOrderTabAdapter extends IndicatorPagerBinder.FragmentIndicatorAdapter {

        public PartnerAssignOrderTabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            // Reuses convertView when one is given, and inflates tab_top only when it is null.
            // Each call also installs a new SlideBar sized to this tab's title text.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = (TextView) LayoutInflater.from(AppContext.getContext()).inflate(R.layout.tab_top, container, false);
            }
            textView.setText(tabTitles[position]);
            SlideBar slideBar = new SlideBar(AppContext.getContext(), -210176, 8);
            slideBar.setWidth((int) textView.getPaint().measureText(tabTitles[position]));
            mFixedIndicatorView.setScrollBar(slideBar);
            return textView;
        }

        /**
         * Returns the same fragment instance on every call, replacing its arguments each time with
         * a new Bundle holding work_id and is_re_assign.
         */
        @Override
        public Fragment getItem(int position) {
            BaseFragment baseFragment = fragments.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("work_id", workId);
            bundle.putBoolean("is_re_assign", isReAssign);
            baseFragment.setArguments(bundle);
            return baseFragment;
        }
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
