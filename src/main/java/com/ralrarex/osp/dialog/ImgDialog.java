/*
 * A dialog that inflates a layout chosen by the caller, loads imageUrl into its image through the
 * shared ImageLoader, and reports a tap on the image or its container to the listener. The layout
 * must contain the ids image_view and ll_img. setOnImageClickListener must be called before the
 * dialog can be tapped.
 */
package com.ralrarex.osp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrarex.osp.R;
import com.ralrarex.osp.utils.ImageOptionsFactory;

public class ImgDialog extends Dialog implements View.OnClickListener {

    private OnImageClickListener listener;
    private ImageView imageView;
    private Activity activity;
    private int layoutId;
    private String imageUrl;

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    public ImgDialog(Activity activity, int themeResId, int layoutId, String imageUrl) {
        super(activity, themeResId);
        this.activity = activity;
        this.layoutId = layoutId;
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        initViews();
        // The image listener is attached only after initViews has found the image view.
        setListeners();
        loadImage();
    }

    private void initViews() {
        imageView = (ImageView) findViewById(R.id.image_view);
        LinearLayout ll_img = (LinearLayout) findViewById(R.id.ll_img);
        ll_img.setOnClickListener(this);
    }

    private void setListeners() {
        imageView.setOnClickListener(this);
    }

    private void loadImage() {

        // Loading runs asynchronously through the ImageLoader configured when the application
        // started. The default display options come from ImageOptionsFactory.
        ImageLoader.getInstance().displayImage(imageUrl, imageView, ImageOptionsFactory.defaultImageOptions());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_img:
            case R.id.image_view:
                // Taps on the image and on its surrounding container are handled the same way.
                listener.onImageClick();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();


    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public interface OnImageClickListener {
        void onImageClick();
    }
}
