/*
 * Lists the chosen skill groups, one row per group, each showing the group name and a nested
 * three-column grid of that group's categories. toggleSkill adds or removes a group and records
 * the Context that holders and nested adapters use, so it must run before any row is created. Each
 * bind builds a new SkillItemAdapter over the group's category list and sizes the nested grid to
 * fit all of its rows.
 */
package com.ralrarex.osp.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrarex.osp.R;
import com.ralrarex.osp.bean.SkillsBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.framework.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 师傅技能Group Adapter
 */

public class SkillGroupAdapter extends RecyclerView.Adapter {
    /**
     * toggleSkill matches groups with contains and remove, so whether a group is found depends on
     * how DataEntity defines equals.
     */
    private List<SkillsBean.DataEntity> skills;
    private Context context;
    /**
     * Replaced on every bind, so it only refers to the nested adapter of the most recently bound
     * row.
     */
    private SkillItemAdapter skillAdapter;

    public SkillGroupAdapter(){
        skills = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSkillGroupHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSkillGroupHolder((SkillGroupHolder) holder, position);
    }

    public SkillGroupHolder createSkillGroupHolder(ViewGroup parent, int viewType) {

        // Inflates with the application context from AppContext, not with the stored context
        // field.
        SkillGroupHolder skillGroupHolder = new SkillGroupHolder(LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_skill_item, parent, false));
        return skillGroupHolder;
    }

    // group
    public void bindSkillGroupHolder(SkillGroupHolder holder, int position) {
        holder.nameText.setText(skills.get(position).getName());
        List<SkillsBean.DataEntity.CategoryEntity> categories = skills.get(position).getCategory();
        ViewGroup.LayoutParams layoutParams = holder.itemList.getLayoutParams();
        // one row of height 50 per three categories
        if (categories.size() % 3 == 0) {
            // Rows are the category count divided by three, rounded up: 6 categories give 2 rows
            // (height dp(50) * 2), and 0 categories give height 0.
            layoutParams.height = (categories.size() / 3) * AppContext.dp(50);
        } else {
            // Example: 7 categories give 7 / 3 + 1 = 3 rows, so the grid is dp(50) * 3 high.
            layoutParams.height = ((categories.size() / 3) + 1) * AppContext.dp(50);
        }
        holder.itemList.setLayoutParams(layoutParams);
        holder.itemList.setLayoutManager(new GridLayoutManager(context, 3));
        skillAdapter = new SkillItemAdapter();
        // The nested adapter gets this group's own category list, so checks made in the grid
        // change the group's entries directly.
        skillAdapter.setCategories(context, skills.get(position).getCategory());
        holder.itemList.setAdapter(skillAdapter);
    }

    @Override
    public int getItemCount() {
        return skills.size();
    }

    /**
     * A group already present is removed and an absent one is appended, and the context is stored
     * for later holder and grid creation.
     */
    public void toggleSkill(Context context, SkillsBean.DataEntity skill) {
        if (skills.contains(skill)) {
            skills.remove(skill);
        } else {
            skills.add(skill);
        }
        this.context = context;
    }

    public class SkillGroupHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        RecyclerView itemList;

        public SkillGroupHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_skill_name);
            ViewGroup.LayoutParams layoutParams = nameText.getLayoutParams();
            // The name width is a third of the screen width less dp(60), the same width the nested
            // adapter gives each category cell.
            layoutParams.width = (ScreenUtils.getScreenSize(context)[0] - AppContext.dp(60)) / 3;
            nameText.setLayoutParams(layoutParams);
            itemList = (RecyclerView) itemView.findViewById(R.id.rl_skill_name);
        }
    }
}
