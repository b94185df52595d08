/*
 * Fills OrderListFragment's eight view fields by resource id from the inflated root. Binding fails
 * with an exception naming the field when a view is absent or of the wrong type. The fragment
 * calls this binding before initViews, so the fields are ready when initViews uses them. unbind
 * clears the same eight fields and the stored target, so it works once per binding and a second
 * call throws IllegalStateException.
 */
package com.ralrarex.osp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrarex.framework.refresh.RefreshLayout;
import com.ralrarex.osp.R;
import com.ralrarex.osp.view.NoScrollListView;

public class OrderListFragment_ViewBinding implements Unbinder {
    private OrderListFragment target;

    public OrderListFragment_ViewBinding(OrderListFragment target, View source) {
        this.target = target;

        // Each lookup casts to the given class. The quoted field name appears in the error if the
        // view is missing or the cast fails.
        target.mLvOrderList = Utils.findRequiredViewAsType(source, R.id.lv_order_list, "field 'mLvOrderList'", NoScrollListView.class);
        target.mLlMyOrderNone = Utils.findRequiredViewAsType(source, R.id.ll_my_order_none, "field 'mLlMyOrderNone'", LinearLayout.class);
        target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", RefreshLayout.class);
        target.mLlTip = Utils.findRequiredViewAsType(source, R.id.ll_tip, "field 'mLlTip'", LinearLayout.class);
        target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
        target.mLlTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mLlTop'", LinearLayout.class);
        target.mScrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollview'", ScrollView.class);
        target.mTvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'mTvLine'", TextView.class);
    }

    @Override
    public void unbind() {
        OrderListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a repeated unbind is caught by the check
        // above. After unbind, the fragment's view fields are null and must not be used.
        this.target = null;

        target.mLvOrderList = null;
        target.mLlMyOrderNone = null;
        target.mSwipeLayout = null;
        target.mLlTip = null;
        target.mIvClose = null;
        target.mLlTop = null;
        target.mScrollview = null;
        target.mTvLine = null;
    }
}
