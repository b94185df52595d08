/*
 * Shows a paged list of masters, fetched with a POST that carries the page number and the stored
 * user role, inside a pull-to-refresh layout with a page footer and an empty panel. createView2
 * inflates and binds the layout, runs initViews and starts the initial load only when mLoaded is
 * false. Footer taps, pull-down, reload and an update event also lead to loadList. Its callback
 * stores mDataList and mPageBean, and refreshList passes them on to the adapter and footer.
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
import com.ralrarex.osp.adapter.masterListAdapter;
import com.ralrarex.osp.bean.EventBusBean;
import com.ralrarex.osp.bean.MasterListBean;
import com.ralrarex.osp.bean.PageBean;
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

public class SubsidiaryMasterFragment extends BaseFragment {
    private List<MasterListBean.DataEntity.ListEntity> mDataList;

    @BindView(R.id.listview)
    NoScrollListView mListview;
    @BindView(R.id.fl_container)
    FrameLayout mFlContainer;
    @BindView(R.id.ll_no_master)
    LinearLayout mLlNoMaster;
    @BindView(R.id.refresh)
    RefreshLayout mRefresh;
    @BindView(R.id.tv_line)
    TextView mTvLine;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    private PageFooter mPager;
    private masterListAdapter mAdapter;
    private int mPage;

    private PageBean mPageBean;

    /**
     * Set once a load starts from createView2 or from reload while the view exists, and cleared in
     * onDestroy; while it is true, createView2 skips its own load.
     */
    private boolean mLoaded;

    @Override
    public View createView2() {
        View rootView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.fragment_master, null);
        ButterKnife.bind(this, rootView);

        initViews();

        // Only a view creation with the flag clear starts a load, together with the refresh
        // animation.
        if (!mLoaded) {
            LogUtils.log("dev", "createView()");
            mRefresh.startRefresh();
            loadList();
            mLoaded = true;
        }

        return rootView;
    }

    private void initViews() {
        mPager = new PageFooter(getContext(), mListview);
        mPager.setOnClickListener(new PageFooter.PageListener() {
            @Override
            public void onPrev() {
                // On page 1 a previous tap does nothing; next is unbounded, and the empty-page
                // fallback in onResponse steps back from a page past the end.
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
        mAdapter = new masterListAdapter(getActivity(), null);
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on positions at or past the data size are ignored.
                if (position < mDataList.size()) {
                    MasterDetailsActivity.start(getActivity(), mDataList.get(position).getId());
                }
            }
        });

        mRefresh.setRefreshHandler(new com.ralrarex.framework.refresh.RefreshHandler() {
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

        // Centres the empty panel in the screen height minus the status bar and this block; with
        // 1920, 60 and 672 from this call, the top is (1920-60-672-4)/2 = 592 and the bottom
        // (1920-60-672-1)/2 = 593.
        int padding = AppContext.dp(224);

        int screenHeight = ScreenUtils.getScreenSize(getContext())[1];

        mLlNoMaster.setPadding(0, (screenHeight - statusBarHeight - padding - 4)/2, 0, (screenHeight - statusBarHeight - padding - 1)/2);
    }

    @Override
    public void reload() {
        super.reload();
        LogUtils.log("dev-master", "lazyLoad()");
        LogUtils.log("dev-master", "mRefresh is null:" + (mRefresh == null));
        LogUtils.log("dev-master", "mRootView is null:" + (rootView == null));
        // Before the view exists both checks fail, so neither a request nor the flag change
        // happens and createView2 does the first load instead.
        if (mRefresh != null) mRefresh.startRefresh();
        if (rootView != null) {
            loadList();
            mLoaded = true;
        }
    }

    private void loadList() {

        if (mPage < 1) mPage = 1;

        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(mPage));
        // The stored user role is sent along with the page on every request.
        params.put("role", String.valueOf(AppPreferences.getInstance().getUserRole()));

        OkHttpUtils
                .post()
                .url("http://api.service.example/v1/master/list")
                .params(params)
                .build()
                .execute(new ResultCallback<MasterListBean>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Stops the refresh indicator started by createView2, reload or a
                        // pull-down.
                        mRefresh.finishRefresh();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(AppContext.getContext(), R.string.text_http_error_content, Toast.LENGTH_SHORT).show();
                        showError();
                    }

                    @Override
                    public void onResponse(MasterListBean response, int id) {
                        if (response != null && response.getData() != null) {
                            mDataList = response.getData().getList();
                            mPageBean = response.getData().getPage();

                            // An empty page above 1 steps back and reloads: page 4 empty requests
                            // page 3, and so on until rows arrive or page 1 is reached. The return
                            // skips refreshList, so the adapter and footer keep their earlier data
                            // until then.
                            if (mDataList.size() != 0) {
                                mLlNoMaster.setVisibility(View.GONE);
                            } else {
                                //当前页为空时退回上一页
                                if (mPage > 1) {
                                    --mPage;
                                    reload();
                                    return;
                                } else {
                                    mLlNoMaster.setVisibility(View.VISIBLE);
                                }

                            }
                            refreshList();
                        } else {
                            LogUtils.log("list", "没拉到数据");
                            // A missing body or data object shows the empty panel and leaves the
                            // adapter and footer as they were.
                            mLlNoMaster.setVisibility(View.VISIBLE);
                        }

                    }
                });
    }

    private void refreshList() {

        if (mAdapter != null) {
            mAdapter.setItems(mDataList);
        }

        mPager.setData(mPageBean);
    }

    @Override
    protected void onVisible2() {
        super.onVisible2();
        LogUtils.log("dev-master", "onVisible()");
    }

    @Override
    protected void onInvisible2() {
        super.onInvisible2();
        LogUtils.log("dev-master", "onInvisible()");
    }

    @Override
    public void onDestroy() {
        LogUtils.log("dev-master", "onDestroy()");
        super.onDestroy();
        // Clearing the flag lets the next createView2 of this instance start a load again.
        mLoaded = false;
    }

    /**
     * Base-class event hook; the update tag reloads the current page without the refresh
     * animation, and other tags are ignored.
     */
    @Override
    protected void handleEvent(EventBusBean event) {
        switch (event.getTag()) {
            case "master_list_updata":
                loadList();
                break;
            default:
                    break;

        }
    }
}
