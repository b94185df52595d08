/*
 * Shows one page of notices of a given type in a RecyclerView, and switches to an empty-state view
 * when the held list is empty. newInstance stores the type in the arguments. createView2 binds the
 * views and builds the list, but only type 1 loads straight away; other types wait for reload.
 * Each load posts the type and the current page number, and the adapter's previous and next
 * callbacks change the page and load again. A "notification_list_update" event triggers reload,
 * and each response replaces the adapter's list and page info instead of appending to them.
 */
package com.ralrarex.osp.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrarex.osp.NotificationDetail;
import com.ralrarex.osp.R;
import com.ralrarex.osp.adapter.NotificationAdapter;
import com.ralrarex.osp.bean.EventBusBean;
import com.ralrarex.osp.bean.NotificationListBean;
import com.ralrarex.osp.bean.PageBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.framework.base.BaseFragment;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;
import com.ralrarex.osp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class NotificationFragment extends BaseFragment {
    @BindView(R.id.list_vew)
    RecyclerView mListVew;
    @BindView(R.id.ll_no_data)
    LinearLayout mLlNoData;

    /**
     * Stays -1 until initList reads the argument. The same value is sent as the request type and
     * passed on to the detail screen.
     */
    private int fragmentType = -1;
    /**
     * Page number for the next request. Only the adapter's paging callbacks change it, so reload
     * asks again for the current page.
     */
    private int page = 1;
    /**
     * Replaced by the list from each successful response and handed to the adapter through
     * setData. The item click therefore reads the same list the adapter shows.
     */
    private List<NotificationListBean.DataEntity.ListEntity> notificationList;
    private PageBean pageBean;
    private LinearLayoutManager layoutManager;
    private NotificationAdapter adapter;

    public static NotificationFragment newInstance(int fragmentType) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_type", fragmentType);
        NotificationFragment fragment = new NotificationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView2() {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_notification, null);
        // Binding must come first because initList uses mListVew. The returned Unbinder is not
        // kept here.
        ButterKnife.bind(this, rootView);
        initList();
        // For any type other than 1, the list stays empty until reload is called.
        if (fragmentType == 1) {
            loadNotifications();
        }
        return rootView;
    }

    @Override
    public void reload() {
        super.reload();
        // Skips loading while no view exists, because the response handler writes to the bound
        // views.
        if (rootView != null) {
            loadNotifications();
        }
    }

    private void initList() {
        // Reading the type here lets the check in createView2 see the argument value, for example
        // 1 after newInstance(1), rather than the -1 default.
        fragmentType = getArguments().getInt("fragment_type", -1);
        notificationList = new ArrayList<>();
        pageBean = new PageBean();
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mListVew.setLayoutManager(layoutManager);

        adapter = new NotificationAdapter(getActivity(), notificationList, pageBean);

        adapter.setListener(new NotificationAdapter.NotificationListener() {

            @Override
            public void onPreviousPage(int page) {
                // The adapter supplies the target page. Storing it before loading makes the
                // request use it.
                NotificationFragment.this.page = page;
                loadNotifications();
            }

            @Override
            public void onNextPage(int page) {
                NotificationFragment.this.page = page;
                loadNotifications();
            }

            @Override
            public void onItemClick(int position) {
                // position indexes the current notificationList, which matches the adapter's data
                // after setData.
                NotificationDetail.start(getContext(), notificationList.get(position).getId() + "", fragmentType);
            }
        });

        mListVew.setAdapter(adapter);
    }

    private void loadNotifications() {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(fragmentType));
        params.put("page", String.valueOf(page));
        OkHttpUtils
                .post()
                .url("http://api.example/v1/notice/list")
                .params(params)
                .build()
                .execute(new ResultCallback<NotificationListBean>() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a failed request the held list and page info are not touched; only
                        // the toast and showError follow.
                        Toast.makeText(AppContext.getContext(), "请检查网络", Toast.LENGTH_SHORT).show();
                        showError();
                    }

                    @Override
                    public void onResponse(NotificationListBean response, int id) {
                        // A non-null list or page replaces the stored one, and a null one keeps
                        // the earlier value. For example, a response with page info but no list
                        // shows the old items with the new page info.
                        if (response.getStatus() == 200 && response.getData() != null) {
                            if (response.getData().getList() != null) {
                                notificationList = response.getData().getList();
                            }
                            if (response.getData().getPage() != null) {
                                pageBean = response.getData().getPage();
                            }
                        } else {
                            // Falls back to a fixed text when the server message is null or empty.
                            if (TextUtils.isEmpty(response.getMessage())) {
                                ToastUtils.showToast(getActivity(), "网络错误，请重试！", Toast.LENGTH_SHORT);
                            } else {
                                ToastUtils.showToast(getActivity(), response.getMessage(), Toast.LENGTH_SHORT);
                            }
                        }
                        // Runs after both success and error statuses, so visibility always
                        // reflects the list held after this response.
                        if (notificationList.size() > 0) {
                            mListVew.setVisibility(View.VISIBLE);
                            mLlNoData.setVisibility(View.GONE);
                        } else {
                            mListVew.setVisibility(View.GONE);
                            mLlNoData.setVisibility(View.VISIBLE);
                        }
                        adapter.setData(notificationList, pageBean);
                    }
                });
    }

    @Override
    protected void handleEvent(EventBusBean event) {
        final String tag = event.getTag();
        // Tags other than the one below are ignored.
        switch (tag) {
            case "notification_list_update":
                reload();
                break;
        }
    }
}
