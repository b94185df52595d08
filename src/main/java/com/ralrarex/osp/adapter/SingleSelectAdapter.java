/*
 * Shows a single-choice list of user roles in a RecyclerView, marking the role whose id matches
 * selectedId. The initial selection comes from the stored user role. A tap on a different row
 * updates selectedId, tells the OnItemSelectListener, and rebinds all rows, so the previously
 * marked row loses its check icon. Nothing in the adapter writes the new choice back to
 * AppPreferences.
 */
package com.ralrarex.osp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrarex.osp.R;
import com.ralrarex.osp.bean.UserRoleListBean;
import com.ralrarex.osp.utils.AppPreferences;

import java.util.List;

/**
 * 选择师傅类型的适配器
 */
public class SingleSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<UserRoleListBean.DataEntity> items;

    /**
     * Read once, when the adapter is created, so a role saved later is not picked up by an
     * existing adapter.
     */
    private int selectedId = AppPreferences.getInstance().getUserRole();

    private OnItemSelectListener listener;

    public SingleSelectAdapter(Context context, List<UserRoleListBean.DataEntity> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.single_select, parent, false);
        return new SelectHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SelectHolder) {
            ((SelectHolder) holder).nameView.setText(items.get(position).getName());
            // The check icon is set on both branches, so a recycled holder never keeps a stale
            // selected icon.
            if (selectedId == items.get(position).getId()) {
                ((SelectHolder) holder).selectIconView.setImageResource(R.drawable.icon_select_pre);
            } else {
                ((SelectHolder) holder).selectIconView.setImageResource(R.drawable.icon_select_nor);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty list instead of throwing.
        return items == null ? 0 : items.size();
    }

    public void setListener(OnItemSelectListener l) {
        listener = l;
    }

    public interface OnItemSelectListener {
        void onItemSelected(View v, int selectedId);
    }

    private class SelectHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView selectIconView;

        /**
         * The click listener is attached once, when the holder is created. It looks up the row
         * with getAdapterPosition at tap time, so it still sees the right item after the holder is
         * rebound to another row.
         */
        SelectHolder(final View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_content);
            selectIconView = (ImageView) itemView.findViewById(R.id.iv_select);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the already-selected role does nothing, so the listener only fires
                    // on an actual change.
                    if (items.get(getAdapterPosition()).getId() != selectedId) {
                        selectedId = items.get(getAdapterPosition()).getId();
                        selectIconView.setImageResource(R.drawable.icon_select_pre);
                        // The listener must have been set with setListener before the first
                        // change, since it is called without a null check.
                        listener.onItemSelected(itemView, selectedId);
                        // A full rebind is needed so the row that was selected before has its icon
                        // reset to the unselected state.
                        SingleSelectAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
