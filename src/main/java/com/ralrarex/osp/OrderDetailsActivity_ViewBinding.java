/*
 * Wires the order-details screen's views into the fields of an OrderDetailsActivity, and later
 * releases them. The constructor looks up each view under the given root by its resource id and
 * assigns it directly into the activity's fields. Because this class reaches those fields from
 * outside the activity, they must not be private. unbind() reverses the wiring: it nulls the same
 * fields and drops its own reference to the activity. It can succeed only once, because a second
 * call finds that reference already gone and throws.
 */
package com.ralrarex.osp;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrarex.framework.refresh.RefreshLayout;

/**
 * Implements Unbinder so that whoever creates the binding can release every view reference through
 * that single interface.
 */
public class OrderDetailsActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields get filled. It is set in the constructor and cleared by unbind(),
     * which relies on its null state to detect a repeated call.
     */
    private OrderDetailsActivity target;

    /**
     * source is the root searched for every id. Every lookup is required, so this constructor
     * throws IllegalStateException if the layout lacks any of these ids or holds one of them under
     * a different widget type.
     */
    public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target, View source) {
        this.target = target;

        // Each call finds the view by id under source and casts it to the given class. The quoted
        // text is used only to name the field in the error message when the lookup or the cast
        // fails.
        target.mTvActivityTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'mTvActivityTitle'", TextView.class);
        target.mIvLeftTitleButton = Utils.findRequiredViewAsType(source, R.id.iv_left_title_button, "field 'mIvLeftTitleButton'", ImageView.class);
        target.mIvRightTitleButton = Utils.findRequiredViewAsType(source, R.id.iv_right_title_button, "field 'mIvRightTitleButton'", ImageView.class);
        target.mTvRightTitleButton = Utils.findRequiredViewAsType(source, R.id.tv_right_title_button, "field 'mTvRightTitleButton'", TextView.class);
        target.mButtomLine = Utils.findRequiredViewAsType(source, R.id.buttom_line, "field 'mButtomLine'", TextView.class);
        target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
        target.mErrorBtnRetry = Utils.findRequiredViewAsType(source, R.id.error_btn_retry, "field 'mErrorBtnRetry'", Button.class);
        target.mLlLoadError = Utils.findRequiredViewAsType(source, R.id.ll_load_error, "field 'mLlLoadError'", LinearLayout.class);
        target.mTvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'mTvOrderNum'", TextView.class);
        target.mLlOrderInfos = Utils.findRequiredViewAsType(source, R.id.ll_order_infos, "field 'mLlOrderInfos'", LinearLayout.class);
        target.mTvCusName = Utils.findRequiredViewAsType(source, R.id.tv_cus_name, "field 'mTvCusName'", TextView.class);
        target.mTvCusAddr = Utils.findRequiredViewAsType(source, R.id.tv_cus_addr, "field 'mTvCusAddr'", TextView.class);
        target.mTvShangmenTime = Utils.findRequiredViewAsType(source, R.id.tv_shangmen_time, "field 'mTvShangmenTime'", TextView.class);
        target.mTvOrderRemarks = Utils.findRequiredViewAsType(source, R.id.tv_order_remarks, "field 'mTvOrderRemarks'", TextView.class);
        target.mLlServiceItem = Utils.findRequiredViewAsType(source, R.id.ll_service_item, "field 'mLlServiceItem'", LinearLayout.class);
        target.mTvUyessSettlementPrice = Utils.findRequiredViewAsType(source, R.id.tv_uyess_settlement_price, "field 'mTvUyessSettlementPrice'", TextView.class);
        target.mTvMasterSettlementPrice = Utils.findRequiredViewAsType(source, R.id.tv_master_settlement_price, "field 'mTvMasterSettlementPrice'", TextView.class);
        target.mTvEarnMoney = Utils.findRequiredViewAsType(source, R.id.tv_earn_money, "field 'mTvEarnMoney'", TextView.class);
        target.mLlEarnInfos = Utils.findRequiredViewAsType(source, R.id.ll_earn_infos, "field 'mLlEarnInfos'", LinearLayout.class);
        target.mScrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollview'", ScrollView.class);
        // The swipe container is checked against the framework's RefreshLayout class rather than a
        // platform widget, so the layout must declare that exact type under this id.
        target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", RefreshLayout.class);
        target.mLlBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'mLlBg'", LinearLayout.class);
        target.mTvCallMaster = Utils.findRequiredViewAsType(source, R.id.tv_call_master, "field 'mTvCallMaster'", TextView.class);
        target.mTvChangeMaster = Utils.findRequiredViewAsType(source, R.id.tv_change_master, "field 'mTvChangeMaster'", TextView.class);
        target.mLlOrderProgress = Utils.findRequiredViewAsType(source, R.id.ll_order_progress, "field 'mLlOrderProgress'", LinearLayout.class);
        target.mLlClick = Utils.findRequiredViewAsType(source, R.id.ll_click, "field 'mLlClick'", LinearLayout.class);
        target.mLlChangeStatus = Utils.findRequiredViewAsType(source, R.id.ll_change_status, "field 'mLlChangeStatus'", LinearLayout.class);
        target.mLlOrderRemarks = Utils.findRequiredViewAsType(source, R.id.ll_order_remarks, "field 'mLlOrderRemarks'", LinearLayout.class);
        target.mLlShangmenTime = Utils.findRequiredViewAsType(source, R.id.ll_shangmen_time, "field 'mLlShangmenTime'", LinearLayout.class);
        target.mTvCusPhone = Utils.findRequiredViewAsType(source, R.id.tv_cus_phone, "field 'mTvCusPhone'", TextView.class);
        target.mLlEarnMoney = Utils.findRequiredViewAsType(source, R.id.ll_earn_money, "field 'mLlEarnMoney'", LinearLayout.class);
        target.mLlComplainWarranty = Utils.findRequiredViewAsType(source, R.id.ll_complain_warranty, "field 'mLlComplainWarranty'", LinearLayout.class);
        target.mLlTag = Utils.findRequiredViewAsType(source, R.id.ll_tag, "field 'mLlTag'", LinearLayout.class);
        target.mIvTmall = Utils.findRequiredViewAsType(source, R.id.iv_tmall, "field 'mIvTmall'", ImageView.class);
        target.mTvUserRemark = Utils.findRequiredViewAsType(source, R.id.tv_user_remark, "field 'mTvUserRemark'", TextView.class);
        target.mLlUserRemark = Utils.findRequiredViewAsType(source, R.id.ll_user_remark, "field 'mLlUserRemark'", LinearLayout.class);
        target.mTvServicerRemark = Utils.findRequiredViewAsType(source, R.id.tv_servicer_remark, "field 'mTvServicerRemark'", TextView.class);
        target.mLlServicerRemark = Utils.findRequiredViewAsType(source, R.id.ll_servicer_remark, "field 'mLlServicerRemark'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The activity is copied into a local before the field is cleared, so the nulling below
        // can still reach it while this binding already counts as released.
        OrderDetailsActivity target = this.target;
        // A null reference means unbind() has already run, so a second call fails loudly instead
        // of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every view reference stops the activity from holding its view hierarchy once
        // unbound. Any code that touches these fields after this point sees null.
        target.mTvActivityTitle = null;
        target.mIvLeftTitleButton = null;
        target.mIvRightTitleButton = null;
        target.mTvRightTitleButton = null;
        target.mButtomLine = null;
        target.mRlTitle = null;
        target.mErrorBtnRetry = null;
        target.mLlLoadError = null;
        target.mTvOrderNum = null;
        target.mLlOrderInfos = null;
        target.mTvCusName = null;
        target.mTvCusAddr = null;
        target.mTvShangmenTime = null;
        target.mTvOrderRemarks = null;
        target.mLlServiceItem = null;
        target.mTvUyessSettlementPrice = null;
        target.mTvMasterSettlementPrice = null;
        target.mTvEarnMoney = null;
        target.mLlEarnInfos = null;
        target.mScrollview = null;
        target.mSwipeLayout = null;
        target.mLlBg = null;
        target.mTvCallMaster = null;
        target.mTvChangeMaster = null;
        target.mLlOrderProgress = null;
        target.mLlClick = null;
        target.mLlChangeStatus = null;
        target.mLlOrderRemarks = null;
        target.mLlShangmenTime = null;
        target.mTvCusPhone = null;
        target.mLlEarnMoney = null;
        target.mLlComplainWarranty = null;
        target.mLlTag = null;
        target.mIvTmall = null;
        target.mTvUserRemark = null;
        target.mLlUserRemark = null;
        target.mTvServicerRemark = null;
        target.mLlServicerRemark = null;
    }
}
