/*
 * Shows a list of service providers, fetched with a POST whose only parameter is the page number,
 * inside a pull-to-refresh layout with an empty-data panel and no page footer. createView2
 * inflates and binds the layout, runs initViews and starts a load straight away. Pull-down, reload
 * and an update event also call loadList. Its callback stores mDataList, which the adapter and
 * onItemClick both read by position.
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
import com.ralrarex.osp.R;
import com.ralrarex.osp.ServicerDetailActivity;
import com.ralrarex.osp.adapter.ServicerAdapter;
import com.ralrarex.osp.bean.EventBusBean;
import com.ralrarex.osp.bean.ServicerBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.framework.base.BaseFragment;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;
import com.ralrarex.osp.framework.utils.LogUtils;
import com.ralrarex.osp.framework.utils.ScreenUtils;
import com.ralrarex.osp.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SubsidiaryServicerFragment extends BaseFragment implements AdapterView.OnItemClickListener {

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

    private ServicerAdapter mAdapter;

    /**
     * Rows from the last response that had data; onResponse turns a null list into an empty one,
     * so reading its size afterwards is always possible.
     */
    private List<ServicerBean.DataEntityX.ListEntity> mDataList;

    /**
     * Page sent to the server; initViews sets it to 1 and loadList raises anything below 1 to 1.
     */
    private int mPage;

    @Override
    public View createView2() {
        View rootView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.fragment_servicer, null);
        ButterKnife.bind(this, rootView);

        initViews();

        //加载数据
        mRefreshLayout.startRefresh();
        // This load runs on every view creation, right after the refresh animation starts.
        loadList();

        return rootView;
    }

    private void initViews() {
        mAdapter = new ServicerAdapter(getActivity(), null);
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(this);

        mRefreshLayout.setRefreshHandler(new com.ralrarex.framework.refresh.RefreshHandler() {
            @Override
            public void onLoadMore(RefreshLayout sender) {

            }

            @Override
            public void onRefresh(RefreshLayout sender) {
                // A pull-down requests the current page again.
                loadList();
            }
        });

        mPage = 1;

        //空数据提示在屏幕可用高度内居中
        int statusBarHeight = getResources().getDimensionPixelSize(getResources().getIdentifier(
                "status_bar_height", "dimen", "android"));

        // Centres the empty panel in the screen height minus the status bar and this block; with
        // 2340, 80 and 846 from this call, the top is (2340-80-846-4)/2 = 705 and the bottom
        // (2340-80-846-1)/2 = 706.
        int padding = AppContext.dp(282);
        int screenHeight = ScreenUtils.getScreenSize(getContext())[1];
        mLlNoData.setPadding(0, (screenHeight - statusBarHeight - padding - 4)/2, 0, (screenHeight - statusBarHeight - padding - 1)/2);
    }

    @Override
    public void reload() {
        super.reload();
        // If reload runs before the view exists, both checks fail and only the base reload
        // happens.
        if (mRefreshLayout != null) mRefreshLayout.startRefresh();
        if (rootView != null) loadList();
    }

    private void loadList() {

        if (mPage < 1) mPage = 1;

        OkHttpUtils
                .post()
                .url("http://api.service.example/v1/partner-osp/list")
                .addParams("page", String.valueOf(mPage))
                .build()
                .execute(new ResultCallback<ServicerBean>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Stops the refresh indicator started by createView2, reload or a
                        // pull-down.
                        mRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Toast.makeText(AppContext.getContext(), R.string.text_http_error_content, Toast.LENGTH_SHORT).show();
                       showError();
                    }

                    @Override
                    public void onResponse(ServicerBean bean, int id) {

                        if (bean != null && bean.getData() != null) {

                            mDataList = bean.getData().getList();
                            // Replacing null with an empty list keeps the size check below and
                            // later item clicks working on zero rows.
                            if (mDataList == null) mDataList = new ArrayList<>();

                            // An empty page above 1 steps back one page and reloads without
                            // touching the adapter; on page 1 the empty panel is shown and the
                            // adapter gets the empty list.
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
                            // A missing body or data object shows the empty panel and leaves the
                            // adapter and mDataList unchanged.
                            mLlNoData.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void refreshList() {

        // Only the adapter receives the rows; this list has no footer or page data to update.
        if (mAdapter != null)
            mAdapter.setServicers(mDataList);
    }

    /**
     * 点击服务商详情
     * @param view    item布局的view
     * @param position item的标号
     * @param id      item的id
     */
    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
        // Taps on positions at or past the data size are ignored, so only rows backed by mDataList
        // open a detail screen.
        if (position < mDataList.size()) {
            ServicerDetailActivity.start(getActivity(), mDataList.get(position).getId());        }
    }

    @Override
    protected void onVisible2() {
        super.onVisible2();
    }

    @Override
    protected void onInvisible2() {
        super.onInvisible2();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Base-class event hook; the update tag reloads the list without the refresh animation, and
     * other tags are ignored.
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
