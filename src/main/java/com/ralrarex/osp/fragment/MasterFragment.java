package com.ralrarex.osp.fragment;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralrarex.framework.view.indicator.FixedIndicatorView;
import com.ralrarex.framework.view.indicator.IndicatorPagerBinder;
import com.ralrarex.framework.view.indicator.transition.ColorTransitionBuilder;
import com.ralrarex.framework.view.indicator.slidebar.SlideBar;
import com.ralrarex.framework.view.viewpager.SViewPager;
import com.ralrarex.osp.AddMasterActivity;
import com.ralrarex.osp.R;
import com.ralrarex.osp.bean.EventBusBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.framework.base.BaseFragment;
import com.ralrarex.osp.framework.utils.LogUtils;
import com.ralrarex.osp.utils.AppPreferences;
import com.ralrarex.osp.view.SelectRoleView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the master tabs. The stored user role decides them: role 1 gets two tabs with an
 * indicator, and other roles get a single master tab.
 */
public class MasterFragment extends BaseFragment {

    @BindView(R.id.tv_right_title_button)
    TextView mTvRightTitleButton;
    @BindView(R.id.selectRoleView)
    SelectRoleView mSelectRoleView;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.fixedIndicatorView)
    FixedIndicatorView mFixedIndicatorView;
    @BindView(R.id.sViewPager)
    SViewPager mSViewPager;


    private String[] titles;
    private ArrayList<BaseFragment> fragments;
    private SubsidiaryServicerFragment subsidiaryServicerFragment;
    private SubsidiaryMasterFragment subsidiaryMasterFragment;
    private PartTimeMasterFragment partTimeMasterFragment;
    private IndicatorPagerBinder indicatorBinder;
    private TabPagerAdapter pagerAdapter;

    @Override
    public View createView2() {
        View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.fragment_city_partner_and_servicer, null);
        // Views must be bound before initFragments, because it already sets the indicator's
        // visibility.
        ButterKnife.bind(this, view);
        // initFragments must run before initViews, since the adapter built there reads fragments
        // and titles.
        initFragments();
        initViews();
        return view;
    }

    private void initFragments() {
        subsidiaryServicerFragment = new SubsidiaryServicerFragment();
        partTimeMasterFragment = new PartTimeMasterFragment();
        subsidiaryMasterFragment = new SubsidiaryMasterFragment();
        fragments = new ArrayList<>();
        // The two branches together cover every role, so titles and fragments are always set.
        if (AppPreferences.getInstance().getUserRole() != 1) {
            fragments.add(subsidiaryMasterFragment);
            titles = new String[]{"师傅"};
            mFixedIndicatorView.setVisibility(View.GONE);
        } else if (AppPreferences.getInstance().getUserRole() == 1) {
            fragments.add(subsidiaryServicerFragment);
            fragments.add(partTimeMasterFragment);
            titles = new String[]{"服务商", "兼职师傅"};
            mFixedIndicatorView.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        mTvTitle.getPaint().setFakeBoldText(true);
        if (AppPreferences.getInstance().getUserRole() == 1) {
            mTvTitle.setText("服务商/师傅");
        } else {
            mTvTitle.setText(R.string.text_master);
        }
        updateRightButtonVisibility();
        mTvRightTitleButton.setText(R.string.text_add_master);
        // getColor(int, Theme) exists only from API 23. Older versions need the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mTvRightTitleButton.setTextColor(getResources().getColor(R.color.text_color_9, null));
        } else {
            mTvRightTitleButton.setTextColor(getResources().getColor(R.color.text_color_9));
        }

        mTvRightTitleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Role 1 opens the add screen with type "master_part_time", and other roles open
                // it without a type. updateRightButtonVisibility shows the button only for role 1.
                if (AppPreferences.getInstance().getUserRole() != 1) {
                    AddMasterActivity.start(getContext(), null);
                } else {
                    AddMasterActivity.startWithType(getContext(), null, "master_part_time");
                }
            }
        });

        mSViewPager.setCanScroll(true);
        Resources res = AppContext.getResources();
        int selectColor = res.getColor(R.color.text_color_3);//顶部导航标题选中颜色
        int unselectColor = res.getColor(R.color.text_color_9);//顶部导航标题未选中颜色
        mFixedIndicatorView.setOnTransitionListener(new ColorTransitionBuilder().setColor(selectColor, unselectColor).setSize(16.0F, 16.0F));
        indicatorBinder = new IndicatorPagerBinder(mFixedIndicatorView, mSViewPager);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        indicatorBinder.setAdapter(pagerAdapter);
        mSelectRoleView.setVisibility(View.VISIBLE);
        mSelectRoleView.refreshRoleText(getActivity());
        mSelectRoleView.setOnSelectRoleListener(new SelectRoleView.RoleSelectListener() {
            @Override
            public void onRoleSelected(int type) {
                // Choosing a role only posts "change_role". The tabs change in onEvent, and only
                // while this fragment is registered with EventBus.
                EventBus.getDefault().post(new EventBusBean("change_role"));
            }
        });
    }

    @Override
    protected void onVisible2() {
        super.onVisible2();
        mSelectRoleView.setVisibility(View.VISIBLE);
        mSelectRoleView.refreshRoleText(getActivity());
    }

    @Override
    protected void onInvisible2() {
        super.onInvisible2();
        // Registration happens when the fragment becomes invisible. The check keeps repeated calls
        // from registering twice, and onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean eventBean) {
        // Null events are ignored.
        if (eventBean == null) {
            return;
        } else {
            switch (eventBean.getTag()) {
                case "change_role":
                    // The tabs are rebuilt first, then the right button follows the new role.
                    switchRoleTabs();
                    LogUtils.log("dev", "partner master container receive change_role");
                    updateRightButtonVisibility();
                    break;
                default:
                    break;
            }
        }
    }

    private void updateRightButtonVisibility() {
        if (AppPreferences.getInstance().getUserRole() != 1) {
            mTvRightTitleButton.setVisibility(View.GONE);
        } else {
            mTvRightTitleButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Roles 2 and 3 get the single master tab with swiping off, and role 1 gets two tabs with
     * swiping on. Any other role returns early and leaves the current tabs as they are. This
     * differs from initFragments, which gives every non-1 role the single tab.
     */
    private void switchRoleTabs() {
        if (AppPreferences.getInstance().getUserRole() == 2 || AppPreferences.getInstance().getUserRole() == 3) {
            fragments.clear();
            fragments.add(subsidiaryMasterFragment);
            titles = new String[]{"师傅"};
            mFixedIndicatorView.setVisibility(View.GONE);
            mTvTitle.setText(R.string.text_master);
            mSViewPager.setCanScroll(false);
        } else if (AppPreferences.getInstance().getUserRole() == 1) {
            fragments.clear();
            fragments.add(subsidiaryServicerFragment);
            fragments.add(partTimeMasterFragment);
            titles = new String[]{"服务商", "兼职师傅"};
            mFixedIndicatorView.setVisibility(View.VISIBLE);
            mTvTitle.setText("服务商/师傅");
            mSViewPager.setCanScroll(true);
        } else {
            return;
        }
        // Old pages are removed from the pager's layout, then the same adapter is bound again.
        // This makes getCount and titles be read anew, and the pager shows the first tab without
        // animation.
        mSViewPager.removeAllViewsInLayout();
        indicatorBinder.setAdapter(pagerAdapter);// 重新绑定Adapter
        indicatorBinder.setCurrentItem(0, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder comes from onCreateView, and calling unbind a second time throws.
        unbinder.unbind();
    }

    Unbinder unbinder;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view from the base class is bound here so its Unbinder can be kept for
        // onDestroyView.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The adapter reads fragments and titles on every call. Replacing them and binding again
     * changes the tabs.
     */
    private class TabPagerAdapter extends IndicatorPagerBinder.FragmentIndicatorAdapter {

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public View getView(int position, View tabView, ViewGroup container) {
            if (tabView == null) {
                tabView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.tab_top, container, false);
            }
            ((TextView) tabView).setText(titles[position]);
            // Each tab view sets a new slide bar on the indicator. The bar's width is this title's
            // measured text width, so a longer title gives a wider bar. The color is opaque ARGB.
            SlideBar mSlideBar = new SlideBar(AppContext.getContext(), 0xFFFCCB00, 8);
            mSlideBar.setWidth((int) (((TextView) tabView).getPaint().measureText(titles[position])));
            mFixedIndicatorView.setScrollBar(mSlideBar);
            return tabView;
        }
    }
}
