/*
 * Connects an AssignServicerAdapter.ViewHolder to its item view: the constructor finds ll_name and
 * tv_master and stores them in mLlName and mTvMaster, with findRequiredViewAsType failing when a
 * view is missing or of another type. unbind() clears both fields and can run only once, because a
 * second call finds target null and throws.
 */
package com.ralrarex.osp.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrarex.osp.R;

public class AssignServicerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AssignServicerAdapter.ViewHolder target;

  public AssignServicerAdapter$ViewHolder_ViewBinding(AssignServicerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mLlName = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'mLlName'", LinearLayout.class);
    target.mTvMaster = Utils.findRequiredViewAsType(source, R.id.tv_master, "field 'mTvMaster'", TextView.class);
  }

  @Override
  public void unbind() {
    AssignServicerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlName = null;
    target.mTvMaster = null;
  }
}
