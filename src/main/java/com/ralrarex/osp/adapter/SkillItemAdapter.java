/*
 * Shows skill names as toggleable chips, backed by a list of skill groups or by a list of
 * categories. When both lists are set, the skill list decides counting, binding and clicks. A tap
 * flips the checked flag of the tapped element in the shared list and rebinds every chip, so the
 * selected and normal backgrounds follow the flags. For the skill list it also posts an EventBus
 * event carrying the position. Context must be supplied through setSkills or setCategories before
 * holders are built, because holder construction measures the screen with it.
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
import com.ralrarex.osp.bean.SkillsBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.framework.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 师傅技能Item Adapter
 */

public class SkillItemAdapter extends RecyclerView.Adapter {
    /**
     * Takes priority over categories whenever it is non-null.
     */
    private List<SkillsBean.DataEntity> skills;
    private List<SkillsBean.DataEntity.CategoryEntity> categories;
    private Context context;

    public SkillItemAdapter() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSkillItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSkillItemHolder((SkillItemHolder) holder, position);
    }

    public SkillItemHolder createSkillItemHolder(ViewGroup parent, int viewType) {
        SkillItemHolder skillItemHolder = new SkillItemHolder(LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_skills, parent, false));
        return skillItemHolder;
    }

    public void bindSkillItemHolder(SkillItemHolder holder, int position) {
        // Checks skills first, then categories. With neither set there is nothing to bind, and
        // getItemCount returns 0.
        if (skills != null) {
            holder.nameText.setText(skills.get(position).getName());
            if (skills.get(position).isChecked()) {
                holder.nameText.setBackgroundResource(R.drawable.shape_tv_skills_pre);
            } else {
                holder.nameText.setBackgroundResource(R.drawable.shape_tv_skills_nor);
            }
        } else if (categories != null) {
            holder.nameText.setText(categories.get(position).getName());
            if (categories.get(position).isChecked()) {
                holder.nameText.setBackgroundResource(R.drawable.shape_tv_skills_pre);
            } else {
                holder.nameText.setBackgroundResource(R.drawable.shape_tv_skills_nor);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Uses the same priority as binding: the skills size, else the categories size, else 0.
        return skills != null ? skills.size() : categories != null ? categories.size() : 0;
    }

    /**
     * Keeps the caller's list itself, so checked flags flipped here are seen by the caller.
     */
    public void setSkills(Context context, List<SkillsBean.DataEntity> skills) {
        this.skills = skills;
        this.context = context;
    }

    public void setCategories(Context context, List<SkillsBean.DataEntity.CategoryEntity> categories) {
        this.categories = categories;
        this.context = context;
    }

    class SkillItemHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        public SkillItemHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_skill);
            // The width is set only when a list is present: a third of the screen width less
            // dp(60), so three chips fit per row.
            if (skills != null) {
                ViewGroup.LayoutParams layoutParams = nameText.getLayoutParams();
                layoutParams.width = (ScreenUtils.getScreenSize(context)[0] - AppContext.dp(60)) / 3;
                nameText.setLayoutParams(layoutParams);
            } else if (categories != null) {
                ViewGroup.LayoutParams layoutParams = nameText.getLayoutParams();
                layoutParams.width = (ScreenUtils.getScreenSize(context)[0] - AppContext.dp(60)) / 3;
                nameText.setLayoutParams(layoutParams);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (skills != null) {
                        // getAdapterPosition is NO_POSITION while the holder's position is
                        // pending, and the size check keeps a stale position from indexing past
                        // the list.
                        if (getAdapterPosition() != RecyclerView.NO_POSITION && getAdapterPosition() < skills.size()) {
                            skills.get(getAdapterPosition()).setChecked(!skills.get(getAdapterPosition()).isChecked());
                            // The event carries the position as text, for example "2" for the
                            // third skill, with the tag "skills_item" so subscribers can tell it
                            // apart.
                            EventBus.getDefault().post(new EventBusBean("" + getAdapterPosition(), "skills_item"));
                        }
                    } else {
                        // Reached only when skills is null. categories is then non-null, because a
                        // chip to click exists only when some list has elements.
                        if (getAdapterPosition() != RecyclerView.NO_POSITION && getAdapterPosition() < categories.size()) {
                            categories.get(getAdapterPosition()).setChecked(!categories.get(getAdapterPosition()).isChecked());
                        }
                    }
                    // Rebinds all chips, not just the tapped one, so every background matches its
                    // flag.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
