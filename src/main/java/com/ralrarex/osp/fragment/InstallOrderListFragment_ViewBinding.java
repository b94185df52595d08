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

/**
 * Binds this fragment's view fields from its inflated layout. unbind clears them again.
 */
public class InstallOrderListFragment_ViewBinding implements Unbinder {
    private InstallOrderListFragment target;

    /**
     * Every lookup is required. A missing id or a view of another type throws, and the message
     * names the field.
     */
    public InstallOrderListFragment_ViewBinding(InstallOrderListFragment target, View source) {
        this.target = target;

        target.mLvOrderList = Utils.findRequiredViewAsType(source, R.id.lv_order_list, "field 'mLvOrderList'", NoScrollListView.class);
        target.mLlMyOrderNone = Utils.findRequiredViewAsType(source, R.id.ll_my_order_none, "field 'mLlMyOrderNone'", LinearLayout.class);
        target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", RefreshLayout.class);
        target.mLlTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mLlTop'", LinearLayout.class);
        target.mScrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollview'", ScrollView.class);
        target.mTvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'mTvLine'", TextView.class);
        target.mLlTip = Utils.findRequiredViewAsType(source, R.id.ll_tip, "field 'mLlTip'", LinearLayout.class);
        target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
        target.mLlSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mLlSearch'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        InstallOrderListFragment target = this.target;
        // unbind may run only once. target is nulled on the first call, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLvOrderList = null;
        target.mLlMyOrderNone = null;
        target.mSwipeLayout = null;
        target.mLlTop = null;
        target.mScrollview = null;
        target.mTvLine = null;
        target.mLlTip = null;
        target.mIvClose = null;
        target.mLlSearch = null;
    }
}
