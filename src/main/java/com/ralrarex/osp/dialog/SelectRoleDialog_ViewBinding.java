/*
 * Assigns SelectRoleDialog's four view fields from views looked up by id in a given hierarchy, and
 * clears them again in unbind.
 */
package com.ralrarex.osp.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrarex.osp.R;

public class SelectRoleDialog_ViewBinding implements Unbinder {
  private SelectRoleDialog target;

  public SelectRoleDialog_ViewBinding(SelectRoleDialog target, View source) {
    this.target = target;

    // Each lookup requires the view to exist under source with the expected type; the quoted text
    // names the field in the error otherwise.
    target.mRvListView = Utils.findRequiredViewAsType(source, R.id.rv_list_view, "field 'mRvListView'", RecyclerView.class);
    target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    target.mLlBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'mLlBg'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SelectRoleDialog target = this.target;
    // Only one unbind is allowed; a second finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvListView = null;
    target.mTvConfirm = null;
    target.mLlBottom = null;
    target.mLlBg = null;
  }
}
