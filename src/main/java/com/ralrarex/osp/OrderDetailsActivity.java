/*
 * Shows the full details of one order and reloads them when asked. start puts the order id and a
 * user-role number into the intent. onCreate binds the views, and initView reads those extras,
 * wires the click listeners and pull-to-refresh, and registers for EventBus events.
 * loadOrderDetail posts the id and role; a response with data is stored in orderData, and
 * fillOrderData rebuilds every section from it. Reloads come from pull-to-refresh, the retry
 * button and "order_updata" events. The row-view fields always point at the most recently inflated
 * row, so each row must be filled right after it is created.
 */
package com.ralrarex.osp;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrarex.framework.refresh.RefreshHandler;
import com.ralrarex.framework.refresh.RefreshLayout;
import com.ralrarex.osp.bean.EventBusBean;
import com.ralrarex.osp.bean.OrderDetailsBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.dialog.ImgDialog;
import com.ralrarex.osp.framework.base.BaseActivity;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;
import com.ralrarex.osp.utils.CallUtils;
import com.ralrarex.osp.utils.ImageOptionsFactory;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Besides naming the intent extra, this key is also sent as the POST parameter name in
   * loadOrderDetail, so renaming it changes the request.
   */
  public static String EXTRA_ORDER_ID = "order_id";
  public static String EXTRA_USER_ROLE = "user_role";


  @BindView(R.id.iv_left_title_button)
  ImageView mIvLeftTitleButton;
  @BindView(R.id.tv_activity_title)
  TextView mTvActivityTitle;
  @BindView(R.id.iv_right_title_button)
  ImageView mIvRightTitleButton;
  @BindView(R.id.tv_right_title_button)
  TextView mTvRightTitleButton;
  @BindView(R.id.rl_title)
  RelativeLayout mRlTitle;
  @BindView(R.id.error_btn_retry)
  Button mErrorBtnRetry;
  @BindView(R.id.ll_load_error)
  LinearLayout mLlLoadError;
  @BindView(R.id.tv_cus_name)
  TextView mTvCusName;
  @BindView(R.id.tv_cus_phone)
  TextView mTvCusPhone;
  @BindView(R.id.tv_cus_addr)
  TextView mTvCusAddr;
  @BindView(R.id.tv_order_num)
  TextView mTvOrderNum;
  @BindView(R.id.swipe_layout)
  RefreshLayout mSwipeLayout;
  @BindView(R.id.tv_shangmen_time)
  TextView mTvShangmenTime;
  @BindView(R.id.tv_order_remarks)
  TextView mTvOrderRemarks;
  @BindView(R.id.tv_servicer_remark)
  TextView mTvServicerRemark;
  @BindView(R.id.tv_user_remark)
  TextView mTvUserRemark;
  @BindView(R.id.tv_uyess_settlement_price)
  TextView mTvUyessSettlementPrice;
  @BindView(R.id.tv_master_settlement_price)
  TextView mTvMasterSettlementPrice;
  @BindView(R.id.tv_earn_money)
  TextView mTvEarnMoney;
  @BindView(R.id.ll_earn_infos)
  LinearLayout mLlEarnInfos;
  @BindView(R.id.ll_change_status)
  LinearLayout mLlChangeStatus;
  @BindView(R.id.tv_call_master)
  TextView mTvCallMaster;
  @BindView(R.id.tv_change_master)
  TextView mTvChangeMaster;
  @BindView(R.id.ll_order_infos)
  LinearLayout mLlOrderInfos;
  @BindView(R.id.ll_order_remarks)
  LinearLayout mLlOrderRemarks;
  @BindView(R.id.ll_earn_money)
  LinearLayout mLlEarnMoney;
  @BindView(R.id.ll_shangmen_time)
  LinearLayout mLlShangmenTime;
  @BindView(R.id.iv_tmall)
  ImageView mIvTmall;
  @BindView(R.id.ll_tag)
  LinearLayout mLlTag;
  @BindView(R.id.ll_servicer_remark)
  LinearLayout mLlServicerRemark;
  @BindView(R.id.ll_user_remark)
  LinearLayout mLlUserRemark;
  @BindView(R.id.ll_service_item)
  LinearLayout mLlServiceItem;
  @BindView(R.id.ll_complain_warranty)
  LinearLayout mLlComplainWarranty;
  @BindView(R.id.scrollview)
  ScrollView mScrollview;
  @BindView(R.id.ll_bg)
  LinearLayout mLlBg;
  @BindView(R.id.ll_order_progress)
  LinearLayout mLlOrderProgress;
  @BindView(R.id.ll_click)
  LinearLayout mLlClick;
  @BindView(R.id.buttom_line)
  TextView mButtomLine;

  /**
   * Comes from the intent, defaulting to 0. It is sent as is_partner, 1 picks the "appoint order"
   * label, and 3 routes the change button to ServicerAssignOrderActivity.
   */
  private int userRole;

  /**
   * These ten fields point into the last row inflated by createServiceItemView (the first four) or
   * createStatusView (the rest); each new row overwrites them.
   */
  private TextView tvTaskName;
  private TextView tvCategoryName;
  private TextView tvPropertyName;
  private TextView tvPrice;
  private TextView tvOrderStatus;
  private TextView tvAboveLine;
  private TextView tvOrderStatusInfos;
  private TextView tvOrderStatusDate;
  private LinearLayout llInfos;
  private ImageView ivStatus;

  /**
   * Null until the first response carrying data; onClick checks for null before using it. A later
   * response without data leaves the old value in place.
   */
  private OrderDetailsBean.DataEntity orderData;
  private String orderId;


  public static void start(Context context, String orderId, int userRole) {
    Intent intentService = new Intent(context, OrderDetailsActivity.class);
    intentService.putExtra(EXTRA_ORDER_ID, orderId);
    intentService.putExtra(EXTRA_USER_ROLE, userRole);
    context.startActivity(intentService);
  }

  /**
   * Binding must come before initView, which uses the bound fields, and initView must run before
   * loadOrderDetail because it sets orderId and userRole.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_order_detail);
    ButterKnife.bind(this);

    initView();
    loadOrderDetail();
  }

  private void loadOrderDetail() {
    // Each call sends a new request with the current orderId and userRole, e.g. role 3 is sent as
    // is_partner "3".
    OkHttpUtils.post()
            .url("https://api.service.example/v1/order/detail")
            .addParams(EXTRA_ORDER_ID, orderId)
            .addParams("is_partner", String.valueOf(userRole))
            .build()
            .execute(new ResultCallback<OrderDetailsBean>() {
              @Override
              public void onAfter(int id) {
                super.onAfter(id);
                // Both the scroll view and the refresh indicator are handled here rather than in
                // onResponse or onError.
                mScrollview.setVisibility(View.VISIBLE);
                mSwipeLayout.finishRefresh();
              }

              @Override
              public void onError(Call call, Exception e, int id) {
                Toast.makeText(AppContext.getContext(), R.string.text_http_error_content,
                        Toast.LENGTH_SHORT).show();
                mLlLoadError.setVisibility(View.VISIBLE);
                // Each failure installs a new listener that replaces the previous one; the retry
                // hides the error panel and requests again.
                mErrorBtnRetry.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    mLlLoadError.setVisibility(View.GONE);
                    loadOrderDetail();
                  }
                });
              }

              @Override
              public void onResponse(OrderDetailsBean response, int id) {
                // Three outcomes: with data, store it and redraw; without data but with a server
                // message, show that message; otherwise show the generic service error.
                if (response.getData() != null) {
                  orderData = response.getData();
                  fillOrderData();
                } else if (!TextUtils.isEmpty(response.getMessage())) {
                  Toast.makeText(AppContext.getContext(), response.getMessage(), Toast.LENGTH_SHORT)
                          .show();
                } else {
                  Toast.makeText(AppContext.getContext(), R.string.text_service_error_content,
                          Toast.LENGTH_SHORT).show();
                }
              }
            });
  }

  private void fillOrderData() {
    // Only the first six characters of the order id are shown (a ten-character id shows its first
    // six), so the id must be at least six characters long for substring.
    mTvOrderNum.setText(String.format(AppContext.getString(R.string.text_order_id),
            orderData.getOrder_id().substring(0, 6)));
    mTvCusName.setText(orderData.getCustomer_name());
    mTvCusPhone.setText(String.valueOf(orderData.getCustomer_mobile()));
    mTvCusAddr.setText(orderData.getCustomer_address());
    mTvShangmenTime.setText(orderData.getBook_period());


    // Both branches set visibility and padding because this method runs again on every reload and
    // must overwrite what an earlier response left. The padding is 17dp only when the remarks
    // block is hidden.
    if (TextUtils.isEmpty(orderData.getDesc())) {
      mLlOrderRemarks.setVisibility(View.GONE);
      mLlShangmenTime.setPadding(0, 0, 0, AppContext.dp(17));
    } else {
      mLlShangmenTime.setPadding(0, 0, 0, 0);
      mLlOrderRemarks.setVisibility(View.VISIBLE);
      mTvOrderRemarks.setText(orderData.getDesc());
    }
    mLlServicerRemark.setVisibility(View.GONE);
    mLlUserRemark.setVisibility(View.GONE);

    // Rebuilds the item list from orderData.sid_type; see showServiceItems.
    showServiceItems();

    // An assigned order shows the settlement panel and the call button. assign_type chooses the
    // labels: 1 gives the service-provider price text and "call service"; 2, 3 and any other value
    // give master wording, with 3 using the part-time master format.
    if (orderData.getIs_assign() == 1) {
      mLlEarnInfos.setVisibility(View.VISIBLE);
      mTvUyessSettlementPrice.setText(
              String.format(AppContext.getString(R.string.text_format_uyess_settlement_price),
                      orderData.getBgt_price()));
      mTvCallMaster.setVisibility(View.VISIBLE);

      switch (orderData.getAssign_type()) {
        case 1:
          mTvMasterSettlementPrice.setText(String.format(
                  AppContext.getString(R.string.text_format_service_settlement_price),
                  orderData.getMaster_price()));
          mTvCallMaster.setText(R.string.text_call_service);
          break;
        case 2:
          mTvMasterSettlementPrice.setText(String.format(
                  AppContext.getString(R.string.text_format_master_settlement_price),
                  orderData.getMaster_price()));
          mTvCallMaster.setText(R.string.text_call_master);
          break;
        case 3:
          mTvMasterSettlementPrice.setText(String.format(
                  AppContext.getString(R.string.text_format_part_time_master_settlement_price),
                  orderData.getMaster_price()));
          mTvCallMaster.setText(R.string.text_call_master);
          break;
        default:
          mTvMasterSettlementPrice.setText(String.format(
                  AppContext.getString(R.string.text_format_master_settlement_price),
                  orderData.getMaster_price()));
          mTvCallMaster.setText(R.string.text_call_master);
          break;
      }
      // The earnings row is hidden only for assign_type 1; every other type shows earn_price.
      if (orderData.getAssign_type() == 1) {
        mLlEarnMoney.setVisibility(View.GONE);
      } else {
        mTvEarnMoney.setText(
                String.format(AppContext.getString(R.string.text_format_price), orderData.getEarn_price()));
        mLlEarnMoney.setVisibility(View.VISIBLE);
      }


      // The change button gets the second selector and white text. API 23 and above use the
      // getColor overload that takes a theme (null here), and older versions use the
      // single-argument form.
      mTvChangeMaster.setBackgroundResource(R.drawable.selector_text_btn2);
      mTvChangeMaster.setText(R.string.text_change_master);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        mTvChangeMaster.setTextColor(getResources().getColor(R.color.white, null));
      } else {
        mTvChangeMaster.setTextColor(getResources().getColor(R.color.white));
      }

    } else {
      // An unassigned order hides the settlement panel and the call button. The change button's
      // label is "appoint order" for role 1 and "appoint master" for every other role.
      mLlEarnInfos.setVisibility(View.GONE);
      mTvCallMaster.setVisibility(View.GONE);

      mTvChangeMaster.setBackgroundResource(R.drawable.selector_text_btn);

      if (userRole == 1) {
        mTvChangeMaster.setText(R.string.text_appoint_order);
      } else {
        mTvChangeMaster.setText(R.string.text_appoint_master);
      }

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        mTvChangeMaster.setTextColor(getResources().getColor(R.color.text_color_3, null));
      } else {
        mTvChangeMaster.setTextColor(getResources().getColor(R.color.text_color_3));
      }
    }

    showProcessInfo();

    // Status 1 or 2 hides the mLlClick container; any other status shows it again, which matters
    // on reload.
    if (orderData.getStatus() == 1 || orderData.getStatus() == 2) {
      mLlClick.setVisibility(View.GONE);
    } else {
      mLlClick.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Clears the progress list, then adds one status row per process_info entry. Each setText call
   * below targets the row just added, because createStatusView repoints the shared fields. An
   * entry with an empty list gets the plain icon and hides its above-line and details.
   */
  private void showProcessInfo() {
    mLlChangeStatus.removeAllViews();
    for (int i = 0; i < orderData.getProcess_info().size(); i++) {
      OrderDetailsBean.DataEntity.ProcessInfoEntity processInfoEntity = orderData.getProcess_info()
              .get(i);
      mLlChangeStatus.addView(createStatusView());
      tvOrderStatus.setText(processInfoEntity.getStatus());

      if (processInfoEntity.getList().size() == 0) {
        tvAboveLine.setVisibility(View.GONE);
        llInfos.setVisibility(View.GONE);
        ivStatus.setImageResource(R.drawable.icon_status_nor);

      } else {
        ivStatus.setImageResource(R.drawable.icon_status);
        llInfos.setVisibility(View.VISIBLE);
        tvAboveLine.setVisibility(View.VISIBLE);
        // each entry is "date&info"; entries without '&' only fill the date column
        if (processInfoEntity.getList().size() == 1) {
          // When the split gives anything other than two parts, as with "a&b&c" or "a&" (trailing
          // empty parts are dropped, leaving one part), the whole raw string goes into the date
          // column and the info text keeps its layout default.
          String[] datas = processInfoEntity.getList().get(0).split("&");
          if (datas.length == 2) {
            tvOrderStatusDate.setText(datas[0]);
            tvOrderStatusInfos.setText(datas[1]);
          } else {
            tvOrderStatusDate.setText(processInfoEntity.getList().get(0));
          }
        } else {
          // Joins the lines with newlines, adding none after the last entry. Example:
          // ["10:00&Accepted", "11:00&Done"] gives date "10:00\n11:00" and infos "Accepted\nDone".
          // Entries without a split into exactly two parts add a date line only, so the two
          // columns can end up with different line counts.
          StringBuilder date = new StringBuilder();
          StringBuilder infos = new StringBuilder();
          for (int j = 0; j < processInfoEntity.getList().size(); j++) {
            String str = processInfoEntity.getList().get(j);
            String[] strs = processInfoEntity.getList().get(j).split("&");
            if (strs.length == 2) {
              if (j == processInfoEntity.getList().size() - 1) {
                date.append(strs[0]);
                infos.append(strs[1]);
              } else {
                date.append(strs[0]).append("\n");
                infos.append(strs[1]).append("\n");
              }
            } else {
              if (j == processInfoEntity.getList().size() - 1) {
                date.append(str);
              } else {
                date.append(str).append("\n");
              }
            }
          }
          tvOrderStatusDate.setText(date.toString());
          tvOrderStatusInfos.setText(infos.toString());
        }
      }
    }
  }


  /**
   * Inflates one progress row and repoints the six shared status fields at it. Passing a null
   * parent means the row's root layout parameters are not applied, and addView uses the
   * container's defaults.
   */
  private View createStatusView() {
    View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.anim_status, null);
    tvOrderStatus = (TextView) view.findViewById(R.id.tv_order_status);
    tvOrderStatusDate = (TextView) view.findViewById(R.id.tv_order_status_date);
    tvOrderStatusInfos = (TextView) view.findViewById(R.id.tv_order_status_infos);
    ivStatus = (ImageView) view.findViewById(R.id.iv_status);
    tvAboveLine = (TextView) view.findViewById(R.id.tv_above_line);
    llInfos = (LinearLayout) view.findViewById(R.id.ll_infos);

    return view;
  }


  /**
   * Wires the title bar and the two action buttons to onClick, and reads the extras. orderId is
   * null if the extra is missing, and userRole falls back to 0.
   */
  private void initView() {

    mIvLeftTitleButton.setOnClickListener(this);
    mTvActivityTitle.setText(R.string.text_order_details);
    mTvRightTitleButton.setText("异常反馈");
    mTvRightTitleButton.setVisibility(View.VISIBLE);
    mTvRightTitleButton.setOnClickListener(this);
    mTvCallMaster.setOnClickListener(this);
    mTvChangeMaster.setOnClickListener(this);

    orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
    userRole = getIntent().getIntExtra(EXTRA_USER_ROLE, 0);

    // Load-more is disabled, so only a pull reloads the detail; the empty onLoadMore satisfies the
    // interface.
    mSwipeLayout.setLoadMoreEnable(false);
    mSwipeLayout.setRefreshHandler(new RefreshHandler() {
      @Override
      public void onRefresh(RefreshLayout refresh) {
        loadOrderDetail();
      }

      @Override
      public void onLoadMore(RefreshLayout refresh) {
      }
    });
    mSwipeLayout.startRefresh();

    // The check avoids registering twice, which EventBus rejects with an exception; onDestroy
    // undoes this registration.
    if (!EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().register(this);
    }


  }

  @Override
  public void onClick(View v) {
    // Any view that isValidView rejects is ignored.
    if (!isValidView(v)) {
      return;
    }
    switch (v.getId()) {
      case R.id.iv_left_title_button:
        finish();
        break;
      case R.id.tv_right_title_button:
        // The feedback screen opens only once an order id has been received from the intent.
        if (!TextUtils.isEmpty(orderId)) {
          AbnormalActivity.start(this, orderId);
        }
        break;
      case R.id.tv_call_master:
        // Dialing needs loaded data with a non-empty master mobile number; otherwise the tap does
        // nothing.
        if (orderData != null && !TextUtils.isEmpty(orderData.getMaster_mobile())) {
          CallUtils.callPhone(OrderDetailsActivity.this, orderData.getMaster_mobile());
        }
        break;
      case R.id.tv_change_master:
        if (orderData == null) {
          break;
        }
        // Role 3 opens the servicer assignment screen, and every other role opens the partner one,
        // both with the full order id.
        if (userRole == 3) {
          ServicerAssignOrderActivity.startAssign(OrderDetailsActivity.this , orderData.getOrder_id());
        } else {
          PartnerAssignOrderActivity.start(OrderDetailsActivity.this, orderData.getOrder_id());
        }
        break;
    }


  }

  private void showServiceItems() {
    // Clears the old rows first so that a reload does not stack duplicates. sid_type 1 maps to
    // maintenance, 2 to goods fix, 3 to install (the picture variant when show_goods_pics is 1), 4
    // to household fix and 5 to mobile fix. Any other value leaves the list empty.
    mLlServiceItem.removeAllViews();
    switch (orderData.getSid_type()) {
      case 1:
        showMaintenanceItems();
        break;
      case 2:
        showGoodFixItems();
        break;
      case 3://安装网站商品
        if(orderData.getShow_goods_pics() == 1) {
          showPicInstallItems();
        } else {
          showInstallItems();
        }
        break;
      case 4:
        showHouseholdFixItems();
        break;
      case 5://手机维修
        showMobileFixItems();
        break;
      default:
        break;
    }
  }

  /**
   * Uses local lookups instead of the shared fields, because each row's image click listener
   * captures its own final entity. The task name appears only on the first row. Rows without a
   * picture get no image and no click handler; tapping an image opens a dialog that closes when
   * the image is tapped.
   */
  private void showPicInstallItems() {
    final List<OrderDetailsBean.DataEntity.GoodsInstallEntity> goods_install = orderData.getGoods_install();
    for (int i = 0; i < goods_install.size(); i++) {
      final OrderDetailsBean.DataEntity.GoodsInstallEntity goodsInstallEntity = goods_install.get(i);
      View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_pic_install, null);
      TextView tvTaskName = (TextView) view.findViewById(R.id.tv_task_name);
      TextView tvCategoryName = (TextView) view.findViewById(R.id.tv_category_name);
      TextView tvPropertyName = (TextView) view.findViewById(R.id.tv_property_name);
      TextView tvNum = (TextView) view.findViewById(R.id.tv_num);
      ImageView ivGood = (ImageView) view.findViewById(R.id.iv_good);
      mLlServiceItem.addView(view);

      if (i == 0) {
        tvTaskName.setVisibility(View.VISIBLE);
        tvTaskName.setText(orderData.getTaskname());
      } else {
        tvTaskName.setVisibility(View.GONE);
      }
      tvCategoryName.setText(goodsInstallEntity.getCategory_name());
      tvPropertyName.setText(goodsInstallEntity.getProperty_name());
      // A quantity of 2 shows as "x2".
      tvNum.setText("x" + goodsInstallEntity.getNum());
      if(!TextUtils.isEmpty(goodsInstallEntity.getGoods_pic())) {
        ImageLoader.getInstance().displayImage(goodsInstallEntity.getGoods_pic(),ivGood, ImageOptionsFactory.defaultImageOptions());
        ivGood.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            final ImgDialog dialog = new ImgDialog(OrderDetailsActivity.this, R.style.dialog_evaluation, R.layout.dialog_img, goodsInstallEntity.getGoods_pic());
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
   * Hides the category and price columns. text_property_name is filled with the item name and
   * count, and the task name appears on the first row only.
   */
  private void showHouseholdFixItems() {
    List<OrderDetailsBean.DataEntity.GoodsHouseHoldFixEntity> goods_householdfix = orderData.getGoods_householdfix();
    for (int i = 0; i < goods_householdfix.size(); i++) {
      OrderDetailsBean.DataEntity.GoodsHouseHoldFixEntity fixEntity = goods_householdfix.get(i);

      mLlServiceItem.addView(createServiceItemView());

      if (i == 0) {
        tvTaskName.setVisibility(View.VISIBLE);
        tvTaskName.setText(orderData.getTaskname());
      } else {
        tvTaskName.setVisibility(View.GONE);
      }
      tvCategoryName.setVisibility(View.GONE);
      tvPropertyName.setText(
              String.format(AppContext.getString(R.string.text_property_name), fixEntity.getName(),
                      fixEntity.getNum()));
      tvPrice.setVisibility(View.GONE);
    }
  }

  /**
   * The phone model goes into the category column and the repair name with its count into the
   * property column. The price uses text_format_price, and the task name appears on the first row
   * only.
   */
  private void showMobileFixItems() {
    List<OrderDetailsBean.DataEntity.GoodsMobileFixEntity> goods_mobilefix = orderData.getGoods_mobilefix();
    for (int i = 0; i < goods_mobilefix.size(); i++) {
      OrderDetailsBean.DataEntity.GoodsMobileFixEntity fixEntity = goods_mobilefix.get(i);

      mLlServiceItem.addView(createServiceItemView());

      if (i == 0) {
        tvTaskName.setVisibility(View.VISIBLE);
        tvTaskName.setText(orderData.getTaskname());
      } else {
        tvTaskName.setVisibility(View.GONE);
      }
      tvCategoryName.setText(fixEntity.getMobile_name());
      tvPropertyName.setText(
              String.format(AppContext.getString(R.string.text_property_name), fixEntity.getFix_name(),
                      fixEntity.getNum()));
      tvPrice.setText(String.format(AppContext.getString(R.string.text_format_price), fixEntity.getPrice()));
    }
  }

  /**
   * The item name goes into the category column and the problems with their count into the
   * property column. The price uses text_format_price, and the task name appears on the first row
   * only.
   */
  private void showGoodFixItems() {
    List<OrderDetailsBean.DataEntity.GoodFixEntity> goods_fix = orderData.getGoods_fix();
    for (int i = 0; i < goods_fix.size(); i++) {
      OrderDetailsBean.DataEntity.GoodFixEntity fixEntity = goods_fix.get(i);

      mLlServiceItem.addView(createServiceItemView());

      if (i == 0) {
        tvTaskName.setVisibility(View.VISIBLE);
        tvTaskName.setText(orderData.getTaskname());
      } else {
        tvTaskName.setVisibility(View.GONE);
      }
      tvCategoryName.setText(fixEntity.getName());
      tvPropertyName.setText(
              String.format(AppContext.getString(R.string.text_property_name), fixEntity.getProblems(),
                      fixEntity.getNum()));
      tvPrice.setText(String.format(AppContext.getString(R.string.text_format_price), fixEntity.getPrice()));
    }
  }

  /**
   * The price column holds the quantity here, e.g. num 3 shows "x3", not a price.
   */
  private void showInstallItems() {
    List<OrderDetailsBean.DataEntity.GoodsInstallEntity> goods_install = orderData.getGoods_install();
    for (int i = 0; i < goods_install.size(); i++) {
      OrderDetailsBean.DataEntity.GoodsInstallEntity installEntity = goods_install.get(i);

      mLlServiceItem.addView(createServiceItemView());

      if (i == 0) {
        tvTaskName.setVisibility(View.VISIBLE);
        tvTaskName.setText(orderData.getTaskname());
      } else {
        tvTaskName.setVisibility(View.GONE);
      }
      tvCategoryName.setText(installEntity.getCategory_name());
      tvPropertyName.setText(installEntity.getProperty_name());
      tvPrice.setText("x" + installEntity.getNum());
    }
  }

  /**
   * Every maintenance row hides both the task name and the category; only the name with its count
   * and the price are shown.
   */
  private void showMaintenanceItems() {
    List<OrderDetailsBean.DataEntity.GoodsMaintenanceEntity> goods_maintenance = orderData.getGoods_maintenance();
    for (int i = 0; i < goods_maintenance.size(); i++) {
      OrderDetailsBean.DataEntity.GoodsMaintenanceEntity goodsMaintenanceEntity = goods_maintenance.get(i);
      mLlServiceItem.addView(createServiceItemView());

      tvTaskName.setVisibility(View.GONE);
      tvCategoryName.setVisibility(View.GONE);
      tvPropertyName.setText(
              String.format(AppContext.getString(R.string.text_property_name), goodsMaintenanceEntity.getName(),
                      goodsMaintenanceEntity.getNum()));
      tvPrice.setText(
              String.format(AppContext.getString(R.string.text_format_price), goodsMaintenanceEntity.getPrice()));
    }

  }


  /**
   * Repoints the four shared item fields at the new row, so each caller must fill the row before
   * calling this again.
   */
  public View createServiceItemView() {
    View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_install_service, null);
    tvTaskName = (TextView) view.findViewById(R.id.tv_task_name);
    tvCategoryName = (TextView) view.findViewById(R.id.tv_category_name);
    tvPropertyName = (TextView) view.findViewById(R.id.tv_property_name);
    tvPrice = (TextView) view.findViewById(R.id.tv_price);

    return view;
  }

  /**
   * Runs on the main thread, so it can call loadOrderDetail directly. Only the "order_updata" tag
   * triggers a reload, and getTag() must not be null because a switch on a null string throws.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(EventBusBean tag) {
    if (tag != null) {
      switch (tag.getTag()) {
        case "order_updata":
          loadOrderDetail();
          break;
        default:
          break;
      }
    }
  }

    /**
     * Unregisters only if initView's registration took place, pairing the two calls.
     */
    @Override
    protected void onDestroy() {
      super.onDestroy();
      if (EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().unregister(this);
      }
    }
}
