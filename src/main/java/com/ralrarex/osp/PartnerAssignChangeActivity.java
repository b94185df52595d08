/*
 * Runs a two-tab reassignment screen for one work order. Each tab starts as an
 * AssignChangeFirstFragment and, after a successful rest-price request, is swapped for an
 * AssignChangeSecondFragment. onCreate reads the goods data, master name, assign type and work id
 * from the intent and builds the pager. It then fires two POST requests whose results fill
 * ospListEntity and masterListEntity. The fragments report back through onNextStep, onPriceChanged
 * and requestData, which record the active tab index and master type in shared fields that the
 * asynchronous response handler reads later.
 */
package com.ralrarex.osp;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ralrarex.framework.view.indicator.FixedIndicatorView;
import com.ralrarex.framework.view.indicator.IndicatorPagerBinder;
import com.ralrarex.framework.view.indicator.transition.ColorTransitionBuilder;
import com.ralrarex.framework.view.indicator.slidebar.SlideBar;
import com.ralrarex.framework.view.viewpager.SViewPager;
import com.ralrarex.osp.bean.AppointMasterListBean;
import com.ralrarex.osp.bean.NeedSetNumBean;
import com.ralrarex.osp.bean.RestPriceBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.fragment.AssignChangeFirstFragment;
import com.ralrarex.osp.fragment.AssignChangeSecondFragment;
import com.ralrarex.osp.framework.base.BaseActivity;
import com.ralrarex.osp.framework.base.BaseFragment;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;
import com.ralrarex.osp.framework.utils.LogUtils;
import com.ralrarex.osp.utils.AppPreferences;
import com.ralrarex.osp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Acts as the listener for both fragment types, so all their callbacks land here and share the
 * same index and master-type fields.
 */
