/*
 * Feeds a RecyclerView with order rows, plus an optional pager footer. setData replaces the order
 * list and page info and redraws everything. When pageInfo reports more than one page, one extra
 * item is appended and rendered as the footer (view type 2); every other position is an order row
 * (type 1). Mode, fixed at construction, picks the row variant. 1 gives the unassigned variant
 * with an assign button, 2 the assigned variant with call and change buttons, and 5 the assigned
 * variant with both button bars hidden. Every user action leaves through the OrderActionListener,
 * which setListener must supply before any click.
 */
package com.ralrarex.osp.order.maintain_repair;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrarex.osp.R;
import com.ralrarex.osp.bean.OrderListBean;
import com.ralrarex.osp.bean.PageBean;
import com.ralrarex.osp.config.AppContext;

import java.util.List;

public class MROrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Current page of orders, stored as given; null counts as zero rows.
     */
    private List<OrderListBean.DataEntity.ListEntity>  orders;

    private OrderActionListener listener;
    /**
     * getPage() is the page shown and getPageCount() the total; a count above 1 is what adds the
     * footer item.
     */
    private PageBean                                   pageInfo;
    /**
     * Only 1, 2 and 5 are handled. Any other value leaves the mode-specific views as the layout or
     * a recycled row left them.
     */
    private final int                                  mode;

    public MROrderListAdapter(int mode) {
        this.mode = mode;
    }

    /**
     * Both values are swapped together and the whole list is redrawn, with no per-item change
     * tracking.
     */
    public void setData(List<OrderListBean.DataEntity.ListEntity> orders, PageBean pageInfo) {
        this.orders = orders;
        this.pageInfo = pageInfo;
        notifyDataSetChanged();
    }

    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not stay with an order when the list changes.
        return position;
    }

    @Override
    public int getItemCount() {
        // Example: 10 orders and pageCount 3 give 11 items, the last being the footer. With
        // pageCount 1 or null pageInfo the count is 10. Null orders with pageCount 3 give 1, the
        // footer alone.
        return (orders == null ? 0 : orders.size()) + (pageInfo != null && pageInfo.getPageCount() > 1 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index orders.size(), just past the last order. This repeats
        // getItemCount's pageCount > 1 test so the two agree. With 10 orders and pageCount 3,
        // position 10 yields 2 and positions 0 to 9 yield 1.
        return pageInfo != null && pageInfo.getPageCount() > 1 && position == (orders == null ? 0 : orders.size()) ? 2 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View                 view;
        // Type 2 returns a footer holder at once; any other type becomes an order row holder.
        if (viewType == 2) {
            view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_footer_view, parent, false);
            return new FooterViewHolder(view);
        } else {
            view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_order_list, null);
            holder = new ViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The type is re-derived from the position rather than the holder class, so this branch
        // depends on getItemViewType.
        if (getItemViewType(position) == 2) {
            final FooterViewHolder footer = (FooterViewHolder) holder;
            // Concatenating with "" passes a string, so setText does not treat the int as a
            // resource id.
            footer.currentPageView.setText("" + pageInfo.getPage());
            footer.totalPageView.setText("" + pageInfo.getPageCount());

            // Previous is enabled only past page 1. Page 1 of 3 greys it; page 2 of 3 enables it.
            if (pageInfo.getPage() > 1) {
                footer.previousPageView.setEnabled(true);
                footer.previousPageView.setTextColor(AppContext.getColor(R.color.new_yellow));
            } else {
                footer.previousPageView.setEnabled(false);
                footer.previousPageView.setTextColor(Color.parseColor("#e4e4e4"));
            }

            // A click greys the button immediately and requests page - 1. Its state is set again
            // only when the footer is next bound, for example after setData.
            footer.previousPageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    footer.previousPageView.setEnabled(false);
                    footer.previousPageView.setTextColor(Color.parseColor("#e4e4e4"));

                    listener.onPreviousPage(pageInfo.getPage() - 1);
                }
            });

            // Next is enabled while page < pageCount. Page 2 of 3 enables it; page 3 of 3 greys
            // it.
            if (pageInfo.getPage() < pageInfo.getPageCount()) {
                footer.nextPageView.setEnabled(true);
                footer.nextPageView.setTextColor(AppContext.getColor(R.color.new_yellow));
            } else {
                footer.nextPageView.setEnabled(false);
                footer.nextPageView.setTextColor(Color.parseColor("#e4e4e4"));
            }

            footer.nextPageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    footer.nextPageView.setEnabled(false);
                    footer.nextPageView.setTextColor(Color.parseColor("#e4e4e4"));

                    // The value sent is the page being requested, for example 3 when on page 2.
                    listener.onNextPage(pageInfo.getPage() + 1);
                }
            });
        } else {
            final ViewHolder viewHolder = (ViewHolder) holder;

            // The click reports the position captured at bind time.
            viewHolder.mLlItemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });

            // Row positions index orders directly; the footer position is handled above and never
            // reaches this line.
            final OrderListBean.DataEntity.ListEntity entity = orders.get(position);

            // The divider line is hidden on the first row only.
            if (position == 0) {
                viewHolder.mTvLine.setVisibility(View.GONE);
            } else {
                viewHolder.mTvLine.setVisibility(View.VISIBLE);
            }

            viewHolder.mTvShangmenTime.setText(String.format(AppContext.getString(R.string.text_shangmen_time_params),
                entity.getBook_day(), entity.getBook_period()));
            viewHolder.mTvTaskName.setText(entity.getTask_name());
            viewHolder.mTvCusAddr.setText(entity.getCustomer_address());

            // A recycled row still holds the previous order's tags, so they are removed before
            // this order's tags are added.
            viewHolder.mLlComplainWarranty.removeAllViews();
            bindWorkStamps(viewHolder, entity);

            // Mode 5 hides both button bars after bindAssigned has shown the unfinished bar, so
            // this call order matters.
            if (mode == 1) {
                bindUnassigned(viewHolder, entity);
            } else if (mode == 2) {
                bindAssigned(viewHolder, entity);
            } else if (mode == 5) {
                bindAssigned(viewHolder, entity);
                viewHolder.mLlUnassignButton.setVisibility(View.GONE);
                viewHolder.mLlUnfinishButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定标签：工种戳、超时未派
     *
     * @param holder   ViewHolder
     * @param workStamp OrderListBean.DataEntity.ListEntity
     */
    private void bindWorkStamps(final ViewHolder holder, final OrderListBean.DataEntity.ListEntity workStamp) {
        // Adds one tag view per work-stamp name, in list order. A null or empty list adds none.
        if (workStamp.getWork_stamp() != null && workStamp.getWork_stamp().size() > 0) {
            for (int i = 0; i < workStamp.getWork_stamp().size(); i++) {
                View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_text, null);
                TextView stamp_name = (TextView) view.findViewById(R.id.text_view);
                stamp_name.setText(workStamp.getWork_stamp().get(i).getName());
                holder.mLlComplainWarranty.addView(view);
            }
        }

        // An is_timeout_assign of exactly 1 adds one more tag with a fixed label and the tag
        // colours; any other value adds nothing.
        if (workStamp.getIs_timeout_assign() == 1) {
            View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_text, null);
            TextView timeout_assign = (TextView) view.findViewById(R.id.text_view);
            timeout_assign.setText("超时未派");
            timeout_assign.setBackgroundResource(R.color.tag_color);
            timeout_assign.setTextColor(AppContext.getColor(R.color.white));
            holder.mLlComplainWarranty.addView(view);
        }

        // The tag row is shown only if a tag was added. For example, no stamps and a flag of 0
        // hide it.
        if (holder.mLlComplainWarranty.getChildCount() > 0) {
            holder.mLlTag.setVisibility(View.VISIBLE);
        } else {
            holder.mLlTag.setVisibility(View.GONE);
        }

        // The image view is hidden on every row.
        holder.mIvTmall.setVisibility(View.GONE);
    }

    /**
     * Unassigned variant. It shows the customer name and the assign button bar, hides the
     * earnings, the appointed-master block, the return button and the unfinished bar, and shows
     * bgt_price as the price.
     */
    private void bindUnassigned(final ViewHolder holder, final OrderListBean.DataEntity.ListEntity order) {
        holder.mTvEarnMoney.setVisibility(View.GONE);
        holder.mLlAlreadyAppointed.setVisibility(View.GONE);

        holder.mTvTaskName.setTextColor(AppContext.getColor(R.color.text_color_3));
        holder.mTvCusAddr.setTextColor(AppContext.getColor(R.color.text_color_3));

        holder.mTvCustomerName.setVisibility(View.VISIBLE);
        holder.mTvCustomerName.setText(order.getCustomer_name());
        holder.mTvCustomerName.setTextColor(AppContext.getColor(R.color.text_color_3));
        holder.mLlUnassignButton.setVisibility(View.VISIBLE);
        holder.mTvOrderReturn.setVisibility(View.GONE);
        holder.mLlUnfinishButton.setVisibility(View.GONE);
        holder.mTvAssignMaster.setText(R.string.text_appoint_master);
        holder.mTvPrice.setText(String.format(AppContext.getString(R.string.text_format_price), String.valueOf(order.getBgt_price())));

        // The click sends the order id captured at bind time, not a position.
        holder.mTvAssignMaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAssignClick(order.getOrder_id());
            }
        });
    }

    private void bindAssigned(final ViewHolder holder, final OrderListBean.DataEntity.ListEntity order) {
        // The assigned variant shows earn_price as the headline price, while the appointed block
        // shows master_price and bgt_price side by side.
        holder.mTvPrice.setText(String.format(AppContext.getString(R.string.text_format_price), String.valueOf(order.getEarn_price())));
        holder.mTvEarnMoney.setVisibility(View.VISIBLE);

        holder.mLlAlreadyAppointed.setVisibility(View.VISIBLE);
        holder.mTvMasterName.setText(order.getMaster_name());
        holder.mTvMasterSettlementPrice.setText(String.format(AppContext.getString(R.string.text_format_price), String.valueOf(order
            .getMaster_price())));
        holder.mTvUyessSettlementPrice.setText(String.format(AppContext.getString(R.string.text_format_price), String.valueOf(order
            .getBgt_price())));

        holder.mTvTaskName.setTextColor(AppContext.getColor(R.color.text_color_9));
        holder.mTvCusAddr.setTextColor(AppContext.getColor(R.color.text_color_9));

        // These visibilities undo what bindUnassigned set when a row is recycled across variants.
        holder.mTvCustomerName.setVisibility(View.GONE);
        holder.mLlUnassignButton.setVisibility(View.GONE);
        holder.mLlUnfinishButton.setVisibility(View.VISIBLE);

        // Call sends the master's mobile string; change sends the order id.
        holder.mTvCallMaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCallClick(order.getMaster_mobile());
            }
        });

        holder.mTvChangeMaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChangeClick(order.getOrder_id());
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_item_container)
        LinearLayout mLlItemContainer;
        @BindView(R.id.tv_line)
        TextView     mTvLine;
        @BindView(R.id.tv_tohome_time)
        TextView     mTvTohomeTime;
        @BindView(R.id.tv_shangmen_time)
        TextView     mTvShangmenTime;
        @BindView(R.id.tv_price)
        TextView     mTvPrice;

        @BindView(R.id.tv_earn_money)
        TextView     mTvEarnMoney;
        @BindView(R.id.tv_master_name)
        TextView     mTvMasterName;
        @BindView(R.id.tv_master_settlement_price)
        TextView     mTvMasterSettlementPrice;
        @BindView(R.id.tv_uyess_settlement_price)
        TextView     mTvUyessSettlementPrice;
        @BindView(R.id.ll_already_appointed)
        LinearLayout mLlAlreadyAppointed;
        @BindView(R.id.tv_task_name)
        TextView     mTvTaskName;
        @BindView(R.id.tv_cus_addr)
        TextView mTvCusAddr;
        @BindView(R.id.tv_customer_name)
        TextView mTvCustomerName;
        @BindView(R.id.tv_assign_master)
        TextView     mTvAssignMaster;
        @BindView(R.id.tv_call_master)
        TextView     mTvCallMaster;
        @BindView(R.id.tv_change_master)
        TextView     mTvChangeMaster;
        @BindView(R.id.ll_unfinish_button)
        LinearLayout mLlUnfinishButton;
        @BindView(R.id.ll_unassign_button)
        LinearLayout mLlUnassignButton;
        @BindView(R.id.tv_order_return)
        TextView     mTvOrderReturn;
        @BindView(R.id.ll_complain_warranty)
        LinearLayout mLlComplainWarranty;
        @BindView(R.id.ll_tag)
        LinearLayout mLlTag;
        @BindView(R.id.iv_tmall)
        ImageView mIvTmall;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The footer uses plain findViewById lookups for its four TextViews.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView previousPageView;
        TextView currentPageView;
        TextView totalPageView;
        TextView nextPageView;

        FooterViewHolder(View view) {
            super(view);
            previousPageView = (TextView) view.findViewById(R.id.tv_previous_page);
            currentPageView = (TextView) view.findViewById(R.id.tv_current_page);
            totalPageView = (TextView) view.findViewById(R.id.tv_all_page);
            nextPageView = (TextView) view.findViewById(R.id.tv_next_page);
        }
    }

    /**
     * Receives every row and pager action. The adapter calls these methods directly from click
     * handlers.
     */
    public interface OrderActionListener {
        void onAssignClick(String orderId);

        void onCallClick(String mobile);

        void onChangeClick(String orderId);

        void onItemClick(int position);

        /**
         * Receives page - 1, the page to load, not the page currently shown.
         */
        void onPreviousPage(int currentPage);

        /**
         * Receives page + 1, the page to load, not the page currently shown.
         */
        void onNextPage(int currentPage);
    }
}
