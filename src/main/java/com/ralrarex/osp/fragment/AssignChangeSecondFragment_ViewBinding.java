/*
 * Binds AssignChangeSecondFragment to its layout. The constructor looks up sixteen views by id
 * inside a given root view and writes each one into the matching fragment field. unbind later
 * nulls those same fields. Each binding object serves one target, and unbind can run only once
 * after construction.
 */
package com.ralrarex.osp.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrarex.osp.R;
import com.ralrarex.osp.view.NoScrollGridView;

public class AssignChangeSecondFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks this binding as spent.
   */
  private AssignChangeSecondFragment target;

  /**
   * Every lookup is required: ButterKnife's findRequiredViewAsType throws if the id is absent from
   * source or the view is not of the given class. The quoted field text is what that error names.
   * The layout passed in must therefore contain all sixteen ids.
   */
  public AssignChangeSecondFragment_ViewBinding(AssignChangeSecondFragment target, View source) {
    this.target = target;

    target.mLlServiceItem = Utils.findRequiredViewAsType(source, R.id.ll_service_item, "field 'mLlServiceItem'", LinearLayout.class);
    // Both ViewStub fields receive the placeholder stubs themselves, not any views the stubs later
    // inflate.
    target.mVsTotalPrice = Utils.findRequiredViewAsType(source, R.id.vs_total_price, "field 'mVsTotalPrice'", ViewStub.class);
    target.mVsSetPrice = Utils.findRequiredViewAsType(source, R.id.vs_set_price, "field 'mVsSetPrice'", ViewStub.class);
    target.mTvGridTag = Utils.findRequiredViewAsType(source, R.id.tv_grid_tag, "field 'mTvGridTag'", TextView.class);
    target.mTvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'mTvNoData'", TextView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", NoScrollGridView.class);
    target.mTvPreviousPage = Utils.findRequiredViewAsType(source, R.id.tv_previous_page, "field 'mTvPreviousPage'", TextView.class);
    target.mTvCurrentPage = Utils.findRequiredViewAsType(source, R.id.tv_current_page, "field 'mTvCurrentPage'", TextView.class);
    target.mTvAllPage = Utils.findRequiredViewAsType(source, R.id.tv_all_page, "field 'mTvAllPage'", TextView.class);
    target.mTvNextPage = Utils.findRequiredViewAsType(source, R.id.tv_next_page, "field 'mTvNextPage'", TextView.class);
    target.mLlPaging = Utils.findRequiredViewAsType(source, R.id.ll_paging, "field 'mLlPaging'", LinearLayout.class);
    target.mLlDataContainer = Utils.findRequiredViewAsType(source, R.id.ll_data_container, "field 'mLlDataContainer'", LinearLayout.class);
    target.mTvAssign = Utils.findRequiredViewAsType(source, R.id.tv_assign, "field 'mTvAssign'", TextView.class);
    target.mTvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'mTvContact'", TextView.class);
    target.mLlCall = Utils.findRequiredViewAsType(source, R.id.ll_call, "field 'mLlCall'", LinearLayout.class);
    target.mLlBtnContainer = Utils.findRequiredViewAsType(source, R.id.ll_btn_container, "field 'mLlBtnContainer'", LinearLayout.class);
  }

  /**
   * Copying target to a local and clearing this.target before anything else means a second call
   * finds null and throws, instead of nulling the fields again.
   */
  @Override
  public void unbind() {
    AssignChangeSecondFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the view hierarchy be released while the fragment object
    // lives on. The fragment must not read these fields after this point.
    target.mLlServiceItem = null;
    target.mVsTotalPrice = null;
    target.mVsSetPrice = null;
    target.mTvGridTag = null;
    target.mTvNoData = null;
    target.mGridView = null;
    target.mTvPreviousPage = null;
    target.mTvCurrentPage = null;
    target.mTvAllPage = null;
    target.mTvNextPage = null;
    target.mLlPaging = null;
    target.mLlDataContainer = null;
    target.mTvAssign = null;
    target.mTvContact = null;
    target.mLlCall = null;
    target.mLlBtnContainer = null;
  }
}
