/*
 * Fills a list with servicer rows: name, finished-order count, service categories, a multi-line
 * service-area text and a call button. Rows are inflated from item_servicer and bound through the
 * ViewHolder, which is kept in the view tag for reuse. setServicers swaps in a new list and
 * refreshes the view. Tapping the call text hands the entry's mobile number and the activity to
 * CallUtils.callPhone.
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
import com.ralrarex.osp.bean.ServicerBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.utils.CallUtils;

import java.util.List;

public class ServicerAdapter extends BaseAdapter {
    /**
     * May be null, in which case getCount reports no rows.
     */
    private List<ServicerBean.DataEntityX.ListEntity> servicers;
    private Activity activity;

    public ServicerAdapter(Activity activity, List<ServicerBean.DataEntityX.ListEntity> servicers) {
        this.activity = activity;
        this.servicers = servicers;
    }

    @Override
    public int getCount() {
        return servicers == null ? 0 : servicers.size();
    }

    @Override
    public Object getItem(int position) {
        return servicers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_servicer, null);
            holder = new ViewHolder(convertView);
            // The keyed tag lets a recycled row reuse its bound holder instead of binding again.
            convertView.setTag(R.id.tag_holder, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.tag_holder);
        }
        // The first row hides mTvLine and every other row shows it; both cases are set because
        // views are recycled across positions.
        if (position == 0) {
            holder.mTvLine.setVisibility(View.GONE);
        } else {
            holder.mTvLine.setVisibility(View.VISIBLE);
        }
        final ServicerBean.DataEntityX.ListEntity entity = servicers.get(position);
        holder.mTvServiceCategory.setText(entity.getCategorys());
        // Passed through String.valueOf so the count is shown as text rather than taken as a
        // resource id by setText.
        holder.mTvCompleteOrderNum.setText(String.valueOf(entity.getFinish_ordernum()));
        holder.mTvMasterName.setText(entity.getReal_name());
        // One district per line, its sub-areas listed in parentheses
        StringBuilder s = new StringBuilder();
        // Districts A with sub-areas a1, a2 and B with b1 give "A(a1、a2)\nB(b1)"; a district with
        // no sub-areas gives "A()", and an empty district list leaves the text empty.
        for (int i = 0; i < entity.getService_district().size(); i++) {
            s.append(entity.getService_district().get(i).getName() + "(");
            // Both branches build the same parenthesised list; only districts before the last add
            // a line break, so the text never ends with a newline.
            if (i != (entity.getService_district().size() - 1)) {
                for (int j = 0; j < entity.getService_district().get(i).getData().size(); j++) {
                    if (j != entity.getService_district().get(i).getData().size() - 1) {
                        s.append(entity.getService_district().get(i).getData().get(j).getName() + "、");
                    } else {
                        s.append(entity.getService_district().get(i).getData().get(j).getName());
                    }
                }
                s.append(")");
                s.append("\n");
            } else {
                for (int j = 0; j < entity.getService_district().get(i).getData().size(); j++) {
                    if (j != entity.getService_district().get(i).getData().size() - 1) {
                        s.append(entity.getService_district().get(i).getData().get(j).getName() + "、");
                    } else {
                        s.append(entity.getService_district().get(i).getData().get(j).getName());
                    }
                }
                s.append(")");
            }
        }
        holder.mTvServiceArea.setText(s);
        holder.mTvCallMaster.setTag(position);
        // entity is captured at each bind, so a recycled row's button dials the entry it currently
        // shows.
        holder.mTvCallMaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallUtils.callPhone(activity, entity.getMobile());
            }
        });
        return convertView;
    }

    public void setServicers(List<ServicerBean.DataEntityX.ListEntity> servicers) {
        // Keeps the caller's list by reference.
        this.servicers = servicers;
        notifyDataSetChanged();
    }


    static class ViewHolder {
        @BindView(R.id.tv_service_area)
        TextView mTvServiceArea;
        @BindView(R.id.tv_master_name)
        TextView mTvMasterName;
        @BindView(R.id.tv_complete_order_num)
        TextView mTvCompleteOrderNum;
        @BindView(R.id.tv_service_category)
        TextView mTvServiceCategory;
        @BindView(R.id.tv_call_master)
        TextView mTvCallMaster;
        @BindView(R.id.tv_line)
        TextView mTvLine;

        ViewHolder(View view) {
            // Fills the annotated fields from view through the matching binding class.
            ButterKnife.bind(this, view);
        }
    }
}
