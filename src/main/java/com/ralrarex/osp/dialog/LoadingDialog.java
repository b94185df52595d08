/*
 * A loading dialog that cannot be cancelled and shows a spinning icon. The box and icon are sized
 * from screen width, and the spin runs from onStart to onStop. Back presses go to the cancel
 * listener with which -1. Because the dialog is made non-cancelable in onCreate, the base back
 * handling does not close it, so closing is left to the listener or caller.
 */
package com.ralrarex.osp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.ralrarex.osp.R;

public class LoadingDialog extends Dialog {

    private ImageView loadingView;
    private RotateAnimation rotateAnimation;

    private DialogInterface.OnClickListener cancelListener;

    public void setCancelClickListener(DialogInterface.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public LoadingDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        adjustSize();
        // Set after the content is in place, so neither back nor an outside touch can cancel the
        // dialog by itself.
        setCancelable(false);
    }

    @Override
    public void onBackPressed() {
        if (cancelListener != null) {
            cancelListener.onClick(this, -1);
        }
        // With cancelable false, the base implementation does not cancel. Only the listener above
        // reacts to back.
        super.onBackPressed();
    }

    private void adjustSize() {
        View rootView = findViewById(R.id.fl_root);
        loadingView = (ImageView) findViewById(R.id.iv_loading);

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // The box is a quarter of the screen width and the icon an eighth, both square. For
        // example, 1080 px wide gives a 270x270 box and a 135x135 icon.
        int rootWidth = width / 4;
        int rootHeight = rootWidth;
        int iconHeight = width / 8;
        int iconWidth = iconHeight;

        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        params.width = rootWidth;
        params.height = rootHeight;
        rootView.setLayoutParams(params);

        params = loadingView.getLayoutParams();
        params.width = iconWidth;
        params.height = iconHeight;
        loadingView.setLayoutParams(params);
    }

    private void startRotation() {
        if (rotateAnimation == null) {
            // Rotates a full turn around the icon's centre. The pivot is at half its width and
            // height.
            rotateAnimation = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            // One turn per second at constant speed, repeating until cancelled.
            rotateAnimation.setDuration(1000);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.RESTART);
        } else {
            // The animation is reused across shows. reset rewinds it before it is started again.
            rotateAnimation.reset();
        }
        loadingView.startAnimation(rotateAnimation);
    }

    private void stopRotation() {
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        startRotation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The rotation is cancelled when the dialog stops, so it does not keep running after the
        // dialog is hidden.
        stopRotation();
    }
}
