/*
 * Connects NotificationDialog's view fields to the views in an inflated hierarchy and later
 * detaches them; the constructor does the lookups and unbind undoes them once.
 */
package com.ralrarex.osp.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrarex.osp.R;

public class NotificationDialog_ViewBinding implements Unbinder {
    private NotificationDialog target;

    public NotificationDialog_ViewBinding(NotificationDialog target, View source) {
        this.target = target;

        // Each lookup goes by id under source and casts to the field's type; the description
        // string names the field in the error raised when the view is missing.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
        target.mTvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'mTvDetail'", TextView.class);
        target.mIvCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'mIvCancel'", ImageView.class);
        target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        NotificationDialog target = this.target;
        // A second unbind finds target already cleared and throws rather than doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvTitle = null;
        target.mTvDate = null;
        target.mTvDesc = null;
        target.mTvDetail = null;
        target.mIvCancel = null;
        target.mLlContent = null;
    }
}
