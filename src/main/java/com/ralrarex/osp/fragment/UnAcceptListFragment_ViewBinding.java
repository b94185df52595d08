/*
 * Connects the UnAcceptListFragment view fields to the views of its layout. The constructor finds
 * each of eight views by id in the source view, casts it to the field's type and stores it on the
 * target. unbind sets all those fields back to null and drops the target, and may run only once.
 */
package com.ralrarex.osp.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrarex.framework.refresh.RefreshLayout;
import com.ralrarex.osp.R;
import com.ralrarex.osp.view.NoScrollListView;

public class UnAcceptListFragment_ViewBinding implements Unbinder {
    private UnAcceptListFragment target;

    public UnAcceptListFragment_ViewBinding(UnAcceptListFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is absent or the view has another type, so a
        // layout without one of these views fails here rather than later.
        target.mLlMyOrderNone = Utils.findRequiredViewAsType(source, R.id.ll_my_order_none, "field 'mLlMyOrderNone'", LinearLayout.class);
        target.mLvOrderList = Utils.findRequiredViewAsType(source, R.id.lv_order_list, "field 'mLvOrderList'", NoScrollListView.class);
        target.mLlTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mLlTop'", LinearLayout.class);
        target.mScrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollview'", ScrollView.class);
        target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", RefreshLayout.class);
        target.mTvTipTime = Utils.findRequiredViewAsType(source, R.id.tv_tip_time, "field 'mTvTipTime'", TextView.class);
        target.mLlTip = Utils.findRequiredViewAsType(source, R.id.ll_tip, "field 'mLlTip'", LinearLayout.class);
        target.mTvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'mTvLine'", TextView.class);
    }

    @Override
    public void unbind() {
        UnAcceptListFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlMyOrderNone = null;
        target.mLvOrderList = null;
        target.mLlTop = null;
        target.mScrollview = null;
        target.mSwipeLayout = null;
        target.mTvTipTime = null;
        target.mLlTip = null;
        target.mTvLine = null;
    }
}
