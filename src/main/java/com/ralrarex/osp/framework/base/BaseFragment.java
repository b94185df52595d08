/*
 * Base for fragments whose content can be swapped for an error page. onCreateView puts the
 * subclass view from createView2 inside a reused FrameLayout, and showError and showContent switch
 * what that container holds. The fragment is registered on the default EventBus while its view
 * exists and it is visible, and each EventBusBean reaches handleEvent on the main thread.
 * setUserVisibleHint keeps child BaseFragments in step with their parent through the parentHidden
 * flag, then calls onVisible2, which reloads, or onInvisible2.
 */
package com.ralrarex.osp.framework.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.umeng.analytics.MobclickAgent;
import com.ralrarex.osp.R;
import com.ralrarex.osp.bean.EventBusBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.dialog.ConfirmDialog;
import com.ralrarex.osp.dialog.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {
    /**
     * Created once and kept when the view is recreated; it holds either rootView or the error
     * layout.
     */
    public FrameLayout container;
    public View rootView;
    protected boolean userVisible;
    private boolean initialized = true;

    /**
     * True while the error layout stands in for rootView; reload uses it to put the content back.
     */
    private boolean errorShown;

    /**
     * Marks a fragment hidden only because its parent was not visible, so the parent showing again
     * restores just these children.
     */
    private boolean parentHidden;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.container == null)
            this.container = new FrameLayout(AppContext.getContext());
        rootView = createView2();
        // Clearing first keeps a recreated view from stacking on the old one in the same
        // container.
        this.container.removeAllViews();
        this.container.addView(rootView);

        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return this.container;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A child marked visible while its parent is not is hidden through super, which bypasses
        // this class's override and so its child handling and callbacks.
        if (getUserVisibleHint()) {
            Fragment parent = getParentFragment();
            if (parent != null && !parent.getUserVisibleHint()) {
                parentHidden = true;
                super.setUserVisibleHint(false);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Fragment parent = getParentFragment();
            // The same rule applies whenever the hint turns on: the request is recorded in
            // parentHidden and dropped, and returning skips onVisible2 and onInvisible2.
            if (parent != null && !parent.getUserVisibleHint()) {
                parentHidden = true;
                super.setUserVisibleHint(false);
                return;
            }
        }
        // Children are walked only while the fragment is attached to an activity, since this reads
        // the child fragment manager.
        if (getActivity() != null) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (isVisibleToUser) {
                if (fragments != null && fragments.size() > 0) {
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof BaseFragment) {
                            BaseFragment pageChild = (BaseFragment) fragment;
                            // Only children hidden by this parent are shown again, so a child that
                            // was not visible stays hidden.
                            if (pageChild.isParentHidden()) {
                                pageChild.setParentHidden(false);
                                fragment.setUserVisibleHint(true);
                            }
                        }
                    }
                }
            } else {
                if (fragments != null && fragments.size() > 0) {
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof BaseFragment) {
                            BaseFragment pageChild = (BaseFragment) fragment;
                            // Only visible children are hidden and marked, so their state can be
                            // restored later.
                            if (fragment.getUserVisibleHint()) {
                                pageChild.setParentHidden(true);
                                fragment.setUserVisibleHint(false);
                            }
                        }
                    }
                }
            }
        }
        // Reads the hint back after super has applied it.
        if (getUserVisibleHint()) {
            userVisible = true;
            onVisible2();
        } else {
            userVisible = false;
            onInvisible2();
        }
    }

    public boolean isParentHidden() {
        return parentHidden;
    }

    public void setParentHidden(boolean parentHidden) {
        this.parentHidden = parentHidden;
    }

    /**
     * Fragment显示时调用
     */
    protected void onVisible2() {
        // Re-registers only once a view exists, then reloads, so each visible transition
        // refreshes.
        if (rootView != null && !EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        reload();
    }

    /**
     * Fragment隐藏时调用
     */
    protected void onInvisible2() {
        // Unregistered while hidden, so a fragment out of view handles no events.
        if (rootView != null && EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * 创建View
     */
    public abstract View createView2();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rootView != null && EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean event) {
        // Null events are ignored.
        if (event != null)
            handleEvent(event);
    }

    protected void handleEvent(EventBusBean event) {

    }

    public void reload() {
        // The base version only restores content after an error; subclasses call super and then
        // load.
        if (errorShown)
            showContent();
    }

    public void showContent() {
        errorShown = false;
        // rootView is added back after the error layout is removed.
        container.removeAllViews();
        container.addView(rootView);
    }

    private static class FragmentHandler extends Handler {

        private final WeakReference<BaseFragment> fragmentRef;

        public FragmentHandler(BaseFragment frag) {
            fragmentRef = new WeakReference<BaseFragment>(frag);
        }

        public WeakReference<BaseFragment> getFragmentRef() {
            return fragmentRef;
        }
    }

    protected void onMessage(Message msg) {

    }

    protected Handler handler = new FragmentHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Skipped once the fragment has been collected. Any IllegalStateException thrown by
            // onMessage is swallowed.
            if (getFragmentRef() == null || getFragmentRef().get() == null) {
                return;
            }
            try {
                BaseFragment frag = getFragmentRef().get();
                frag.onMessage(msg);
            } catch (IllegalStateException e) {
            }
        }
    };

    public void showError() {
        errorShown = true;
        // The error layout is inflated anew on each call; its retry button restores the content
        // and then reloads.
        View errorLayout = LayoutInflater.from(AppContext.getContext()).inflate(
                R.layout.pager_error, null);
        container.removeAllViews();
        container.addView(errorLayout);
        container.setVisibility(View.VISIBLE);
        Button retry_btn = (Button) errorLayout.findViewById(R.id.error_btn_retry);
        retry_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showContent();
                reload();
            }
        });
    }

    public void showConfirm(String title, String messageText,
            DialogInterface.OnClickListener cancelListener) {
        // Unlike BaseActivity, a new dialog is built on each call, and the activity state is not
        // checked.
        ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
        confirmDialog.setTitle(title);
        confirmDialog.setMessageText(messageText);
        confirmDialog.setConfirmText(R.string.text_confirm);
        confirmDialog.setCancelText(R.string.text_cancel);
        // 设置监听器
        confirmDialog.setOnButtonClickListener(cancelListener);
        confirmDialog.show();
    }

    public void sendRefreshMessage() {
        // Posts what == 1 to this fragment's handler, which later passes it to onMessage on the
        // handler's thread.
        handler.obtainMessage(1).sendToTarget();
    }

    public void showLoading() {
        // As in BaseActivity: one dialog is reused, and nothing shows once the activity is gone
        // or finishing.
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setCancelClickListener(null);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setCancelClickListener(null);
            loadingDialog.dismiss();
        }
    }

    private LoadingDialog loadingDialog;

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported under the full class name, paired between onResume and
        // onPause.
        MobclickAgent.onPageStart(this.getClass().getName()); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

}
