/*
 * Shows a tabbed order screen whose tabs depend on the stored user role. loadTabs builds the child
 * list fragments and the tabTitles array, initIndicator binds them to the pager through an
 * IndicatorPagerBinder, and TabPagerAdapter reads those shared fields to build tabs and pages.
 * Each child reports order counts through a listener that swaps in a counted title array and calls
 * notifyDataSetChanged. Role changes arrive as event-bus events that rebuild everything through
 * refreshTabs. A separate network call switches the role view's red-dot reminder on or off.
 */
package com.ralrarex.osp.fragment;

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
import com.ralrarex.osp.bean.InstallOrderListBean;
import com.ralrarex.osp.bean.OrderListBean;
import com.ralrarex.osp.bean.ShowReminderBean;
import com.ralrarex.osp.bean.UnAcceptBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.framework.base.BaseFragment;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;
import com.ralrarex.osp.framework.utils.LogUtils;
import com.ralrarex.osp.utils.AppPreferences;
import com.ralrarex.osp.view.SelectRoleView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderFragment extends BaseFragment {

    /**
     * Created in initIndicator; refreshTabs dereferences it, so it relies on createView2 having
     * run first.
     */
    private IndicatorPagerBinder indicatorController;

    private TabPagerAdapter pagerAdapter;

    // 各标签标题，可带订单数量
    private String[] tabTitles;

    /**
     * Rebuilt by loadTabs; entry i is the page for tabTitles[i], and getItem returns these same
     * instances rather than new ones.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    @BindView(R.id.selectRoleView)
    SelectRoleView mSelectRoleView;
    @BindView(R.id.fixedIndicatorView)
    FixedIndicatorView mFixedIndicatorView;
    @BindView(R.id.sViewPager)
    SViewPager mSViewPager;

    @Override
    public View createView2() {
        // Binding must come first because loadTabs and initIndicator use the bound views. loadTabs
        // must run before initIndicator because the adapter's getCount reads tabTitles.
        View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.fragment_order, null);
        ButterKnife.bind(this, view);
        loadTabs();
        initIndicator();
        LogUtils.log("OrderFragment", "createView");
        return view;
    }

    private void loadTabs() {
        // For a role other than 1, 2 or 3, both stay empty, getCount returns 0 and no tabs appear.
        fragments.clear();
        tabTitles = null;
        int userRole = AppPreferences.getInstance().getUserRole();
        LogUtils.log("new-order-list-fragment", "user-role:" + userRole);
        // Role 2's second and third tabs are two InstallOrderListFragment instances that differ
        // only by the "type" argument that getItem gives them.
        if (userRole == 2) {

            tabTitles = new String[]{"待接单", "待指派", "待完成"};
            fragments.add(new UnAcceptListFragment());
            fragments.add(new InstallOrderListFragment());
            fragments.add(new InstallOrderListFragment());


        } else if (userRole == 1) {

            tabTitles = new String[]{"待指派", "待完成"};
            fragments.add(new InstallOrderListFragment());
            fragments.add(new InstallOrderListFragment());

        } else if (userRole == 3) {

            tabTitles = new String[]{"待指派", "待完成"};
            fragments.add(new OrderListFragment());
            fragments.add(new OrderListFragment());
        }
        // Each listener replaces the whole title array, not a single title, and
        // notifyDataSetChanged makes the indicator redraw with the new text. The listeners
        // dereference pagerAdapter, which is only assigned later in initIndicator.
        for (int i = 0; i < fragments.size(); i++) {
            BaseFragment baseFragment = fragments.get(i);
            if (baseFragment instanceof OrderListFragment) {
                ((OrderListFragment) baseFragment).setCountListener(new OrderListFragment.CountListener() {
                    @Override
                    public void onCountChanged(OrderListBean.DataEntity.CountEntity count) {
                        // The role is read again when the counts arrive, so counts from a list
                        // built for another role leave the titles unchanged.
                        if (AppPreferences.getInstance().getUserRole() == 3) {
                            tabTitles = new String[]{"待指派(" + String.valueOf(count.getUnassign()) + ")",
                                    "待完成(" + String.valueOf(count.getUnfinish()) + ")"};
                            pagerAdapter.notifyDataSetChanged();
                        }
                    }
                });

            } else if (baseFragment instanceof UnAcceptListFragment) {
                ((UnAcceptListFragment) baseFragment).setCountListener(new UnAcceptListFragment.CountListener() {
                    @Override
                    public void onCountChanged(UnAcceptBean.DataEntity.CountEntity count) {
                        if (AppPreferences.getInstance().getUserRole() == 2) {
                            tabTitles = new String[]{"待接单(" + String.valueOf(count.getGrab_task_count()) + ")", "待指派(" + String.valueOf(count.getUnassign()) + ")",
                                    "待完成(" + String.valueOf(count.getUnfinish()) + ")"};
                            pagerAdapter.notifyDataSetChanged();
                        }
                    }
                });

            } else if (baseFragment instanceof InstallOrderListFragment) {

                ((InstallOrderListFragment) baseFragment).setOnCountListener(new InstallOrderListFragment.OnCountListener() {
                    @Override
                    public void onCountChanged(InstallOrderListBean.DataEntity.CountEntity count) {
                        // For role 2 the grab-task count fills a third title; for any other role
                        // only two titles are built. For example, unassign 4 and unfinish 7 give
                        // "待指派(4)" and "待完成(7)".
                        if (AppPreferences.getInstance().getUserRole() == 2) {
                            tabTitles = new String[]{"待接单(" + String.valueOf(count.getGrab_task_count()) + ")", "待指派(" + String.valueOf(count.getUnassign()) + ")",
                                    "待完成(" + String.valueOf(count.getUnfinish()) + ")"};
                            pagerAdapter.notifyDataSetChanged();
                        } else {

                            tabTitles = new String[]{"待指派(" + String.valueOf(count.getUnassign()) + ")",
                                    "待完成(" + String.valueOf(count.getUnfinish()) + ")"};
                            pagerAdapter.notifyDataSetChanged();
                        }

                    }
                });
            }

        }

    }


    private void initIndicator() {


        mSViewPager.setCanScroll(true);

        loadReminder();//加载小红点
        //角色
        mSelectRoleView.refreshRoleText(getActivity());
        //选择角色
        mSelectRoleView.setOnSelectRoleListener(new SelectRoleView.RoleSelectListener() {
            @Override
            public void onRoleSelected(int role) {
                EventBus.getDefault().post(new EventBusBean("change_role"));
            }
        });

        Resources resources = AppContext.getResources();
        int selectColor = resources.getColor(R.color.text_color_3);
        int unSelectColor = resources.getColor(R.color.text_color_9);
        // Selected and unselected sizes are both 16, so only the colour changes between states.
        mFixedIndicatorView.setOnTransitionListener(new ColorTransitionBuilder().setColor(selectColor, unSelectColor).setSize(16.0F, 16.0F));

        indicatorController = new IndicatorPagerBinder(mFixedIndicatorView, mSViewPager);
        // The adapter is created after loadTabs, so its first getCount already sees the role's
        // titles.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        //指示器与viewpager绑定
        indicatorController.setAdapter(pagerAdapter);
        indicatorController.setPageOffscreenLimit(2);
        // The stored jump type is used as a tab index, so one value lands on different tabs by
        // role. Index 1 is 待指派 for role 2 but 待完成 for roles 1 and 3.
        int jumpType = AppPreferences.getInstance().getJumpType();
        indicatorController.setCurrentItem(jumpType, false);

    }

    /**
     * 加载提示信息
     */
    private void loadReminder() {
        String userType;
        // Role 1 sends is_partner "1" and role 2 sends "0". Any other role hides the dot and makes
        // no request.
        int userRole = AppPreferences.getInstance().getUserRole();
        if (userRole == 1) {
            userType = "1";
        } else if (userRole == 2) {
            userType = "0";
        } else {
            mSelectRoleView.setNotifyVisibility(View.GONE);//如果都不是就把提示隐藏掉
            return;

        }

        OkHttpUtils.post().url("http://api.orders.example/v1/partner-order/show-reminder")
                .addParams("is_partner", userType)
                .build().execute(new ResultCallback<ShowReminderBean>() {
            @Override
            public void onResponse(ShowReminderBean response, int id) {
                // The dot shows only when is_show is 1. A null response or null data leaves it as
                // it was, and onError does nothing, so a failed call also leaves it unchanged.
                if (response != null && response.getData() != null) {
                    if (response.getData().getIs_show() == 1) {
                        mSelectRoleView.setNotifyVisibility(View.VISIBLE);
                    } else {
                        mSelectRoleView.setNotifyVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {

            }


        });
    }

    /**
     * loadTabs replaces the fragments and titles, and the pager's views are cleared. Setting the
     * adapter again makes the binder reread the new count. The pager then returns to the first tab
     * instead of the stored jump type.
     */
    private void refreshTabs() {
        loadTabs();
        loadReminder();
        mSViewPager.removeAllViewsInLayout();
        // 重置
        indicatorController.setAdapter(pagerAdapter);
        indicatorController.setCurrentItem(0, false);
    }

    @Override
    protected void onVisible2() {
        super.onVisible2();
        // The views are bound only in createView2, so this guards visibility callbacks that arrive
        // before the view exists.
        if (mSelectRoleView != null) {
            mSelectRoleView.setVisibility(View.VISIBLE);
            mSelectRoleView.refreshRoleText(getActivity());
        }

    }

    @Override
    protected void onInvisible2() {
        super.onInvisible2();
        // Subscription happens on this callback, and the isRegistered check stops repeated calls
        // from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean event) {
        if (event != null) {
            // Both role tags rebuild the tabs for the role now stored. show_notify turns the dot
            // on directly, with no network call.
            switch (event.getTag()) {
                // 推送切换角色
                case "push_change_role":
                    refreshTabs();
                    break;
                // 切换角色
                case "change_role":
                    LogUtils.log("ysh", "OrderFragment receive change_role");
                    refreshTabs();
                    break;
                case "show_notify":
                    LogUtils.log("ysh", "OrderFragment receive show_notify");
                    mSelectRoleView.setNotifyVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 解除监听事件
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Has no state of its own for titles or pages. It reads the outer tabTitles and fragments, so
     * any change to them shows after notifyDataSetChanged or setAdapter.
     */
    private class TabPagerAdapter extends IndicatorPagerBinder.FragmentIndicatorAdapter {

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * One slide bar is shared by all tabs. getView resets its width each time, so the width
         * measured last is the one in use.
         */
        SlideBar scrollBar = new SlideBar(AppContext.getContext(), -210176,
                AppContext.dp(3));

        @Override
        public int getCount() {
            return tabTitles != null ? tabTitles.length : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            // Reuses convertView when given. The tab_top layout's root must be a TextView or this
            // cast fails.
            TextView textView = (TextView) (convertView == null ? LayoutInflater.from(AppContext.getContext()).inflate(
                    R.layout.tab_top, container, false) : convertView);
            textView.setText(tabTitles[position]);

            // The pixel width of the title text, so the underline matches the text even after a
            // count is added to it.
            int measureText = (int) textView.getPaint().measureText(tabTitles[position]);

            //设置滚动条宽度
            scrollBar.setWidth(measureText);


            //加载滚动条
            mFixedIndicatorView.setScrollBar(scrollBar);
            return textView;
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;
            Bundle bundle = new Bundle();
            // Role 2 passes the position itself as type (0, 1, 2), and other roles pass position +
            // 1 (1, 2). Either way type 1 is 待指派 and type 2 is 待完成. For example, role 1's tab 0
            // gets type 1, which OrderListFragment sends as "unassign". The same prebuilt instance
            // is returned, and its arguments are replaced on every call.
            if (AppPreferences.getInstance().getUserRole() == 2) {
                fragment = fragments.get(position);
                bundle.putInt("type", position);
            } else {
                fragment = fragments.get(position);
                bundle.putInt("type", position + 1);
            }

            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
