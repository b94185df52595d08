/*
 * Binds the RecyclerView and the empty-state layout of NotificationFragment by id, and nulls them
 * on unbind. Both lookups must find a view of the declared type. Unbind throws if it is called a
 * second time.
 */
package com.ralrarex.osp.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrarex.osp.R;

public class NotificationFragment_ViewBinding implements Unbinder {
  private NotificationFragment target;

  public NotificationFragment_ViewBinding(NotificationFragment target, View source) {
    this.target = target;

    target.mListVew = Utils.findRequiredViewAsType(source, R.id.list_vew, "field 'mListVew'", RecyclerView.class);
    target.mLlNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'mLlNoData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NotificationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes a repeated unbind fail at the check above.
    this.target = null;

    target.mListVew = null;
    target.mLlNoData = null;
  }
}
