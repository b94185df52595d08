package com.ralrarex.osp.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrarex.framework.view.indicator.FixedIndicatorView;
import com.ralrarex.framework.view.viewpager.SViewPager;
import com.ralrarex.osp.R;
import com.ralrarex.osp.view.SelectRoleView;

/**
 * Binds MasterFragment's five view fields from its layout. unbind clears them.
 */
public class MasterFragment_ViewBinding implements Unbinder {
    private MasterFragment target;

    /**
     * Every lookup is required. A missing id or the wrong view type throws, and the message names
     * the field.
     */
    public MasterFragment_ViewBinding(MasterFragment target, View source) {
        this.target = target;

        target.mSelectRoleView = Utils.findRequiredViewAsType(source, R.id.selectRoleView, "field 'mSelectRoleView'", SelectRoleView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvRightTitleButton = Utils.findRequiredViewAsType(source, R.id.tv_right_title_button, "field 'mTvRightTitleButton'", TextView.class);
        target.mFixedIndicatorView = Utils.findRequiredViewAsType(source, R.id.fixedIndicatorView, "field 'mFixedIndicatorView'", FixedIndicatorView.class);
        target.mSViewPager = Utils.findRequiredViewAsType(source, R.id.sViewPager, "field 'mSViewPager'", SViewPager.class);
    }

    @Override
    public void unbind() {
        MasterFragment target = this.target;
        // unbind may run only once. The first call clears target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSelectRoleView = null;
        target.mTvTitle = null;
        target.mTvRightTitleButton = null;
        target.mFixedIndicatorView = null;
        target.mSViewPager = null;
    }
}
