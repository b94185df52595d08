/*
 * Binds the order-history screen's views into OrderHistoryActivity's fields, and releases them
 * again. The constructor finds each required view under the given root by id and casts it; it
 * throws if a view is missing or has another type. unbind() nulls the same fields and throws if it
 * is called a second time. The pager footer is not bound here, because the activity inflates it
 * and looks up its links itself.
 */
package com.ralrarex.osp;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrarex.framework.refresh.RefreshLayout;

public class OrderHistoryActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It is cleared by unbind(), which treats null as proof that it has
     * already run.
     */
    private OrderHistoryActivity target;

    /**
     * Every lookup is required, so a layout missing any of these ids stops construction with an
     * IllegalStateException that names the field.
     */
    public OrderHistoryActivity_ViewBinding(OrderHistoryActivity target, View source) {
        this.target = target;

        target.mTvActivityTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'mTvActivityTitle'", TextView.class);
        target.mIvLeftTitleButton = Utils.findRequiredViewAsType(source, R.id.iv_left_title_button, "field 'mIvLeftTitleButton'", ImageView.class);
        target.mIvRightTitleButton = Utils.findRequiredViewAsType(source, R.id.iv_right_title_button, "field 'mIvRightTitleButton'", ImageView.class);
        target.mTvRightTitleButton = Utils.findRequiredViewAsType(source, R.id.tv_right_title_button, "field 'mTvRightTitleButton'", TextView.class);
        target.mButtomLine = Utils.findRequiredViewAsType(source, R.id.buttom_line, "field 'mButtomLine'", TextView.class);
        target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
        target.mErrorBtnRetry = Utils.findRequiredViewAsType(source, R.id.error_btn_retry, "field 'mErrorBtnRetry'", Button.class);
        target.mLlLoadError = Utils.findRequiredViewAsType(source, R.id.ll_load_error, "field 'mLlLoadError'", LinearLayout.class);
        // The list is bound with no adapter attached; the activity adds the footer and sets an
        // adapter after each response.
        target.mHistoryListview = Utils.findRequiredViewAsType(source, R.id.history_listview, "field 'mHistoryListview'", ListView.class);
        target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", RefreshLayout.class);
        target.mLlMyOrderNone = Utils.findRequiredViewAsType(source, R.id.ll_my_order_none, "field 'mLlMyOrderNone'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The reference is read into a local and cleared before nulling the fields, so a repeat
        // call is caught by the check below.
        OrderHistoryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvActivityTitle = null;
        target.mIvLeftTitleButton = null;
        target.mIvRightTitleButton = null;
        target.mTvRightTitleButton = null;
        target.mButtomLine = null;
        target.mRlTitle = null;
        target.mErrorBtnRetry = null;
        target.mLlLoadError = null;
        target.mHistoryListview = null;
        target.mSwipeLayout = null;
        target.mLlMyOrderNone = null;
    }
}
