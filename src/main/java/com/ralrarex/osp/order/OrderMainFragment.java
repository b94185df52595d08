/*
 * Shows the order screen as tabbed lists, whose pages depend on the user role stored in
 * AppPreferences. createView2 inflates the layout; initData then builds the page fragments and tab
 * titles for the role, and initView connects the role selector, the indicator and the pager
 * through IndicatorPagerBinder. OrderPagerAdapter reads the shared fragments and titles fields,
 * and each page reports its counts back through onNumChanged, which rewrites the titles and
 * refreshes the tabs. A role change, from the selector or an EventBus event, rebuilds the pages
 * and titles and returns to the first tab, while showReminder asks the server whether the
 * selector's notice mark should show.
 */
package com.ralrarex.osp.order;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrarex.framework.view.indicator.FixedIndicatorView;
import com.ralrarex.framework.view.indicator.IndicatorPagerBinder;
import com.ralrarex.framework.view.indicator.transition.ColorTransitionBuilder;
import com.ralrarex.framework.view.indicator.slidebar.SlideBar;
import com.ralrarex.framework.view.viewpager.SViewPager;
import com.ralrarex.osp.R;
import com.ralrarex.osp.bean.EventBusBean;
import com.ralrarex.osp.bean.ShowReminderBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.framework.base.BaseFragment;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;
import com.ralrarex.osp.framework.utils.LogUtils;
import com.ralrarex.osp.order.install.MountOrderListFragment;
import com.ralrarex.osp.order.maintain_repair.MROrderListFragment;
import com.ralrarex.osp.order.receive.ReceiveOrderListFragment;
import com.ralrarex.osp.utils.AppPreferences;
import com.ralrarex.osp.view.SelectRoleView;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderMainFragment extends BaseFragment implements OrderNumListener {
    @BindView(R.id.selectRoleView)
    SelectRoleView mSelectRoleView;
    @BindView(R.id.fixedIndicatorView)
    FixedIndicatorView mFixedIndicatorView;
    @BindView(R.id.sViewPager)
    SViewPager mSViewPager;
    private IndicatorPagerBinder indicatorHelper;
    /**
     * fragments and titles are shared with OrderPagerAdapter and rebuilt together by initData.
     * They must stay the same length, because getCount reads titles while getItem indexes
     * fragments.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private String[] titles;

    private OrderMainFragment.OrderPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("OrderMainFragment", "onCreate");
        if (getArguments() != null) {

        }
    }

    @Override
    public View createView2() {
        LogUtils.d("OrderMainFragment", "createView");
        View root = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.fragment_order, null);
        ButterKnife.bind(this, root);
        // initData must run before initView, because the adapter created there reads titles and
        // fragments straight away.
        initData();
        initView(root);
        return root;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        LogUtils.d("OrderMainFragment", "initData");
        fragments.clear();
        // Role 2 gets a receive page plus two mount pages with arguments 1 and 2. Role 1 gets only
        // the two mount pages, role 3 gets two MR pages, and any other value adds no pages.
        int role = AppPreferences.getInstance().getUserRole();
        if (role == 2) {
            titles = new String[]{"待接单", "待指派", "待完成"};
            fragments.add(ReceiveOrderListFragment.newInstance());
            fragments.add(MountOrderListFragment.newInstance(1));
            fragments.add(MountOrderListFragment.newInstance(2));
        } else if (role == 1) {
            titles = new String[]{"待指派", "待完成"};
            fragments.add(MountOrderListFragment.newInstance(1));
            fragments.add(MountOrderListFragment.newInstance(2));
        } else if (role == 3) {
            titles = new String[]{"待指派", "待完成"};
            fragments.add(MROrderListFragment.newInstance(1));
            fragments.add(MROrderListFragment.newInstance(2));
        }

        // Each page gets this fragment as its count listener, so its totals reach onNumChanged.
        for (BaseFragment baseFragment : fragments) {
            if (baseFragment instanceof MROrderListFragment) {
                ((MROrderListFragment) baseFragment).setCountListener(this);
            } else if (baseFragment instanceof ReceiveOrderListFragment) {
                ((ReceiveOrderListFragment) baseFragment).setCountListener(this);
            } else if (baseFragment instanceof MountOrderListFragment) {
                ((MountOrderListFragment) baseFragment).setCountListener(this);
            }
        }


    }

    /**
     * 初始化视图
     */
    private void initView(View view) {
        LogUtils.d("OrderMainFragment", "initView");
        mSelectRoleView = (SelectRoleView) view.findViewById(R.id.selectRoleView);
        mFixedIndicatorView = (FixedIndicatorView) view.findViewById(R.id.fixedIndicatorView);
        mSViewPager = (SViewPager) view.findViewById(R.id.sViewPager);
        mSViewPager.setCanScroll(true);
        showReminder();
        mSelectRoleView.refreshRoleText(getActivity());
        mSelectRoleView.setOnSelectRoleListener(new SelectRoleView.RoleSelectListener() {
            @Override
            public void onRoleSelected(int role) {
                EventBus.getDefault().post(new EventBusBean("change_role"));
            }
        });

        Resources resources = AppContext.getResources();
        int selectColor = resources.getColor(R.color.text_color_3);
        int unselectColor = resources.getColor(R.color.text_color_9);
        mFixedIndicatorView.setOnTransitionListener(new ColorTransitionBuilder().setColor(selectColor, unselectColor)
                .setSize(16f, 16f));


        indicatorHelper = new IndicatorPagerBinder(mFixedIndicatorView, mSViewPager);
        pagerAdapter = new OrderPagerAdapter(getChildFragmentManager());
        indicatorHelper.setAdapter(pagerAdapter);
        indicatorHelper.setPageOffscreenLimit(2);
        // The saved jump type picks the first tab shown, without animation, and is used directly
        // as a page index.
        int jumpType = AppPreferences.getInstance().getJumpType();
        indicatorHelper.setCurrentItem(jumpType, false);
    }


    /**
     * 查询提醒
     */
    private void showReminder() {
        LogUtils.d("OrderMainFragment", "showReminder");
        int role = AppPreferences.getInstance().getUserRole();
        // Role 1 sends "1" and role 2 sends "0". Any other role hides the notice mark and makes no
        // request.
        String isPartner = "";
        if (role == 1) {
            isPartner = "1";
        } else if (role == 2) {
            isPartner = "0";
        } else {
            mSelectRoleView.setNotifyVisibility(View.GONE);
            return;
        }

        OkHttpUtils.post()
                .url("http://api.service.example/v1/partner-order/show-reminder")
                .addParams("is_partner", isPartner)
                .build()
                .execute(new ResultCallback<ShowReminderBean>() {
                    // Failures are ignored, and the notice mark keeps its current state.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(ShowReminderBean response, int id) {
                        // A response without data leaves the mark unchanged. An is_show value of 1
                        // shows the mark, and any other value hides it.
                        if (response != null && response.getData() != null) {
                            if (response.getData().getIs_show() == 1) {
                                mSelectRoleView.setNotifyVisibility(View.VISIBLE);
                            } else {
                                mSelectRoleView.setNotifyVisibility(View.GONE);
                            }
                        }
                    }
                });

    }


    /**
     * 让Fragment知道切换到前台
     */
    @Override
    protected void onVisible2() {
        LogUtils.d("OrderMainFragment", "onVisible");
        super.onVisible2();
        // The field is null until createView2 has bound the views, so a visibility callback before
        // that only logs.
        if (mSelectRoleView != null) {
            mSelectRoleView.setVisibility(View.VISIBLE);
            mSelectRoleView.refreshRoleText(getActivity());
        }


    }

    /**
     * 让Fragment知道切换到后台
     */
    @Override
    protected void onInvisible2() {
        LogUtils.d("OrderMainFragment", "onInvisible");
        super.onInvisible2();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean eventBus) {
        if (eventBus != null) {
            // Both role-change tags take the same path. "show_notify" only reveals the mark and
            // sends no new request.
            switch (eventBus.getTag()) {
                case "push_change_role":
                    changeRole();
                    break;
                case "change_role":
                    changeRole();
                    break;
                case "show_notify":
                    mSelectRoleView.setNotifyVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    private void changeRole() {
        LogUtils.d("OrderMainFragment", "changeRole");
        // Order matters here. initData replaces titles and fragments first, removeAllViewsInLayout
        // drops the old page views, and setting the same adapter again makes the binder read the
        // new count. After that the first tab is selected, whatever the saved jump type.
        initData();
        showReminder();
        mSViewPager.removeAllViewsInLayout();
        indicatorHelper.setAdapter(pagerAdapter);
        indicatorHelper.setCurrentItem(0, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void onNumChanged(int receiveNum, int assignNum, int completeNum, int cancelNum) {
        LogUtils.d("OrderMainFragment", "onChangeNumListener");
        int role = AppPreferences.getInstance().getUserRole();
        if (role == 2) {
            titles = new String[]{"待接单(" + receiveNum + ")", "待指派(" + assignNum + ")", "待完成(" + completeNum + ")"};
            pagerAdapter.notifyDataSetChanged();

        } else {
            titles = new String[]{"待指派(" + assignNum + ")", "待完成(" + completeNum + ")"};
            pagerAdapter.notifyDataSetChanged();
        }

    }


    private class OrderPagerAdapter extends IndicatorPagerBinder.FragmentIndicatorAdapter {

        /**
         * One slide bar is shared by all tabs, and getView resets its width for each tab it
         * renders.
         */
        SlideBar scrollBar = new SlideBar(AppContext.getContext(),
                -210176,
                AppContext.dp(3));

        private OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Returns zero until initData has set titles, so the pager shows no pages before then.
            return titles != null ? titles.length : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.tab_top, container, false);
            }
            TextView sTextView = (TextView) convertView;
            sTextView.setText(titles[position]);
            // The bar width follows the measured pixel width of the title text, so it grows when
            // counts are appended. Because the bar is shared, the most recently rendered tab sets
            // the width.
            int width = (int) sTextView.getPaint().measureText(titles[position]);
            scrollBar.setWidth(width);
            mFixedIndicatorView.setScrollBar(scrollBar);
            return sTextView;
        }

        @Override
        public Fragment getItem(int position) {
            LogUtils.d("OrderMainFragment", "onChangeNumListener");
            // Returns the prebuilt instance rather than creating a new one. This relies on
            // initData having filled fragments for every index below getCount.
            return fragments.get(position);
        }
    }
}
