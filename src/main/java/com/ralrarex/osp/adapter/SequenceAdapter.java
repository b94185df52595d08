/*
 * Feeds a list widget with ranking rows. setData stores the list by reference and asks for a
 * redraw, getCount reports its size, and getView fills a new or recycled row with the place,
 * master name and rate of the entry at that position. Rows are built in code by ViewHolder, and
 * each holder is kept in its row's tag, so a recycled view skips construction. The place number
 * comes from the position alone, not from the entry.
 */
package com.ralrarex.osp.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrarex.osp.R;
import com.ralrarex.osp.bean.RankingListBean;

import java.util.List;

/**
 * Ranking rows in the order the server sends them: the 1-based place, the master's name and the
 * rate text.
 */
public class SequenceAdapter extends BaseAdapter {

    /**
     * Null until setData is first called; getCount then reports 0, so the list asks for no rows.
     */
    private List<RankingListBean.DataEntity> data;

    public SequenceAdapter() {
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it show only after
     * another notifyDataSetChanged. Passing null empties the view.
     */
    public void setData(List<RankingListBean.DataEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public RankingListBean.DataEntity getItem(int position) {
        // Expects setData to have given a non-null list and a position below getCount.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a different entry after setData brings a
        // new order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A holder is built only for a fresh view; the tag lets a recycled row hand back the same
        // TextViews.
        if (convertView == null) {
            holder = new ViewHolder(parent.getContext());
            convertView = holder.row;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RankingListBean.DataEntity entity = data.get(position);
        // Position plus one: position 0 shows 1 and position 9 shows 10.
        holder.sequence.setText(String.valueOf(position + 1));
        holder.name.setText(entity.getMaster_name());
        holder.rate.setText(entity.getRate());
        return convertView;
    }

    /**
     * The row is built in code: place, name and rate in one line, the name taking the spare width.
     */
    private static class ViewHolder {
        final LinearLayout row;
        final TextView sequence;
        final TextView name;
        final TextView rate;

        @SuppressWarnings("deprecation")
        ViewHolder(Context context) {
            // 15 dp in pixels: at density 2.0 this is 30 px, used as padding on every side and,
            // doubled, as the place column's minimum width.
            int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
            int darkText = context.getResources().getColor(R.color.text_color_3);
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);

            sequence = new TextView(context);
            sequence.setTextColor(context.getResources().getColor(R.color.text_color_9));
            // A fixed minimum width keeps names lined up while place numbers of different lengths
            // still fit in it.
            sequence.setMinWidth(padding * 2);
            row.addView(sequence);

            name = new TextView(context);
            name.setTextColor(darkText);
            // Zero width with weight 1 gives the name all the width that place and rate leave
            // over.
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            rate = new TextView(context);
            rate.setTextColor(darkText);
            row.addView(rate);
        }
    }
}
