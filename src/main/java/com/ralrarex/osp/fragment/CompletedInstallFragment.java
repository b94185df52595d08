/*
 * Shows a paged list of finished install orders, filtered by the start time, end time, date and
 * master id given to newInstance. onCreate reads those arguments, and createView2 builds the list
 * and footer and fetches the first page. Pull-to-refresh, reload, refresh and the footer's paging
 * buttons all call loadOrders again. Each successful response replaces the adapter's orders and
 * updates pageBean, which showOrders uses to add or remove the paging footer and enable its
 * buttons. Tapping an order opens its detail screen, and the host must implement
 * OnInteractionListener.
 */
package com.ralrarex.osp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrarex.framework.refresh.RefreshHandler;
import com.ralrarex.framework.refresh.RefreshLayout;
import com.ralrarex.osp.InstallOrderDetailsActivity;
import com.ralrarex.osp.R;
import com.ralrarex.osp.adapter.InstallOrderListAdapter;
import com.ralrarex.osp.bean.InstallOrderListBean;
import com.ralrarex.osp.bean.PageBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.framework.base.BaseFragment;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;
import com.ralrarex.osp.utils.AppPreferences;
import com.ralrarex.osp.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * onRefresh reloads; the RefreshLayout handler set in initViews also calls loadOrders.
 */
