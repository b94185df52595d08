/*
 * Supplies a ListView with part-time master rows, reusing row views through a ViewHolder kept on
 * each view. getView fills the name, finished-order count, service area and categories from the
 * entity at the given position. It also wires the call button to dial that master through
 * CallUtils with the given Activity. setMasters swaps in a new list and triggers a redraw.
 */
package com.ralrarex.osp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrarex.osp.R;
import com.ralrarex.osp.bean.PartTimeMasterBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.utils.CallUtils;

import java.util.List;

public class PartTimeMasterAdapter extends BaseAdapter {

    /**
     * May be null, in which case getCount reports zero rows.
     */
    private List<PartTimeMasterBean.DataEntity.ListEntity> masters;

    private Activity activity;

    public PartTimeMasterAdapter(Activity activity, List<PartTimeMasterBean.DataEntity.ListEntity> masters) {
        this.activity = activity;
        this.masters = masters;
    }

    @Override
    public int getCount() {
        return masters == null ? 0 : masters.size();
    }

    @Override
    public Object getItem(int position) {
        return masters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_part_time_master, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(R.id.tag_holder, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.tag_holder);
        }
        // The divider is hidden only on the first row, position 0.
        if(position == 0){
            holder.mTvLine.setVisibility(View.GONE);
        }else{
            holder.mTvLine.setVisibility(View.VISIBLE);
        }
        final PartTimeMasterBean.DataEntity.ListEntity master = masters.get(position);
        holder.mTvServiceCategory.setText(master.getCategorys());
        // The count goes through String.valueOf, so a numeric value is shown as text rather than
        // being read as a string resource id by the int overload of setText.
        holder.mTvCompleteOrderNum.setText(String.valueOf(master.getFinish_ordernum()));
        holder.mTvMasterName.setText(master.getReal_name());
        holder.mTvServiceArea.setText(master.getService_district());
        holder.mTvCallMaster.setTag(position);
        // The listener is replaced on every bind and captures this position's master, so a reused
        // row dials the right number. Concatenating with the empty string turns the mobile value
        // into a String.
        holder.mTvCallMaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
              CallUtils.callPhone(activity,""+master.getMobile());
            }
        });

        return convertView;
    }

    /**
     * Keeps the given list itself and redraws the rows.
     */
    public void setMasters(List<PartTimeMasterBean.DataEntity.ListEntity> masters) {
        this.masters = masters;
        notifyDataSetChanged();
    }


    static class ViewHolder {
        @BindView(R.id.tv_master_name)
        TextView mTvMasterName;
        @BindView(R.id.tv_complete_order_num)
        TextView mTvCompleteOrderNum;
        @BindView(R.id.tv_service_area)
        TextView mTvServiceArea;
        @BindView(R.id.tv_service_category)
        TextView mTvServiceCategory;
        @BindView(R.id.tv_call_master)
        TextView mTvCallMaster;
        @BindView(R.id.tv_line)
        TextView mTvLine;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
