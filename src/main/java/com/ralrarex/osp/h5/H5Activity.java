/*
 * Shows one web page in a WebView, taking the URL and title that start puts into the intent.
 * onCreate binds the views, and initWebView sets up and loads the page. Page events then drive
 * three overlays: a loading animation from page start to finish, a thin progress bar, and an error
 * panel whose retry button reloads the page. Back navigation from the key or the title button
 * walks back through the WebView history before the activity closes, and onDestroy detaches and
 * destroys the WebView.
 */
package com.ralrarex.osp.h5;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrarex.osp.R;
import com.ralrarex.osp.framework.base.BaseActivity;
import com.ralrarex.osp.framework.utils.NetWorkUtil;

public class H5Activity extends BaseActivity implements View.OnClickListener {

    /**
     * The extra keys "web_url" and "web_title" must match the ones initWebView reads. With
     * singleTop, an instance already on top of the task is reused instead of a new one being
     * stacked.
     */
    public static void start(Context context, String url, String title, boolean singleTop) {
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("web_title", title);
        if (singleTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        context.startActivity(intent);
    }


    @BindView(R.id.tv_activity_title)
    TextView mTvActivityTitle;
    @BindView(R.id.iv_left_title_button)
    ImageView mIvLeftTitleButton;
    @BindView(R.id.iv_right_title_button)
    ImageView mIvRightTitleButton;
    @BindView(R.id.tv_right_title_button)
    TextView mTvRightTitleButton;
    @BindView(R.id.buttom_line)
    TextView mButtomLine;
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(R.id.error_btn_retry)
    Button mErrorBtnRetry;
    @BindView(R.id.ll_load_error)
    LinearLayout mLlLoadError;
    @BindView(R.id.iv_loading)
    ImageView mIvLoading;
    @BindView(R.id.ll_loading)
    LinearLayout mLlLoading;
    @BindView(R.id.web_h5)
    WebView mWebH5;
    @BindView(R.id.pb_load)
    ProgressBar mPbLoad;
    private WebSettings webSettings;
    /**
     * Set by showLoading2 and stopped by hideLoading2. It is null until the first page starts,
     * which is why hideLoading2 checks for null.
     */
    AnimationDrawable loadingAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        // Binding must come after setContentView and before initWebView, because initWebView uses
        // the bound views at once.
        ButterKnife.bind(this);
        initWebView();
    }


    private void initWebView() {
        // When an extra is missing, its value is null.
        String url = getIntent().getStringExtra("web_url");
        String title = getIntent().getStringExtra("web_title");

        mTvActivityTitle.setText(title);
        mIvLeftTitleButton.setOnClickListener(this);
        // The long press calls the overridden finish. Like a tap, it steps back in the page
        // history when there is any, and it only closes the activity once that history is used up.
        mIvLeftTitleButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                finish();
                return true;
            }
        });

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        webSettings = mWebH5.getSettings();
        // Pages start with no cache. Link navigation switches to default caching and back
        // navigation to cache-first, so the active mode depends on how the current page was
        // reached.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSavePassword(false);
        mWebH5.requestFocus();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        mWebH5.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                // With an empty URL or a non-null hit-test result, the default handling lets the
                // WebView load the link itself. Otherwise this view loads it and reports it
                // handled, so either way the navigation stays inside this activity.
                if (TextUtils.isEmpty(url) || hitTestResult != null) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    view.loadUrl(url);
                    return true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoading2();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The loading overlay restarts on each page start, including reloads started from
                // the error panel.
                showLoading2();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The error panel is laid over whatever the WebView shows. Its retry button is the
                // way back to a normal page.
                showLoadError();
            }
        });
        // The connectivity check runs after the load has started. When the device is offline, the
        // error panel appears at once, and onReceivedError may show it again.
        mWebH5.loadUrl(url);
        mWebH5.setWebChromeClient(new ProgressChromeClient());
        if (!NetWorkUtil.isNetworkConnected(this)) {
            showLoadError();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_title_button:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        // Overridden so that every caller, including the title button and its long press, steps
        // back one history entry when possible. The activity only closes at the start of history,
        // and the cache-first mode makes the earlier page load from cache.
        if (mWebH5.canGoBack()) {
            mWebH5.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            mWebH5.goBack();
        } else {
            super.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the same history as finish. The key is consumed only when a step back
        // happened.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebH5.canGoBack()) {
                mWebH5.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                mWebH5.goBack();
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // The WebView is removed from its parent before it is destroyed, because a WebView still
        // attached to the view system must not be destroyed. super.onDestroy runs last.
        if (mWebH5 != null) {
            ViewGroup viewGroup = (ViewGroup) mWebH5.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(mWebH5);
            }
            mWebH5.clearCache(true);
            mWebH5.removeAllViews();
            mWebH5.destroy();
        }
        super.onDestroy();
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Example: 40 sets the bar to 40 and makes it visible if it was hidden, and 100 hides
            // it. The bar therefore shows only while a load is in progress.
            if (newProgress >= 100) {
                mPbLoad.setVisibility(View.GONE);
            } else {
                mPbLoad.setProgress(newProgress);
                if (mPbLoad.getVisibility() == View.GONE) {
                    mPbLoad.setVisibility(View.VISIBLE);
                }
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    private void hideLoading2() {
        // The visibility guard turns repeated finish callbacks into no-ops. The null check covers
        // a finish that arrives before showLoading2 has set the animation.
        if (mLlLoading.getVisibility() != View.GONE) {
            mIvLoading.setVisibility(View.GONE);
            mLlLoading.setVisibility(View.GONE);
            mIvLoading.clearAnimation();
            if (loadingAnimation != null) {
                loadingAnimation.stop();
            }
        }
    }

    private void showLoading2() {
        mIvLoading.setVisibility(View.VISIBLE);
        mLlLoading.setVisibility(View.VISIBLE);
        // The cast requires R.drawable.refreshing to be an AnimationDrawable. The image is set
        // again on every call, so start always runs on the drawable currently shown.
        mIvLoading.setImageResource(R.drawable.refreshing);
        loadingAnimation = (AnimationDrawable) mIvLoading.getDrawable();
        loadingAnimation.start();
    }

    private void showLoadError() {
        // Each call shows a toast and attaches the retry listener again. A tap hides the panel,
        // shows the busy label and reloads the current page, and a further failure brings the
        // panel back through onReceivedError.
        Toast.makeText(this, R.string.text_http_error_content, Toast.LENGTH_SHORT).show();
        mLlLoadError.setVisibility(View.VISIBLE);
        mErrorBtnRetry.setText("重新加载");
        mErrorBtnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorBtnRetry.setText("加载中");
                mLlLoadError.setVisibility(View.GONE);
                mWebH5.reload();
            }
        });
    }

}
