/*
 * Lists masters by real name in item_assign_servicer rows and keeps at most one row selected.
 * selectedPosition starts at -1, matching no row; setSelectedPosition and setMasters store their
 * value and call notifyDataSetChanged, and getView then marks the matching row through the
 * selected state of mLlName. A list with exactly one item always shows that item selected. Rows
 * are recycled, with their ViewHolder kept under the tag key R.id.tag_holder.
 */
package com.ralrarex.osp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrarex.osp.R;
import com.ralrarex.osp.bean.AppointMasterListBean;
import com.ralrarex.osp.config.AppContext;

import java.util.List;

public class AssignPartTimeMasterAdapter extends BaseAdapter {

    private List<AppointMasterListBean.DataEntity.ListEntity> masters;
    private int selectedPosition = -1;
    private Context context;

    public AssignPartTimeMasterAdapter(Context context, List<AppointMasterListBean.DataEntity.ListEntity> masters) {
        this.context = context;
        this.masters = masters;
    }

    /**
     * The selection is kept, so an index chosen in the old list marks the same index in the new
     * one, or nothing if the new list is shorter.
     */
    public void setMasters(List<AppointMasterListBean.DataEntity.ListEntity> masters) {
        this.masters = masters;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView do not check for null and are only
        // asked for positions below this count.
        return masters == null ? 0 : masters.size();
    }

    @Override
    public Object getItem(int i) {
        return masters.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (null == view) {
            view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_assign_servicer, null);
            holder = new ViewHolder(view);
            view.setTag(R.id.tag_holder, holder);
        } else {
            holder = (ViewHolder) view.getTag(R.id.tag_holder);
        }

        final AppointMasterListBean.DataEntity.ListEntity master = masters.get(position);

        // Example: with exactly one master, index 0 is selected here even after
        // setSelectedPosition(-1).
        if (getCount() == 1) {
            selectedPosition = 0;
        }

        // Selecting the row container also passes the selected state to its children, as ViewGroup
        // does, so the name text shares the row's selected state.
        if (selectedPosition == position) {
            holder.mLlName.setSelected(true);
        } else {
            holder.mLlName.setSelected(false);
        }

        holder.mTvMaster.setText(master.getReal_name());

        return view;
    }

    static class ViewHolder {

        @BindView(R.id.ll_name)
        LinearLayout mLlName;

        @BindView(R.id.tv_master)
        TextView mTvMaster;

        /**
         * ButterKnife.bind fills mLlName and mTvMaster through the matching ViewBinding class and
         * throws if either id is missing from the row.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
