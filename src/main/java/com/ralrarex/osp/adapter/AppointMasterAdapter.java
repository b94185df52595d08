/*
 * Lists masters by real name and marks at most one as selected. selectedPosition starts at -1,
 * matching no row, and setSelectedPosition stores a new index and redraws; a list with exactly one
 * item always shows that item selected. Each new row gets a fixed width computed in its
 * ViewHolder, and rows are recycled with the holder kept under the tag key R.id.tag_holder.
 */
package com.ralrarex.osp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrarex.osp.R;
import com.ralrarex.osp.bean.AppointMasterListBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.framework.utils.ScreenUtils;

import java.util.List;

public class AppointMasterAdapter extends BaseAdapter {

    private List<AppointMasterListBean.DataEntity.ListEntity> masters;
    private int selectedPosition = -1;

    public AppointMasterAdapter(Context context, List<AppointMasterListBean.DataEntity.ListEntity> masters) {
        this.masters = masters;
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
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_appoint_master, null);
            holder = new ViewHolder(view);
            // The holder is stored under the R.id.tag_holder key, and the recycle branch reads it
            // back with the same key.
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

        if (selectedPosition == position) {
            holder.mTvMaster.setSelected(true);
        } else {
            holder.mTvMaster.setSelected(false);
        }
        holder.mTvMaster.setText(master.getReal_name());
        return view;
    }

    /**
     * notifyDataSetChanged makes every visible row redraw its selected state; -1 clears the
     * selection except in a one-item list.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    static class ViewHolder {

        @BindView(R.id.tv_master)
        TextView mTvMaster;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            mTvMaster = (TextView) view.findViewById(R.id.tv_master);

            // Three items per row across the screen width minus 60dp
            ViewGroup.LayoutParams params = mTvMaster.getLayoutParams();
            // If the screen is 1080 px wide and dp(60) returns 180, each item gets (1080 - 180) /
            // 3 = 300 px; integer division drops any remainder. The width is set once, when the
            // holder is created for a newly inflated row.
            params.width = (ScreenUtils.getScreenSize(AppContext.getContext())[0] - AppContext.dp(60)) / 3;
            mTvMaster.setLayoutParams(params);
        }
    }

}
