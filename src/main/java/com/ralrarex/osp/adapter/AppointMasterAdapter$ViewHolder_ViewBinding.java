/*
 * Connects an AppointMasterAdapter.ViewHolder to its item view: the constructor finds the
 * tv_master TextView and stores it in mTvMaster, failing when the view is missing or of another
 * type, and unbind() clears the field again.
 */
package com.ralrarex.osp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrarex.osp.R;

public class AppointMasterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AppointMasterAdapter.ViewHolder target;

  public AppointMasterAdapter$ViewHolder_ViewBinding(AppointMasterAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTvMaster = Utils.findRequiredViewAsType(source, R.id.tv_master, "field 'mTvMaster'", TextView.class);
  }

  @Override
  public void unbind() {
    AppointMasterAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMaster = null;
  }
}
