/*
 * Binds the assign fragment's view fields to views in its inflated layout. The constructor looks
 * each view up by id and type and writes it straight into the target, which is why those fields
 * are package-private. unbind later clears all of them. ButterKnife.bind in the fragment creates
 * this binder.
 */
package com.ralrarex.osp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrarex.osp.R;
import com.ralrarex.osp.view.NoScrollGridView;

public class AssignServicerFragment_ViewBinding implements Unbinder {
    private AssignServicerFragment fragment;

    /**
     * findRequiredViewAsType fails when an id is missing from the layout or the view has a
     * different type, so the layout must contain every id listed here.
     */
    public AssignServicerFragment_ViewBinding(AssignServicerFragment target, View source) {
        this.fragment = target;
        target.mLlNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'mLlNoData'", LinearLayout.class);
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", NoScrollGridView.class);
        target.mTvPreviousPage = Utils.findRequiredViewAsType(source, R.id.tv_previous_page, "field 'mTvPreviousPage'", TextView.class);
        target.mTvCurrentPage = Utils.findRequiredViewAsType(source, R.id.tv_current_page, "field 'mTvCurrentPage'", TextView.class);
        target.mTvAllPage = Utils.findRequiredViewAsType(source, R.id.tv_all_page, "field 'mTvAllPage'", TextView.class);
        target.mTvNextPage = Utils.findRequiredViewAsType(source, R.id.tv_next_page, "field 'mTvNextPage'", TextView.class);
        target.mLlPaging = Utils.findRequiredViewAsType(source, R.id.ll_paging, "field 'mLlPaging'", LinearLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
        target.mTvAssign = Utils.findRequiredViewAsType(source, R.id.tv_assign, "field 'mTvAssign'", TextView.class);
        target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mLlCall = Utils.findRequiredViewAsType(source, R.id.ll_call, "field 'mLlCall'", LinearLayout.class);
        target.mLlBtnContainer = Utils.findRequiredViewAsType(source, R.id.ll_btn_container, "field 'mLlBtnContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AssignServicerFragment target = this.fragment;
        // A second unbind throws, because the first one has already nulled the fragment reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;
        // Nulling each field drops the fragment's references to the view tree once the binding
        // ends.
        target.mLlNoData = null;
        target.mGridView = null;
        target.mTvPreviousPage = null;
        target.mTvCurrentPage = null;
        target.mTvAllPage = null;
        target.mTvNextPage = null;
        target.mLlPaging = null;
        target.mScrollView = null;
        target.mTvAssign = null;
        target.mIvIcon = null;
        target.mTvContent = null;
        target.mLlCall = null;
        target.mLlBtnContainer = null;
    }
}
