/*
 * Supplies a ListView with order rows, one per ListEntity, and reuses row views through a
 * ViewHolder kept on each view. getView fills the fields shared by every order and rebuilds the
 * tag strip with bindTags. It then applies bindUnassigned or bindAssigned according to the mode
 * given at construction, and mode 2 also depends on the stored user role. setOrders swaps in a new
 * list and triggers a redraw. Buttons in a row open ServicerAssignOrderActivity or dial the master
 * through CallUtils, using the Activity passed in.
 */
package com.ralrarex.osp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrarex.osp.R;
import com.ralrarex.osp.ServicerAssignOrderActivity;
import com.ralrarex.osp.bean.OrderListBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.utils.AppPreferences;
import com.ralrarex.osp.utils.CallUtils;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {

    /**
     * The context used by click handlers to start the assign screen and to place calls.
     */
    private Activity activity;
    /**
     * May be null, in which case getCount reports zero rows.
     */
    private List<OrderListBean.DataEntity.ListEntity> orders;
    /**
     * Chooses which row variant getView applies. Modes 1, 2 and 5 are handled; any other value
     * only gets the shared fields and the tags.
     */
    private final int mode;

    public OrderListAdapter(Activity activity, List<OrderListBean.DataEntity.ListEntity> orders, int mode) {
        this.activity = activity;
        this.mode = mode;
        this.orders = orders;
    }

    /**
     * Stores the given list reference itself, not a copy, and asks the ListView to redraw.
     */
    public void setOrders(List<OrderListBean.DataEntity.ListEntity> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so the id of an order changes whenever the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The layout is inflated without a parent, so layout attributes on its root are not
            // applied through a parent.
            convertView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_order_list, null);
            holder = new ViewHolder(convertView);
            // The holder is stored under a keyed tag, which leaves the view's plain tag free.
            convertView.setTag(R.id.tag_holder, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.tag_holder);
        }
        final OrderListBean.DataEntity.ListEntity entity = orders.get(position);
        // The divider above a row is hidden for the first row only. For example, position 0 shows
        // no line and position 1 shows one.
        if (position == 0) {
            holder.mTvLine.setVisibility(View.GONE);
        } else {
            holder.mTvLine.setVisibility(View.VISIBLE);
        }
        // Puts the booking day and then the booking period into the visit-time template, which
        // must accept two arguments in that order.
        holder.mTvShangmenTime.setText(String.format(AppContext.getString(R.string.text_shangmen_time_params), entity.getBook_day(), entity.getBook_period()));

        holder.mTvTaskName.setText(entity.getTask_name());
        holder.mTvCusAddr.setText(entity.getCustomer_address());

        // A recycled row still holds the previous order's tag views. Clearing them first stops
        // tags from piling up as the list scrolls.
        holder.mLlComplainWarranty.removeAllViews();
        bindTags(holder, entity);

        // Mode 2 binds the assigned layout only when getUserRole() is 3. Mode 5 binds the assigned
        // layout and then hides both button rows, leaving the price and master details visible.
        if (mode == 1) {
            bindUnassigned(holder, entity);
        } else if(mode == 2 &&AppPreferences.getInstance().getUserRole() == 3){
            bindAssigned(holder, entity);
        }else if(mode == 5){
            bindAssigned(holder,entity);
            holder.mLlUnassignButton.setVisibility(View.GONE);
            holder.mLlUnfinishButton.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Adds one tag view per work stamp name, then a fixed highlighted label when
     * getIs_timeout_assign() is 1. The tag strip is shown only if at least one view was added. For
     * example, two stamps plus the timeout flag give three children and a visible strip, while
     * neither gives zero children and a hidden strip. The image view is always hidden here.
     */
    private void bindTags(ViewHolder holder, OrderListBean.DataEntity.ListEntity entity) {
        if (entity.getWork_stamp() != null && entity.getWork_stamp().size() > 0) {
            for (int i = 0; i < entity.getWork_stamp().size(); i++) {
                View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_text, null);
                TextView textView = (TextView) view.findViewById(R.id.text_view);
                textView.setText(entity.getWork_stamp().get(i).getName());
                holder.mLlComplainWarranty.addView(view);
            }
        }
        if (entity.getIs_timeout_assign() == 1) {
            View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_text, null);
            TextView textView = (TextView) view.findViewById(R.id.text_view);
            textView.setText("超时未派");
            // The background and text colour are set only on this freshly inflated label, so the
            // stamp views keep the layout's default style.
            textView.setBackgroundResource(R.color.tag_color);
            textView.setTextColor(AppContext.getColor(R.color.white));
            holder.mLlComplainWarranty.addView(view);
        }
        if (holder.mLlComplainWarranty.getChildCount() > 0) {
            holder.mLlTag.setVisibility(View.VISIBLE);
        } else {
            holder.mLlTag.setVisibility(View.GONE);
        }
        holder.mIvTmall.setVisibility(View.GONE);
    }

    /**
     * Sets up a row that is awaiting assignment. Earnings and master details are hidden, the
     * customer name is shown, and the price field shows getBgt_price().
     */
    private void bindUnassigned(ViewHolder holder, final OrderListBean.DataEntity.ListEntity entity) {
        holder.mTvEarnMoney.setVisibility(View.GONE);
        holder.mLlAlreadyAppointed.setVisibility(View.GONE);
        holder.mTvTaskName.setTextColor(AppContext.getColor(R.color.text_color_3));
        holder.mTvCusAddr.setTextColor(AppContext.getColor(R.color.text_color_3));
        holder.mTvCustomerName.setVisibility(View.VISIBLE);
        holder.mTvCustomerName.setText(entity.getCustomer_name());
        holder.mTvCustomerName.setTextColor(AppContext.getColor(R.color.text_color_3));
        holder.mLlUnassignButton.setVisibility(View.VISIBLE);
        holder.mTvOrderReturn.setVisibility(View.GONE);
        holder.mLlUnfinishButton.setVisibility(View.GONE);
        holder.mTvAssignMaster.setText(R.string.text_appoint_master);
        holder.mTvPrice.setText(String.format(AppContext.getString(R.string.text_format_price), String.valueOf(entity.getBgt_price())));
        // A new listener is set on every bind, so a recycled row opens the assign screen for the
        // order it now shows, not the one it showed before.
        holder.mTvAssignMaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServicerAssignOrderActivity.startAssign(activity, entity.getOrder_id());
            }
        });
    }

    /**
     * Sets up a row that has a master. The main price shows getEarn_price(), while the two
     * settlement fields show getMaster_price() and getBgt_price(). Colours and visibilities are
     * set explicitly because the view may last have shown an unassigned row.
     */
    private void bindAssigned(ViewHolder holder, final OrderListBean.DataEntity.ListEntity entity) {
        holder.mTvPrice.setText(String.format(AppContext.getString(R.string.text_format_price), String.valueOf(entity.getEarn_price())));
        holder.mTvEarnMoney.setVisibility(View.VISIBLE);
        holder.mLlAlreadyAppointed.setVisibility(View.VISIBLE);
        holder.mTvMasterName.setText(entity.getMaster_name());
        holder.mTvMasterSettlementPrice.setText(String.format(AppContext.getString(R.string.text_format_price), String.valueOf(entity.getMaster_price())));
        holder.mTvUyessSettlementPrice.setText(String.format(AppContext.getString(R.string.text_format_price), String.valueOf(entity.getBgt_price())));

        holder.mTvTaskName.setTextColor(AppContext.getColor(R.color.text_color_9));
        holder.mTvCusAddr.setTextColor(AppContext.getColor(R.color.text_color_9));

        holder.mTvCustomerName.setVisibility(View.GONE);
        holder.mLlUnassignButton.setVisibility(View.GONE);
        holder.mLlUnfinishButton.setVisibility(View.VISIBLE);


        // Both listeners capture the final entity, so a tap acts on this row's order even after
        // the view is reused.
        holder.mTvCallMaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallUtils.callPhone(activity,entity.getMaster_mobile());
            }
        });

        holder.mTvChangeMaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServicerAssignOrderActivity.startAssign(activity,entity.getOrder_id());
            }
        });
    }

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
        @BindView(R.id.tv_call_master)
        TextView mTvCallMaster;
        @BindView(R.id.tv_change_master)
        TextView mTvChangeMaster;
        @BindView(R.id.ll_unfinish_button)
        LinearLayout mLlUnfinishButton;
        @BindView(R.id.ll_unassign_button)
        LinearLayout mLlUnassignButton;
        @BindView(R.id.tv_order_return)
        TextView mTvOrderReturn;
        @BindView(R.id.ll_complain_warranty)
        LinearLayout mLlComplainWarranty;
        @BindView(R.id.ll_tag)
        LinearLayout mLlTag;
        @BindView(R.id.iv_tmall)
        ImageView mIvTmall;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