public class PartnerAssignChangeActivity extends BaseActivity implements
        View.OnClickListener, AssignChangeFirstFragment.OnFragmentInteractionListener, AssignChangeSecondFragment.OnFragmentInteractionListener {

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
    private PartnerAssignChangeActivity.PartnerAssignChangeTabAdapter pagerAdapter;

    /**
     * Backing list that the adapter reads live in getCount and getItem. A tab's page is swapped by
     * replacing the element here and calling setAdapter again.
     */
    private ArrayList<BaseFragment> fragments;
    private String masterName;
    private String workId;
    /**
     * Goods data from the intent. buildFinishData walks its goods list, and first-step fragments
     * receive it when created and each time their tab is shown.
     */
    private NeedSetNumBean.DataEntity needSetNumEntity;
    private int assignType;

    /**
     * Indexed by tab position in getView, so it needs at least as many entries as fragments.
     */
    private String[] tabTitles = {"服务商", "兼职师傅"};

    /**
     * Tab index and master type of the step in progress. Both start at -1 and are set by
     * requestData or onNextStep before a page swap uses them.
     */
    private int currentArrayIndex = -1;
    private int currentMasterType = -1;
    /**
     * Set as a side effect of buildFinishData. True means every goods item's finish count equals
     * its total count.
     */
    private boolean allGoodsFinished = true;

    /**
     * Results of the two load requests. Each stays null until its request returns status 200, and
     * is handed as-is to the second step.
     */
    private AppointMasterListBean.DataEntity ospListEntity;
    private AppointMasterListBean.DataEntity masterListEntity;
    /**
     * Pre-sized with one "0" per tab so that get(currentArrayIndex) in the response handler works
     * for index 0 or 1 before any onPriceChanged call.
     */
    private ArrayList<String> oldMasterPrices = new ArrayList<>(Arrays.asList(new String[]{"0", "0"}));

    /**
     * Packs the goods entity as a serializable extra under need_set_num_data. onCreate reads every
     * value back under the same keys, and a missing assign_type becomes -1.
     */
    public static void start(Context context, NeedSetNumBean.DataEntity dataEntity, String masterName, int assignType, String workId) {
        Intent intent = new Intent(context, PartnerAssignChangeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("need_set_num_data", dataEntity);
        intent.putExtras(bundle);
        intent.putExtra("master_name", masterName);
        intent.putExtra("assign_type", assignType);
        intent.putExtra("work_id", workId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_assign_change);
        ButterKnife.bind(this);
        needSetNumEntity = (NeedSetNumBean.DataEntity) getIntent().getSerializableExtra("need_set_num_data");
        masterName = getIntent().getStringExtra("master_name");
        assignType = getIntent().getIntExtra("assign_type", -1);
        workId = getIntent().getStringExtra("work_id");

        LogUtils.debug("ysh", "mNeedSetNumEntity:" + new Gson().toJson(needSetNumEntity));

        // Views and the pager are set up before the loads start, so the load callbacks only fill
        // fields and never need to create views.
        initViews(savedInstanceState);
        loadAssignMasterList();
        loadAssignOspList();
    }

    private void initViews(Bundle savedInstanceState) {

        fragments = new ArrayList<>();
        // Both tabs start at the first step. The two numbers are the tab index and the master
        // type, equal here (0 for the first tab, 1 for the second), and onNextStep routes on that
        // master type.
        fragments.add(AssignChangeFirstFragment.newInstance(0, 0, needSetNumEntity, masterName, assignType));
        fragments.add(AssignChangeFirstFragment.newInstance(1, 1, needSetNumEntity, masterName, assignType));

        mTvActivityTitle.setText("改派");

        mIvLeftTitleButton.setOnClickListener(this);
        mTvRightTitleButton.setText("上一步");
        mTvRightTitleButton.setOnClickListener(this);

        mSViewPager.setCanScroll(true);
        Resources resource = AppContext.getResources();
        int selectedColor = resource.getColor(R.color.text_color_3);
        int unSelectedColor = resource.getColor(R.color.text_color_9);
        mFixedIndicatorView.setOnTransitionListener(new ColorTransitionBuilder().setColor(selectedColor, unSelectedColor).setSize(16.0F, 16.0F));
        indicatorHelper = new IndicatorPagerBinder(mFixedIndicatorView, mSViewPager);
        pagerAdapter = new PartnerAssignChangeActivity.PartnerAssignChangeTabAdapter(getSupportFragmentManager());
        indicatorHelper.setAdapter(pagerAdapter);
        indicatorHelper.setPageOffscreenLimit(1);


        // Keeps the right title button in step with the page shown. It is visible on a second-step
        // page and hidden on a first-step page, which is also handed needSetNumEntity again.
        indicatorHelper.setOnIndicatorPageChangeListener(new IndicatorPagerBinder.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                if (pagerAdapter.getItem(currentItem) instanceof AssignChangeSecondFragment) {
                    mTvRightTitleButton.setVisibility(View.VISIBLE);
                } else if (pagerAdapter.getItem(currentItem) instanceof AssignChangeFirstFragment) {
                    mTvRightTitleButton.setVisibility(View.GONE);
                    ((AssignChangeFirstFragment) (pagerAdapter.getItem(currentItem))).refreshData(needSetNumEntity);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_title_button:
                finish();
                break;
            // The right title button is only visible on a second step. Clicking it returns the
            // recorded tab to its first step.
            case R.id.tv_right_title_button:
                resetCurrentFragment();
                break;
        }
    }

    /**
     * Called from a first-step fragment. The finish JSON is built first because that call also
     * recomputes allGoodsFinished. If every item is finished, or the goods list is empty, a toast
     * is shown and nothing is requested. Otherwise master type 0 sends ospListEntity, type 1 sends
     * masterListEntity, and any other value sends null.
     */
    @Override
    public void onNextStep(int position, int masterType) {
        LogUtils.debug("ysh", "partner_assign_change:onNext()");
        String finishData = buildFinishData();
        if (allGoodsFinished) {
            ToastUtils.showToast(AppContext.getContext(), "不能全部设置为已完成", Toast.LENGTH_SHORT);
        } else {
            currentArrayIndex = position;
            currentMasterType = masterType;
            if (masterType == 0)
                requestRestPrice(finishData, ospListEntity);
            else if (masterType == 1)
                requestRestPrice(finishData, masterListEntity);
            else
                requestRestPrice(finishData, null);
        }
    }

    /**
     * Indexes 0 and 1 overwrite the preset entries. Any index at or past the list size is appended
     * at the end, so index 5 on a two-item list lands at position 2.
     */
    @Override
    public void onPriceChanged(int index, String newPrice) {

        if (index >= oldMasterPrices.size())
            oldMasterPrices.add(newPrice);
        else
            oldMasterPrices.set(index, newPrice);

        LogUtils.debug("ysh", "partner interaction old master price:" + oldMasterPrices.toString());
    }

    /**
     * Rebuilds a first-step fragment for the tab and type recorded in currentArrayIndex and
     * currentMasterType. It then clears the pager's child views and re-sets the adapter so the new
     * list entry is picked up, and jumps to that tab without animation.
     */
    private void resetCurrentFragment() {
        LogUtils.debug("ysh", "mCurrentArrayIndex=" + currentArrayIndex + ", mCurrentMasterType=" + currentMasterType);
        fragments.set(currentArrayIndex, AssignChangeFirstFragment.newInstance(currentArrayIndex, currentMasterType, needSetNumEntity,
                masterName, assignType));
        mSViewPager.removeAllViewsInLayout();
        indicatorHelper.setAdapter(pagerAdapter);
        indicatorHelper.setCurrentItem(currentArrayIndex, false);
        mTvRightTitleButton.setVisibility(View.GONE);
    }

    /**
     * Only records which tab and master type are active; it starts no request.
     */
    @Override
    public void requestData(int index, int masterType) {
        currentArrayIndex = index;
        currentMasterType = masterType;
    }

    /**
     * Turns each goods item into a map of goods_id and num, where num is the item's finish count
     * as a string, and serializes the list. Example: items {num 3, finish 3} and {num 2, finish 1}
     * give two maps with num "3" and "1" and leave allGoodsFinished false. An empty goods list
     * gives "[]" and leaves it true.
     */
    private String buildFinishData() {
        List<Map<String, String>> finishGoodsList = new ArrayList<>();
        // Reset on each call so that an earlier result never carries over.
        allGoodsFinished = true;
        for (int index = 0; index < needSetNumEntity.getGoods_info().size(); index++) {
            NeedSetNumBean.DataEntity.GoodsInfoEntity entity = needSetNumEntity.getGoods_info().get(index);
            Map<String, String> map = new HashMap<>();
            map.put("goods_id", entity.getGoods_id());
            map.put("num", String.valueOf(entity.getFinish_num()));
            finishGoodsList.add(map);
            if (entity.getNum() != entity.getFinish_num())
                allGoodsFinished = false;
        }
        return new Gson().toJson(finishGoodsList);
    }

    //获取改派前价格
    private void requestRestPrice(final String finishData, final AppointMasterListBean.DataEntity masterListEntity) {
        Map<String, String> map = new HashMap<>();
        map.put("work_id", workId);
        map.put("finish_data", finishData);
        // The role is sent as the decimal string of the stored user role.
        map.put("role", AppPreferences.getInstance().getUserRole() + "");
        ResultCallback<RestPriceBean> callback = new ResultCallback<RestPriceBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(AppContext.getContext(), "内部错误，请重试", Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(RestPriceBean response, int id) {
                // On status 200 the active tab is swapped for a second-step fragment. It is built
                // from currentArrayIndex and currentMasterType as they stand when the response
                // arrives, then given the finish JSON, the chosen list, the rest-price data and
                // that tab's old price. Any other status shows the server message, or a generic
                // toast when the message is empty.
                if (response.getStatus() == 200) {
                    fragments.set(currentArrayIndex, AssignChangeSecondFragment.newInstance(currentArrayIndex, currentMasterType, workId, masterName, assignType));
                    mSViewPager.removeAllViewsInLayout();
                    indicatorHelper.setAdapter(pagerAdapter);
                    indicatorHelper.setCurrentItem(currentArrayIndex, false);
                    // Guards the casts below; the entry was replaced just above.
                    if (fragments.get(currentArrayIndex) instanceof AssignChangeSecondFragment) {
                        AssignChangeSecondFragment fragment = (AssignChangeSecondFragment) fragments.get(currentArrayIndex);
                        fragment.setFinishData(finishData);
                        fragment.setMasterListData(masterListEntity);
                        fragment.setRestPriceData(response.getData());
                        LogUtils.debug("ysh", "partner set old master price:" + oldMasterPrices.toString());
                        fragment.setOldMasterPrice(oldMasterPrices.get(currentArrayIndex));
                    }
                    // Shown so the user can step back to the first step through
                    // resetCurrentFragment.
                    mTvRightTitleButton.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(response.getMessage()))
                    ToastUtils.showToast(AppContext.getContext(), "服务器错误，请重试", Toast.LENGTH_SHORT);
                else
                    ToastUtils.showToast(AppContext.getContext(), response.getMessage(), Toast.LENGTH_SHORT);
            }
        };

        OkHttpUtils.post().url("https://api.osp.uyess.com/v2/work/get-rest-price")
                .params(map)
                .build()
                .execute(callback);
    }

    /**
     * Adapter over the activity's fragments field; it keeps no list of its own.
     */
    private class PartnerAssignChangeTabAdapter extends IndicatorPagerBinder.FragmentIndicatorAdapter {

        public PartnerAssignChangeTabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            // Reuses convertView when one is given, and inflates tab_top only when it is null.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = (TextView) LayoutInflater.from(AppContext.getContext()).inflate(R.layout.tab_top, container, false);
            }
            textView.setText(tabTitles[position]);
            // Each call builds a fresh SlideBar whose width is the measured pixel width of this
            // tab's title text.
            SlideBar slideBar = new SlideBar(AppContext.getContext(), -210176, 8);
            slideBar.setWidth((int) textView.getPaint().measureText(tabTitles[position]));
            mFixedIndicatorView.setScrollBar(slideBar);
            return textView;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Fills masterListEntity, which onNextStep uses for master type 1. On error or a non-200
     * status the field keeps its previous value.
     */
    private void loadAssignMasterList() {
        Map<String, String> map = new HashMap<>();
        map.put("work_id", workId);
        ResultCallback<AppointMasterListBean> callback = new ResultCallback<AppointMasterListBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(AppContext.getContext(), "内部错误，请重试", Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(AppointMasterListBean response, int id) {
                if (response.getStatus() == 200) {
                    masterListEntity = response.getData();
                } else if (TextUtils.isEmpty(response.getMessage()))
                    ToastUtils.showToast(AppContext.getContext(), "服务器错误，请重试", Toast.LENGTH_SHORT);
                else
                    ToastUtils.showToast(AppContext.getContext(), response.getMessage(), Toast.LENGTH_SHORT);
            }
        };

        OkHttpUtils.post().url("https://api.osp.uyess.com/v2/partner-work/assign-master-list")
                .params(map).build().execute(callback);
    }

    /**
     * Works like loadAssignMasterList but fills ospListEntity, which onNextStep uses for master
     * type 0.
     */
    private void loadAssignOspList() {
        Map<String, String> map = new HashMap<>();
        map.put("work_id", workId);
        ResultCallback<AppointMasterListBean> callback = new ResultCallback<AppointMasterListBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(AppContext.getContext(), "内部错误，请重试", Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(AppointMasterListBean response, int id) {
                if (response.getStatus() == 200) {
                    ospListEntity = response.getData();
                } else if (TextUtils.isEmpty(response.getMessage()))
                    ToastUtils.showToast(AppContext.getContext(), "服务器错误，请重试", Toast.LENGTH_SHORT);
                else
                    ToastUtils.showToast(AppContext.getContext(), response.getMessage(), Toast.LENGTH_SHORT);
            }
        };

        OkHttpUtils.post().url("https://api.osp.uyess.com/v2/partner-work/assign-osp-list")
                .params(map).build().execute(callback);
    }
}
