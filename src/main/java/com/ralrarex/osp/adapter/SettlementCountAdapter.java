/*
 * Fills a RecyclerView with settlement summary rows taken from data.getList(), with an optional
 * header row before them and an optional paging footer after them. Positions map to entries by
 * subtracting the header count. getItemViewType returns 1 for the header, 2 for an entry and 3 for
 * the footer. The footer shows the current and total page from data.getPage() and passes
 * previous/next clicks to the PageChangeListener, which is expected to load that page and hand it
 * back through updateData. Tapping an entry opens the completed order list for that entry's finish
 * date.
 */
package com.ralrarex.osp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrarex.osp.CompletedOrderListActivity;
import com.ralrarex.osp.R;
import com.ralrarex.osp.bean.SettlementCountBean;

/**
 * Settlement Count List 适配器
 */

public class SettlementCountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Holds both the entry list and the page info, and getItemCount and every bind read it
     * directly, so it and its list must be non-null.
     */
    private SettlementCountBean.DataEntity data;
    /**
     * Fixed at construction, while hasFooter below can change through updateData.
     */
    private boolean hasHeader;
    private boolean hasFooter;
    /**
     * Receives footer clicks, and the click handlers call it with no null check, so it must be set
     * before a footer button is pressed.
     */
    private PageChangeListener pageListener;

    public void setPageListener(PageChangeListener pageListener) {
        this.pageListener = pageListener;
    }

    public SettlementCountAdapter(Context context, SettlementCountBean.DataEntity data, boolean hasHeader, boolean hasFooter) {
        this.context = context;
        this.data = data;
        this.hasHeader = hasHeader;
        this.hasFooter = hasFooter;
    }

    /**
     * Swaps in a new page of data and a new footer flag, then rebinds every row so the footer
     * shows the new page numbers.
     */
    public void updateData(SettlementCountBean.DataEntity data, boolean hasFooter) {
        this.data = data;
        this.hasFooter = hasFooter;
        notifyDataSetChanged();
    }

    private int getHeaderCount() {
        return hasHeader ? 1 : 0;
    }

    private int getFooterCount() {
        return hasFooter ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // Example: with a header, a footer and 5 entries this gives 7 positions.
        return data.getList().size() + getHeaderCount() + getFooterCount();
    }

    // 1 = header, 2 = item, 3 = page footer
    @Override
    public int getItemViewType(int position) {
        // Trace with a header, 5 entries and a footer: position 0 gives 1, positions 1 to 5 give
        // 2, and position 6 (5 + 1) gives 3. Any position at or past the list size plus the header
        // count counts as footer, and the inclusive upper bound is never reached because
        // getItemCount stops one short of it.
        return position < getHeaderCount() ? 1 : data.getList().size() + getHeaderCount() <= position && position <= data.getList().size() + getHeaderCount() + getFooterCount() ? 3 : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 1:
            case 2:

                // Header rows use the item layout and holder, but only item rows are bound with
                // entry data.
                View view = LayoutInflater.from(context).inflate(R.layout.item_list_settlement_count, parent, false);
                holder = new SettlementItemHolder(view);
                break;
            case 3:
                View footer = LayoutInflater.from(context).inflate(R.layout.item_footer_view, parent, false);
                holder = new PageFooterHolder(footer);
                break;
            // Any other view type falls back to the entry layout.
            default:
                View def = LayoutInflater.from(context).inflate(R.layout.item_list_settlement_count, parent, false);
                holder = new SettlementItemHolder(def);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position check skips the header, which shares SettlementItemHolder but has no entry
        // to show.
        if (holder instanceof SettlementItemHolder && position >= getHeaderCount()) {
            final int index = position - getHeaderCount();
            // Shading alternates by adapter position, not by entry index, so with a header the
            // first entry (position 1) gets the second color.
            if (position % 2 == 0) {
                ((SettlementItemHolder) holder).containerLayout.setBackgroundColor(Color.parseColor("#f0f3f5"));
            } else {
                ((SettlementItemHolder) holder).containerLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
            }
            // Captured as a final local so the click handler opens the date of the entry bound
            // here.
            final String finishDate = data.getList().get(index).getFinish_date();
            ((SettlementItemHolder) holder).containerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CompletedOrderListActivity.startWithDate(context, "settlement_count", finishDate);
                }
            });
            ((SettlementItemHolder) holder).dateText.setText(data.getList().get(index).getFinish_date());
            ((SettlementItemHolder) holder).orderNumText.setText(data.getList().get(index).getCounts());
            ((SettlementItemHolder) holder).incomePriceText.setText(data.getList().get(index).getBgt_price());
            ((SettlementItemHolder) holder).payWagesText.setText(data.getList().get(index).getMaster_price());
            ((SettlementItemHolder) holder).earnText.setText(data.getList().get(index).getEarn_price());

        } else if (holder instanceof PageFooterHolder) {
            ((PageFooterHolder) holder).currentPageText.setText(data.getPage().getPage() + "");
            ((PageFooterHolder) holder).totalPageText.setText(data.getPage().getPageCount() + "");

            // Previous is active only after page 1. A disabled view delivers no clicks, so the
            // listener set below does not fire on page 1.
            if (data.getPage().getPage() > 1) {
                ((PageFooterHolder) holder).prevButton.setEnabled(true);
                // The getColor overload with a Theme argument exists from API 23, and older
                // versions use the one-argument form.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((PageFooterHolder) holder).prevButton.setTextColor(context.getResources().getColor(R.color.new_yellow, null));
                } else {
                    ((PageFooterHolder) holder).prevButton.setTextColor(context.getResources().getColor(R.color.new_yellow));
                }
            } else {
                ((PageFooterHolder) holder).prevButton.setEnabled(false);
                ((PageFooterHolder) holder).prevButton.setTextColor(Color.parseColor("#e4e4e4"));
            }

            ((PageFooterHolder) holder).prevButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the page at click time, so it asks for the page before the one now
                    // shown: on page 3 it asks for 2.
                    pageListener.goToPreviousPage(data.getPage().getPage() - 1);
                }
            });

            // Next stays active while the current page is below the page count, so page 2 of 2
            // disables it.
            if (data.getPage().getPage() < data.getPage().getPageCount()) {
                ((PageFooterHolder) holder).nextButton.setEnabled(true);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((PageFooterHolder) holder).nextButton.setTextColor(context.getResources().getColor(R.color.new_yellow, null));
                } else {
                    ((PageFooterHolder) holder).nextButton.setTextColor(context.getResources().getColor(R.color.new_yellow));
                }
            } else {
                ((PageFooterHolder) holder).nextButton.setEnabled(false);
                ((PageFooterHolder) holder).nextButton.setTextColor(Color.parseColor("#e4e4e4"));
            }

            ((PageFooterHolder) holder).nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pageListener.goToNextPage(data.getPage().getPage() + 1);
                }
            });

        }
    }


    /**
     * Holds the five text cells of an entry row and the row container that receives the shading
     * and the click handler.
     */
    private static class SettlementItemHolder extends RecyclerView.ViewHolder {
        LinearLayout containerLayout;
        TextView dateText;
        TextView orderNumText;
        TextView incomePriceText;
        TextView payWagesText;
        TextView earnText;

        SettlementItemHolder(View itemView) {
            super(itemView);
            containerLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_container);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
            orderNumText = (TextView) itemView.findViewById(R.id.tv_order_num);
            incomePriceText = (TextView) itemView.findViewById(R.id.tv_income_price);
            payWagesText = (TextView) itemView.findViewById(R.id.tv_pay_wages);
            earnText = (TextView) itemView.findViewById(R.id.tv_earn);
        }
    }



    /**
     * Holds the footer's previous and next controls and its current and total page labels.
     */
    private static class PageFooterHolder extends RecyclerView.ViewHolder {
        TextView prevButton;
        TextView currentPageText;
        TextView totalPageText;
        TextView nextButton;

        PageFooterHolder(View itemView) {
            super(itemView);
            prevButton = (TextView) itemView.findViewById(R.id.tv_previous_page);
            currentPageText = (TextView) itemView.findViewById(R.id.tv_current_page);
            totalPageText = (TextView) itemView.findViewById(R.id.tv_all_page);
            nextButton = (TextView) itemView.findViewById(R.id.tv_next_page);
        }
    }

    /**
     * Both methods receive the target page number, already worked out from the current page.
     */
    public interface PageChangeListener {
        void goToPreviousPage(int page);
        void goToNextPage(int page);
    }
}
