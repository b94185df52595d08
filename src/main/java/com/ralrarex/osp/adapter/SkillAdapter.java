/*
 * Shows a grid of selectable name chips in a RecyclerView, either cities or the service areas of
 * one city, depending on which list has been supplied. Binding, counting and click handling all
 * check the city list first and fall back to the area list. City chips act as single choice and
 * area chips toggle independently. Each click updates the checked flags on the beans themselves
 * and posts an EventBusBean with the clicked position and a "city_item" or "area_item" tag for
 * listeners elsewhere.
 */
package com.ralrarex.osp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrarex.osp.R;
import com.ralrarex.osp.bean.EventBusBean;
import com.ralrarex.osp.bean.ServiceAreaBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.framework.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 服务城市及区域列表适配器
 */
public class SkillAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * When both lists are set, the city list wins in binding, counting and clicks, so showing
     * areas needs items to be null.
     */
    private List<ServiceAreaBean.DataEntity> items;
    private List<ServiceAreaBean.DataEntity.ServiceAreaEntity> areaItems;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SkillHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SkillHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(AppContext.getContext())
                .inflate(R.layout.item_skills, parent, false);
        return new SkillHolder(v);
    }

    /**
     * Shows the name and picks the selected or normal chip background from the bean's checked
     * flag. Both lists are the shared beans that the click handler mutates.
     */
    public void bindHolder(SkillHolder holder, final int position) {

        if (items != null) {

            //渲染城市列表
            holder.nameView.setText(items.get(position).getName());
            if (items.get(position).isChecked()) {
                holder.nameView.setBackgroundResource(R.drawable.shape_tv_skills_pre);
            } else {
                holder.nameView.setBackgroundResource(R.drawable.shape_tv_skills_nor);
            }

        } else if (areaItems != null) {

            //渲染城市下的服务区域名称
            holder.nameView.setText(areaItems.get(position).getName());
            if (areaItems.get(position).isChecked()) {
                holder.nameView.setBackgroundResource(R.drawable.shape_tv_skills_pre);
            } else {
                holder.nameView.setBackgroundResource(R.drawable.shape_tv_skills_nor);
            }
        }
    }

    @Override
    public int getItemCount() {
        // With neither list set the grid is empty, so binding is never reached with both lists
        // null.
        if (items != null) {
            return items.size();
        } else if (areaItems != null) {
            return areaItems.size();
        }
        return 0;
    }

    /**
     * Stores the list and the context but does not notify. The caller must call
     * notifyDataSetChanged or set the adapter afterwards. The context must be set before any
     * holder is created, because SkillHolder reads it.
     */
    public void setItems(Context context, List<ServiceAreaBean.DataEntity> items) {
        this.items = items;
        this.context = context;
    }

    public void setAreaItems(Context context,
                             List<ServiceAreaBean.DataEntity.ServiceAreaEntity> areaItems) {
        this.areaItems = areaItems;
        this.context = context;
    }

    class SkillHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        public SkillHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_skill);

            ViewGroup.LayoutParams params = nameView.getLayoutParams();
            // Splits the first value from ScreenUtils.getScreenSize, minus AppContext.dp(75), into
            // four equal chip widths with integer division. For example, 1080 with dp(75)
            // returning 225 gives 855 / 4 = 213.
            int width = (ScreenUtils.getScreenSize(context)[0] - AppContext.dp(75)) / 4;
            params.width = width;
            nameView.setLayoutParams(params);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // NO_POSITION means the holder has no valid position at this moment, for
                    // example after a data change before layout, so the tap is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // City mode checks only the tapped city and unchecks every other one, then
                    // posts the position as text with the "city_item" tag.
                    if (items != null) { //执行选择动作
                        for (int j = 0; j < items.size(); j++) {
                            ServiceAreaBean.DataEntity entity = items.get(j);
                            if (j == getAdapterPosition()) {
                                entity.setChecked(true);
                            } else {
                                entity.setChecked(false);
                            }
                        }
                        EventBus.getDefault().post(new EventBusBean(getAdapterPosition() + "", "city_item"));
                    } else {
                        // Area mode flips only the tapped area, so several areas can be checked at
                        // once, then posts the position with the "area_item" tag.
                        areaItems.get(getAdapterPosition()).setChecked(!areaItems.get(getAdapterPosition()).isChecked());
                        EventBus.getDefault().post(new EventBusBean(getAdapterPosition() + "", "area_item"));
                    }
                    // A full rebind redraws every chip, because a city selection can change the
                    // background of many chips at once.
                    SkillAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }
}
