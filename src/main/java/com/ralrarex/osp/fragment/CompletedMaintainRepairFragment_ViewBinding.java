/*
 * Finds the list, the refresh layout and the no-data view of the finished-order fragment by id and
 * stores them on the target, and unbind clears them again. Each lookup throws if the view is
 * missing or has another type.
 */
package com.ralrarex.osp.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrarex.framework.refresh.RefreshLayout;
import com.ralrarex.osp.R;

public class CompletedMaintainRepairFragment_ViewBinding implements Unbinder {
  private CompletedMaintainRepairFragment target;

  public CompletedMaintainRepairFragment_ViewBinding(CompletedMaintainRepairFragment target,
      View source) {
    this.target = target;

    target.mLlDataNone = Utils.findRequiredViewAsType(source, R.id.ll_data_none, "field 'mLlDataNone'", LinearLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    CompletedMaintainRepairFragment target = this.target;
    // target is cleared first, so a second unbind finds it null and throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlDataNone = null;
    target.mListView = null;
    target.mSwipeLayout = null;
  }
}
