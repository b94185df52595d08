/*
 * Lets the user pick a replacement worker or service provider for an order, see the order's goods
 * and other items, set the worker's settlement price where needed, and submit the reassignment.
 * mMasterType drives everything. 0 shows the service-provider list and a total price. 1 shows
 * part-time masters with both the price input and the total. 2 shows subordinate masters with the
 * price input only. Each type submits to its own endpoint. The host activity must implement
 * OnFragmentInteractionListener and is asked for data through requestData; data comes back through
 * the public setters, which redraw only once views are bound, while createView2 draws anything
 * stored earlier.
 */
package com.ralrarex.osp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrarex.osp.R;
import com.ralrarex.osp.adapter.AppointMasterAdapter;
import com.ralrarex.osp.bean.AppointMasterListBean;
import com.ralrarex.osp.bean.AssignChangeCallBack;
import com.ralrarex.osp.bean.EventBusBean;
import com.ralrarex.osp.bean.RestPriceBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.framework.base.BaseFragment;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;
import com.ralrarex.osp.framework.utils.LogUtils;
import com.ralrarex.osp.utils.CallUtils;
import com.ralrarex.osp.utils.ImageOptionsFactory;
import com.ralrarex.osp.utils.ToastUtils;
import com.ralrarex.osp.view.NoScrollGridView;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Holds the selection state (selectedPositon, masterId) and the lazily inflated price views; the
 * click handler and the three submit methods all read these.
 */
