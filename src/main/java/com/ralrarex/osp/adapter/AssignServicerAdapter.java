/*
 * Lists servicers by name in item_assign_servicer rows and keeps at most one row selected.
 * selectedPosition starts at -1, matching no row; setSelectedPosition and setServicers store their
 * value and redraw, and getView marks the matching row through the selected state of mLlName. A
 * list with exactly one item always shows that item selected, and rows are recycled with their
 * ViewHolder under the tag key R.id.tag_holder.
 */
package com.ralrarex.osp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrarex.osp.R;
import com.ralrarex.osp.bean.AssignServicerBean;
import com.ralrarex.osp.config.AppContext;

import java.util.List;

public class AssignServicerAdapter extends BaseAdapter {

    private List<AssignServicerBean.DataEntity.ListEntity> servicers;
    private int selectedPosition = -1;

    public AssignServicerAdapter(List<AssignServicerBean.DataEntity.ListEntity> servicers) {
        this.servicers = servicers;
    }

    /**
     * The selection is kept, so the same index stays marked in the new list, or nothing is marked
     * if that list is shorter.
     */
    public void setServicers(List<AssignServicerBean.DataEntity.ListEntity> servicers) {
        this.servicers = servicers;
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
        return servicers == null ? 0 : servicers.size();
    }

    @Override
    public Object getItem(int i) {
        return servicers.get(i);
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

        final AssignServicerBean.DataEntity.ListEntity servicer = servicers.get(position);

        if (getCount() == 1) {
            // Example: with exactly one servicer, index 0 is selected here even after
            // setSelectedPosition(-1).
            selectedPosition = 0;
        }

        if (selectedPosition == position) {
            holder.mLlName.setSelected(true);
        } else {
            holder.mLlName.setSelected(false);
        }

        holder.mTvMaster.setText(servicer.getName());

        return view;
    }

    static class ViewHolder {

        @BindView(R.id.ll_name)
        LinearLayout mLlName;

        @BindView(R.id.tv_master)
        TextView mTvMaster;

        ViewHolder(View view) {
            // ButterKnife.bind fills both fields through the matching ViewBinding class and throws
            // if either id is missing from the row.
            ButterKnife.bind(this, view);
        }
    }

}