public class CompletedInstallFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.ll_data_none)
    LinearLayout mLlDataNone;
    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.swipe_layout)
    RefreshLayout mSwipeLayout;

    private InstallOrderListAdapter adapter;

    /**
     * Page to request next, 1-based. After each request onAfter resets it to the page held in the
     * last stored pageBean.
     */
    private int page;

    private String startTime;
    private String endTime;
    private String date;
    private String masterId;

    // 列表数据
    private List<InstallOrderListBean.DataEntity.ListEntity> orders;
    private PageBean pageBean;

    // 分页相关控件
    private View footerView;
    private TextView previousPageView;
    private TextView currentPageView;
    private TextView allPageView;
    private TextView nextPageView;

    private OnInteractionListener listener;

    /**
     * Arguments are stored under the same keys that loadOrders sends as request parameters; empty
     * values are left out of the request.
     */
    public static CompletedInstallFragment newInstance(String startTime, String endTime, String date, String masterId) {
        CompletedInstallFragment fragment = new CompletedInstallFragment();
        Bundle args = new Bundle();
        args.putString("st_time", startTime);
        args.putString("ed_time", endTime);
        args.putString("date", date);
        args.putString("master_id", masterId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all four filters stay null, and only type and page are sent.
        if (getArguments() != null) {
            startTime = getArguments().getString("st_time");
            endTime = getArguments().getString("ed_time");
            date = getArguments().getString("date");
            masterId = getArguments().getString("master_id");
        }
    }

    @Override
    public View createView2() {
        View rootView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.fragment_completed_install, null);
        ButterKnife.bind(this, rootView);
        initViews();
        loadOrders();
        return rootView;
    }

    private void initViews() {
        // Load-more is turned off, so paging happens only through the footer buttons and
        // onLoadMore stays empty.
        mSwipeLayout.setLoadMoreEnable(false);
        mSwipeLayout.setRefreshHandler(new RefreshHandler() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                loadOrders();
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {

            }
        });
        page = 1;
        adapter = new InstallOrderListAdapter(getActivity(), null, 5);
        mListView.setAdapter(adapter);

        // The footer is inflated once and kept; showOrders attaches it only when there is more
        // than one page.
        footerView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.footer_order_list, null);
        previousPageView = (TextView) footerView.findViewById(R.id.tv_previous_page);
        currentPageView = (TextView) footerView.findViewById(R.id.tv_current_page);
        allPageView = (TextView) footerView.findViewById(R.id.tv_all_page);
        nextPageView = (TextView) footerView.findViewById(R.id.tv_next_page);
        previousPageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On page 1 the tap still reloads page 1.
                if (page > 1) {
                    page--;
                }
                loadOrders();
            }
        });
        nextPageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper check here. showOrders makes the button unclickable on the
                // last page, and onAfter moves page back if the request brings no new pageBean.
                page++;
                loadOrders();
            }
        });
    }

    // 界面数据重载回调函数
    @Override
    public void reload() {
        super.reload();
        // Both checks cover calls that arrive before the view is created; loadOrders runs only
        // once rootView exists.
        if (null != mSwipeLayout) {
            mSwipeLayout.startRefresh();
        }
        if (null != rootView) {
            loadOrders();
        }
    }

    @Override
    public void onRefresh() {
        loadOrders();
    }

    private void loadOrders() {
        sendRefreshMessage();
        Map<String, String> params = new HashMap<>();
        // Always asks for finished orders; the optional filters are added only when non-empty.
        params.put("type", "finished");
        if (!TextUtils.isEmpty(startTime)) {
            params.put("st_time", startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            params.put("ed_time", endTime);
        }
        if (!TextUtils.isEmpty(date)) {
            params.put("date", date);
        }
        if (!TextUtils.isEmpty(masterId)) {
            params.put("master_id", masterId);
        }
        params.put("page", page + "");
        OkHttpUtils
                .post()
                .url("http://api.service.example/v2/work/list")
                .params(params)
                .id(1)
                .build()
                .execute(new ResultCallback<InstallOrderListBean>() {

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        mSwipeLayout.finishRefresh();
                        hideLoading();
                        // page takes the page from the last stored pageBean, so a request that
                        // fails or returns no list leaves page at the shown page. For example, a
                        // next tap on page 2 asks for page 3, and if that list is empty page
                        // returns to 2.
                        if (pageBean != null) {
                            page = pageBean.getPage();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(AppContext.getContext(), "内部错误，请重试", android.widget.Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(InstallOrderListBean bean, int id) {
                        // A missing or empty list shows the no-data layout but keeps the previous
                        // orders and pageBean.
                        if (bean.getStatus() == 200) {
                            if (bean.getData() == null || bean.getData().getList() == null
                                    || bean.getData().getList().size() <= 0) {
                                mLlDataNone.setVisibility(View.VISIBLE);
                            } else {
                                mLlDataNone.setVisibility(View.GONE);
                                orders = bean.getData().getList();
                                pageBean = bean.getData().getPage();
                                showOrders(bean.getData());
                            }
                        } else {
                            mLlDataNone.setVisibility(View.VISIBLE);
                            if (TextUtils.isEmpty(bean.getMessage())) {
                                ToastUtils.showToast(AppContext.getContext(), "服务器错误，请重试", android.widget.Toast.LENGTH_SHORT);
                            } else {
                                Toast.makeText(AppContext.getContext(), bean.getMessage(), android.widget.Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    private void showOrders(InstallOrderListBean.DataEntity dataEntity) {
        adapter.setOrders(dataEntity.getList());
        // The item listener is set again on each load, replacing the previous one; it reads
        // orders, the same list handed to the adapter.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The check skips the footer row, whose position equals orders.size(): with 10
                // orders the footer is position 10.
                if (orders.size() > position) {
                    InstallOrderDetailsActivity.start(getActivity(), orders.get(position).getWork_id(), AppPreferences.getInstance().getUserRole());
                }
            }
        });
        int footerCount = mListView.getFooterViewsCount();
        if (pageBean != null && pageBean.getPageCount() > 1) {
            // getFooterViewsCount keeps the footer from being added twice across loads.
            if (footerCount < 1) {
                mListView.addFooterView(footerView);
            }
            currentPageView.setText(String.valueOf(pageBean.getPage()));
            allPageView.setText(String.valueOf(pageBean.getPageCount()));
            // On the first page previous is made unclickable and drawn in the new_line color; the
            // same is done to next on the last page.
            if (pageBean.getPage() == 1) {
                previousPageView.setClickable(false);
                previousPageView.setTextColor(AppContext.getColor(R.color.new_line));
            } else {
                previousPageView.setClickable(true);
                previousPageView.setTextColor(AppContext.getColor(R.color.selector_rb_text));
            }
            if (pageBean.getPage() < pageBean.getPageCount()) {
                nextPageView.setClickable(true);
                nextPageView.setTextColor(AppContext.getColor(R.color.selector_rb_text));
            } else {
                nextPageView.setClickable(false);
                nextPageView.setTextColor(AppContext.getColor(R.color.new_line));
            }
        } else if (footerCount > 0) {
            // With one page or fewer, the footer is removed if it is present.
            mListView.removeFooterView(footerView);
        }
    }

    /**
     * 对外提供的接口
     */
    public void refresh() {
        // Runs the same steps as reload but without calling the superclass.
        if (null != mSwipeLayout) {
            mSwipeLayout.startRefresh();
        }
        if (null != rootView) {
            loadOrders();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement OnInteractionListener; any other host makes attaching
        // throw a RuntimeException.
        if (context instanceof OnInteractionListener) {
            listener = (OnInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment holds no reference to the host afterwards.
        listener = null;
    }

    /**
     * Declares no methods; it is only the type a host must implement for this fragment to attach.
     */
    public interface OnInteractionListener {
    }
}
