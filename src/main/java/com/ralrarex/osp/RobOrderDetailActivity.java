/*
 * Shows the details of one grab order and lets the service provider accept or refuse it. start
 * passes a work id and an optional distance text through the Intent, and onCreate binds the views
 * and reads those extras in initView. requestDetail posts the work id, and on a good reply it
 * stores the data in orderDetail and calls bindDetail to fill the screen. bindDetail chooses
 * picture rows or plain rows for the goods, fills the distance from the extra or with
 * calculateDistance, and shows the accept/refuse bar for only one status pair. acceptOrder and
 * refuseOrder post the same work id, broadcast an "order_updata" event on any parsed reply, and
 * may reload the detail on failure.
 */
package com.ralrarex.osp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrarex.osp.bean.BaseInfoBean;
import com.ralrarex.osp.bean.EventBusBean;
import com.ralrarex.osp.bean.InstallOrderDetailsBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.dialog.ImgDialog;
import com.ralrarex.osp.framework.base.BaseActivity;
import com.ralrarex.osp.framework.concurrent.TaskExecutor;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;
import com.ralrarex.osp.framework.utils.LogUtils;
import com.ralrarex.osp.utils.AppPreferences;
import com.ralrarex.osp.utils.DistanceUtils;
import com.ralrarex.osp.utils.ImageOptionsFactory;
import com.ralrarex.osp.utils.LocationHelper;
import com.ralrarex.osp.view.MessageDialog;

import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;
import java.util.List;

import okhttp3.Call;

