/*
 * Lets the user pick a role from a list in a translucent dialog whose panel slides down on open
 * and back up on close. The current role is read from AppPreferences at construction, and each
 * item tap in SingleSelectAdapter overwrites selectedRole with the tapped position. Confirm
 * compares that choice with the stored role. Only a changed role is saved and reported to the
 * listener, after the hide animation ends and the dialog is dismissed. Tapping the bottom area
 * closes without saving.
 */
package com.ralrarex.osp.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrarex.osp.R;
import com.ralrarex.osp.adapter.SingleSelectAdapter;
import com.ralrarex.osp.bean.UserRoleListBean;
import com.ralrarex.osp.framework.utils.ClickUtils;
import com.ralrarex.osp.utils.AppPreferences;

import java.util.List;

public class SelectRoleDialog extends Dialog implements View.OnClickListener {

    @BindView(R.id.rv_list_view)
    RecyclerView mRvListView;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    @BindView(R.id.ll_bg)
    LinearLayout mLlBg;

    private Context context;
    private final int orientation = LinearLayoutManager.VERTICAL;
    private final int initialIndex = 0;
    private List<UserRoleListBean.DataEntity> roles;
    /**
     * Holds a list position, the same number that AppPreferences stores as the user role.
     */
    private int selectedRole;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    /**
     * Read by the hide animator's listener, which is built only once, so the flag from the latest
     * hideWithAnimation call is used rather than the one from the first.
     */
    private boolean hideConfirmed;
    private OnRoleSelectedListener roleListener;

    public SelectRoleDialog(Context context, List<UserRoleListBean.DataEntity> roles) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        selectedRole = AppPreferences.getInstance().getUserRole();
        this.context = context;
        this.roles = roles;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_role);
        ButterKnife.bind(this);

        setupViews();
    }

    private void setupViews() {
        mTvConfirm.setOnClickListener(this);
        mLlBottom.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, orientation, false);
        mRvListView.setLayoutManager(layoutManager);

        final SingleSelectAdapter adapter = new SingleSelectAdapter(context, roles);
        mRvListView.setAdapter(adapter);
        adapter.setListener(new SingleSelectAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(View view, int position) {
                selectedRole = position;
            }
        });

        // Runs the show animation during onCreate, so the panel slides in as soon as the dialog is
        // created.
        showWithAnimation();
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickUtils.isValidView rejects are ignored.
        if (!ClickUtils.isValidView(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_confirm:
                onConfirm();
                break;
            case R.id.ll_bottom:
                hideWithAnimation(false);
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void showWithAnimation() {
        if (null == showAnimator) {
            // The panel starts 800 pixels above its place and slides to its laid-out position;
            // this fixed start does not depend on measurement.
            showAnimator = ObjectAnimator.ofFloat(mLlBg, View.TRANSLATION_Y, -800.0f, 0.0f);
            showAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mLlBg.setVisibility(View.VISIBLE);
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

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void hideWithAnimation(final boolean confirmed) {
        hideConfirmed = confirmed;
        if (null == hideAnimator) {
            // The end offset is the panel's measured height at the first call and is kept for
            // later hides, moving the panel up out of view.
            hideAnimator = ObjectAnimator.ofFloat(mLlBg, View.TRANSLATION_Y, 0.0f, -mLlBg.getMeasuredHeight());
            hideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The dialog is dismissed before the role is saved and the listener notified;
                    // without a listener the new role is not stored either.
                    dismiss();
                    if (null != roleListener && hideConfirmed) {
                        AppPreferences.getInstance().setUserRole(selectedRole);
                        roleListener.onRoleSelected(selectedRole);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        hideAnimator.start();
    }

    private void onConfirm() {
        int userRole = AppPreferences.getInstance().getUserRole();
        if (userRole == selectedRole) {
            // Reselecting the stored role closes without saving or notifying; with stored 2,
            // selecting 2 passes false and selecting 0 passes true.
            hideWithAnimation(false);
        } else {
            hideWithAnimation(true);
        }
    }

    public interface OnRoleSelectedListener {
        void onRoleSelected(int position);
    }


    public void setOnRoleSelectedListener(OnRoleSelectedListener listener) {
        roleListener = listener;
    }
}
