/*
 * Backs a GridView of picked picture paths, capped at maxCount, with a trailing "add" tile while
 * the cap isn't reached. Callers push paths in through addPic and read them back with getPicPaths,
 * and each change calls notifyDataSetChanged so the grid rebinds. getView fills each cell in one
 * of two ways: a thumbnail with a delete button and a tap-to-enlarge dialog, or the add tile.
 * Clicking the add tile asks the registered OnAddPicListener to supply a picture, so setListener
 * has to be called before that tile can be tapped.
 */
package com.ralrarex.osp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrarex.osp.R;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.dialog.ImgDialog;
import com.ralrarex.osp.utils.ImageOptionsFactory;

import java.util.ArrayList;

public class PicGridAdapter extends BaseAdapter {
    /**
     * Receives onAddPic when the add tile is tapped below the cap; it is called without a null
     * check, so it must be set first.
     */
    private OnAddPicListener listener;
    private ArrayList<String> picPaths = new ArrayList<>();
    /**
     * Upper bound on pictures; getCount and the add-tile click both compare picPaths.size()
     * against it.
     */
    private int maxCount = 4;
    private Activity activity;

    public interface OnAddPicListener {
        public void onAddPic();
    }

    public PicGridAdapter(Activity activity, GridView gridView) {
        this.activity = activity;
    }

    // One extra cell for the "add" tile while below the limit
    @Override
    public int getCount() {
        // With maxCount 4, two paths give 3 cells (two pictures plus the add tile); four paths
        // give 4 cells and no add tile.
        int count = 0;
        if (picPaths.size() < maxCount) {
            if (picPaths != null) {
                count = picPaths.size() + 1;
            }
        } else {
            if (picPaths != null) {
                count = picPaths.size();
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the last path belong to the add tile, which has no path, so the position
        // itself is returned instead.
        if (position < picPaths.size()) {
            return picPaths.get(position);
        } else {
            return position;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class PicViewHolder {
        LinearLayout addLayout;
        ImageView picView;
        ImageView deleteView;
        RelativeLayout showLayout;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PicViewHolder holder = null;
        if (null == convertView) {
            holder = new PicViewHolder();
            convertView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_complete_pic, null);
            holder.addLayout = (LinearLayout) (convertView.findViewById(R.id.ll_add_pic));
            holder.picView = (ImageView) (convertView.findViewById(R.id.iv_show_pic));
            holder.deleteView = (ImageView) (convertView.findViewById(R.id.iv_delete_pic));
            holder.showLayout = (RelativeLayout) (convertView.findViewById(R.id.rl_show_pic));
            // Stored under the tag_holder key so a recycled view can recover its holder in the
            // else branch.
            convertView.setTag(R.id.tag_holder, holder);
        } else {
            holder = (PicViewHolder) convertView.getTag(R.id.tag_holder);
        }


        // Paths fill positions 0 to size-1, so the add tile, when present, is always the last
        // cell.
        if (position < picPaths.size()) {
            final String path = picPaths.get(position);
            ImageLoader.getInstance().displayImage(path, holder.picView, ImageOptionsFactory.defaultImageOptions());
            // Both layouts live in one recycled view, so each branch sets the visibility of both;
            // otherwise a view reused from the other kind would show the wrong layout.
            holder.addLayout.setVisibility(View.GONE);
            holder.showLayout.setVisibility(View.VISIBLE);
            holder.deleteView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Removing shifts later paths down one index; notifyDataSetChanged rebinds
                    // every cell so their captured positions match the list again.
                    picPaths.remove(position);
                    notifyDataSetChanged();
                }
            });
            holder.picView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final ImgDialog dialog = new ImgDialog(activity
                            , R.style.dialog_evaluation, R.layout.dialog_img, path);
                    // Tapping the enlarged image closes the dialog.
                    dialog.setOnImageClickListener(new ImgDialog.OnImageClickListener() {
                        @Override
                        public void onImageClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        } else {
            holder.addLayout.setVisibility(View.VISIBLE);
            holder.showLayout.setVisibility(View.GONE);
            holder.addLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Checked again at click time because setMaxCount can change the cap after the
                    // tile was bound; at the cap a short toast states the limit instead.
                    if (picPaths.size() < maxCount) {
                        listener.onAddPic();
                    } else {
                        Toast.makeText(AppContext.getContext(), "最多只能上传" + maxCount + "张图片!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        return convertView;
    }

    public ArrayList<String> getPicPaths() {
        // Returns the live list, so changes a caller makes show in the grid only after the adapter
        // is notified.
        return picPaths;
    }

    public void setMaxCount(int count) {
        // Takes effect on the next getCount and does not refresh the grid by itself.
        this.maxCount = count;
    }

    public void clear() {
        picPaths.clear();
        notifyDataSetChanged();
    }

    public void addPic(String path) {
        // Inserting at index 0 puts the newest picture first; the add tile stays last.
        picPaths.add(0, path);
        notifyDataSetChanged();
    }


    public void setListener(OnAddPicListener listener) {
        this.listener = listener;
    }
}
