/*
 * Fills the rows of an order list from InstallOrderListBean entries and wires each row's buttons
 * to order actions. getView recycles rows through a ViewHolder stored as a view tag and sets the
 * fields every row shares. It then picks a state binder by the constructor's mode and the stored
 * user role, and finally rebuilds the tag chips. The binders attach click listeners that start
 * another activity, dial a number, open the return dialogs, or call requestNeedSetNum and
 * submitReturn. Those two post to the server and answer in their callbacks with toasts, navigation
 * or an EventBus event. The role is read from AppPreferences at each use, never cached.
 */
package com.ralrarex.osp.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrarex.osp.AssignChangeActivity;
import com.ralrarex.osp.PartnerAssignChangeActivity;
import com.ralrarex.osp.PartnerAssignOrderActivity;
import com.ralrarex.osp.R;
import com.ralrarex.osp.ServicerAssignOrderActivity;
import com.ralrarex.osp.bean.BaseInfoBean;
import com.ralrarex.osp.bean.EventBusBean;
import com.ralrarex.osp.bean.InstallOrderListBean;
import com.ralrarex.osp.bean.NeedSetNumBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.dialog.ConfirmDialog;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;
import com.ralrarex.osp.utils.AppPreferences;
import com.ralrarex.osp.utils.CallUtils;
import com.ralrarex.osp.utils.NetworkUtils;
import com.ralrarex.osp.utils.ToastUtils;
import com.ralrarex.osp.view.ReturnReasonDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class InstallOrderListAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * mode picks the binder in getView: 1 uses bindAssignState, while 2 and 5 use a role-dependent
     * binder, and 5 also hides both button rows. Any other value sets only the shared fields and
     * the tags.
     */
    private final int mode;
    /**
     * May be null, in which case getCount reports 0. The reference is kept as passed, so edits to
     * that list show only after notifyDataSetChanged or setOrders.
     */
    private List<InstallOrderListBean.DataEntity.ListEntity> orders;

    public InstallOrderListAdapter(Activity activity, List<InstallOrderListBean.DataEntity.ListEntity> data, int flag) {
        this.activity = activity;
        this.mode = flag;
        this.orders = data;
    }

    /**
     * Replaces the backing list and redraws; passing null makes the list show no rows.
     */
    public void setOrders(List<InstallOrderListBean.DataEntity.ListEntity> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        // Expects a non-null list and a position below getCount.
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot, not a particular order, after
        // setOrders.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A fresh row is inflated and its holder bound once; recycled rows reuse the holder stored
        // under the tag_holder key.
        if (convertView == null) {
            convertView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_install_order_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(R.id.tag_holder, viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.id.tag_holder);
        }
        final InstallOrderListBean.DataEntity.ListEntity entity = orders.get(position);
        // Only the first row hides its separator line, so no line appears above the top row.
        if (position == 0) {
            viewHolder.mTvLine.setVisibility(View.GONE);
        } else {
            viewHolder.mTvLine.setVisibility(View.VISIBLE);
        }
        // The format string receives the booking day and the booking period as its two arguments.
        viewHolder.mTvShangmenTime.setText(String.format(AppContext.getString(R.string.text_shangmen_time_params), entity.getBook_day(), entity.getBook_period()));
        viewHolder.mTvTaskName.setText(entity.getTask_info());
        viewHolder.mTvCusAddr.setText(entity.getCustomer_address());
        // Recycled rows still carry the chips added for their previous order, so they are cleared
        // before bindTags adds the current ones. Without this, chips would pile up while
        // scrolling.
        viewHolder.mLlComplainWarranty.removeAllViews();
        if (mode == 1) {
            //订单分配列表
            bindAssignState(viewHolder, entity);
        } else if (mode == 2) {
            // Role 2 gets the settlement layout and role 1 the call layout. Any other role runs
            // neither binder.
            if (AppPreferences.getInstance().getUserRole() == 2) {
                bindServicerState(viewHolder, entity);
            } else if (AppPreferences.getInstance().getUserRole() == 1) {
                bindCallState(viewHolder, entity);
            }
        } else if (mode == 5) {
            if (AppPreferences.getInstance().getUserRole() == 2) {
                bindServicerState(viewHolder, entity);
            } else if (AppPreferences.getInstance().getUserRole() == 1) {
                bindCallState(viewHolder, entity);
            }
            // Mode 5 reuses the mode 2 binding but then hides both button rows, overriding the
            // binder's visibility choices. This must stay after the binder call.
            viewHolder.mLlUnassignButton.setVisibility(View.GONE);
            viewHolder.mLlUnfinishButton.setVisibility(View.GONE);
        }
        // Runs last because it relies on mLlComplainWarranty having been emptied above.
        bindTags(viewHolder, entity);
        return convertView;
    }

    /**
     * Adds one chip per work_stamp entry into mLlComplainWarranty, then decides whether the tag
     * strip and the mIvTmall icon show. Example: stamps named A and B超时 give two chips, only the
     * second highlighted, and the strip is visible whatever qd_no holds.
     */
    private void bindTags(ViewHolder viewHolder, InstallOrderListBean.DataEntity.ListEntity entity) {
        if (entity.getWork_stamp() != null && entity.getWork_stamp().size() > 0) {
            for (int i = 0; i < entity.getWork_stamp().size(); i++) {
                View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_text, null);
                TextView tv = (TextView) view.findViewById(R.id.text_view);
                tv.setText(entity.getWork_stamp().get(i).getName());
                // A name containing 超时 switches that chip to the tag background and white text.
                // Other chips keep the item_text defaults because every chip is newly inflated.
                if (entity.getWork_stamp().get(i).getName().contains("超时")) {
                    tv.setBackgroundResource(R.color.tag_color);
                    tv.setTextColor(AppContext.getColor(R.color.white));
                }
                viewHolder.mLlComplainWarranty.addView(view);
            }
        }
        // The strip hides only when no chip was added and qd_no differs from the literal. With
        // zero stamps but a matching qd_no it stays visible so the icon can show.
        if (viewHolder.mLlComplainWarranty.getChildCount() == 0 && !"uyes_tmall".equals(entity.getQd_no())) {
            viewHolder.mLlTag.setVisibility(View.GONE);
        } else {
            viewHolder.mLlTag.setVisibility(View.VISIBLE);
        }
        if ("uyes_tmall".equals(entity.getQd_no())) {
            viewHolder.mIvTmall.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mIvTmall.setVisibility(View.GONE);
        }
    }

    /**
     * Used for mode 1: shows the customer and the assign and return buttons, and hides the
     * earnings and master details. Role 1 sees city_partner_price with the appoint-order label,
     * and every other role sees osp_price with the appoint-master label.
     */
    private void bindAssignState(ViewHolder viewHolder, InstallOrderListBean.DataEntity.ListEntity entity) {
        viewHolder.mTvEarnMoney.setVisibility(View.GONE);
        viewHolder.mLlAlreadyAppointed.setVisibility(View.GONE);
        viewHolder.mTvTaskName.setTextColor(AppContext.getColor(R.color.text_color_3));
        viewHolder.mTvCusAddr.setTextColor(AppContext.getColor(R.color.text_color_3));
        viewHolder.mTvCustomerName.setVisibility(View.VISIBLE);
        viewHolder.mTvCustomerName.setText(entity.getCustomer_name());
        viewHolder.mTvCustomerName.setTextColor(AppContext.getColor(R.color.text_color_3));
        viewHolder.mLlUnassignButton.setVisibility(View.VISIBLE);
        viewHolder.mLlUnfinishButton.setVisibility(View.GONE);
        if (AppPreferences.getInstance().getUserRole() == 1) {
            viewHolder.mTvAssignMaster.setText(R.string.text_appoint_order);
            viewHolder.mTvPrice.setText(String.format(AppContext.getString(R.string.text_format_price), entity.getCity_partner_price()));
        } else {
            viewHolder.mTvAssignMaster.setText(R.string.text_appoint_master);
            viewHolder.mTvPrice.setText(String.format(AppContext.getString(R.string.text_format_price), entity.getOsp_price()));
        }
        // The role is read again at click time. Role 2 opens the servicer assign screen and any
        // other role the partner one, both keyed by work_id.
        viewHolder.mTvAssignMaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //指派师傅
                if (AppPreferences.getInstance().getUserRole() == 2) {
                    ServicerAssignOrderActivity.startAssign(activity, entity.getWork_id());
                } else {
                    PartnerAssignOrderActivity.start(activity, entity.getWork_id());
                }
            }
        });
        viewHolder.mTvOrderReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退单
                final ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                confirmDialog.setTitle("申请退单提醒");
                confirmDialog.setMessageText("本次退单操作，将会影响您的退单率及服务质量率。");
                confirmDialog.setCancelable(true);
                confirmDialog.setCancelText(R.string.text_sure);
                confirmDialog.setCancelButton(R.drawable.selector_text_btn, R.color.text_color_3);
                confirmDialog.setConfirmText(R.string.text_cancel);
                confirmDialog.setConfirmButton(R.drawable.selector_text_btn2, R.color.white);
                confirmDialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A which value of 1 just closes the dialog. Any other value opens
                        // ReturnReasonDialog, whose submitted reason goes to submitReturn with the
                        // same work_id.
                        if (which == 1) {
                            dialog.dismiss();
                        } else {
                            // dialog1 is passed on so submitReturn can dismiss it after a
                            // successful post.
                            final ReturnReasonDialog dialog1 = new ReturnReasonDialog(activity);
                            dialog1.setReasonListener(new ReturnReasonDialog.ReasonListener() {
                                @Override
                                public void onReasonSubmitted(String reason) {
                                    //提交
                                    submitReturn(dialog1, entity.getWork_id(), reason);
                                }
                            });
                            dialog1.show();
                        }
                    }
                });
                confirmDialog.show();
            }
        });
    }

    /**
     * Used in modes 2 and 5 for role 1: shows city_partner_price, the customer, and the call and
     * change buttons. assign_type picks both the call button label and the number dialled: 1 gives
     * text_call_service and osp_mobile, while 2 and any other value give the master label and
     * master_mobile.
     */
    private void bindCallState(ViewHolder viewHolder, InstallOrderListBean.DataEntity.ListEntity entity) {
        viewHolder.mTvPrice.setText(String.format(AppContext.getString(R.string.text_format_price), entity.getCity_partner_price()));
        viewHolder.mTvEarnMoney.setVisibility(View.GONE);
        viewHolder.mLlAlreadyAppointed.setVisibility(View.GONE);
        viewHolder.mTvTaskName.setTextColor(AppContext.getColor(R.color.text_color_3));
        viewHolder.mTvCusAddr.setTextColor(AppContext.getColor(R.color.text_color_3));
        viewHolder.mTvCustomerName.setVisibility(View.VISIBLE);
        viewHolder.mTvCustomerName.setText(entity.getCustomer_name());
        viewHolder.mTvCustomerName.setTextColor(AppContext.getColor(R.color.text_color_3));
        viewHolder.mLlUnassignButton.setVisibility(View.GONE);
        viewHolder.mLlUnfinishButton.setVisibility(View.VISIBLE);
        if (entity.getAssign_type() == 1) {
            viewHolder.mTvCallMaster.setText(R.string.text_call_service);
        } else if (entity.getAssign_type() == 2) {
            //拨打师傅电话
            viewHolder.mTvCallMaster.setText(R.string.text_call_master);
        } else {
            viewHolder.mTvCallMaster.setText(R.string.text_call_master);
        }
        viewHolder.mTvCallMaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.getAssign_type() == 1) {
                    CallUtils.callPhone(activity, entity.getOsp_mobile());
                } else if (entity.getAssign_type() == 2) {
                    //拨打师傅电话
                    CallUtils.callPhone(activity, entity.getMaster_mobile());
                } else {
                    CallUtils.callPhone(activity, entity.getMaster_mobile());
                }
            }
        });
        // The server reply in requestNeedSetNum decides which change screen opens.
        viewHolder.mTvChangeMaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更换师傅
                requestNeedSetNum(entity.getWork_id(), entity.getMaster_name(), entity.getAssign_type());
            }
        });
    }

    /**
     * Used in modes 2 and 5 for role 2: shows earnings, the assigned master with the master and
     * osp settlement prices, and muted text colors, and it hides the customer name. Unlike
     * bindCallState, the call button here always dials master_mobile.
     */
    private void bindServicerState(ViewHolder viewHolder, InstallOrderListBean.DataEntity.ListEntity entity) {
        // earn_price goes through String.valueOf before formatting, while the other prices are
        // passed to the format as returned.
        viewHolder.mTvPrice.setText(String.format(AppContext.getString(R.string.text_format_price), String.valueOf(entity.getEarn_price())));
        viewHolder.mTvEarnMoney.setVisibility(View.VISIBLE);
        viewHolder.mLlAlreadyAppointed.setVisibility(View.VISIBLE);
        viewHolder.mTvMasterName.setText(entity.getMaster_name());
        viewHolder.mTvMasterSettlementPrice.setText(String.format(AppContext.getString(R.string.text_format_price), entity.getMaster_price()));
        viewHolder.mTvUyessSettlementPrice.setText(String.format(AppContext.getString(R.string.text_format_price), entity.getOsp_price()));
        viewHolder.mTvTaskName.setTextColor(AppContext.getColor(R.color.text_color_9));
        viewHolder.mTvCusAddr.setTextColor(AppContext.getColor(R.color.text_color_9));
        viewHolder.mTvCustomerName.setVisibility(View.GONE);
        viewHolder.mLlUnassignButton.setVisibility(View.GONE);
        viewHolder.mLlUnfinishButton.setVisibility(View.VISIBLE);
        viewHolder.mTvCallMaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拨打师傅电话
                CallUtils.callPhone(activity, entity.getMaster_mobile());
            }
        });
        // Same request as in bindCallState; the role read inside requestNeedSetNum picks the
        // screen.
        viewHolder.mTvChangeMaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更换师傅
                requestNeedSetNum(entity.getWork_id(), entity.getMaster_name(), entity.getAssign_type());
            }
        });
    }

    /**
     * Asks the server whether a count must be entered before changing the master, then opens a
     * screen chosen by role. need_set_num of 1 leads to the change activities with the response
     * data. Any other value leads to the reassign activities with true as the extra argument.
     * Roles other than 1 and 2 open nothing.
     */
    private void requestNeedSetNum(final String work_id, final String master_name, final int assign_type) {
        Map<String, String> map = new HashMap<>();
        map.put("work_id", work_id);
        // The role is sent as its decimal string, so role 2 becomes "2".
        map.put("role", "" + AppPreferences.getInstance().getUserRole());
        OkHttpUtils.post()
                .url("http://api.osp.example/v2/work/need-set-num")
                .params(map)
                .build()
                .execute(new ResultCallback<NeedSetNumBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A transport failure only shows a generic toast; nothing is retried.
                        ToastUtils.showToast(AppContext.getContext(), "内部错误，请重试", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(NeedSetNumBean response, int id) {
                        // Status 200 means success. Any other status shows the server message, or
                        // a generic error text when that message is empty.
                        if (response.getStatus() == 200) {
                            int role = AppPreferences.getInstance().getUserRole();
                            if (response.getData().getNeed_set_num() == 1) {
                                //需要填写次数
                                if (role == 2) {
                                    //需要填写次数
                                    AssignChangeActivity.start(activity, response.getData(), master_name, assign_type, work_id);
                                } else if (role == 1) {
                                    //需要填写次数
                                    PartnerAssignChangeActivity.start(activity, response.getData(), master_name, assign_type, work_id);
                                }
                            } else {
                                if (role == 2) {
                                    //不需要填写次数
                                    ServicerAssignOrderActivity.startReAssign(activity, work_id, true);
                                } else if (role == 1) {
                                    //不需要填写次数
                                    PartnerAssignOrderActivity.start(activity, work_id, true);
                                }
                            }
                        } else {
                            if (TextUtils.isEmpty(response.getMessage())) {
                                ToastUtils.showToast(AppContext.getContext(), "服务器错误，请重试", Toast.LENGTH_SHORT);
                            } else {
                                ToastUtils.showToast(AppContext.getContext(), response.getMessage(), Toast.LENGTH_SHORT);
                            }
                        }
                    }
                });
    }

    /**
     * Posts the return request for workId with the reason, to an endpoint chosen by role. Roles
     * other than 1 and 2 return before any request, leaving the reason dialog open.
     */
    private void submitReturn(final ReturnReasonDialog dialog, String workId, String reason) {
        String url = "";
        int role = AppPreferences.getInstance().getUserRole();
        if (role == 1) {
            url = "http://api.osp.example/v2/partner-work/back-work";
        } else if (role == 2) {
            url = "http://api.osp.example/v2/work/apply-for-reform";
        } else {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("work_id", workId);
        map.put("reason", reason);
        OkHttpUtils
                .post()
                .url(url)
                .params(map)
                .build()
                .execute(new ResultCallback<BaseInfoBean>() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                        // Network state is checked only after the failure, to choose between the
                        // service-error and connection-error texts.
                        if (NetworkUtils.isNetworkConnected(AppContext.getContext())) {
                            Toast.makeText(AppContext.getContext(), R.string.text_service_error_content, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AppContext.getContext(), R.string.text_http_error_content, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }

                    @Override
                    public void onResponse(BaseInfoBean response, int id) {

                        // Only a 200 response dismisses the reason dialog and posts an EventBus
                        // event named order_updata. On any other status the dialog stays open so
                        // the reason can be sent again. A toast appears only when the server sent
                        // a message.
                        if (response != null && response.getStatus() == 200) {
                            if (!TextUtils.isEmpty(response.getMessage())) {
                                Toast.makeText(AppContext.getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                            EventBus.getDefault().post(new EventBusBean("order_updata"));
                        } else {
                            if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                                Toast.makeText(AppContext.getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

    }

    /**
     * The fields are package-private so that the ViewBinding class in this package can assign and
     * clear them.
     */
    static class ViewHolder {
        @BindView(R.id.tv_line)
        TextView mTvLine;
        @BindView(R.id.tv_tohome_time)
        TextView mTvTohomeTime;
        @BindView(R.id.tv_shangmen_time)
        TextView mTvShangmenTime;
        @BindView(R.id.tv_price)
        TextView mTvPrice;
        @BindView(R.id.tv_earn_money)
        TextView mTvEarnMoney;
        @BindView(R.id.tv_master_name)
        TextView mTvMasterName;
        @BindView(R.id.tv_master_settlement_price)
        TextView mTvMasterSettlementPrice;
        @BindView(R.id.tv_uyess_settlement_price)
        TextView mTvUyessSettlementPrice;
        @BindView(R.id.ll_already_appointed)
        LinearLayout mLlAlreadyAppointed;
        @BindView(R.id.tv_task_name)
        TextView mTvTaskName;
        @BindView(R.id.tv_cus_addr)
        TextView mTvCusAddr;
        @BindView(R.id.tv_customer_name)
        TextView mTvCustomerName;
        @BindView(R.id.tv_assign_master)
        TextView mTvAssignMaster;
        @BindView(R.id.tv_order_return)
        TextView mTvOrderReturn;
        @BindView(R.id.tv_call_master)
        TextView mTvCallMaster;
        @BindView(R.id.tv_change_master)
        TextView mTvChangeMaster;
        @BindView(R.id.ll_unfinish_button)
        LinearLayout mLlUnfinishButton;
        @BindView(R.id.ll_unassign_button)
        LinearLayout mLlUnassignButton;
        @BindView(R.id.ll_complain_warranty)
        LinearLayout mLlComplainWarranty;
        @BindView(R.id.ll_tag)
        LinearLayout mLlTag;
        @BindView(R.id.iv_tmall)
        ImageView mIvTmall;

        /**
         * ButterKnife.bind fills every annotated field from view and throws if any id is missing,
         * so the row layout must contain all of them.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
