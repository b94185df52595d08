/*
 * Feeds a ListView with one row per master, showing name, mobile number, finished order count and
 * service district, plus a button that dials the master. Rows are recycled: a new row gets a
 * ViewHolder bound through ButterKnife and stored in the view's tag under R.id.tag_holder, and a
 * reused row reads that holder back. setItems replaces the list and refreshes the view.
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
import com.ralrarex.osp.bean.MasterListBean;
import com.ralrarex.osp.utils.CallUtils;

import java.util.List;

/**
 * 师傅列表adapter
 */

public class masterListAdapter extends BaseAdapter {
    private Activity activity;

    public masterListAdapter(Activity activity, List<MasterListBean.DataEntity.ListEntity> items) {
        this.activity = activity;
        this.items = items;
    }

    private List<MasterListBean.DataEntity.ListEntity> items;

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be built before data arrives.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the id.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_master_list, null);
            holder = new ViewHolder(view);
            // setTag with a key needs an application resource id, and it leaves the plain tag
            // free.
            view.setTag(R.id.tag_holder, holder);
        } else {
            holder = (ViewHolder) view.getTag(R.id.tag_holder);
        }

        // The separator line is hidden only on the first row, so lines appear between rows and not
        // above the first.
        if (i == 0) {
            holder.mTvLine.setVisibility(View.GONE);
        } else {
            holder.mTvLine.setVisibility(View.VISIBLE);
        }
        final MasterListBean.DataEntity.ListEntity item = items.get(i);
        holder.mTvMasterPhone.setText(item.getMobile());
        holder.mTvCompleteOrderNum.setText(String.valueOf(item.getFinish_ordernum()));
        holder.mTvMasterName.setText(item.getReal_name());
        holder.mTvServiceArea.setText(item.getService_district());
        holder.mTvCallMaster.setTag(i);
        // A new listener capturing this row's item is set on each bind, so a recycled row dials
        // the master it currently shows.
        holder.mTvCallMaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallUtils.callPhone(activity,item.getMobile());
            }
        });
        return view;
    }

    public void setItems(List<MasterListBean.DataEntity.ListEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        @BindView(R.id.tv_master_name)
        TextView mTvMasterName;
        @BindView(R.id.tv_complete_order_num)
        TextView mTvCompleteOrderNum;
        @BindView(R.id.tv_service_area)
        TextView mTvServiceArea;
        @BindView(R.id.tv_master_phone)
        TextView mTvMasterPhone;
        @BindView(R.id.tv_call_master)
        TextView mTvCallMaster;
        @BindView(R.id.tv_line)
        TextView mTvLine;

        /**
         * ButterKnife.bind fills the annotated fields from the row view through the matching
         * binding class.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