public class AssignChangeSecondFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Index passed in through newInstance and handed back in requestData. It stays -1 until
     * onCreate reads the arguments, and onVisible2 treats -1 as having no arguments yet.
     */
    private int mArrayIndex = -1;

    /**
     * Chooses the labels, which stubs are inflated, which inputs are required and which endpoint
     * is called. It is -1 until the arguments are read; a value other than 0, 1 or 2 sets no grid
     * title and submits nothing.
     */
    private int mMasterType = -1;

    /**
     * Keeps onCreate from asking the host a second time. onVisible2 requests whenever the
     * arguments are valid and only sets or clears this flag.
     */
    private boolean dataRequested = false;

    //点亮的条目位置
    private int selectedPositon = -1;

    @BindView(R.id.tv_next_page)
    TextView mTvNextPage;

    @BindView(R.id.tv_previous_page)
    TextView mTvPreviousPage;

    @BindView(R.id.tv_all_page)
    TextView mTvAllPage;

    @BindView(R.id.tv_current_page)
    TextView mTvCurrentPage;

    //分页条
    @BindView(R.id.ll_paging)
    LinearLayout mLlPaging;

    //内容体
    @BindView(R.id.ll_data_container)
    LinearLayout mLlDataContainer;

    //暂无数据
    @BindView(R.id.tv_no_data)
    TextView mTvNoData;

    //设置结算结算价占位
    @BindView(R.id.vs_set_price)
    ViewStub mVsSetPrice;

    //指定
    @BindView(R.id.tv_assign)
    TextView mTvAssign;

    //联系
    @BindView(R.id.tv_contact)
    TextView mTvContact;

    //联系布局
    @BindView(R.id.ll_call)
    LinearLayout mLlCall;

    //总价
    @BindView(R.id.vs_total_price)
    ViewStub mVsTotalPrice;

    //指派类型
    private int mAssignType;

    //标题
    private TextView tagView;
    /**
     * Second label of the inflated price section; showSettingPrice sets its text per mMasterType
     * to name whose settlement price is entered.
     */
    private TextView tagTwoView;
    //平台结算价
    private TextView platformSettlementPriceView;
    //设置师傅结算价
    private EditText masterPriceInput;
    //赚了
    private TextView earnMoneyView;
    //总金额
    private TextView totalPriceView;

    //Ui是否加载
    private boolean setPriceInflated;
    /**
     * Raised by mVsTotalPrice's inflate listener in setupListeners; setPriceInflated does the same
     * for mVsSetPrice.
     */
    private boolean totalPriceInflated;


    @BindView(R.id.grid_view)
    NoScrollGridView mGridView;

    @BindView(R.id.ll_btn_container)
    LinearLayout mLlBtnContainer;

    @BindView(R.id.ll_service_item)
    LinearLayout mLlServiceItem;


    /**
     * Latest list delivered to setMasterListData. selectedPositon indexes into its list, so the
     * two must change together.
     */
    private AppointMasterListBean.DataEntity masterListData;

    private AppointMasterAdapter masterAdapter;
    /**
     * Paging data of the current list. It is assigned only when the list has a page entry with
     * pageCount above zero, and updatePaging reads it.
     */
    private AppointMasterListBean.DataEntity.PageEntity pageInfo;

    /**
     * Goods, other items and rest price delivered through setRestPriceData. While it is null,
     * showServiceItems draws nothing and no price section appears.
     */
    private RestPriceBean.DataEntity restPriceData;


    /**
     * Order id from the arguments, sent as work_id; an empty value stops submission in
     * checkAssignInputs.
     */
    private String workId;

    /**
     * Id of the selected list entry, sent as master_id for types 1 and 2 and as osp_id for type 0.
     * It is null whenever nothing is selected.
     */
    private String masterId;

    private String masterName;

    /**
     * Completion data supplied through setFinishData and sent unchanged as finish_data; every
     * submit path requires it to be non-empty.
     */
    private String finishData;

    /**
     * Settlement price before the change, sent as old_master_price by all three submit methods;
     * checkAssignInputs does not check it.
     */
    private String oldMasterPrice;

    @BindView(R.id.tv_grid_tag)
    TextView mTvGridTag;
    /**
     * Rest price minus the entered master price, shown in earnMoneyView. For example, a rest price
     * of 200 with 150 entered gives ￥50, and an empty input shows ￥200.
     */
    private int remainingPrice;


    /**
     * Packs the values into fragment arguments so they survive recreation; the keys must match the
     * ones read in onCreate.
     */
    public static AssignChangeSecondFragment newInstance(int index, int masterType, String workId, String masterName, int assignType) {
        AssignChangeSecondFragment fragment = new AssignChangeSecondFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("array_index", index);
        bundle.putInt("master_type", masterType);
        bundle.putString("master_name", masterName);
        bundle.putInt("assign_type", assignType);
        bundle.putString("work_id", workId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Asks the host for data each time the fragment becomes visible, but only once onCreate has
     * read valid arguments; otherwise it just marks the data as not requested.
     */
    @Override
    protected void onVisible2() {
        super.onVisible2();
        LogUtils.log("dev", "onVisible");
        LogUtils.log("dev", "mArrayIndex=" + mArrayIndex + ", mMasterType=" + mMasterType);

        if (mArrayIndex == -1 || mMasterType == -1) {
            dataRequested = false;
        } else {
            listener.requestData(mArrayIndex, mMasterType);
            dataRequested = true;
        }

    }

    /**
     * Reads the arguments and asks the host for this tab's data if that has not happened yet.
     * listener is already set here because onAttach runs before onCreate and throws when the host
     * lacks the interface.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mArrayIndex = getArguments().getInt("array_index");
            mMasterType = getArguments().getInt("master_type");
            masterName = getArguments().getString("master_name");

            // assign_type falls back to -1 when absent, while the other ints fall back to 0, the
            // Bundle default.
            mAssignType = getArguments().getInt("assign_type", -1);
            workId = getArguments().getString("work_id");

            if (!dataRequested) {
                listener.requestData(mArrayIndex, mMasterType);
                dataRequested = true;
            }

        }

        LogUtils.log("assign_change_second", "assign_change_second:onCreate()");
    }

    /**
     * Inflates and binds the layout, then draws any rest-price and master-list data that arrived
     * before the view existed; data arriving later is drawn by the setters.
     */
    @Override
    public View createView2() {

        // Inflated without a parent, so the root's XML layout params are not applied.
        // ButterKnife.bind must run before any bound field is used.
        final View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.fragment_assign_change_second, null);
        ButterKnife.bind(this, view);

        setupListeners();

        // Runs before refreshMasterList, so the price input may already exist when
        // autoSelectSingleMaster calls updateAssignButton.
        showServiceItems();

        refreshMasterList();

        return view;
    }

    /**
     * A ViewStub can only be inflated once. The inflate listeners record that it happened, so
     * showSettingPrice and showTotalPrice reuse the cached views on later calls.
     */
    private void setupListeners() {
        mVsSetPrice.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                setPriceInflated = true;
            }
        });
        mVsTotalPrice.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                totalPriceInflated = true;
            }
        });

        // Both the assign button and the call row route to onClick.
        mTvAssign.setOnClickListener(this);
        mLlCall.setOnClickListener(this);
    }

    /**
     * 展示服务条目
     */
    private void showServiceItems() {
        // Without data from setRestPriceData this draws nothing; with data it rebuilds the item
        // rows and then the price sections.
        if (restPriceData != null) {

            LogUtils.log("dev","receive rest-price-entity:" + new Gson().toJson(restPriceData));

            // The container is cleared on every redraw. Other items are always appended after
            // the goods.
            mLlServiceItem.removeAllViews();

            //商品条目
            if (restPriceData.getGoods() != null) {
                List<RestPriceBean.DataEntity.GoodsEntity> goods = restPriceData.getGoods();
                for (int i = 0; i < goods.size(); i++) {
                    addGoodsItem(goods.get(i));
                }
            }

            //其他条目
            if (restPriceData.getOthers() != null) {
                List<RestPriceBean.DataEntity.OthersEntity> others = restPriceData.getOthers();
                for (int i = 0; i < others.size(); i++) {
                    addOthersItem(others.get(i));
                }
            }

            //设置结算价
            showSettingPrice();

            //总价
            showTotalPrice();
        }
    }

    /**
     * Assign validates first and then submits according to mMasterType. Call dials the selected
     * entry's mobile. With nothing selected it shows a toast worded for a service provider when
     * mMasterType is 0, and for a master otherwise.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击指派
            case R.id.tv_assign:
                if (checkAssignInputs()) {

                    // Types 2 and 1 both send the entered price but to different endpoints; type 0
                    // sends no price.
                    if (mMasterType == 2) {
                        //修改指派的某个师傅
                        submitReassignWithPrice();
                    } else if (mMasterType == 0) {
                        //修改服务商
                        submitReassignOsp();
                    } else if (mMasterType == 1) {
                        //修改兼职
                        submitReassignMaster();
                    }

                }
                break;
            //点击打电话
            case R.id.ll_call:
                if (selectedPositon == -1) {
                    if (mMasterType == 0) {
                        ToastUtils.showToast(AppContext.getContext(), "请选择需要联系的服务商", Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.showToast(AppContext.getContext(), "请选择需要联系的师傅", Toast.LENGTH_SHORT);
                    }
                } else {
                    // selectedPositon indexes the current masterListData list. setMasterListData
                    // resets it to -1, so a stale index is not carried into a new list.
                    // String.valueOf turns the mobile value into the dialled text.
                    CallUtils.callPhone(getActivity(), String.valueOf(masterListData.getList().get(selectedPositon).getMobile()));
                }
                break;

            default:
                break;
        }

    }

    /**
     * Returns true only when every required value is present; otherwise it shows the toast for the
     * first missing one. The order is a selection, then for types 1 and 2 a non-empty price, then
     * workId, masterId and finishData. For example, type 0 with a selection but empty finishData
     * shows the completion-data toast and returns false.
     */
    private boolean checkAssignInputs() {
        if (selectedPositon == -1) {
            ToastUtils.showToast(AppContext.getContext(), "请选择需要指派的师傅", Toast.LENGTH_SHORT);
        } else if (mMasterType == 2 || mMasterType == 1) {
            // masterPriceInput is null until showSettingPrice inflates the stub, which needs
            // rest-price data first, so a missing input counts as an empty price.
            if (masterPriceInput == null || TextUtils.isEmpty(masterPriceInput.getText().toString())) {
                ToastUtils.showToast(AppContext.getContext(), "请shuru价格", Toast.LENGTH_SHORT);
            } else if (TextUtils.isEmpty(workId)) {
                ToastUtils.showToast(AppContext.getContext(), "操作异常，请退出重新操作", Toast.LENGTH_SHORT);

            } else if (TextUtils.isEmpty(masterId)) {
                ToastUtils.showToast(AppContext.getContext(), "请重新选择需要指派的师傅", Toast.LENGTH_SHORT);

            } else if (TextUtils.isEmpty(finishData)) {
                ToastUtils.showToast(AppContext.getContext(), "请重新设置服务完成情况", Toast.LENGTH_SHORT);

            } else {
                return true;
            }
        } else if (TextUtils.isEmpty(workId)) {
            ToastUtils.showToast(AppContext.getContext(), "操作异常，请退出重新操作", Toast.LENGTH_SHORT);

        } else if (TextUtils.isEmpty(masterId)) {
            ToastUtils.showToast(AppContext.getContext(), "请重新选择需要指派的师傅", Toast.LENGTH_SHORT);

        } else if (TextUtils.isEmpty(finishData)) {
            ToastUtils.showToast(AppContext.getContext(), "请重新设置服务完成情况", Toast.LENGTH_SHORT);

        } else {
            return true;
        }
        return false;
    }

    /**
     * Stores the data and redraws at once only if the view is bound (mLlServiceItem set by
     * ButterKnife); otherwise createView2 draws it later.
     */
    public void setRestPriceData(RestPriceBean.DataEntity dataEntity) {
        LogUtils.log("dev", "RestPriceBean.DataEntity:" + new Gson().toJson(dataEntity));
        this.restPriceData = dataEntity;

        if (mLlServiceItem != null) {
            showServiceItems();
        }


    }


    /**
     * Rebuilds the adapter and grid from the new list. selectedPositon and masterId are cleared
     * here, then set again only when the new list has exactly one entry.
     */
    public void setMasterListData(AppointMasterListBean.DataEntity entity) {
        LogUtils.log("dev", "AppointMasterListBean.DataEntity:" + new Gson().toJson(entity));
        this.masterListData = entity;
        selectedPositon = -1;
        masterId = null;

        // mTvGridTag serves as the view-bound check; before binding, createView2 calls
        // refreshMasterList itself.
        if (mTvGridTag != null) {
            refreshMasterList();
        }

    }

    /**
     * 设置服务完成情况
     */
    public void setFinishData(String finishData) {
        LogUtils.log("dev", "finishData:" + finishData);
        // Not shown on screen; it is only checked in checkAssignInputs and sent with the request.
        this.finishData = finishData;
    }

    /**
     * 修改前的结算价
     */
    public void setOldMasterPrice(String oldMasterPrice) {
        LogUtils.log("dev", "interaction oldMasterPrice:" + oldMasterPrice);
        this.oldMasterPrice = oldMasterPrice;
    }

    /**
     * 更新分页
     */
    private void updatePaging() {
        // Requires pageInfo to be set. A single page hides the bar. Otherwise previous is disabled
        // on page 1 and next once page reaches pageCount: for page 2 of 3 both are enabled, for
        // page 3 of 3 only previous.
        if (pageInfo.getPageCount() <= 1) {
            mLlPaging.setVisibility(View.GONE);
        } else {
            mLlPaging.setVisibility(View.VISIBLE);
            mTvCurrentPage.setText(String.valueOf(pageInfo.getPage()));
            mTvAllPage.setText(String.valueOf(pageInfo.getPageCount()));

            if (pageInfo.getPage() == 1) {
                mTvPreviousPage.setClickable(false);
                mTvPreviousPage.setTextColor(AppContext.getColor(R.color.new_line));
            } else {
                mTvPreviousPage.setClickable(true);
                mTvPreviousPage.setTextColor(AppContext.getColor(R.color.selector_rb_text));
            }

            if (pageInfo.getPage() < pageInfo.getPageCount()) {
                mTvNextPage.setClickable(true);
                mTvNextPage.setTextColor(AppContext.getColor(R.color.selector_rb_text));
            } else {
                mTvNextPage.setClickable(false);
                mTvNextPage.setTextColor(AppContext.getColor(R.color.new_line));
            }
        }
    }


    /**
     * 如果师傅只有一个，自动选择并点亮
     */
    private void autoSelectSingleMaster() {
        //如果师傅只有一个，进行自动选择
        if (masterListData.getList().size() == 1) {
            // Auto-selection sets the same state an item click would, except for the adapter
            // highlight, which updateAssignButton applies when it enables the button.
            masterId = masterListData.getList().get(0).getMaster_id();
            selectedPositon = 0;
            mTvContact.setText(masterListData.getList().get(0).getReal_name());
        }
        updateAssignButton();
    }

    //更新指定按钮状态
    private void updateAssignButton() {
        // The button is disabled only when the price input exists and is empty or nothing is
        // selected. With no price input (type 0, or the stub not yet inflated) it is enabled, and
        // checkAssignInputs does the validation.
        if (masterPriceInput != null && (TextUtils.isEmpty(masterPriceInput.getText().toString()) || selectedPositon == -1)) {
            mTvAssign.setClickable(false);
            mTvAssign.setBackgroundResource(R.drawable.shahe_blue_bg);
            mTvAssign.setTextColor(AppContext.getColor(R.color.text_color_9));
        } else {
            mTvAssign.setClickable(true);
            mTvAssign.setBackgroundResource(R.drawable.selector_text_status);
            mTvAssign.setTextColor(AppContext.getColor(R.color.text_color_3));

            //更新点亮状态
            masterAdapter.setSelectedPosition(selectedPositon);
        }
    }

    /**
     * 添加商品条目
     */
    private void addGoodsItem(RestPriceBean.DataEntity.GoodsEntity item) {

        // Each row is a new parentless inflation of the shared item layout. The picture is loaded
        // only when a URL is present; otherwise the icon is left as inflated.
        View itemView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.assign_change_service_item_second, null);

        ImageView iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
        if (!TextUtils.isEmpty(item.getGoods_pic())) {
            ImageLoader.getInstance().displayImage(item.getGoods_pic(), iconView, ImageOptionsFactory.defaultImageOptions());
        }
        //商品类型
        TextView nameView = (TextView) itemView.findViewById(R.id.tv_name);
        nameView.setText(item.getSecond_category_name());

        //商品名
        TextView descView = (TextView) itemView.findViewById(R.id.tv_desc);
        descView.setText(item.getGoods_name());

        TextView numView = (TextView) itemView.findViewById(R.id.tv_num);
        // Quantity gets an x prefix, so num 3 shows as x3.
        numView.setText(String.valueOf("x" + item.getNum()));

        mLlServiceItem.addView(itemView);
    }

    /**
     * 添加其他条目
     */
    private void addOthersItem(RestPriceBean.DataEntity.OthersEntity item) {

        View itemView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.assign_change_service_item_second, null);

        // Other items load no picture into the icon.
        ImageView iconView = (ImageView) itemView.findViewById(R.id.iv_icon);

        TextView nameView = (TextView) itemView.findViewById(R.id.tv_name);
        nameView.setText(item.getName());


        TextView descView = (TextView) itemView.findViewById(R.id.tv_desc);
        // Other items have no description, so this field is set to empty text.
        descView.setText("");

        TextView numView = (TextView) itemView.findViewById(R.id.tv_num);
        numView.setText("x" + String.valueOf(item.getNum()));

        mLlServiceItem.addView(itemView);
    }

    /**
     * 显示总价
     */
    private void showTotalPrice() {
        // Types 0 and 1 show the total. The stub is inflated on first use, and later calls update
        // the same totalPriceView with the current rest price.
        if (mMasterType == 1 || mMasterType == 0) {
            if (!totalPriceInflated) {
                if (mVsTotalPrice != null) {
                    View view = mVsTotalPrice.inflate();
                    totalPriceView = (TextView) view.findViewById(R.id.tv_totle_price);
                }
            }
            totalPriceView.setText(String.valueOf(restPriceData.getRest_price()));
        }
    }

    /**
     * 显示设置师傅结算价
     */
    private void showSettingPrice() {
        // Types 1 and 2 show the price section. The first call inflates the stub and caches its
        // views; every call then sets the labels, the platform price and the remaining amount.
        if (mMasterType == 2 || mMasterType == 1) {
            if (!setPriceInflated) {
                View view = mVsSetPrice.inflate();
                tagView = (TextView) view.findViewById(R.id.tv_tag);
                tagTwoView = (TextView) view.findViewById(R.id.tv_tag_two);
                platformSettlementPriceView = (TextView) view.findViewById(R.id.tv_uyess_settlement_price);
                masterPriceInput = (EditText) view.findViewById(R.id.et_master_settlement_price);
                earnMoneyView = (TextView) view.findViewById(R.id.tv_earn_money);
            }

            // Labels differ by type: type 2 names the subordinate master, type 1 the part-time
            // master.
            if (mMasterType == 2) {
                tagView.setText("设置改派师傅的结算价");
                tagTwoView.setText("附属师傅结算价");

            } else if (mMasterType == 1) {
                tagView.setText("请设置兼职师傅结算价");
                tagTwoView.setText("兼职师傅结算价");

            } else {
                tagView.setText("设置改派师傅的结算价");
                tagTwoView.setText("附属师傅结算价");
            }

            platformSettlementPriceView.setText(String.valueOf(restPriceData.getRest_price()));

            // The remaining amount is recomputed from any text already typed, so redrawing after
            // new rest-price data stays in step with the input.
            if (TextUtils.isEmpty(masterPriceInput.getText().toString())) {
                remainingPrice = restPriceData.getRest_price();
            } else {
                remainingPrice = restPriceData.getRest_price() - Integer.parseInt(masterPriceInput.getText().toString());
            }

            earnMoneyView.setText("￥" + remainingPrice);

            // The watcher keeps the remaining amount and the assign button in step with typing.
            // Empty text restores the full rest price and disables the button; any other text
            // subtracts its integer value and enables it.
            masterPriceInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString())) {
                        remainingPrice = restPriceData.getRest_price();
                        mTvAssign.setClickable(false);
                        mTvAssign.setBackgroundResource(R.drawable.shahe_blue_bg);
                        mTvAssign.setTextColor(AppContext.getColor(R.color.text_color_9));
                    } else {
                        remainingPrice = restPriceData.getRest_price() - Integer.parseInt(s.toString());
                        mTvAssign.setClickable(true);
                        mTvAssign.setBackgroundResource(R.drawable.selector_text_status);
                        mTvAssign.setTextColor(AppContext.getColor(R.color.text_color_3));
                    }

                    earnMoneyView.setText("￥" + remainingPrice);

                }
            });
        }
    }


    /**
     * Sets the grid title for the type. A non-empty list rebuilds the adapter, click handling,
     * auto-selection and paging; an empty or missing list hides the content and shows the type's
     * empty message.
     */
    private void refreshMasterList() {
        if (mMasterType == 1) {
            mTvGridTag.setText("选择兼职师傅");
        } else if (mMasterType == 0) {
            mTvGridTag.setText("选择服务商");
        } else if (mMasterType == 2) {
            mTvGridTag.setText("选择下属师傅");
        }

        if (masterListData != null && masterListData.getList() != null && masterListData.getList().size() > 0) {
            // A new adapter is created on each refresh; the item click handler and
            // updateAssignButton both reach it through masterAdapter.
            masterAdapter = new AppointMasterAdapter(getActivity(), masterListData.getList());
            mGridView.setAdapter(masterAdapter);

            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item click highlights at once but does not call updateAssignButton, so
                    // the button state is left as it was.
                    masterAdapter.setSelectedPosition(position);

                    masterId = masterListData.getList().get(position).getMaster_id();

                    selectedPositon = position;

                    mTvContact.setText(masterListData.getList().get(position).getReal_name());

                }
            });

            autoSelectSingleMaster();


            // Paging is shown only when a page entry with pageCount above zero exists; otherwise
            // the bar is hidden.
            if (masterListData.getPage() != null && masterListData.getPage().getPageCount() > 0) {
                pageInfo = masterListData.getPage();
                updatePaging();
            } else {
                mLlPaging.setVisibility(View.GONE);
            }

            mLlDataContainer.setVisibility(View.VISIBLE);
            mTvNoData.setVisibility(View.GONE);
        } else {
            // The no-data message is worded for the type; for any other type it keeps its previous
            // text.
            mLlDataContainer.setVisibility(View.GONE);
            if (mMasterType == 2) {
                mTvNoData.setText("暂无附属师傅");
            } else if (mMasterType == 0) {
                mTvNoData.setText("暂无服务商");
            } else if (mMasterType == 1) {
                mTvNoData.setText("暂无兼职师傅");
            }

            mTvNoData.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 修改指定的某个师傅
     */
    private void submitReassignWithPrice() {
        // Posts the type-2 reassignment as form parameters. masterPriceInput is non-null here
        // because checkAssignInputs required a price.
        Map<String, String> datas = new HashMap<>();
        datas.put("work_id", workId);
        datas.put("master_id", masterId);
        datas.put("old_master_price", oldMasterPrice);
        datas.put("master_price", masterPriceInput.getText().toString());
        datas.put("finish_data", finishData);

        // On status 200 the server message, or a default success text, is shown. A non-empty
        // returned work id is posted on EventBus with the tag change_assign_in_detail, and the
        // host activity finishes. Any other status shows the server message or a default error,
        // and a request failure shows a generic retry toast.
        OkHttpUtils.post().url("https://api.example/v2/work/re-assign").params(datas).build().execute(new ResultCallback<AssignChangeCallBack>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(AppContext.getContext(), "内部错误，请重试", Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(AssignChangeCallBack assignChangeCallBack, int id) {
                if (assignChangeCallBack.getStatus() == 200) {

                    if (TextUtils.isEmpty(assignChangeCallBack.getMessage())) {
                        ToastUtils.showToast(AppContext.getContext(), "订单改派成功", Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.showToast(AppContext.getContext(), assignChangeCallBack.getMessage(), Toast.LENGTH_SHORT);
                    }

                    if (assignChangeCallBack.getData() != null && !TextUtils.isEmpty(assignChangeCallBack.getData().getWork_id())) {
                        EventBus.getDefault().post(new EventBusBean(assignChangeCallBack.getData().getWork_id(), "change_assign_in_detail"));
                    }

                    // getActivity is null if the response arrives after the fragment is detached,
                    // so finishing is skipped in that case.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }

                } else {
                    if (TextUtils.isEmpty(assignChangeCallBack.getMessage())) {
                        ToastUtils.showToast(AppContext.getContext(), "服务器错误，请重试", Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.showToast(AppContext.getContext(), assignChangeCallBack.getMessage(), Toast.LENGTH_SHORT);
                    }
                }

            }
        });

    }

    /**
     * 修改指定的服务商
     */
    private void submitReassignOsp() {
        // For type 0 the selected id is sent as osp_id and no master price is sent; the response
        // is handled as in submitReassignWithPrice.
        Map<String, String> datas = new HashMap<>();

        datas.put("work_id", workId);
        datas.put("osp_id", masterId);
        datas.put("old_master_price", oldMasterPrice);
        datas.put("finish_data", finishData);

        LogUtils.log("dev", "re assign servicer old master price:" + oldMasterPrice);

        OkHttpUtils.post().url("https://api.example/v2/partner-work/re-assign-osp").params(datas).build().execute(new ResultCallback<AssignChangeCallBack>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(AppContext.getContext(), "内部错误，请重试", Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(AssignChangeCallBack assignChangeCallBack, int id) {
                if (assignChangeCallBack.getStatus() == 200) {

                    if (TextUtils.isEmpty(assignChangeCallBack.getMessage())) {
                        ToastUtils.showToast(AppContext.getContext(), "订单改派成功", Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.showToast(AppContext.getContext(), assignChangeCallBack.getMessage(), Toast.LENGTH_SHORT);
                    }

                    if (assignChangeCallBack.getData() != null && !TextUtils.isEmpty(assignChangeCallBack.getData().getWork_id())) {
                        EventBus.getDefault().post(new EventBusBean(assignChangeCallBack.getData().getWork_id(), "change_assign_in_detail"));
                    }

                    if (getActivity() != null) {
                        getActivity().finish();
                    }

                } else {
                    if (TextUtils.isEmpty(assignChangeCallBack.getMessage())) {
                        ToastUtils.showToast(AppContext.getContext(), "服务器错误，请重试", Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.showToast(AppContext.getContext(), assignChangeCallBack.getMessage(), Toast.LENGTH_SHORT);
                    }
                }

            }
        });

    }


    /**
     * 修改指定的兼职师傅
     */
    private void submitReassignMaster() {
        // Sends the same parameters as submitReassignWithPrice, but to the part-time reassign
        // endpoint used for type 1.
        Map<String, String> datas = new HashMap<>();
        datas.put("work_id", workId);
        datas.put("master_id", masterId);
        datas.put("old_master_price", oldMasterPrice);
        datas.put("master_price", masterPriceInput.getText().toString());
        datas.put("finish_data", finishData);

        OkHttpUtils.post().url("https://api.example/v2/partner-work/re-assign-master").params(datas).build().execute(new ResultCallback<AssignChangeCallBack>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(AppContext.getContext(), "内部错误，请重试", Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(AssignChangeCallBack assignChangeCallBack, int id) {
                if (assignChangeCallBack.getStatus() == 200) {

                    if (TextUtils.isEmpty(assignChangeCallBack.getMessage())) {
                        ToastUtils.showToast(AppContext.getContext(), "订单改派成功", Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.showToast(AppContext.getContext(), assignChangeCallBack.getMessage(), Toast.LENGTH_SHORT);
                    }

                    if (assignChangeCallBack.getData() != null && !TextUtils.isEmpty(assignChangeCallBack.getData().getWork_id())) {
                        EventBus.getDefault().post(new EventBusBean(assignChangeCallBack.getData().getWork_id(), "change_assign_in_detail"));
                    }

                    if (getActivity() != null) {
                        getActivity().finish();
                    }

                } else {
                    if (TextUtils.isEmpty(assignChangeCallBack.getMessage())) {
                        ToastUtils.showToast(AppContext.getContext(), "服务器错误，请重试", Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.showToast(AppContext.getContext(), assignChangeCallBack.getMessage(), Toast.LENGTH_SHORT);
                    }
                }

            }
        });

    }


    /**
     * Throws a RuntimeException when the host does not implement OnFragmentInteractionListener, so
     * later listener calls can rely on it while the fragment is attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

        LogUtils.log("assign_change_second", "assign_change_second:onAttach()");
    }


    /**
     * Drops the host reference; requestData must not be reached after this point.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;

        LogUtils.log("assign_change_second", "assign_change_second:onDetach()");
    }

    /**
     * Host callback, set in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener listener;

    /**
     * Implemented by the host activity. requestData receives the index and type from the
     * arguments; data reaches this fragment through its public setters.
     */
    public interface OnFragmentInteractionListener {
        void requestData(int arrayIndex, int mastertype);
    }


}
