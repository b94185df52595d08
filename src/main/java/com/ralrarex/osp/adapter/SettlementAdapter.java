/*
 * Shows one ListView row per day of completed-order settlement figures, with a date, an order
 * count, an income and two settlement prices, striped by position. The adapter shows whatever list
 * it was built with, and rows are recycled through SettlementViewHolder, which is stored under a
 * resource-id tag.
 */
package com.ralrarex.osp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrarex.osp.R;
import com.ralrarex.osp.bean.SettlementCountBean;
import com.ralrarex.osp.config.AppContext;

import java.util.List;

/**
 * 已完成订单结算列表适配器
 */
public class SettlementAdapter extends BaseAdapter {

    /**
     * The caller's list, held by reference. It must be non-null because getCount calls size() on
     * it.
     */
    private List<SettlementCountBean.DataEntity.ListEntity> items;

    public SettlementAdapter(List<SettlementCountBean.DataEntity.ListEntity> items) {
        this.items = items;
    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SettlementViewHolder holder;
        // Only a fresh row is inflated and has its children looked up. A recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            holder = new SettlementViewHolder();
            convertView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_list_order_complete, null);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            holder.orderNumView = (TextView) convertView.findViewById(R.id.tv_order_num);
            holder.incomeView = (TextView) convertView.findViewById(R.id.tv_income);
            holder.masterSettlementView = (TextView) convertView.findViewById(R.id.tv_master_settlement_price);
            holder.platformSettlementView = (TextView) convertView.findViewById(R.id.tv_uyess_settlement_price);
            holder.containerView = (LinearLayout) convertView.findViewById(R.id.ll_container_order_complete);
            convertView.setTag(R.id.tag_holder, holder);
        } else {
            holder = (SettlementViewHolder) convertView.getTag(R.id.tag_holder);
        }

        SettlementCountBean.DataEntity.ListEntity item =
                items.get(position);
        // Every column is set on every bind, so no text from a previously shown row survives
        // recycling. Each value is displayed exactly as the bean returns it.
        holder.dateView.setText(item.getFinish_date());
        holder.orderNumView.setText(item.getCounts());
        holder.platformSettlementView.setText(item.getBgt_price());
        holder.masterSettlementView.setText(item.getMaster_price());
        holder.incomeView.setText(item.getEarn_price());

        // Alternates backgrounds: positions 0, 2, 4 get the completed-order colour, and 1, 3, 5
        // get white.
        if (position % 2 == 0) {
            holder.containerView.setBackgroundResource(R.color.item_order_completed_bg);
        } else {
            holder.containerView.setBackgroundResource(R.color.white);
        }
        return convertView;
    }

    static class SettlementViewHolder {
        TextView dateView;
        TextView orderNumView;
        TextView incomeView;
        TextView platformSettlementView;
        TextView masterSettlementView;
        LinearLayout containerView;
    }
}
