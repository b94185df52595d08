/*
 * Lists per-master wage totals in a RecyclerView, with an optional header row and a footer row for
 * paging. Adapter positions map onto the data list in this order: header (0 or 1 row), then one
 * row per wage entry, then the footer (0 or 1 row). getItemCount, getItemViewType and
 * onBindViewHolder must all keep this mapping. Tapping a data row opens the completed-order list
 * for that master over the stored date range. The footer's previous and next buttons report the
 * target page to a PageChangeListener, and the caller is expected to load that page and push it
 * back through updateData.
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
import com.ralrarex.osp.bean.MasterWagesCountBean;

/**
 * 师傅工资列表适配器
 */
public class MasterWagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Current page of wage data and its paging info. It is read on every count, type and bind
     * call, so it and its list must be non-null.
     */
    private MasterWagesCountBean.DataEntity wagesData;

    /**
     * The header flag is fixed at construction. The footer flag is replaced by updateData's
     * hasMore.
     */
    private boolean showHeader;
    private boolean showFooter;

    private String startDate;
    private String endDate;

    /**
     * Receives footer page requests. It must be set before a footer button is tapped, because the
     * click handlers call it without a null check.
     */
    private PageChangeListener listener;

    public void setPageListener(PageChangeListener l) {
        listener = l;
    }

    public MasterWagesAdapter(Context context,
                              MasterWagesCountBean.DataEntity wagesData,
                              boolean showHeader,
                              boolean showFooter,
                              String s_date, String e_date) {
        this.context = context;
        this.wagesData = wagesData;
        this.showHeader = showHeader;
        this.showFooter = showFooter;
        this.startDate = s_date;
        this.endDate = e_date;
    }

    /**
     * Replaces the data, the date range passed to the order-list screen, and footer visibility in
     * one step, then rebinds every row.
     */
    public void updateData(MasterWagesCountBean.DataEntity wagesData,
                           String s_date, String e_date, boolean hasMore) {
        this.wagesData = wagesData;
        this.startDate = s_date;
        this.endDate = e_date;
        this.showFooter = hasMore;
        notifyDataSetChanged();
    }

    private int getHeaderCount() {
        return showHeader ? 1 : 0;
    }

    private int getFooterCount() {
        return showFooter ? 1 : 0;
    }

    /**
     * For example, with a header, 5 entries and a footer, the count is 1 + 5 + 1 = 7.
     */
    @Override
    public int getItemCount() {
        return wagesData.getList().size() + getHeaderCount() + getFooterCount();
    }

    /**
     * Type 1 is header, 2 is data, 3 is footer. With a header, 5 entries and a footer: position 0
     * gives 1, positions 1 to 5 give 2, and position 6 passes 6 <= 6 <= 7 and gives 3.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 2;
        if (position < getHeaderCount()) {
            type = 1;
        } else if (wagesData.getList().size() + getHeaderCount() <= position
                && position <= wagesData.getList().size() + getHeaderCount() + getFooterCount()) {
            type = 3;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The header reuses the data-row layout and holder, so it is bound through the
        // WagesItemHolder branch as well.
        if (viewType == 1) { //header
            View v = LayoutInflater.from(context).inflate(R.layout.item_list_master_wages_count,
                    parent, false);
            holder = new WagesItemHolder(v);
        } else if (viewType == 3) { //footer
            View v = LayoutInflater.from(context).inflate(R.layout.item_footer_view, parent, false);
            holder = new FooterHolder(v);
        } else { //data
            View v = LayoutInflater.from(context).inflate(R.layout.item_list_master_wages_count,
                    parent, false);
            holder = new WagesItemHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof WagesItemHolder) {
            // Striping uses the adapter position, header included. With a header, the header gets
            // the grey tint and the first data row (position 1) is white.
            if (position % 2 == 0) { //偶数行
                ((WagesItemHolder) holder).containerView.setBackgroundColor(Color.parseColor("#f0f3f5"));
            } else { //奇数行
                ((WagesItemHolder) holder).containerView.setBackgroundColor(Color.parseColor("#ffffffff"));
            }
            /**
             * 跳转到以师傅id为关键字查询的已完成任务列表
             */
            if (position < getHeaderCount()) {
                // The header keeps its layout's own text and gets no click listener; it only
                // receives the stripe colour set above.
                return;
            }
            // Converts the adapter position to a list index by skipping the header. For example,
            // position 3 with a header is entry 2.
            final int index = position - getHeaderCount();
            final String masterId = wagesData.getList().get(index).get_id();
            ((WagesItemHolder) holder).containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the completed-order list filtered by this master's id, with the date
                    // range current at tap time, since startDate and endDate are read when the
                    // click happens.
                    CompletedOrderListActivity.startWithMasterId(context, "master_wages_settlement",
                            startDate, endDate, masterId);
                }
            });
            ((WagesItemHolder) holder).nameView.setText(wagesData.getList()
                    .get(index).getMaster_name());
            ((WagesItemHolder) holder).orderCountView.setText(wagesData.getList()
                    .get(index).getTask_count() + "");
            ((WagesItemHolder) holder).wagesView.setText(wagesData.getList()
                    .get(index).getMaster_price());

        } else if (holder instanceof FooterHolder) {

            ((FooterHolder) holder).currentPageView.setText(wagesData.getPage().getPage() + "");
            ((FooterHolder) holder).totalPageView.setText(wagesData.getPage().getPageCount() + "");

            // Previous is enabled and highlighted only past page 1. On page 1 it is disabled and
            // greyed, so its click listener does not fire.
            if (wagesData.getPage().getPage() > 1) {
                ((FooterHolder) holder).prevPageView.setEnabled(true);
                // From API 23 the theme-aware getColor overload is used, with a null theme; older
                // versions use the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((FooterHolder) holder).prevPageView.setTextColor(context
                            .getResources().getColor(R.color.new_yellow, null));
                } else {
                    ((FooterHolder) holder).prevPageView.setTextColor(context
                            .getResources().getColor(R.color.new_yellow));
                }
            } else {
                ((FooterHolder) holder).prevPageView.setEnabled(false);
                ((FooterHolder) holder).prevPageView.setTextColor(Color.parseColor("#e4e4e4"));
            }

            ((FooterHolder) holder).prevPageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the target page rather than the current one. For example, from page
                    // 3 it reports 2.
                    listener.onPreviousPage(wagesData.getPage().getPage() - 1);
                }
            });

            // Next is enabled only while the page is below the page count. For example, page 1 of
            // 3 enables Next, and page 3 of 3 disables it.
            if (wagesData.getPage().getPage() < wagesData.getPage().getPageCount()) {
                ((FooterHolder) holder).nextPageView.setEnabled(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((FooterHolder) holder).nextPageView.setTextColor(context
                            .getResources().getColor(R.color.new_yellow, null));
                } else {
                    ((FooterHolder) holder).nextPageView.setTextColor(context
                            .getResources().getColor(R.color.new_yellow));
                }
            } else {
                ((FooterHolder) holder).nextPageView.setEnabled(false);
                ((FooterHolder) holder).nextPageView.setTextColor(Color.parseColor("#e4e4e4"));
            }

            ((FooterHolder) holder).nextPageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports current page + 1. The new page is shown only after the caller passes
                    // fresh data to updateData.
                    listener.onNextPage(wagesData.getPage().getPage() + 1);
                }
            });
        }
    }

    /**
     * 页脚view
     */
    private static class FooterHolder extends RecyclerView.ViewHolder {

        TextView prevPageView;
        TextView currentPageView;
        TextView totalPageView;
        TextView nextPageView;

        /**
         * Holds the four footer controls: the previous and next buttons, and the current-page and
         * total-page labels.
         */
        FooterHolder(View itemView) {
            super(itemView);
            prevPageView = (TextView) itemView.findViewById(R.id.tv_previous_page);
            currentPageView = (TextView) itemView.findViewById(R.id.tv_current_page);
            totalPageView = (TextView) itemView.findViewById(R.id.tv_all_page);
            nextPageView = (TextView) itemView.findViewById(R.id.tv_next_page);
        }
    }

    private static class WagesItemHolder extends RecyclerView.ViewHolder {

        LinearLayout containerView;
        TextView nameView;
        TextView orderCountView;
        TextView wagesView;

        WagesItemHolder(View itemView) {
            super(itemView);
            containerView = (LinearLayout) itemView.findViewById(R.id.ll_item_container);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            orderCountView = (TextView) itemView.findViewById(R.id.tv_complete_order_num);
            wagesView = (TextView) itemView.findViewById(R.id.tv_pay_wages);
        }
    }

    /**
     * 翻页监听
     */
    public interface PageChangeListener {
        /**
         * Both callbacks receive the page number to load, already adjusted by one from the current
         * page.
         */
        void onPreviousPage(int nextPage);

        void onNextPage(int nextPage);
    }
}
