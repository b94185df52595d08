/*
 * Fills OrderFragment's three view fields by resource id from the given root view, failing with an
 * error that names the field if a view is missing or of the wrong type. unbind clears those fields
 * and can run once per binding.
 */
package com.ralrarex.osp.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrarex.framework.view.indicator.FixedIndicatorView;
import com.ralrarex.framework.view.viewpager.SViewPager;
import com.ralrarex.osp.R;
import com.ralrarex.osp.view.SelectRoleView;

public class OrderFragment_ViewBinding implements Unbinder {
    private OrderFragment target;

    public OrderFragment_ViewBinding(OrderFragment target, View source) {
        this.target = target;

        target.mSelectRoleView = Utils.findRequiredViewAsType(source, R.id.selectRoleView, "field 'mSelectRoleView'", SelectRoleView.class);
        target.mFixedIndicatorView = Utils.findRequiredViewAsType(source, R.id.fixedIndicatorView, "field 'mFixedIndicatorView'", FixedIndicatorView.class);
        target.mSViewPager = Utils.findRequiredViewAsType(source, R.id.sViewPager, "field 'mSViewPager'", SViewPager.class);
    }

    @Override
    public void unbind() {
        OrderFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first means a second unbind hits the check above instead of touching
        // the fragment again.
        this.target = null;

        target.mSelectRoleView = null;
        target.mFixedIndicatorView = null;
        target.mSViewPager = null;
    }
}