public class RobOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_left_title_button)
    ImageView mIvLeftTitleButton;
    @BindView(R.id.tv_activity_title)
    TextView mTvActivityTitle;
    @BindView(R.id.tv_right_title_button)
    TextView mTvRightTitleButton;
    @BindView(R.id.iv_right_title_button)
    ImageView mIvRightTitleButton;
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(R.id.ll_bg)
    LinearLayout mLlBg;
    @BindView(R.id.ll_load_error)
    LinearLayout mLlLoadError;
    @BindView(R.id.error_btn_retry)
    Button mErrorBtnRetry;
    @BindView(R.id.iv_tmall)
    ImageView mIvTmall;
    @BindView(R.id.tv_order_id)
    TextView mTvOrderId;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_cus_name)
    TextView mTvCusName;
    @BindView(R.id.tv_cus_name_text)
    TextView mTvCusNameText;
    @BindView(R.id.tv_cus_phone)
    TextView mTvCusPhone;
    @BindView(R.id.ll_complain_warranty)
    LinearLayout mLlComplainWarranty;
    @BindView(R.id.tv_service_addr)
    TextView mTvServiceAddr;
    @BindView(R.id.tv_service_addr_text)
    TextView mTvServiceAddrText;
    @BindView(R.id.tv_distance)
    TextView mTvDistance;
    @BindView(R.id.tv_distance_text)
    TextView mTvDistanceText;
    @BindView(R.id.ll_distance)
    LinearLayout mLlDistance;
    @BindView(R.id.tv_shangmen_time)
    TextView mTvShangmenTime;
    @BindView(R.id.tv_shangmen_time_text)
    TextView mTvShangmenTimeText;
    @BindView(R.id.ll_visit_time)
    LinearLayout mLlVisitTime;
    @BindView(R.id.tv_beizhu)
    TextView mTvBeizhu;
    @BindView(R.id.tv_beizhu_text)
    TextView mTvBeizhuText;
    @BindView(R.id.ll_beizhu)
    LinearLayout mLlBeizhu;
    @BindView(R.id.tv_user_remark)
    TextView mTvUserRemark;
    @BindView(R.id.ll_user_remark)
    LinearLayout mLlUserRemark;
    @BindView(R.id.tv_servicer_remark)
    TextView mTvServicerRemark;
    @BindView(R.id.ll_servicer_remark)
    LinearLayout mLlServicerRemark;
    @BindView(R.id.ll_service_project)
    LinearLayout mLlServiceProject;
    @BindView(R.id.tv_accept)
    TextView mTvAccept;
    @BindView(R.id.tv_deny)
    TextView mTvDeny;
    @BindView(R.id.ll_click)
    LinearLayout mLlClick;
    @BindView(R.id.buttom_line)
    TextView mButtomLine;
    @BindView(R.id.ll_tag)
    LinearLayout mLlTag;
    @BindView(R.id.ll_service_addr)
    LinearLayout mLlServiceAddr;
    /**
     * Set only by a successful requestDetail; bindDetail, both goods builders and
     * calculateDistance read it and assume it is non-null.
     */
    private InstallOrderDetailsBean.DataEntity orderDetail;
    /**
     * Read from the "work_id" extra in initView and sent as the work_id parameter by all three
     * requests.
     */
    private String workId;
    /**
     * Distance text prepared by the caller; when null or empty, bindDetail works it out with
     * calculateDistance instead.
     */
    private String distance;
    /**
     * Each createServiceItemView call overwrites this field and the next three, so they always
     * point at the text views of the most recently inflated plain goods row.
     */
    private TextView taskNameView;
    private TextView categoryNameView;
    private TextView propertyNameView;
    private TextView priceView;

    /**
     * Either extra may be null; initView reads them back under the same key strings, so the keys
     * here and there must match.
     */
    public static void start(Context context, String work_id, String distance) {
        Intent intent = new Intent(context, RobOrderDetailActivity.class);
        intent.putExtra("work_id", work_id);
        intent.putExtra("distance", distance);

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rob_order_detail);
        // Must run after setContentView so the @BindView fields resolve against the inflated
        // layout, and before initView, which uses them.
        ButterKnife.bind(this);
        initView();
        // initView has to run first, because requestDetail sends workId, which initView reads from
        // the Intent.
        initData();
    }

    private void initData() {
        requestDetail();
    }

    private void requestDetail() {
        showLoading();
        OkHttpUtils.post().url("https://api.service.example/v1/grab-task/detail").addParams("work_id", workId).build().execute(new ResultCallback<InstallOrderDetailsBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            @Override
            public void onResponse(InstallOrderDetailsBean response, int id) {

                // Success needs both status 200 and non-null data. Anything else hides the
                // content, toasts the server message or a generic error string, and closes the
                // screen.
                if (response.getStatus() == 200 && response.getData() != null) {
                    mLlBg.setVisibility(View.VISIBLE);
                    orderDetail = response.getData();
                    bindDetail();
                } else {
                    mLlBg.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        Toast.makeText(AppContext.getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AppContext.getContext(), R.string.text_service_error_content, Toast.LENGTH_SHORT).show();
                    }
                    // This goes through the overridden finish, so if this activity is the task
                    // root the main screen is opened.
                    finish();
                }
                hideLoading();
            }
        });
    }

    private void bindDetail() {

        // Tags are rebuilt from scratch on every bind, because requestDetail can run again after a
        // failed accept or refuse and would otherwise append duplicates.
        mLlComplainWarranty.removeAllViews();

        if (orderDetail.getWork_stamp() != null && orderDetail.getWork_stamp().size() > 0) {
            for (int i = 0; i < orderDetail.getWork_stamp().size(); i++) {

                View tagText = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_text, null);
                TextView textView = (TextView) tagText.findViewById(R.id.text_view);

                textView.setText(orderDetail.getWork_stamp().get(i).getName());

                // A tag whose name contains this literal text gets the tag colour as its
                // background and white text; other tags keep the item_text styling.
                if (orderDetail.getWork_stamp().get(i).getName().contains("超时")) {
                    textView.setBackgroundResource(R.color.tag_color);
                    textView.setTextColor(AppContext.getColor(R.color.white));
                }
                mLlComplainWarranty.addView(tagText);
            }
        }

        // The tag row is hidden only when no tag was added and the channel code is not
        // "uyes_tmall". That code keeps the row visible even with no tags, and mIvTmall is shown
        // for it.
        if (mLlComplainWarranty.getChildCount() == 0
                && !"uyes_tmall".equals(orderDetail.getQd_no())) {
            mLlTag.setVisibility(View.GONE);
        } else {
            mLlTag.setVisibility(View.VISIBLE);
        }
        if ("uyes_tmall".equals(orderDetail.getQd_no())) {
            mIvTmall.setVisibility(View.VISIBLE);
        } else {
            mIvTmall.setVisibility(View.GONE);
        }

        mTvOrderId.setText(orderDetail.getWork_id());
        mTvCusName.setText(orderDetail.getCustomer_name());
        mTvCusPhone.setText(String.valueOf(orderDetail.getCustomer_mobile()));
        mTvServiceAddr.setText(orderDetail.getCustomer_address());

        // The distance extra takes priority. Only a missing one starts calculateDistance, which
        // fills mTvDistance later from a background thread.
        if (TextUtils.isEmpty(distance)) {
            calculateDistance();
        } else {
            mTvDistance.setText(distance);
        }

        // Each optional section below follows the same rule: an empty value hides its whole row,
        // and a non-empty one shows the row with the text.
        if (TextUtils.isEmpty(orderDetail.getBook_period())) {
            mLlVisitTime.setVisibility(View.GONE);
        } else {
            mLlVisitTime.setVisibility(View.VISIBLE);
            mTvShangmenTime.setText(orderDetail.getBook_period());
        }

        if (TextUtils.isEmpty(orderDetail.getDesc())) {
            mLlBeizhu.setVisibility(View.GONE);
        } else {
            mLlBeizhu.setVisibility(View.VISIBLE);
            mTvBeizhu.setText(orderDetail.getDesc());
        }

        if (TextUtils.isEmpty(orderDetail.getUser_remark())) {
            mLlUserRemark.setVisibility(View.GONE);
        } else {
            mLlUserRemark.setVisibility(View.VISIBLE);
            mTvUserRemark.setText(orderDetail.getUser_remark());
        }

        if (TextUtils.isEmpty(orderDetail.getMerchant_remark())) {
            mLlServicerRemark.setVisibility(View.GONE);
        } else {
            mLlServicerRemark.setVisibility(View.VISIBLE);
            mTvServicerRemark.setText(orderDetail.getMerchant_remark());
        }

        // Goods rows are cleared before either builder runs, for the same reason as the tags. A
        // show_goods_pics value of 1 selects picture rows; any other value selects plain rows.
        mLlServiceProject.removeAllViews();
        if (orderDetail.getShow_goods_pics() == 1) {
            addGoodsPics();
        } else {
            addGoodsList();
        }

        mTvPrice.setText("￥" + orderDetail.getBgt_price());

        // The accept/refuse bar shows only when assign_status is 2 and grab_status is 1. With
        // assign_status 2 and a grab_status other than 0 or 1, the bar keeps whatever visibility
        // it already had from the layout or an earlier bind.
        if (orderDetail.getAssign_status() == 2) {
            if (orderDetail.getGrab_status() == 1) {
                mLlClick.setVisibility(View.VISIBLE);
            } else if (orderDetail.getGrab_status() == 0) {
                mLlClick.setVisibility(View.GONE);
            }
        } else {
            mLlClick.setVisibility(View.GONE);
        }
    }

    private void initView() {
        mTvActivityTitle.setText(R.string.text_order_details);
        mIvLeftTitleButton.setOnClickListener(this);
        mTvAccept.setOnClickListener(this);
        mTvDeny.setOnClickListener(this);

        workId = getIntent().getStringExtra("work_id");
        LogUtils.log("dev", "服务商接单提醒 msg.getId:" + workId);
        distance = getIntent().getStringExtra("distance");
    }

    /**
     * Adds one item_pic_install row per goods entry. The task name appears only on the first row,
     * so with three goods it shows once at the top. An entry with an empty picture URL gets no
     * image load and no click listener.
     */
    private void addGoodsPics() {
        final List<InstallOrderDetailsBean.DataEntity.GoodsEntity> goods = orderDetail.getGoods();

        for (int i = 0; i < goods.size(); i++) {
            final InstallOrderDetailsBean.DataEntity.GoodsEntity goodsEntity = goods.get(i);
            View serviceItemView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_pic_install, null);

            TextView taskName = (TextView) serviceItemView.findViewById(R.id.tv_task_name);
            TextView category = (TextView) serviceItemView.findViewById(R.id.tv_category_name);
            TextView property = (TextView) serviceItemView.findViewById(R.id.tv_property_name);
            TextView num = (TextView) serviceItemView.findViewById(R.id.tv_num);
            ImageView goodsImage = (ImageView) serviceItemView.findViewById(R.id.iv_good);

            mLlServiceProject.addView(serviceItemView);

            if (i == 0) {
                taskName.setVisibility(View.VISIBLE);
                taskName.setText(orderDetail.getTaskname());
            } else {
                taskName.setVisibility(View.GONE);
            }

            category.setText(goodsEntity.getCategory_name());
            property.setText(goodsEntity.getProperty_name());
            num.setText("x" + goodsEntity.getNum());

            if (!TextUtils.isEmpty(goodsEntity.getGoods_pic())) {
                ImageLoader.getInstance().displayImage(goodsEntity.getGoods_pic(), goodsImage, ImageOptionsFactory.defaultImageOptions());

                // goodsEntity is final, so each listener captures its own entry. Tapping the
                // thumbnail opens an ImgDialog with the same URL, and tapping the enlarged image
                // dismisses it.
                goodsImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final ImgDialog dialog = new ImgDialog(RobOrderDetailActivity.this, R.style.dialog_evaluation, R.layout.dialog_img, goodsEntity.getGoods_pic());
                        dialog.setOnImageClickListener(new ImgDialog.OnImageClickListener() {
                            @Override
                            public void onImageClick() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
            }
        }
    }

    /**
     * Same layout rule as addGoodsPics, but the rows come from createServiceItemView. Because that
     * call replaces the shared view fields, each row has to be filled before the next one is
     * created, which this loop does.
     */
    private void addGoodsList() {
        final List<InstallOrderDetailsBean.DataEntity.GoodsEntity> goods = orderDetail.getGoods();
        for (int i = 0; i < goods.size(); i++) {
            InstallOrderDetailsBean.DataEntity.GoodsEntity goodsEntity = goods.get(i);

            View serviceItemView = createServiceItemView();
            mLlServiceProject.addView(serviceItemView);

            if (i == 0) {
                taskNameView.setVisibility(View.VISIBLE);
                taskNameView.setText(orderDetail.getTaskname());
            } else {
                taskNameView.setVisibility(View.GONE);
            }

            categoryNameView.setText(goodsEntity.getCategory_name());
            propertyNameView.setText(goodsEntity.getProperty_name());
            // The quantity goes into the view held as priceView: a num of 2 shows "x2".
            priceView.setText("x" + goodsEntity.getNum());
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are handled only when isValidView accepts the view; ids not listed below are
        // ignored.
        if (isValidView(v)) {
            switch (v.getId()) {
                case R.id.iv_left_title_button:
                    finish();
                    break;
                case R.id.tv_accept:
                    acceptOrder();
                    break;
                case R.id.tv_deny:
                    refuseOrder();
                    break;
            }
        }
    }

    /**
     * On status 200 the bar is hidden and a confirmation dialog is shown. Otherwise any server
     * message is toasted and the detail is reloaded, so the bar follows the server's current
     * state. onError only hides the loading indicator and posts no event.
     */
    private void refuseOrder() {
        showLoading();
        OkHttpUtils.post().url("https://api.service.example/v1/grab-task/refuse-order").addParams("work_id", workId).build().execute(new ResultCallback<BaseInfoBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            @Override
            public void onResponse(BaseInfoBean response, int id) {
                hideLoading();
                if (response.getStatus() == 200) {
                    mLlClick.setVisibility(View.GONE);
                    MessageDialog dialog = new MessageDialog(RobOrderDetailActivity.this);
                    dialog.setMessage("订单已拒收");
                    dialog.show();
                } else {
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        Toast.makeText(AppContext.getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    requestDetail();
                }
                // Posted after any parsed reply, success or not, so screens listening on the event
                // bus can refresh their order lists.
                EventBus.getDefault().post(new EventBusBean("order_updata"));
            }
        });

    }

    /**
     * Unlike refuseOrder, this posts the update event before checking the status. On failure it
     * reloads the detail only when the server sent a message.
     */
    private void acceptOrder() {
        showLoading();
        OkHttpUtils.post().url("https://api.service.example/v1/task/grab-order").addParams("work_id", workId).build().execute(new ResultCallback<BaseInfoBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            @Override
            public void onResponse(BaseInfoBean response, int id) {
                hideLoading();
                EventBus.getDefault().post(new EventBusBean("order_updata"));

                if (response.getStatus() == 200) {
                    MessageDialog dialog = new MessageDialog(RobOrderDetailActivity.this);
                    dialog.setMessage("接收成功,请指派师傅上门服务");
                    dialog.show();
                    mLlClick.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        Toast.makeText(AppContext.getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                        requestDetail();
                    }
                    // Status 3023 closes the screen whether or not a message came with it.
                    if (response.getStatus() == 3023) {
                        finish();
                    }
                }

            }
        });
    }

    /**
     * Inflates an item_install_service row and stores its four text views in the shared fields as
     * a side effect. It returns the row for the caller to add and fill.
     */
    public View createServiceItemView() {
        View serviceItemView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_install_service, null);
        taskNameView = (TextView) serviceItemView.findViewById(R.id.tv_task_name);
        categoryNameView = (TextView) serviceItemView.findViewById(R.id.tv_category_name);
        propertyNameView = (TextView) serviceItemView.findViewById(R.id.tv_property_name);
        priceView = (TextView) serviceItemView.findViewById(R.id.tv_price);
        return serviceItemView;
    }

    // Computes the distance off the UI thread, then shows it on the UI thread
    public void calculateDistance() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The provider's own position comes from the stored latitude and longitude
                // strings, parsed as doubles.
                LatLng latLng1 = new LatLng(Double.parseDouble(AppPreferences.getInstance().getLat()), Double.parseDouble(AppPreferences.getInstance().getLng()));
                LatLng latLng2;
                // A zero in either coordinate counts as a missing point, and the customer address
                // is geocoded instead; geocoding may return null.
                if (orderDetail.getLoc_point().getLat() != 0 && orderDetail.getLoc_point().getLng() != 0) {
                    latLng2 = new LatLng(orderDetail.getLoc_point().getLat(), orderDetail.getLoc_point().getLng());
                } else {
                    latLng2 = LocationHelper.geocode(AppContext.getContext(), orderDetail.getCustomer_address());
                }

                String text;

                if (latLng2 != null) {
                    // The result is treated as metres. For 1234.5, dividing by 1000 gives 1.2345,
                    // which "###.00" formats as "1.23" followed by the kilometre suffix. Exactly
                    // 1000 falls to the metre branch and shows "1000". Anything above 99000, or a
                    // point that could not be found, shows the fixed 99-kilometre text.
                    double dis = DistanceUtils.distance(latLng1, latLng2);
                    DecimalFormat decimalFormat = new DecimalFormat("###.00");
                    if (dis > 1000) {
                        if (dis > 99000) {
                            text = "99公里";
                        } else {
                            text = decimalFormat.format(dis / 1000.0) + "公里";
                        }
                    } else {
                        // The cast truncates rather than rounds, so 850.7 shows as "850" with the
                        // metre suffix.
                        text = (int) dis + "米";
                    }
                } else {
                    text = "99公里";
                }

                try {
                    // The label may only be changed on the main thread, so the text computed here
                    // is handed back through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTvDistance.setText(text);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * When this activity is the only one in its task, closing it also starts MainActivity with
     * type 0. The user then lands on the main screen instead of leaving the app.
     */
    @Override
    public void finish() {
        super.finish();
        if (this.isTaskRoot()) {
            MainActivity.startWithType(this, 0);
        }
    }
}
