/*
 * Shows one page of install-order search results in a RecyclerView, with a paging footer when the
 * result has more than one page. The adapter holds the order list and a PageBean, and setData
 * replaces both together. getItemCount adds one footer slot after the last order, and
 * getItemViewType marks positions inside the list as orders (1) and the rest as the footer (2).
 * onBindViewHolder fills order rows according to the entity's type and the user role stored in
 * AppPreferences, then adds tags. Footer rows show the page numbers and turn the previous and next
 * buttons on or off. Every tap is passed to OrderActionListener, which the click handlers call
 * without a null check, so it must be set before any row can be clicked.
 */
package com.ralrarex.osp.adapter;

import android.content.Context;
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
import com.ralrarex.osp.bean.InstallOrderListBean;
import com.ralrarex.osp.bean.PageBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.framework.utils.LogUtils;
import com.ralrarex.osp.utils.AppPreferences;

import java.util.List;

public class SearchOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Orders for the current page. A null list gives zero rows. The reference is stored as is, so
     * changes made by the caller show on screen only after a notify call such as the one in
     * setData.
     */
    private List<InstallOrderListBean.DataEntity.ListEntity> dataList;
    /**
     * Paging state used for the footer. When it is null, getItemCount adds no footer.
     */
    private PageBean pageBean;
    private OrderActionListener listener;

    /**
     * The listener is not set here, so setOrderActionListener has to be called before rows are
     * clicked.
     */
    public SearchOrderListAdapter( Context context, List<InstallOrderListBean.DataEntity.ListEntity> data, PageBean pageBean )
    {
        this.dataList = data;
        this.pageBean = pageBean;
    }

    /**
     * The list and page are replaced together so the footer count and the page text stay in step.
     * notifyDataSetChanged then rebinds every visible row.
     */
    public void setData( List<InstallOrderListBean.DataEntity.ListEntity> dataList, PageBean pageBean )
    {
        this.dataList = dataList;
        this.pageBean = pageBean;
        notifyDataSetChanged();
    }

    public void setOrderActionListener( OrderActionListener listener )
    {
        this.listener = listener;
    }

    @Override
    public int getItemCount()
    {
        if ( dataList == null )
        {
            return 0;
        }
        else
        {
            if ( pageBean == null )
            {
                return dataList.size();
            }
            else
            {
                // For example, 10 orders with pageCount 3 give 11 rows, the 10 orders plus a
                // footer. With pageCount 1 they give 10 rows and no footer.
                return dataList.size() + ( pageBean.getPageCount() <= 1 ? 0 : 1 );
            }
        }
    }

    // 1 = order item, 2 = page footer
    @Override
    public int getItemViewType( int position )
    {
        // Any position past the last order is the footer; with 10 orders, position 10 is the
        // footer. This reads dataList, which is only non-null when getItemCount has reported rows.
        if ( position < dataList.size() )
        {
            LogUtils.log( "search", "view type:1" );
            return 1;
        }
        else
        {
            LogUtils.log( "search", "view type:2" );
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
    {
        // holder stays null for any viewType other than 1 or 2, and getItemViewType only returns
        // those two values.
        RecyclerView.ViewHolder holder = null;
        View view;
        if ( viewType == 2 )
        {
            // Rows are inflated with the app-wide context rather than the parent's. attachToRoot
            // is false because RecyclerView attaches rows itself.
            view = LayoutInflater.from( AppContext.getContext() ).inflate( R.layout.item_footer_view, parent, false );
            holder = new PageViewHolder( view );
        }
        else if ( viewType == 1 )
        {
            view = LayoutInflater.from( AppContext.getContext() ).inflate( R.layout.item_install_order_list, parent, false );
            holder = new ItemViewHolder( view );
        }
        return holder;
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, final int position )
    {
        // getItemViewType is evaluated again here and in the else branch, so each bind writes to
        // the log once or twice.
        if ( getItemViewType( position ) == 1 )
        {
            final InstallOrderListBean.DataEntity.ListEntity entity = dataList.get( position );
            ItemViewHolder itemHolder = ( ItemViewHolder ) holder;
            // The divider line is hidden only on the first row. Both branches set it because rows
            // are recycled and would otherwise keep the visibility from their previous position.
            if ( position == 0 )
            {
                itemHolder.mTvLine.setVisibility( View.GONE );
            }
            else
            {
                itemHolder.mTvLine.setVisibility( View.VISIBLE );
            }
            // position and entity are captured as final, so a tap reports the position and work id
            // that were current when the row was bound.
            itemHolder.mLlItemContainer.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    listener.onItemClick( position, entity.getWork_id() );
                }
            } );
            // The visit day and period are filled into the format string taken from resources.
            itemHolder.mTvShangmenTime.setText( String.format( AppContext.getString( R.string.text_shangmen_time_params ), entity.getBook_day(), entity.getBook_period() ) );
            itemHolder.mTvTaskName.setText( entity.getTask_info() );
            itemHolder.mTvCusAddr.setText( entity.getCustomer_address() );

            // Tag views left from a previous bind of this recycled row are removed first. Without
            // this, bindTags would add its tags on top of the old ones.
            itemHolder.mLlComplainWarranty.removeAllViews();

            // For any other type, and for "unfinish" with a role other than 1 or 2, none of the
            // three binders runs. The price, buttons and visibilities then stay as the recycled
            // row last had them.
            if ( "unassign".equals( entity.getType() ) )
            {
                bindUnassignedOrder( itemHolder, entity );
            }
            else if ( "unfinish".equals( entity.getType() ) )
            {
                // Role 2 gets the appointed layout with the master and settlement prices. Role 1
                // gets the unfinished layout with call and change buttons.
                if ( AppPreferences.getInstance().getUserRole() == 2 )
                {
                    bindAppointedOrder( itemHolder, entity );
                }
                else if ( AppPreferences.getInstance().getUserRole() == 1 )
                {
                    bindUnfinishedOrder( itemHolder, entity );
                }
            }

            bindTags( itemHolder, entity );

        }
        else if ( getItemViewType( position ) == 2 )
        {
            final PageViewHolder pageViewHolder = ( PageViewHolder ) holder;

            // The "" + turns the int into a String. TextView.setText(int) would treat the number
            // as a string resource id.
            pageViewHolder.currentPageView.setText( "" + pageBean.getPage() );
            pageViewHolder.allPageView.setText( "" + pageBean.getPageCount() );

            // Example: on page 1 of 3, previous is disabled and grey while next is enabled and
            // yellow.
            if ( pageBean.getPage() > 1 )
            {
                pageViewHolder.previousPageView.setEnabled( true );
                pageViewHolder.previousPageView.setTextColor( AppContext.getColor( R.color.new_yellow ) );
            }
            else
            {
                pageViewHolder.previousPageView.setEnabled( false );
                pageViewHolder.previousPageView.setTextColor( Color.parseColor( "#e4e4e4" ) );
            }

            // The listener is set even when the button is disabled, because a disabled view does
            // not deliver clicks. A tap disables the button at once so a second tap cannot request
            // the same page before setData redraws the footer. The requested page is the current
            // page minus one.
            pageViewHolder.previousPageView.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    pageViewHolder.previousPageView.setEnabled( false );
                    pageViewHolder.previousPageView.setTextColor( Color.parseColor( "#e4e4e4" ) );
                    listener.loadPreviousPage( pageBean.getPage() - 1 );
                }
            } );

            // Next is enabled only while page is below pageCount, so page 3 of 3 disables it.
            if ( pageBean.getPage() < pageBean.getPageCount() )
            {
                pageViewHolder.nextPageView.setEnabled( true );
                pageViewHolder.nextPageView.setTextColor( AppContext.getColor( R.color.new_yellow ) );
            }
            else
            {
                pageViewHolder.nextPageView.setEnabled( false );
                pageViewHolder.nextPageView.setTextColor( Color.parseColor( "#e4e4e4" ) );
            }

            // Like previous, this button disables itself on a tap and requests the current page
            // plus one.
            pageViewHolder.nextPageView.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    pageViewHolder.nextPageView.setEnabled( false );
                    pageViewHolder.nextPageView.setTextColor( Color.parseColor( "#e4e4e4" ) );
                    listener.loadNextPage( pageBean.getPage() + 1 );
                }
            } );
        }
    }

    /**
     * Adds one text view per work stamp into mLlComplainWarranty, then shows the tag row when
     * there is any stamp or qd_no is "uyes_tmall". It also shows the tmall icon only for that same
     * qd_no. It relies on onBindViewHolder having emptied the container first.
     */
    private void bindTags( ItemViewHolder itemHolder, InstallOrderListBean.DataEntity.ListEntity entity )
    {
        if ( entity.getWork_stamp() != null && entity.getWork_stamp().size() > 0 )
        {
            for ( int i = 0; i < entity.getWork_stamp().size(); i++ )
            {
                // The view is inflated with a null root, so the layout attributes on item_text's
                // root are not applied. addView gives it the LinearLayout defaults instead.
                View tagLayout = LayoutInflater.from( AppContext.getContext() ).inflate( R.layout.item_text, null );
                TextView tv = ( TextView ) tagLayout.findViewById( R.id.text_view );
                tv.setText( entity.getWork_stamp().get( i ).getName() );
                // Stamps whose name contains "超时" get the tag background and white text, while the
                // others keep item_text's styling. Each stamp's name must be non-null for contains
                // to work.
                if ( entity.getWork_stamp().get( i ).getName().contains( "超时" ) )
                {
                    tv.setBackgroundResource( R.color.tag_color );
                    tv.setTextColor( AppContext.getColor( R.color.white ) );
                }
                itemHolder.mLlComplainWarranty.addView( tagLayout );
            }
        }

        // Example: with no stamps and qd_no "uyes_tmall", the row stays visible showing only the
        // icon. With no stamps and any other qd_no, the row is hidden.
        if ( itemHolder.mLlComplainWarranty.getChildCount() <= 0 && !"uyes_tmall".equals( entity.getQd_no() ) )
        {
            itemHolder.mLlTag.setVisibility( View.GONE );
        }
        else
        {
            itemHolder.mLlTag.setVisibility( View.VISIBLE );
        }

        if ( "uyes_tmall".equals( entity.getQd_no() ) )
        {
            itemHolder.mIvTmall.setVisibility( View.VISIBLE );
        }
        else
        {
            itemHolder.mIvTmall.setVisibility( View.GONE );
        }
    }

    /**
     * For an unassigned order, hides the earnings and appointed block and shows the customer name
     * and the assign and return buttons. Role 1 gets the city-partner price and the appoint-order
     * label. Any other role gets the osp price and the appoint-master label.
     */
    private void bindUnassignedOrder( ItemViewHolder itemHolder, final InstallOrderListBean.DataEntity.ListEntity entity )
    {
        itemHolder.mTvEarnMoney.setVisibility( View.GONE );
        itemHolder.mLlAlreadyAppointed.setVisibility( View.GONE );
        itemHolder.mTvTaskName.setTextColor( AppContext.getColor( R.color.text_color_3 ) );
        itemHolder.mTvCusAddr.setTextColor( AppContext.getColor( R.color.text_color_3 ) );
        itemHolder.mTvCustomerName.setVisibility( View.VISIBLE );
        itemHolder.mTvCustomerName.setText( entity.getCustomer_name() );
        itemHolder.mTvCustomerName.setTextColor( AppContext.getColor( R.color.text_color_3 ) );
        itemHolder.mLlUnassignButton.setVisibility( View.VISIBLE );
        itemHolder.mLlUnfinishButton.setVisibility( View.GONE );
        if ( AppPreferences.getInstance().getUserRole() == 1 )
        {
            itemHolder.mTvAssignMaster.setText( R.string.text_appoint_order );
            itemHolder.mTvPrice.setText( String.format( AppContext.getString( R.string.text_format_price ), entity.getCity_partner_price() ) );
        }
        else
        {
            itemHolder.mTvAssignMaster.setText( R.string.text_appoint_master );
            itemHolder.mTvPrice.setText( String.format( AppContext.getString( R.string.text_format_price ), entity.getOsp_price() ) );
        }

        // Both buttons pass only the work id. The listener decides what assigning or returning
        // means.
        itemHolder.mTvAssignMaster.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                listener.onAssignMaster( entity.getWork_id() );
            }
        } );

        itemHolder.mTvOrderReturn.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                listener.onOrderReturn( entity.getWork_id() );
            }
        } );
    }

    /**
     * Layout used for role 1 on an unfinished order. It shows the city-partner price and the call
     * and change buttons, and hides the earnings and appointed block.
     */
    private void bindUnfinishedOrder( ItemViewHolder itemHolder, final InstallOrderListBean.DataEntity.ListEntity entity )
    {
        itemHolder.mTvPrice.setText( String.format( AppContext.getString( R.string.text_format_price ), entity.getCity_partner_price() ) );
        itemHolder.mTvEarnMoney.setVisibility( View.GONE );
        itemHolder.mLlAlreadyAppointed.setVisibility( View.GONE );
        itemHolder.mTvTaskName.setTextColor( AppContext.getColor( R.color.text_color_3 ) );
        itemHolder.mTvCusAddr.setTextColor( AppContext.getColor( R.color.text_color_3 ) );
        itemHolder.mTvCustomerName.setVisibility( View.VISIBLE );
        itemHolder.mTvCustomerName.setText( entity.getCustomer_name() );
        itemHolder.mTvCustomerName.setTextColor( AppContext.getColor( R.color.text_color_3 ) );
        itemHolder.mLlUnassignButton.setVisibility( View.GONE );
        itemHolder.mLlUnfinishButton.setVisibility( View.VISIBLE );

        // An assign_type of 1 is labelled as calling the service. A type of 2, or any other value,
        // is labelled as calling the master.
        if ( entity.getAssign_type() == 1 )
        {
            itemHolder.mTvCallMaster.setText( R.string.text_call_service );
        }
        else if ( entity.getAssign_type() == 2 )
        {
            itemHolder.mTvCallMaster.setText( R.string.text_call_master );
        }
        else
        {
            itemHolder.mTvCallMaster.setText( R.string.text_call_master );
        }

        itemHolder.mTvCallMaster.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                // The number chosen here follows the same split as the label above: type 1 dials
                // osp_mobile, and every other type dials master_mobile.
                if ( entity.getAssign_type() == 1 )
                {
                    listener.onCallMaster( entity.getOsp_mobile() );
                }
                else if ( entity.getAssign_type() == 2 )
                {
                    listener.onCallMaster( entity.getMaster_mobile() );
                }
                else
                {
                    listener.onCallMaster( entity.getMaster_mobile() );
                }
            }
        } );


        itemHolder.mTvChangeMaster.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                // The work id, master name and assign type are passed along so the listener can
                // act on the current assignment.
                listener.onChangeMaster( entity.getWork_id(), entity.getMaster_name(), entity.getAssign_type() );
            }
        } );
    }

    /**
     * Layout used for role 2 on an unfinished order. The main price field shows the earned price,
     * converted with String.valueOf before formatting. It also fills the master name and both
     * settlement prices, dims the task and address to text_color_9, and hides the customer name.
     */
    private void bindAppointedOrder( ItemViewHolder itemHolder, final InstallOrderListBean.DataEntity.ListEntity entity )
    {
        itemHolder.mTvPrice.setText( String.format( AppContext.getString( R.string.text_format_price ), String.valueOf( entity.getEarn_price() ) ) );
        itemHolder.mTvEarnMoney.setVisibility( View.VISIBLE );
        itemHolder.mLlAlreadyAppointed.setVisibility( View.VISIBLE );
        itemHolder.mTvMasterName.setText( entity.getMaster_name() );
        itemHolder.mTvMasterSettlementPrice.setText( String.format( AppContext.getString( R.string.text_format_price ), entity.getMaster_price() ) );
        itemHolder.mTvUyessSettlementPrice.setText( String.format( AppContext.getString( R.string.text_format_price ), entity.getOsp_price() ) );
        itemHolder.mTvTaskName.setTextColor( AppContext.getColor( R.color.text_color_9 ) );
        itemHolder.mTvCusAddr.setTextColor( AppContext.getColor( R.color.text_color_9 ) );
        itemHolder.mTvCustomerName.setVisibility( View.GONE );
        itemHolder.mLlUnassignButton.setVisibility( View.GONE );
        itemHolder.mLlUnfinishButton.setVisibility( View.VISIBLE );

        // Here the call button always dials master_mobile, whatever the assign type.
        itemHolder.mTvCallMaster.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                listener.onCallMaster( entity.getMaster_mobile() );
            }
        } );

        itemHolder.mTvChangeMaster.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                listener.onChangeMaster( entity.getWork_id(), entity.getMaster_name(), entity.getAssign_type() );
            }
        } );
    }

    /**
     * Holds the views of one order row. The fields are package-private so the binding class in
     * this package can assign them.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder
    {

        @BindView( R.id.tv_line )
        TextView mTvLine;
        @BindView( R.id.tv_tohome_time )
        TextView mTvTohomeTime;
        @BindView( R.id.tv_shangmen_time )
        TextView mTvShangmenTime;
        @BindView( R.id.tv_price )
        TextView mTvPrice;
        @BindView( R.id.tv_earn_money )
        TextView mTvEarnMoney;
        @BindView( R.id.tv_master_name )
        TextView mTvMasterName;
        @BindView( R.id.tv_master_settlement_price )
        TextView mTvMasterSettlementPrice;
        @BindView( R.id.tv_uyess_settlement_price )
        TextView mTvUyessSettlementPrice;
        @BindView( R.id.ll_already_appointed )
        LinearLayout mLlAlreadyAppointed;
        @BindView( R.id.tv_task_name )
        TextView mTvTaskName;
        @BindView( R.id.tv_cus_addr )
        TextView mTvCusAddr;
        @BindView( R.id.tv_customer_name )
        TextView mTvCustomerName;
        @BindView( R.id.tv_assign_master )
        TextView mTvAssignMaster;
        @BindView( R.id.tv_order_return )
        TextView mTvOrderReturn;
        @BindView( R.id.tv_call_master )
        TextView mTvCallMaster;
        @BindView( R.id.tv_change_master )
        TextView mTvChangeMaster;
        @BindView( R.id.ll_unfinish_button )
        LinearLayout mLlUnfinishButton;
        @BindView( R.id.ll_unassign_button )
        LinearLayout mLlUnassignButton;
        @BindView( R.id.ll_complain_warranty )
        LinearLayout mLlComplainWarranty;
        @BindView( R.id.ll_tag )
        LinearLayout mLlTag;
        @BindView( R.id.iv_tmall )
        ImageView mIvTmall;
        @BindView( R.id.ll_item_container )
        LinearLayout mLlItemContainer;

        ItemViewHolder( View itemView )
        {
            super( itemView );
            // Binding happens once, when the holder is created. The same holder is then reused for
            // many positions, which is why each bind resets visibilities.
            ButterKnife.bind( this, itemView );
        }
    }

    /**
     * Holds the footer's four text views, found directly with findViewById. The casts assume these
     * ids are TextViews in item_footer_view.
     */
    static class PageViewHolder extends RecyclerView.ViewHolder
    {
        TextView previousPageView;
        TextView currentPageView;
        TextView allPageView;
        TextView nextPageView;

        PageViewHolder( View itemView )
        {
            super( itemView );
            previousPageView = ( TextView ) itemView.findViewById( R.id.tv_previous_page );
            currentPageView = ( TextView ) itemView.findViewById( R.id.tv_current_page );
            allPageView = ( TextView ) itemView.findViewById( R.id.tv_all_page );
            nextPageView = ( TextView ) itemView.findViewById( R.id.tv_next_page );
        }
    }

    /**
     * Receives every tap from the list. workId comes from the entity's work_id. loadPreviousPage
     * and loadNextPage receive the page number already computed from the current page.
     */
    public interface OrderActionListener
    {
        void onAssignMaster( String workId );

        void onChangeMaster( String workId, String masterName, int assignType );

        void onOrderReturn( String workId );

        void onCallMaster( String phoneNo );

        void onItemClick( int pos, String workId );

        void loadPreviousPage( int page );

        void loadNextPage( int page );
    }
}
