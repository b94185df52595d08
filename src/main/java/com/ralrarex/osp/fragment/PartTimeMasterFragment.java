/*
 * Shows one page of part-time master entries, fetched with a POST that carries the page number,
 * inside a pull-to-refresh layout with a page footer and an empty-data panel. createView2 inflates
 * and binds the layout, then initViews wires up the adapter, the footer, the refresh handler and
 * the event subscription. Footer taps, pull-down, reload and an update event all end in loadList.
 * Its callback stores mDataList and mPageBean, and refreshList pushes them to the adapter and
 * footer. mPage is the shared state that every one of those paths reads or changes.
 */
package com.ralrarex.osp.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrarex.framework.refresh.RefreshLayout;
import com.ralrarex.osp.MasterDetailsActivity;
import com.ralrarex.osp.R;
import com.ralrarex.osp.adapter.PartTimeMasterAdapter;
import com.ralrarex.osp.bean.EventBusBean;
import com.ralrarex.osp.bean.PageBean;
import com.ralrarex.osp.bean.PartTimeMasterBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.framework.base.BaseFragment;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;
import com.ralrarex.osp.framework.utils.LogUtils;
import com.ralrarex.osp.framework.utils.ScreenUtils;
import com.ralrarex.osp.utils.AppPreferences;
import com.ralrarex.osp.view.NoScrollListView;
import com.ralrarex.osp.view.PageFooter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PartTimeMasterFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @BindView(R.id.listview)
    NoScrollListView mListview;
    @BindView(R.id.fl_container)
    FrameLayout mFlContainer;
    @BindView(R.id.ll_no_data)
    LinearLayout mLlNoData;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.tv_line)
    TextView mTvLine;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;

    /**
     * Footer attached to the list; it receives mPageBean after each successful load and reports
     * previous and next taps, which change mPage.
     */
    private PageFooter mPager;

    private PartTimeMasterAdapter mAdapter;

    /**
     * Rows of the last successful response; onItemClick reads it by position, so it has to match
     * what refreshList handed to the adapter.
     */
    private List<PartTimeMasterBean.DataEntity.ListEntity> mDataList;

    private PageBean mPageBean;

    /**
     * Current page sent to the server; initViews sets it to 1 and loadList raises anything below 1
     * back to 1.
     */
    private int mPage;

    @Override
    public View createView2() {
        View rootView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.fragment_part_time_master, null);
        // Binding has to come before initViews, which uses the bound views immediately.
        ButterKnife.bind(this, rootView);

        initViews();

        return rootView;
    }

    private void initViews() {
        // Pairs with the check-then-unregister in onDestroy, which also copes with an instance
        // whose view was never created.
        EventBus.getDefault().register(this);
        mPager = new PageFooter(getContext(), mListview);
        mPager.setOnClickListener(new PageFooter.PageListener() {
            @Override
            public void onPrev() {
                // A previous tap on page 1 does nothing; next has no upper bound here, so a page
                // past the end is caught by the empty-page fallback in onResponse.
                if (mPage > 1) {
                    mPage--;
                    reload();
                }
            }

            @Override
            public void onNext() {
                mPage++;
                reload();
            }
        });
        // The adapter starts with no items; refreshList supplies them after a response.
        mAdapter = new PartTimeMasterAdapter(getActivity(), null);
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(this);

        mRefreshLayout.setRefreshHandler(new com.ralrarex.framework.refresh.RefreshHandler() {
            @Override
            public void onLoadMore(RefreshLayout sender) {

            }

            @Override
            public void onRefresh(RefreshLayout sender) {
                // A pull-down reloads the current page, not page 1.
                loadList();
            }
        });

        mPage = 1;

        //空数据提示在屏幕可用高度内居中
        int statusBarHeight = getResources().getDimensionPixelSize(getResources().getIdentifier(
                "status_bar_height", "dimen", "android"));

        // The empty panel gets equal space above and below within the screen height minus the
        // status bar and this fixed block; with a 1920 screen, a 60 status bar and 846 from this
        // call, the top is (1920-60-846-4)/2 = 505 and the bottom (1920-60-846-1)/2 = 506.
        int padding = AppContext.dp(282);
        int screenHeight = ScreenUtils.getScreenSize(getContext())[1];
        mLlNoData.setPadding(0, (screenHeight - statusBarHeight - padding - 4)/2, 0, (screenHeight - statusBarHeight - padding - 1)/2);
    }

    @Override
    public void reload() {
        super.reload();
        // Either view may still be null if reload is called before the view exists; in that case
        // only the base reload runs and no request is sent.
        if (mRefreshLayout != null) mRefreshLayout.startRefresh();
        if (rootView != null) loadList();
    }

    private void loadList() {

        if (mPage < 1) mPage = 1;

        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(mPage));

        OkHttpUtils
                .post()
                .url("http://api.service.example/v1/partner-master/list")
                .params(params)
                .build()
                .execute(new ResultCallback<PartTimeMasterBean>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Stops the refresh indicator that reload or a pull-down started.
                        mRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Toast.makeText(AppContext.getContext(), R.string.text_http_error_content, Toast.LENGTH_SHORT).show();
                        // After an error the list keeps showing the previous page's rows.
                        showError();
                    }

                    @Override
                    public void onResponse(PartTimeMasterBean bean, int id) {

                        if (bean != null && bean.getData() != null) {

                            mDataList = bean.getData().getList();
                            mPageBean = bean.getData().getPage();

                            // An empty page above 1 steps back one page and reloads instead of
                            // showing the empty panel: page 3 empty requests page 2, and so on
                            // until a page has rows or page 1 is reached. The return skips
                            // refreshList, so the adapter keeps its earlier rows until that later
                            // response.
                            if (mDataList.size() != 0) {
                                mLlNoData.setVisibility(View.GONE);
                            } else {
                                //当前页为空时退回上一页
                                if (mPage > 1) {
                                    --mPage;
                                    reload();
                                    return;
                                } else {
                                    mLlNoData.setVisibility(View.VISIBLE);
                                }
                            }
                            refreshList();

                        } else {
                            LogUtils.log("list", "没拉到数据");
                            // A missing body or data object shows the empty panel but leaves the
                            // adapter, footer and mPage unchanged.
                            mLlNoData.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void refreshList() {

        if (mAdapter != null)
            mAdapter.setMasters(mDataList);

        mPager.setData(mPageBean);
    }

    /**
     * 点击兼职详情
     * @param view    item布局的view
     * @param position item的标号
     * @param id      item的id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the data size are ignored, so only rows backed by mDataList open a
        // detail screen.
        if (position < mDataList.size()) {
            int userRoleType = AppPreferences.getInstance().getUserRole();
            // The stored user role decides between the plain detail start and the one that also
            // passes the part-time type string.
            if (userRoleType == 2 || userRoleType == 3) {
                MasterDetailsActivity.start(getActivity(), mDataList.get(position).getId());
            } else {
                MasterDetailsActivity.startWithType(getActivity(), mDataList.get(position).getId(), "master_part_time");
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so loadList may touch views; the update tag reloads the
     * current page without starting the refresh animation, and any other tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(EventBusBean event) {

        if (event != null) {
            switch (event.getTag()) {
                case "master_list_updata":
                    loadList();
                    break;
                default:
                    break;
            }
        }
    }
}
