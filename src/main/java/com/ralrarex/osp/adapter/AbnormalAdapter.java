/*
 * Shows a chat-style list of abnormal-report messages in a ListView, with a time, a text bubble
 * and, for messages from the other side, a row of image thumbnails. The caller passes a list of
 * AbnormalItem to the constructor or to setItems, and the adapter copies it. getView then recycles
 * row views through AbnormalViewHolder, which is stored as a view tag. It picks the left or right
 * layout from each item's self flag. Each tapped thumbnail opens an ImgDialog built on the
 * Activity held by the adapter, and tapping the image inside the dialog closes it.
 */
package com.ralrarex.osp.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrarex.osp.R;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.dialog.ImgDialog;
import com.ralrarex.osp.utils.ImageOptionsFactory;
import com.ralrarex.osp.view.MessageTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 异常信息消息列表适配器
 */
public class AbnormalAdapter extends BaseAdapter {

    /**
     * Adapter-owned copy of the rows, replaced as a whole by setItems, so later edits to the
     * caller's list are not shown until setItems is called again.
     */
    private List<AbnormalItem> items = new ArrayList<AbnormalItem>();
    private Activity activity;

    private String timeFormat = "HH:mm:ss";

    /**
     * The Activity is used to inflate row layouts and as the owner of the image dialog, so it must
     * stay valid while the list is shown.
     */
    public AbnormalAdapter(Activity context, List<AbnormalItem> items) {
        this.activity = context;
        setItems(items);
    }

    /**
     * Copies the given list into a fresh ArrayList, then asks the list view to redraw. The
     * argument must not be null, because addAll on null throws.
     */
    public void setItems(List<AbnormalItem> items) {
        this.items = new ArrayList<AbnormalItem>();
        this.items.addAll(items);
        notifyDataSetChanged();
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
        // The id is just the position, so ids are not stable across setItems calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AbnormalViewHolder holder;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // child views are looked up once and cached in a holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).
                    inflate(R.layout.item_abnormal, parent, false);
            holder = new AbnormalViewHolder();
            holder.leftIconView = (ImageView) convertView.findViewById(R.id.iv_left_icon);
            holder.rightIconView = (ImageView) convertView.findViewById(R.id.iv_right_icon);
            holder.contentContainer = (LinearLayout) convertView.findViewById(R.id.ll_content);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.contentView = (MessageTextView) convertView.findViewById(R.id.tv_content);
            holder.imagesContainer = (LinearLayout) convertView.findViewById(R.id.ll_img);

            // The holder is kept under a resource-id key rather than the plain tag, so other code
            // can attach its own tags to the row.
            convertView.setTag(R.id.tag_holder, holder);
        } else {
            holder = (AbnormalViewHolder) convertView.getTag(R.id.tag_holder);
        }
        // The current position is re-tagged on every bind because a recycled row may have shown a
        // different position before.
        convertView.setTag(R.id.tag_data, position);

        final AbnormalItem item = (AbnormalItem) getItem(position);
        // A self item uses the left icon and the first bubble background, and never shows images.
        // Any other item uses the right icon and the second bubble, and may show images.
        if (item.self) {
            holder.leftIconView.setVisibility(View.VISIBLE);
            holder.rightIconView.setVisibility(View.INVISIBLE);
            holder.contentContainer.setGravity(Gravity.LEFT);
            holder.contentView.setDefaultGravity(Gravity.LEFT);
            holder.contentView.setGravity(Gravity.LEFT);
            // Padding is read before the background is changed and written back afterwards,
            // because setting a background drawable can replace the view's padding with the
            // drawable's own padding.
            int bottom = holder.contentView.getPaddingBottom();
            int top = holder.contentView.getPaddingTop();
            int left = holder.contentView.getPaddingLeft();
            int right = holder.contentView.getPaddingRight();
            holder.contentView.setBackgroundResource(R.drawable.icon_message_bg_1);
            holder.contentView.setPadding(left, top, right, bottom);
            // The image strip must be hidden explicitly here, since a recycled row may still hold
            // a visible strip from an item of the other kind.
            holder.imagesContainer.setVisibility(View.GONE);
        } else {
            holder.leftIconView.setVisibility(View.INVISIBLE);
            holder.rightIconView.setVisibility(View.VISIBLE);
            holder.contentContainer.setGravity(Gravity.RIGHT);
            holder.contentView.setDefaultGravity(Gravity.RIGHT);
            holder.contentView.setGravity(Gravity.RIGHT);
            int bottom = holder.contentView.getPaddingBottom();
            int top = holder.contentView.getPaddingTop();
            int left = holder.contentView.getPaddingLeft();
            int right = holder.contentView.getPaddingRight();
            holder.contentView.setBackgroundResource(R.drawable.icon_message_bg_2);
            holder.contentView.setPadding(left, top, right, bottom);
            // Thumbnails are built only when the list is non-null and non-empty; otherwise the
            // strip is hidden.
            if (item.getImages() != null && item.getImages().size() > 0) {
                holder.imagesContainer.setVisibility(View.VISIBLE);
                // Removing old children first stops thumbnails from a previously bound item piling
                // up in a recycled row.
                holder.imagesContainer.removeAllViews();

                final List<String> from = item.getImages();
                for (int i = 0; i < from.size(); i++) {
                    final String imagePath = from.get(i);
                    final View imgView = LayoutInflater.from(AppContext.getContext())
                            .inflate(R.layout.item_abnormal_img, null);
                    ImageView imgContent = (ImageView) imgView.findViewById(R.id.iv_img);

                    // ImageLoader fetches and sets the bitmap asynchronously, using the shared
                    // default display options.
                    ImageLoader.getInstance().displayImage(imagePath,
                            imgContent,
                            ImageOptionsFactory.defaultImageOptions());

                    // Each listener captures its own imagePath, so a tap always opens the image it
                    // was created for, even after more thumbnails are added in the loop.
                    imgContent.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            final ImgDialog dialog = new ImgDialog(activity, R.style.dialog_evaluation,
                                    R.layout.dialog_img,
                                    imagePath);
                            dialog.setOnImageClickListener(new ImgDialog.OnImageClickListener() {

                                @Override
                                public void onImageClick() {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    });

                    holder.imagesContainer.addView(imgView);
                }
            } else {
                holder.imagesContainer.setVisibility(View.GONE);
            }
        }

        // Time and content are set the same way for both kinds of row. The time string is shown
        // exactly as stored in the item.
        holder.timeView.setText(item.time);
        holder.contentView.setText(item.content);

        return convertView;
    }

    /**
     * One message row. The adapter reads the fields directly, and only setters are exposed to
     * callers, so items are built with setters and then handed to setItems.
     */
    public static class AbnormalItem {
        private boolean self;
        private String time;
        private String content;

        private List<String> images;

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public void setSelf(boolean self) {
            this.self = self;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Caches the row's child views so getView avoids repeated findViewById calls on recycled rows.
     */
    private class AbnormalViewHolder {
        private ImageView leftIconView;
        private ImageView rightIconView;
        private LinearLayout contentContainer;
        private TextView timeView;
        private MessageTextView contentView;
        private LinearLayout imagesContainer;
    }
}
