/*
 * Binds the completed-install fragment's no-data layout, list view and refresh layout by id in the
 * constructor and nulls them in unbind. A second unbind throws because the fragment reference is
 * already cleared.
 */
package com.ralrarex.osp.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrarex.framework.refresh.RefreshLayout;
import com.ralrarex.osp.R;

public class CompletedInstallFragment_ViewBinding implements Unbinder {
    private CompletedInstallFragment fragment;

    /**
     * Each id must exist in the layout with the given type, or the lookup fails.
     */
    public CompletedInstallFragment_ViewBinding(CompletedInstallFragment target, View source) {
        this.fragment = target;
        target.mLlDataNone = Utils.findRequiredViewAsType(source, R.id.ll_data_none, "field 'mLlDataNone'", LinearLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
        target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", RefreshLayout.class);
    }

    @Override
    public void unbind() {
        CompletedInstallFragment target = this.fragment;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;
        target.mLlDataNone = null;
        target.mListView = null;
        target.mSwipeLayout = null;
    }
}
