/*
 * Hosts the order, master and mine tabs once an access token exists; without a token it sends the
 * user to LoginActivity and finishes. Launch extras pick the initial tab and may carry a new user
 * role. A changed role is stored and broadcast over EventBus, and this activity's own subscriber
 * then reloads the tab titles. Creation also registers push for the user and checks for a new
 * notice to show in a dialog; push and EventBus are unregistered in onDestroy.
 */
package com.ralrarex.osp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrarex.framework.view.indicator.FixedIndicatorView;
import com.ralrarex.framework.view.indicator.IndicatorPagerBinder;
import com.ralrarex.framework.view.viewpager.SViewPager;
import com.ralrarex.osp.bean.EventBusBean;
import com.ralrarex.osp.bean.NotificationNewBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.dialog.NotificationDialog;
import com.ralrarex.osp.fragment.MasterFragment;
import com.ralrarex.osp.fragment.MineFragment;
import com.ralrarex.osp.fragment.OrderFragment;
import com.ralrarex.osp.framework.base.BaseActivity;
import com.ralrarex.osp.framework.base.BaseFragment;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;
import com.ralrarex.osp.framework.utils.LogUtils;
import com.ralrarex.osp.utils.AppPreferences;
import com.ralrarex.osp.utils.PushUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    private TabPagerAdapter pagerAdapter;
    private List<BaseFragment> fragments;
    @BindView(R.id.indicatorView)
    FixedIndicatorView mIndicatorView;
    @BindView(R.id.viewpager)
    SViewPager mViewpager;

    private int tabType;
    private int userRole;
    private IndicatorPagerBinder indicatorHelper;
    private int[] tabTitles;

    /**
     * -1 means there has been no earlier back press, and onBackPressed checks for it.
     */
    private long lastBackPressTime = -1;

    /**
     * Indexed in parallel with tabTitles in getView; both arrays have three entries.
     */
    int[] tabIcons = {R.drawable.selector_order, R.drawable.selector_master, R.drawable.selector_mine};

    public static void startFirst(Context context, boolean isFirst) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("isfirst", isFirst);
        context.startActivity(intent);
    }

    /**
     * NEW_TASK lets a non-activity context start this activity, and type becomes the tab index in
     * applyIntent.
     */
    public static void startWithType(Context context, int type) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        applyIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // The isRegistered check keeps the same subscriber from being registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Without a token, checkLoggedIn has already started login and finished this activity, so
        // tabs, push and the notice check are skipped.
        if (checkLoggedIn()) {
            PushUtils.registerPushForUser(this);
            setupTabs();
            applyIntent();
            checkNotice();
        }
    }

    private boolean checkLoggedIn() {
        if (AppPreferences.getInstance().getAccessToken() == null) {
            LoginActivity.start(this);
            finish();
            return false;
        } else {
            return true;
        }
    }

    private void setupTabs() {
        loadTabTitles();
        fragments = new ArrayList<>();
        fragments.add(new OrderFragment());
        fragments.add(new MasterFragment());
        fragments.add(new MineFragment());
        // Swiping is turned off so tabs change only through the indicator. An offscreen limit of 2
        // keeps all three fragments alive.
        mViewpager.setCanScroll(false);
        mViewpager.setOffscreenPageLimit(2);
        indicatorHelper = new IndicatorPagerBinder(mIndicatorView, mViewpager);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        indicatorHelper.setAdapter(pagerAdapter);
    }

    /**
     * Reads type and user_role, both defaulting to 0, and builds the tabs only if they were never
     * built. A nonzero role that differs from the stored one, for example stored 2 and extra 1, is
     * saved, and both change_role and push_change_role are posted.
     */
    private void applyIntent() {
        tabType = getIntent().getIntExtra("type", 0);
        userRole = getIntent().getIntExtra("user_role", 0);

        if (indicatorHelper == null) {
            setupTabs();
        }
        indicatorHelper.setCurrentItem(tabType, false);
        if (AppPreferences.getInstance().getUserRole() != userRole && userRole != 0) {
            LogUtils.debug("MessageReceiver", "initView" + userRole);
            AppPreferences.getInstance().setUserRole(userRole);
            EventBusBean busBean = new EventBusBean("change_role");
            EventBus.getDefault().post(busBean);
            EventBus.getDefault().post(new EventBusBean("push_change_role"));
        }
    }

    //两秒内点击两次返回键退出应用
    @Override
    public void onBackPressed() {
        long currentBackPressTimeMillis = System.currentTimeMillis();
        // For example, presses at 0 ms and 1500 ms exit. A second press at 2500 ms instead shows
        // the toast again and restarts the window from 2500.
        if (lastBackPressTime != -1 && currentBackPressTimeMillis - lastBackPressTime <= 2000) {
            super.onBackPressed();
        } else {
            Toast.makeText(AppContext.getContext(), R.string.tip_confirm_exit, Toast.LENGTH_SHORT).show();
            lastBackPressTime = currentBackPressTimeMillis;
        }
    }

    @Override
    protected void onDestroy() {
        PushUtils.unregisterPush(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void checkNotice() {
        OkHttpUtils.post().url("https://api.service.example/v1/notice/new")
                .build()
                .execute(new ResultCallback<NotificationNewBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(NotificationNewBean notificationNewBean, int id) {
                        // The dialog appears only for status 200 with a non-null notice; errors
                        // are ignored.
                        if (notificationNewBean.getStatus() == 200 && notificationNewBean.getData() != null && notificationNewBean.getData().getNotice() != null) {
                            NotificationDialog dialog = new NotificationDialog(MainActivity.this, R.style.dialog, notificationNewBean.getData().getNotice());
                            dialog.setCanceledOnTouchOutside(false);
                            Window window = dialog.getWindow();
                            if (window != null) {
                                WindowManager.LayoutParams attributes = window.getAttributes();
                                window.setGravity(Gravity.CENTER);
                                // Center gravity with y = 200 moves the dialog away from the exact
                                // center by that offset.
                                attributes.y = 200;
                                window.setAttributes(attributes);
                            }
                            // The response may arrive after the activity has started finishing,
                            // and a dialog is not shown then.
                            if (!isFinishing()) {
                                dialog.show();
                            }
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean eventBusBean) {
        if (eventBusBean == null) {
            return;
        }
        switch (eventBusBean.getTag()) {
            case "change_role":
                loadTabTitles();
                pagerAdapter.notifyDataSetChanged();
                break;
        }
    }

    private class TabPagerAdapter extends IndicatorPagerBinder.FragmentIndicatorAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count follows tabTitles, which loadTabTitles always fills with three entries,
            // matching fragments and tabIcons.
            return tabTitles.length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Reuses convertView when one is given. The root of the tab_main layout must be a
                // TextView for the cast below to work.
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_main, parent, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(tabTitles[position]);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[position], 0, 0);
            return textView;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances created in setupTabs rather than new ones.
            return fragments.get(position);
        }

    }

    private void loadTabTitles() {
        // Role 1 swaps only the middle title; every other role, including 0, gets the standard
        // set.
        if (AppPreferences.getInstance().getUserRole() != 1) {
            tabTitles = new int[]{R.string.order_tab, R.string.master_tab, R.string.mine_tab};
        } else {
            tabTitles = new int[]{R.string.order_tab, R.string.master_city_partner_tab, R.string.mine_tab};
        }
    }
}
