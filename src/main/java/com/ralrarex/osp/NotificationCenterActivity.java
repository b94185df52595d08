/*
 * Shows two NotificationFragment pages in a swipeable SViewPager with a FixedIndicatorView tab
 * strip above it, linked through an IndicatorPagerBinder. onCreate binds the views and calls
 * initViews. initViews builds the fragment list, styles the indicator and then hands
 * TabPagerAdapter to the binder. The adapter reads the shared fragments list and tabTitles array,
 * so both must be filled before setAdapter is called. The left title button closes the screen.
 */
package com.ralrarex.osp;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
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
import com.ralrarex.osp.fragment.NotificationFragment;
import com.ralrarex.osp.framework.base.BaseActivity;
import com.ralrarex.osp.framework.base.BaseFragment;

import java.util.ArrayList;

/**
 * description: 通知中心
 */
public class NotificationCenterActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_activity_title) TextView mTvActivityTitle;
    @BindView(R.id.iv_left_title_button) ImageView mIvLeftTitleButton;
    @BindView(R.id.iv_right_title_button) ImageView mIvRightTitleButton;
    @BindView(R.id.tv_right_title_button) TextView mTvRightTitleButton;
    @BindView(R.id.buttom_line) TextView mButtomLine;
    @BindView(R.id.rl_title) RelativeLayout mRlTitle;
    @BindView(R.id.error_btn_retry) Button mErrorBtnRetry;
    @BindView(R.id.ll_load_error) LinearLayout mLlLoadError;
    @BindView(R.id.fixedIndicatorView) FixedIndicatorView mFixedIndicatorView;
    @BindView(R.id.sViewPager) SViewPager mSViewPager;

    /**
     * Tab labels looked up by pager position in getView, so this array needs at least as many
     * entries as the fragments list has pages.
     */
    private String[] tabTitles = {"未读", "已读"};

    private IndicatorPagerBinder indicatorBinder;
    private ArrayList<BaseFragment> fragments;
    private TabPagerAdapter tabAdapter;

    /**
     * Opens this screen with a plain intent carrying no extras; everything it shows is built in
     * initViews.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, NotificationCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_center);
        // Must follow setContentView, since the bound views are looked up in that layout, and must
        // precede initViews, which uses them right away.
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        mTvActivityTitle.setText("通知中心");
        mIvLeftTitleButton.setOnClickListener(this);

        fragments = new ArrayList<>();
        // getItem returns these same two instances for positions 0 and 1, so the order they are
        // added in fixes the tab order.
        fragments.add(NotificationFragment.newInstance(1));
        fragments.add(NotificationFragment.newInstance(2));

        mSViewPager.setCanScroll(true);
        Resources res = AppContext.getResources();
        int selectColor = res.getColor(R.color.text_color_3);
        int unSelectColor = res.getColor(R.color.text_color_9);
        mFixedIndicatorView.setOnTransitionListener(new ColorTransitionBuilder()
                .setColor(selectColor, unSelectColor)
                .setSize(16.0F, 16.0F));        //设置indicator
        // Keeps one neighbouring page alive on each side; with only two pages, both fragments stay
        // attached while the user switches tabs.
        mSViewPager.setOffscreenPageLimit(1);

        indicatorBinder = new IndicatorPagerBinder(mFixedIndicatorView, mSViewPager);
        tabAdapter = new TabPagerAdapter(getSupportFragmentManager());
        indicatorBinder.setAdapter(tabAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_title_button:
                finish();
                break;
        }
    }

    private class TabPagerAdapter extends IndicatorPagerBinder.FragmentIndicatorAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as gone whenever the adapter is told its data changed, so the
            // pager drops and rebuilds its pages instead of keeping the old ones.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when one is supplied; otherwise inflates tab_top, whose root must
            // be a TextView for the cast to hold.
            TextView textView = (TextView) convertView;
            if (convertView == null)
                textView = (TextView) LayoutInflater.from(AppContext.getContext()).inflate(R.layout.tab_top, parent, false);

            textView.setText(tabTitles[position]);
            int slideColor = 0xFFFCCB00;
            SlideBar scrollBar = new SlideBar(AppContext.getContext(), slideColor, 8);
            Paint paint = textView.getPaint();
            // The slide bar is twice the measured label width in pixels, e.g. a label measuring 30
            // px gives a 60 px bar. A new bar is built and set on the indicator each time a tab
            // view is produced.
            int width = (int) paint.measureText(tabTitles[position]);
            scrollBar.setWidth(width * 2);
            mFixedIndicatorView.setScrollBar(scrollBar);        //设置indicator

            return textView;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
