/*
 * Feeds a RecyclerView with one row per order awaiting acceptance, plus a paging footer row when
 * the server reports more than one page. The owner pushes a list and its page info through
 * updateData. Every user action in a row or in the footer is passed back through
 * OrderActionListener rather than handled here. Binding a row fills its texts, rebuilds its tag
 * chips in bindTags and starts updateDistance, which computes the distance through TaskExecutor
 * and writes the label back via the activity's UI thread. A listener must be set before the first
 * click, because every click handler calls it directly.
 */
package com.ralrarex.osp.order.receive;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.model.LatLng;
import com.ralrarex.osp.R;
import com.ralrarex.osp.bean.PageBean;
import com.ralrarex.osp.bean.UnAcceptBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.framework.concurrent.TaskExecutor;
import com.ralrarex.osp.utils.AppPreferences;
import com.ralrarex.osp.utils.DistanceUtils;
import com.ralrarex.osp.utils.LocationHelper;

import java.text.DecimalFormat;
import java.util.List;

public class ReceiveOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Orders as handed over by updateData. The adapter keeps the same reference, so later changes
     * the owner makes to that list show up on the next bind.
     */
    private List<UnAcceptBean.DataEntity.ListEntity> orders;

    private OrderActionListener listener;

    /**
     * Paging info for the footer. Its page count decides whether the footer row exists at all.
     */
    private PageBean pageBean;

    /**
     * Reference point for every distance label, read once from the stored preferences when the
     * adapter is created.
     */
    private LatLng location;

    /**
     * Used only to post computed distance text back through runOnUiThread.
     */
    private Activity activity;

    public ReceiveOrderListAdapter(Activity activity) {
        this.activity = activity;
        if (location == null) {
            // Double.parseDouble throws if either stored coordinate is not a number, so the
            // preferences must hold numeric strings before the adapter is built.
            location = new LatLng(Double.parseDouble(AppPreferences.getInstance().getLat()),
                    Double.parseDouble(AppPreferences.getInstance().getLng()));
        }
    }

    /**
     * Replaces both the list and the page info, then redraws everything. A null list gives zero
     * order rows, and a null pageBean drops the footer from the count.
     */
    public void updateData(List<UnAcceptBean.DataEntity.ListEntity> orders, PageBean pageBean) {
        this.orders = orders;
        this.pageBean = pageBean;
        notifyDataSetChanged();
    }

    /**
     * Callbacks for row and footer actions. onNextPage and onPreviousPage receive the target page
     * number, already one away from the current page, and the receiver is left to range-check it.
     */
    public interface OrderActionListener {
        void onItemClick(View view, int position);
        void onAcceptOrder(String workId);
        void onDenyOrder(String workId);
        void onNextPage(int pageNum);
        void onPreviousPage(int pageNum);
    }

    public void setOnActionListener(OrderActionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // view type 2 is the paging footer
        if (viewType == 2) {
            View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_footer_view, parent, false);
            holder = new FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_unaccept_list, null);
            holder = new ViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (getItemViewType(position) == 2) {
            final FooterViewHolder footer = (FooterViewHolder) viewHolder;
            // pageBean is non-null here, because a footer position exists only when pageBean
            // reports more than one page.
            footer.currentPage.setText(pageBean.getPage() + "");
            footer.allPage.setText(pageBean.getPageCount() + "");
            // Previous is usable only from page 2 onward. On page 1 it is disabled and greyed out.
            if (pageBean.getPage() > 1) {
                footer.previousPage.setEnabled(true);
                footer.previousPage.setTextColor(AppContext.getColor(R.color.new_yellow));
            } else {
                footer.previousPage.setEnabled(false);
                footer.previousPage.setTextColor(Color.parseColor("#e4e4e4"));
            }
            footer.previousPage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disables the button before calling out, so repeated taps cannot request the
                    // page again while the load runs. The next bind sets its state afresh from
                    // pageBean.
                    footer.previousPage.setEnabled(false);
                    footer.previousPage.setTextColor(Color.parseColor("#e4e4e4"));
                    listener.onPreviousPage(pageBean.getPage() - 1);
                }
            });
            // Example: page 2 of 3 enables next, while page 3 of 3 disables and greys it.
            if (pageBean.getPage() < pageBean.getPageCount()) {
                footer.nextPage.setEnabled(true);
                footer.nextPage.setTextColor(AppContext.getColor(R.color.new_yellow));
            } else {
                footer.nextPage.setEnabled(false);
                footer.nextPage.setTextColor(Color.parseColor("#e4e4e4"));
            }
            footer.nextPage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    footer.nextPage.setEnabled(false);
                    footer.nextPage.setTextColor(Color.parseColor("#e4e4e4"));
                    listener.onNextPage(pageBean.getPage() + 1);
                }
            });
        } else {
            final ViewHolder holder = (ViewHolder) viewHolder;
            holder.mLlItemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured when this row was bound; it is not re-read at
                    // click time.
                    listener.onItemClick(v, position);
                }
            });
            final UnAcceptBean.DataEntity.ListEntity entity = orders.get(position);
            // The visit time line appears only when both the day and the period are present.
            // Otherwise the line is hidden, so a recycled holder does not keep an earlier order's
            // time.
            if (!TextUtils.isEmpty(entity.getBook_day())
                    && !TextUtils.isEmpty(entity.getBook_period())) {
                holder.mLlVisitTime.setVisibility(View.VISIBLE);
                holder.mTvShangmenTime.setText(String.format(AppContext.getString(R.string.text_shangmen_time_params),
                        entity.getBook_day(), entity.getBook_period()));
            } else holder.mLlVisitTime.setVisibility(View.GONE);
            holder.mTvPrice.setText(String.format(AppContext.getString(R.string.text_format_price), entity.getOsp_price()));
            holder.mTvName.setText(entity.getTask_info());
            holder.mTvAddr.setText(entity.getCustomer_address());
            // The distance is filled in later. Until the task finishes, the view keeps whatever
            // text it had.
            updateDistance(entity, holder.mTvDistance);
            holder.mTvAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAcceptOrder(entity.getWork_id());
                }
            });
            holder.mTvDeny.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDenyOrder(entity.getWork_id());
                }
            });
            // Recycled holders still carry the previous order's tag views, so these are removed
            // before bindTags adds new ones. Without this, tags would pile up across rebinds.
            holder.mLlComplainWarranty.removeAllViews();
            bindTags(holder, entity);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Example: 10 orders with a page count of 3 give 11 items, the last one being the footer.
        // With a page count of 1, or no pageBean, there are only the 10 order rows.
        return (orders == null ? 0 : orders.size()) +
                ((pageBean != null && pageBean.getPageCount() > 1) ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the order count is the slot after the last order, which is the
        // footer whenever more than one page exists. This line dereferences pageBean and orders,
        // so both must be set before the RecyclerView asks for view types.
        return pageBean.getPageCount() > 1 && position == orders.size() ? 2 : 1;
    }

    /**
     * Row views, filled by ButterKnife from item_unaccept_list when the holder is constructed.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_line)
        TextView mTvLine;
        @BindView(R.id.tv_shangmen_time)
        TextView mTvShangmenTime;
        @BindView(R.id.tv_price)
        TextView mTvPrice;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_addr)
        TextView mTvAddr;
        @BindView(R.id.tv_distance)
        TextView mTvDistance;
        @BindView(R.id.tv_accept)
        TextView mTvAccept;
        @BindView(R.id.tv_deny)
        TextView mTvDeny;
        @BindView(R.id.ll_visit_time)
        LinearLayout mLlVisitTime;
        @BindView(R.id.ll_complain_warranty)
        LinearLayout mLlComplainWarranty;
        @BindView(R.id.ll_item_root)
        LinearLayout mLlItemRoot;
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
     * Footer views, looked up by id directly. Each field is null if the footer layout lacks that
     * id.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView previousPage;
        TextView currentPage;
        TextView allPage;
        TextView nextPage;

        FooterViewHolder(View view) {
            super(view);
            previousPage = (TextView) view.findViewById(R.id.tv_previous_page);
            currentPage = (TextView) view.findViewById(R.id.tv_current_page);
            allPage = (TextView) view.findViewById(R.id.tv_all_page);
            nextPage = (TextView) view.findViewById(R.id.tv_next_page);
        }
    }

    /**
     * Adds one text chip per work stamp into mLlComplainWarranty, then decides whether the tag
     * strip and the marker icon are visible.
     */
    private void bindTags(ViewHolder holder, UnAcceptBean.DataEntity.ListEntity entity) {
        if (entity.getWork_stamp() != null && entity.getWork_stamp().size() > 0) {
            for (int i = 0; i < entity.getWork_stamp().size(); i++) {
                View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_text, null);
                TextView textView = (TextView) view.findViewById(R.id.text_view);
                textView.setText(entity.getWork_stamp().get(i).getName());
                holder.mLlComplainWarranty.addView(view);
            }
            holder.mLlComplainWarranty.setVisibility(View.VISIBLE);
        } else holder.mLlComplainWarranty.setVisibility(View.GONE);

        // The tag strip stays visible if it holds at least one chip or the order's qd_no equals
        // the marker value, since the icon lives in that strip as well. With neither, the strip is
        // hidden.
        if (holder.mLlComplainWarranty.getChildCount() == 0
                && !"uyes_tmall".equals(entity.getQd_no())) {
            holder.mLlTag.setVisibility(View.GONE);
        } else {
            holder.mLlTag.setVisibility(View.VISIBLE);
        }
        if ("uyes_tmall".equals(entity.getQd_no())) {
            holder.mIvTmall.setVisibility(View.VISIBLE);
        } else {
            holder.mIvTmall.setVisibility(View.GONE);
        }
    }

    /**
     * Tags the target view with the entity first. The UI callback writes only if the tag is still
     * that same entity, so a holder rebound to another order in the meantime does not receive a
     * stale distance.
     */
    public void updateDistance(final UnAcceptBean.DataEntity.ListEntity entity, final TextView view) {
        view.setTag(entity);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final LatLng lng;
                // Server coordinates are used only when both are non-zero. Otherwise the address
                // is geocoded, and a null geocode result falls through to the capped label.
                if (entity.getLoc_point().getLat() != 0 && entity.getLoc_point().getLng() != 0) {
                  lng = new LatLng(entity.getLoc_point().getLat(), entity.getLoc_point().getLng());
                } else {
                  lng = LocationHelper.geocode(AppContext.getContext(), entity.getCustomer_address());
                }
                String tmp;
                if (location == null || lng == null) {
                    tmp = "99公里";
                } else {
                    double distance = DistanceUtils.distance(location, lng);
                    DecimalFormat format = new DecimalFormat("###.00");
                    // The thresholds treat the distance as metres. Examples: 850.7 gives "850米"
                    // after the int cast truncates it; 2750 gives "2.75公里"; anything above 99000
                    // gets the same capped label used when a position is missing.
                    if (distance > 1000) {
                        if (distance > 99000) {
                            tmp = "99公里";
                        } else {
                            tmp = format.format(distance / 1000) + "公里";
                        }
                    } else {
                        tmp = (int)distance + "米";
                    }
                }
                final String text = tmp;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view.getTag() == entity) {
                            view.setText(text);
                        }
                    }
                });
            }});
    }

}
