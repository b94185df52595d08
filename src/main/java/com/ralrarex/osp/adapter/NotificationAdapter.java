/*
 * Lists notification summaries in a RecyclerView, and adds a paging footer after the last item
 * when there is more than one page. The caller supplies the items and a PageBean through the
 * constructor or setData, and receives item taps and page requests through a NotificationListener.
 * Item count and view type are both derived from the item list size and the page count, so the
 * footer always sits at position items.size(). A footer button disables itself as soon as it is
 * tapped and stays greyed until the next setData rebinds the footer.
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

import com.ralrarex.osp.R;
import com.ralrarex.osp.bean.NotificationListBean;
import com.ralrarex.osp.bean.PageBean;

import java.util.List;

/**
 * 通知消息列表适配器
 */
public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Held by reference, not copied. A null list counts as zero items.
     */
    private List<NotificationListBean.DataEntity.ListEntity> items;

    /**
     * Read by getItemCount and getItemViewType without a null check, so it must be non-null from
     * construction on.
     */
    private PageBean pageInfo;

    private NotificationListener listener;

    public void setListener(NotificationListener listener) {
        this.listener = listener;
    }

    /**
     * Does not notify, because the RecyclerView reads the initial data when the adapter is
     * attached.
     */
    public NotificationAdapter(Context context,
                               List<NotificationListBean.DataEntity.ListEntity> items,
                               PageBean pageInfo) {
        this.context = context;
        this.items = items;
        this.pageInfo = pageInfo;
    }

    /**
     * Swaps both the list and the paging info, then rebinds every row. This also re-enables footer
     * buttons that a tap had disabled.
     */
    public void setData(List<NotificationListBean.DataEntity.ListEntity> items,
                        PageBean pageInfo) {
        this.items = items;
        this.pageInfo = pageInfo;
        notifyDataSetChanged();
    }

    /**
     * For example, 10 items with a page count of 3 give 11 rows. With a page count of 1 no footer
     * is added, so the count is 10.
     */
    @Override
    public int getItemCount() {
        return (items == null ? 0 : items.size()) + (pageInfo.getPageCount() > 1 ? 1 : 0);
    }

    /**
     * Type 2, the footer, is only the single position just past the last item, and only when there
     * are several pages. For example, with 10 items and 3 pages, position 10 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        return pageInfo.getPageCount() > 1 && position == (items == null ? 0 : items.size()) ? 2 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 2) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_footer_view, parent, false);
            holder = new NotificationFooterHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.item_notification, parent, false);
            holder = new NotificationHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Item rows index items directly by adapter position, which holds because the footer, when
        // present, comes after every item.
        if (holder instanceof NotificationHolder) {
            ((NotificationHolder) holder).titleView.setText(items.get(position).getTitle());
            ((NotificationHolder) holder).dateView.setText(items.get(position).getPublish_time());
            ((NotificationHolder) holder).contentView.setText(items.get(position).getDesc());
            ((NotificationHolder) holder).detailContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this row was bound, not a position looked
                    // up at tap time.
                    listener.onItemClick(position);
                }
            });

        } else if (holder instanceof NotificationFooterHolder) {

            ((NotificationFooterHolder) holder).currentPageView.setText(pageInfo.getPage() + "");
            ((NotificationFooterHolder) holder).totalPageView.setText(pageInfo.getPageCount() + "");

            // Previous is enabled and highlighted only past page 1. From API 23 the theme-aware
            // getColor overload is used.
            if (pageInfo.getPage() > 1) {
                ((NotificationFooterHolder) holder).prevPageView.setEnabled(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((NotificationFooterHolder) holder).prevPageView.setTextColor(context
                            .getResources().getColor(R.color.new_yellow, null));
                } else {
                    ((NotificationFooterHolder) holder).prevPageView.setTextColor(context
                            .getResources().getColor(R.color.new_yellow));
                }
            } else {
                ((NotificationFooterHolder) holder).prevPageView.setEnabled(false);
                ((NotificationFooterHolder) holder).prevPageView.setTextColor(Color.parseColor("#e4e4e4"));
            }

            ((NotificationFooterHolder) holder).prevPageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((NotificationFooterHolder) holder).prevPageView.setEnabled(false);
                    ((NotificationFooterHolder) holder).prevPageView.setTextColor(Color.parseColor("#e4e4e4"));

                    // The button is disabled and greyed before the callback, so a second tap while
                    // the page loads does nothing. It stays that way until setData triggers a
                    // rebind.
                    listener.onPreviousPage(pageInfo.getPage() - 1);
                }
            });

            // Next is enabled only while the current page is below the page count. For example,
            // page 2 of 3 enables it, and page 3 of 3 disables it.
            if (pageInfo.getPage() < pageInfo.getPageCount()) {
                ((NotificationFooterHolder) holder).nextPageView.setEnabled(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((NotificationFooterHolder) holder).nextPageView.setTextColor(context
                            .getResources().getColor(R.color.new_yellow, null));
                } else {
                    ((NotificationFooterHolder) holder).nextPageView.setTextColor(context
                            .getResources().getColor(R.color.new_yellow));
                }
            } else {
                ((NotificationFooterHolder) holder).nextPageView.setEnabled(false);
                ((NotificationFooterHolder) holder).nextPageView.setTextColor(Color.parseColor("#e4e4e4"));
            }

            ((NotificationFooterHolder) holder).nextPageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((NotificationFooterHolder) holder).nextPageView.setEnabled(false);
                    ((NotificationFooterHolder) holder).nextPageView.setTextColor(Color.parseColor("#e4e4e4"));

                    // Reports the page to load, current + 1. As with Previous, the button was
                    // already disabled above.
                    listener.onNextPage(pageInfo.getPage() + 1);
                }
            });
        }
    }

    /**
     * 页脚view
     */
    private class NotificationFooterHolder extends RecyclerView.ViewHolder {

        TextView prevPageView;
        TextView currentPageView;
        TextView totalPageView;
        TextView nextPageView;

        NotificationFooterHolder(View itemView) {
            super(itemView);
            prevPageView = (TextView) itemView.findViewById(R.id.tv_previous_page);
            currentPageView = (TextView) itemView.findViewById(R.id.tv_current_page);
            totalPageView = (TextView) itemView.findViewById(R.id.tv_all_page);
            nextPageView = (TextView) itemView.findViewById(R.id.tv_next_page);
        }
    }

    private class NotificationHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView dateView;
        TextView contentView;
        LinearLayout detailContainer;

        NotificationHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            detailContainer = (LinearLayout) itemView.findViewById(R.id.ll_to_detail);
        }
    }

    /**
     * The page callbacks receive the target page number. onItemClick receives the item's index in
     * the list, which equals its adapter position.
     */
    public interface NotificationListener {
        void onPreviousPage(int nextPage);

        void onNextPage(int nextPage);

        void onItemClick(int position);
    }
}
