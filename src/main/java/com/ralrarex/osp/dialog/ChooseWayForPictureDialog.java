/*
 * A bottom panel offering take photo, select photo and cancel. After show, the panel slides up
 * from below its own height. Every exit path slides it back down and cancels the dialog only when
 * that animation ends. The chosen action reaches the listener as which 0 for take photo and 1 for
 * select photo, before the panel hides.
 */
package com.ralrarex.osp.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrarex.osp.R;

public class ChooseWayForPictureDialog extends Dialog implements View.OnClickListener {

    private LinearLayout container;
    private View mediaTip;

    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;

    private DialogInterface.OnClickListener clickListener;

    /**
     * While true, the media tip is shown and taps on the dimmed background do not close the
     * dialog.
     */
    private boolean showMediaTip;

    public void setOnPictureChoiceListener(DialogInterface.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public ChooseWayForPictureDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_way_for_picture);
        initViews();
    }

    private void initViews() {
        View fl_take_photo = findViewById(R.id.fl_take_photo);
        View fl_select_photo = findViewById(R.id.fl_select_photo);
        View fl_cancel = findViewById(R.id.fl_cancel);
        TextView tv_repair_cause_tip = (TextView) findViewById(R.id.tv_repair_cause_tip);
        View ll_root = findViewById(R.id.ll_root);
        mediaTip = findViewById(R.id.ll_media_tip);
        container = (LinearLayout) findViewById(R.id.ll_main);

        // The panel stays hidden until the show animation starts, so it never appears at its final
        // position before sliding in.
        container.setVisibility(View.INVISIBLE);

        if (showMediaTip) {
            mediaTip.setVisibility(View.VISIBLE);
        } else {
            mediaTip.setVisibility(View.INVISIBLE);
        }
        // The middle phrase of the tip is coloured through HTML markup, which fromHtml turns into
        // styled text.
        tv_repair_cause_tip.setText(Html.fromHtml("对准<font color='#ff9e05'>故障位置</font>拍照"));

        ll_root.setOnClickListener(this);
        container.setOnClickListener(this); // 拦截事件
        fl_take_photo.setOnClickListener(this);
        fl_select_photo.setOnClickListener(this);
        fl_cancel.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        container.setVisibility(View.INVISIBLE);
        // The 100 ms delay gives the panel a layout pass. The show animation starts from the
        // panel's measured height, and that would be 0 before measuring.
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                playShowAnimation();
            }
        }, 100);
    }

    @Override
    public void onBackPressed() {
        // Back does not dismiss at once. The dialog closes only when the slide-down animation
        // ends.
        playHideAnimation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_root:
                // ll_root is the area around the panel. Clicks on the panel itself are taken by
                // its own listener, so they never reach this case.
                if(!showMediaTip) {
                    playHideAnimation();
                }
                break;
            case R.id.fl_take_photo:
                if (clickListener != null) {
                    // The listener runs while the dialog is still showing. Closing follows when
                    // the hide animation ends.
                    clickListener.onClick(this, 0);
                }
                playHideAnimation();
                break;
            case R.id.fl_select_photo:
                if (clickListener != null) {
                    clickListener.onClick(this, 1);
                }
                playHideAnimation();
                break;
            case R.id.fl_cancel:
                playHideAnimation();
                break;
        }
    }

    private void playShowAnimation() {
        if (showAnimator == null) {
            // The animator is built once, so the start offset is the panel height measured on the
            // first show. If the height changes later, that first value is still used.
            showAnimator = ObjectAnimator.ofFloat(container, View.TRANSLATION_Y, container.getMeasuredHeight(), 0);
            showAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    container.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        showAnimator.start();
    }

    private void playHideAnimation() {
        if (hideAnimator == null) {
            // As with the show animator, the end offset is the height captured when this animator
            // was first built.
            hideAnimator = ObjectAnimator.ofFloat(container, View.TRANSLATION_Y, 0, container.getMeasuredHeight());
            hideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // cancel() is called only here, after the panel has slid out, so any
                    // OnCancelListener fires after the animation.
                    cancel();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        // Repeated taps or back presses while hiding do not restart the slide. A running show
        // animation is jumped to its end first, so the two never drive translationY at the same
        // time.
        if (!hideAnimator.isRunning()) {
            if (showAnimator != null && showAnimator.isRunning()) {
                showAnimator.end();
            }
            hideAnimator.start();
        }
    }
}
