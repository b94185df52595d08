/*
 * Finds the close icon, the price field and the confirm button of the price dialog by id and
 * stores them on the target, and each lookup throws if the view is missing or has another type.
 * unbind clears those fields and the target, and throws IllegalStateException if it is called a
 * second time.
 */
package com.ralrarex.osp.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrarex.osp.R;

public class EditDialogFragment_ViewBinding implements Unbinder {
  private EditDialogFragment target;

  public EditDialogFragment_ViewBinding(EditDialogFragment target, View source) {
    this.target = target;

    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    target.mEtPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'mEtPrice'", EditText.class);
    target.mButtonConfirm = Utils.findRequiredViewAsType(source, R.id.button_confirm, "field 'mButtonConfirm'", Button.class);
  }

  @Override
  public void unbind() {
    EditDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvClose = null;
    target.mEtPrice = null;
    target.mButtonConfirm = null;
  }
}
