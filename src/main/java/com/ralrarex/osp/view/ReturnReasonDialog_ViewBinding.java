/*
 * Binds the three views of ReturnReasonDialog. The constructor looks each one up by id in the
 * source view with ButterKnife's required lookup, which names the field in its error message, and
 * assigns it to the dialog. unbind nulls those fields and the target, so a second call throws
 * IllegalStateException.
 */
package com.ralrarex.osp.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrarex.osp.R;

public class ReturnReasonDialog_ViewBinding implements Unbinder {
    private ReturnReasonDialog target;

    public ReturnReasonDialog_ViewBinding(ReturnReasonDialog target, View source) {
        this.target = target;

        target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
        target.mEtReason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'mEtReason'", EditText.class);
        target.mBtnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'mBtnCommit'", Button.class);
    }

    @Override
    public void unbind() {
        ReturnReasonDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvClose = null;
        target.mEtReason = null;
        target.mBtnCommit = null;
    }
}
