/*
 * Shows one page of installation orders in a RecyclerView, adds a footer row for page navigation
 * when there is more than one page, and sends every user action to an OnOrderActionListener.
 * setData supplies the page's orders and its paging info; getItemCount and getItemViewType use
 * them to add and recognise the footer as the row after the last order. For order rows,
 * onBindViewHolder fills the shared fields, then picks a binder from the list type passed to the
 * constructor and the user role read at construction, and finally adds stamp tags. Changing a
 * master first posts a request in fetchNeedSetNum and hands the result to the listener.
 */
package com.ralrarex.osp.order.install;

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

import com.ralrarex.osp.R;
import com.ralrarex.osp.bean.InstallOrderListBean;
import com.ralrarex.osp.bean.NeedSetNumBean;
import com.ralrarex.osp.bean.PageBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;
import com.ralrarex.osp.utils.AppPreferences;
import com.ralrarex.osp.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MountOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Null until setData is called; getItemCount treats null as zero orders.
     */
    private List<InstallOrderListBean.DataEntity.ListEntity> orders;

    /**
     * Read once in the constructor, so the adapter keeps the role it was built with. Role 1 and
     * role 2 pick different binders in onBindViewHolder.
     */
    private final int role;
    /**
     * Supplies the current page number and page count; a footer row exists only while
     * getPageCount() is above 1.
     */
    private PageBean pageBean;
    /**
     * onBindViewHolder handles the values 1, 2 and 5; any other value leaves order rows with only
     * the shared fields and stamp tags filled.
     */
    private final int listType;
    /**
     * Every click handler and the success path of fetchNeedSetNum call this, so it has to be set
     * before rows can be clicked.
     */
    private OnOrderActionListener listener;

    public MountOrderListAdapter(int listType){
        this.role = AppPreferences.getInstance().getUserRole();
        this.listType = listType;
    }

    /**
     * Keeps the caller's list itself and redraws every row; a new page is shown by calling this
     * again with that page's orders and PageBean.
     */
    public void setData(List<InstallOrderListBean.DataEntity.ListEntity> orders, PageBean pageBean){
        this.orders = orders;
        this.pageBean = pageBean;
        notifyDataSetChanged();
    }

    public void setListener(OnOrderActionListener listener){
        this.listener = listener;
    }

    /**
     * The id equals the adapter position, so a row's id changes whenever its position does.
     */
    @Override public long getItemId(int position) {
        return position;
    }


    /**
     * Orders plus one footer row when there are several pages; for example 10 orders with
     * pageCount 3 give 11 items, and with pageCount 1 give 10.
     */
    @Override public int getItemCount() {
        return (orders == null ? 0 : orders.size()) + (pageBean!= null && pageBean.getPageCount() > 1  ? 1 : 0);
    }

    /**
     * orders.size() is the index just past the last order, which is where the footer sits; with 10
     * orders, position 10 is type 2 when pageCount > 1, and every other position is type 1.
     */
    @Override public int getItemViewType(int position) {
        return pageBean.getPageCount() > 1  && position == orders.size() ? 2 : 1;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Type 2 is the pager footer; every other type becomes an order row.
        if (viewType == 2){
            // 分页控件
            View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_footer_view, parent, false);
            holder = new FooterViewHolder(view);
        }else{
            View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_install_order_list, null);
            holder = new ViewHolder(view);
        }

        return holder;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (getItemViewType(position) == 2){
            final FooterViewHolder footer = (FooterViewHolder) viewHolder;
            // The empty string turns the int into text; passing a bare int to setText would be
            // read as a string resource id.
            footer.currentPage.setText("" + pageBean.getPage());
            footer.totalPages.setText(pageBean.getPageCount() + "");
            // Previous is enabled only after page 1; on page 1 it is disabled and greyed.
            if (pageBean.getPage() > 1){
                footer.previousPage.setEnabled(true);
                footer.previousPage.setTextColor(AppContext.getColor(R.color.new_yellow));
            }else{
                footer.previousPage.setEnabled(false);
                footer.previousPage.setTextColor(Color.parseColor("#e4e4e4"));
            }
            // Disabling the button at once blocks repeat taps until new data rebinds the footer;
            // the listener gets the target page, for example 2 when on page 3.
            footer.previousPage.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    footer.previousPage.setEnabled(false);
                    footer.previousPage.setTextColor(Color.parseColor("#e4e4e4"));
                    listener.onPreviousPage(pageBean.getPage() - 1);
                }
            });
            // Next is enabled only while the current page is below the page count, for example on
            // page 2 of 3 but not on page 3 of 3.
            if (pageBean.getPage() < pageBean.getPageCount()){
                footer.nextPage.setEnabled(true);
                footer.nextPage.setTextColor(AppContext.getColor(R.color.new_yellow));
            }else{
                footer.nextPage.setEnabled(false);
                footer.nextPage.setTextColor(Color.parseColor("#e4e4e4"));
            }
            // Same as previous: disabled on tap, and the listener receives page + 1.
            footer.nextPage.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    footer.nextPage.setEnabled(false);
                    footer.nextPage.setTextColor(Color.parseColor("#e4e4e4"));
                    listener.onNextPage(pageBean.getPage() + 1);
                }
            });

        }else{

            final ViewHolder holder = (ViewHolder) viewHolder;
            // Reports the position captured when the row was bound, not a position looked up at
            // click time.
            holder.mLlItemContainer.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
            final InstallOrderListBean.DataEntity.ListEntity entity = orders.get(position);


            // The first row hides its divider; every other row shows it, and both branches are
            // needed because holders are reused.
            if (position == 0){
                holder.mTvLine.setVisibility(View.GONE);
            }else{
                holder.mTvLine.setVisibility(View.VISIBLE);
            }

            // Fills the visit time from the order's booking day and period via a format string
            // resource.
            holder.mTvShangmenTime.setText(String.format(AppContext.getString(R.string.text_shangmen_time_params), entity.getBook_day(), entity.getBook_period()));
            holder.mTvTaskName.setText(entity.getTask_info());
            holder.mTvCusAddr.setText(entity.getCustomer_address());
            // Holders are reused, so stamp tags left from a previous order are removed before
            // bindWorkStamps adds this order's tags.
            holder.mLlComplainWarranty.removeAllViews();

            // listType 1 always uses bindAssignable; listTypes 2 and 5 use bindSettled for role 2
            // and bindCallable for role 1, and bind nothing extra for other roles.
            if (listType == 1){
                bindAssignable(holder, entity);
            }else if (listType == 2){
                if (role == 2){
                    bindSettled(holder, entity);
                }else if (role == 1){
                    bindCallable(holder, entity);
                }
            }else if (listType == 5){
                if (role == 2){
                    bindSettled(holder, entity);
                }else if (role == 1){
                    bindCallable(holder, entity);
                }
                // Applied after the binder, so these two button rows stay hidden for listType 5
                // even though the binders just made one of them visible.
                holder.mLlUnassignButton.setVisibility(View.GONE);
                holder.mLlUnfinishButton.setVisibility(View.GONE);
            }

            // 绑定投诉、天猫、超时标签
            bindWorkStamps(holder, entity);
        }
    }

    /**
     * Inflates one item_text view per stamp name into mLlComplainWarranty; names containing "超时"
     * get tag_color as background and white text. Each tag view is newly inflated, so tags without
     * that text keep the layout's default look.
     */
    private void bindWorkStamps(ViewHolder holder, InstallOrderListBean.DataEntity.ListEntity entity) {
        if (entity.getWork_stamp() != null && entity.getWork_stamp().size() > 0){
            for (int i = 0; i < entity.getWork_stamp().size(); i++) {
                View item = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_text, null);
                TextView textView = (TextView) item.findViewById(R.id.text_view);
                textView.setText(entity.getWork_stamp().get(i).getName());
                if (entity.getWork_stamp().get(i).getName().contains("超时")){
                    textView.setBackgroundResource(R.color.tag_color);
                    textView.setTextColor(AppContext.getColor(R.color.white));
                }
                holder.mLlComplainWarranty.addView(item);
            }
        }

        // The tag row is hidden only when no stamp was added and qd_no is not the checked value;
        // for example, zero stamps with that qd_no still shows the row so the image can appear.
        if (holder.mLlComplainWarranty.getChildCount() <= 0 && !"uyes_tmall".equals(entity.getQd_no())){
            holder.mLlTag.setVisibility(View.GONE);
        }else{
            holder.mLlTag.setVisibility(View.VISIBLE);
        }


        // The image is tied only to qd_no, independent of how many stamps the order has.
        if ("uyes_tmall".equals(entity.getQd_no())){
            holder.mIvTmall.setVisibility(View.VISIBLE);
        }else{
            holder.mIvTmall.setVisibility(View.GONE);
        }
    }

    // 可被指派
    private void bindAssignable(ViewHolder holder, final InstallOrderListBean.DataEntity.ListEntity entity) {
        // Assignable rows hide earnings and the appointed-master block, show the customer name,
        // and show the unassign button row instead of the unfinished one.
        holder.mTvEarnMoney.setVisibility(View.GONE);
        holder.mLlAlreadyAppointed.setVisibility(View.GONE);
        holder.mTvTaskName.setTextColor(AppContext.getColor(R.color.text_color_3));
        holder.mTvCusAddr.setTextColor(AppContext.getColor(R.color.text_color_3));
        holder.mTvCustomerName.setVisibility(View.VISIBLE);
        holder.mTvCustomerName.setText(entity.getCustomer_name());
        holder.mTvCustomerName.setTextColor(AppContext.getColor(R.color.text_color_3));
        holder.mLlUnassignButton.setVisibility(View.VISIBLE);
        holder.mLlUnfinishButton.setVisibility(View.GONE);

        // Role 1 gets the appoint-order label and city_partner_price; any other role gets the
        // appoint-master label and osp_price.
        if (role == 1) {
            holder.mTvAssignMaster.setText(R.string.text_appoint_order);
            holder.mTvPrice.setText(String.format(AppContext.getString(R.string.text_format_price), entity.getCity_partner_price()));
        } else {
            holder.mTvAssignMaster.setText(R.string.text_appoint_master);
            holder.mTvPrice.setText(String.format(AppContext.getString(R.string.text_format_price), entity.getOsp_price()));
        }


        // Both buttons pass only the order's work id; what assigning or returning does is left to
        // the listener.
        holder.mTvAssignMaster.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                listener.onAssignMaster(entity.getWork_id());
            }
        });

        holder.mTvOrderReturn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                listener.onReturnOrder(entity.getWork_id());
            }
        });

    }

    // 可被联系
    private void bindCallable(ViewHolder holder, final InstallOrderListBean.DataEntity.ListEntity entity) {
        // Callable rows show city_partner_price and the unfinished button row; earnings and the
        // appointed-master block stay hidden.
        holder.mTvPrice.setText(String.format(AppContext.getString(R.string.text_format_price), entity.getCity_partner_price()));
        holder.mTvEarnMoney.setVisibility(View.GONE);
        holder.mLlAlreadyAppointed.setVisibility(View.GONE);
        holder.mTvTaskName.setTextColor(AppContext.getColor(R.color.text_color_3));
        holder.mTvCusAddr.setTextColor(AppContext.getColor(R.color.text_color_3));
        holder.mTvCustomerName.setVisibility(View.VISIBLE);
        holder.mTvCustomerName.setText(entity.getCustomer_name());
        holder.mTvCustomerName.setTextColor(AppContext.getColor(R.color.text_color_3));
        holder.mLlUnassignButton.setVisibility(View.GONE);
        holder.mLlUnfinishButton.setVisibility(View.VISIBLE);

        // assign_type 1 uses the service label; 2 and any other value both use the master label.
        if (entity.getAssign_type() == 1){
            holder.mTvCallMaster.setText(R.string.text_call_service);
        }else if (entity.getAssign_type() == 2){
            holder.mTvCallMaster.setText(R.string.text_call_master);
        }else{
            holder.mTvCallMaster.setText(R.string.text_call_master);
        }

        // Matches the label choice: assign_type 1 dials osp_mobile, everything else dials
        // master_mobile.
        holder.mTvCallMaster.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (entity.getAssign_type() == 1){
                    listener.onCallMaster(entity.getOsp_mobile());
                }else if (entity.getAssign_type() == 2){
                    listener.onCallMaster(entity.getMaster_mobile());
                }else{
                    listener.onCallMaster(entity.getMaster_mobile());
                }
            }
        });


        // Changing a master does not go to the listener directly; it first asks the server through
        // fetchNeedSetNum.
        holder.mTvChangeMaster.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                fetchNeedSetNum(entity.getWork_id(), entity.getMaster_name(), entity.getAssign_type());
            }
        });

    }

    // 显示师傅及结算价格
    private void bindSettled(ViewHolder holder, final InstallOrderListBean.DataEntity.ListEntity entity) {
        // earn_price goes through String.valueOf before formatting, while the master and osp
        // settlement prices are passed to the format as they are.
        holder.mTvPrice.setText(String.format(AppContext.getString(R.string.text_format_price), String.valueOf(entity.getEarn_price())));
        holder.mTvEarnMoney.setVisibility(View.VISIBLE);
        holder.mLlAlreadyAppointed.setVisibility(View.VISIBLE);
        holder.mTvMasterName.setText(entity.getMaster_name());
        holder.mTvMasterSettlementPrice.setText(String.format(AppContext.getString(R.string.text_format_price), entity.getMaster_price()));
        holder.mTvUyessSettlementPrice.setText(String.format(AppContext.getString(R.string.text_format_price), entity.getOsp_price()));

        // Settled rows use text_color_9 for task and address and hide the customer name, in
        // contrast to the text_color_3 used by the other two binders.
        holder.mTvTaskName.setTextColor(AppContext.getColor(R.color.text_color_9));
        holder.mTvCusAddr.setTextColor(AppContext.getColor(R.color.text_color_9));
        holder.mTvCustomerName.setVisibility(View.GONE);
        holder.mLlUnassignButton.setVisibility(View.GONE);
        holder.mLlUnfinishButton.setVisibility(View.VISIBLE);

        // Always dials master_mobile, whatever the assign_type.
        holder.mTvCallMaster.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                listener.onCallMaster(entity.getMaster_mobile());
            }
        });


        holder.mTvChangeMaster.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                fetchNeedSetNum(entity.getWork_id(), entity.getMaster_name(), entity.getAssign_type());
            }
        });
    }

    /**
     * Posts work_id and this adapter's role and returns at once; the result arrives later in the
     * callback. On status 200 the listener gets the server data plus the master name, assign type
     * and work id captured from the row; any other status shows the server's message in a toast,
     * or a fixed text when the message is empty.
     */
    private void fetchNeedSetNum(final String workId, final String masterName, final int assignType) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("work_id", workId);
        // Sent as a string because the params map holds only strings.
        map.put("role", role + "");

        OkHttpUtils.post()
                .url("http://api.example/v2/work/need-set-num")
                .params(map)
                .build()
                .execute(new ResultCallback<NeedSetNumBean>() {
                    @Override public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(AppContext.getContext(), "内部错误，请重试", 0);
                    }

                    @Override public void onResponse(NeedSetNumBean bean, int id) {
                        // Only status 200 counts as success; any other status value ends in a
                        // toast, and the listener is not called.
                        if (bean.getStatus() == 200){
                            listener.onNeedSetNumLoaded(bean.getData(), masterName, assignType, workId);
                        }else{
                            if (TextUtils.isEmpty(bean.getMessage())){
                                ToastUtils.showToast(AppContext.getContext(), "服务器错误，请重试", 0);
                            }else{
                                ToastUtils.showToast(AppContext.getContext(), bean.getMessage(), 0);
                            }
                        }
                    }
                });
    }

    /**
     * Fields are filled by ButterKnife.bind through the matching generated binding class, which
     * also checks that every id exists in item_install_order_list.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_item_container) LinearLayout mLlItemContainer;
        @BindView(R.id.tv_line) TextView mTvLine;
        @BindView(R.id.tv_tohome_time) TextView mTvTohomeTime;
        @BindView(R.id.tv_shangmen_time) TextView mTvShangmenTime;
        @BindView(R.id.tv_price) TextView mTvPrice;
        @BindView(R.id.tv_earn_money) TextView mTvEarnMoney;
        @BindView(R.id.tv_master_name) TextView mTvMasterName;
        @BindView(R.id.tv_master_settlement_price) TextView mTvMasterSettlementPrice;
        @BindView(R.id.tv_uyess_settlement_price) TextView mTvUyessSettlementPrice;
        @BindView(R.id.ll_already_appointed) LinearLayout mLlAlreadyAppointed;
        @BindView(R.id.tv_task_name) TextView mTvTaskName;
        @BindView(R.id.tv_cus_addr) TextView mTvCusAddr;
        @BindView(R.id.tv_customer_name) TextView mTvCustomerName;
        @BindView(R.id.tv_assign_master) TextView mTvAssignMaster;
        @BindView(R.id.tv_order_return) TextView mTvOrderReturn;
        @BindView(R.id.tv_call_master) TextView mTvCallMaster;
        @BindView(R.id.tv_change_master) TextView mTvChangeMaster;
        @BindView(R.id.ll_unfinish_button) LinearLayout mLlUnfinishButton;
        @BindView(R.id.ll_unassign_button) LinearLayout mLlUnassignButton;
        @BindView(R.id.ll_complain_warranty) LinearLayout mLlComplainWarranty;
        @BindView(R.id.ll_tag) LinearLayout mLlTag;
        @BindView(R.id.iv_tmall) ImageView mIvTmall;



        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Looks up its four pager views with findViewById; each cast expects a TextView for that id in
     * item_footer_view.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView previousPage;
        TextView currentPage;
        TextView totalPages;
        TextView nextPage;

        FooterViewHolder(View view){
            super(view);
            previousPage = (TextView) view.findViewById(R.id.tv_previous_page);
            currentPage = (TextView) view.findViewById(R.id.tv_current_page);
            totalPages = (TextView) view.findViewById(R.id.tv_all_page);
            nextPage = (TextView) view.findViewById(R.id.tv_next_page);
        }
    }


    /**
     * The page callbacks receive the already computed target page, and onNeedSetNumLoaded receives
     * the server data together with the row values captured when the request was sent.
     */
    public interface OnOrderActionListener{

        void onAssignMaster(String workId);

        void onReturnOrder(String workId);

        void onCallMaster(String mobile);

        void onItemClick(int position);

        void onPreviousPage(int page);

        void onNextPage(int page);

        void onNeedSetNumLoaded(NeedSetNumBean.DataEntity data, String masterName, int assignType, String workId);
    }
}
