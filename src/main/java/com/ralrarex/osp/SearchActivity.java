/*
 * Runs the order search screen. The search bar slides in from a screen point given by the caller,
 * and the page fades in around it. A keyword and a page number are posted to an endpoint chosen by
 * the user role, and the results fill a paged list whose adapter calls back for paging and for
 * actions on an order. Those actions open other screens, dialogs or further requests. An event bus
 * subscription, held from onCreate to onDestroy, repeats the search when certain events are
 * posted.
 */
package com.ralrarex.osp;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrarex.osp.adapter.SearchOrderListAdapter;
import com.ralrarex.osp.bean.BaseInfoBean;
import com.ralrarex.osp.bean.EventBusBean;
import com.ralrarex.osp.bean.InstallOrderListBean;
import com.ralrarex.osp.bean.NeedSetNumBean;
import com.ralrarex.osp.bean.PageBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.dialog.ConfirmDialog;
import com.ralrarex.osp.framework.base.BaseActivity;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;
import com.ralrarex.osp.framework.utils.LogUtils;
import com.ralrarex.osp.utils.AppPreferences;
import com.ralrarex.osp.utils.CallUtils;
import com.ralrarex.osp.utils.NetworkUtils;
import com.ralrarex.osp.utils.ToastUtils;
import com.ralrarex.osp.view.ReturnReasonDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own text watcher, click listener and editor-action listener, so the text field,
 * the buttons and the keyboard all report back to this one object.
 */
public class SearchActivity extends BaseActivity implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {

    @BindView(R.id.list_view)
    RecyclerView mListView;
    @BindView(R.id.ll_no_data)
    LinearLayout mLlNoData;
    @BindView(R.id.fl_content)
    FrameLayout mFlContent;
    @BindView(R.id.ll_background)
    LinearLayout mLlBackground;
    @BindView(R.id.ibtn_back)
    ImageButton mIbtnBack;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.iv_clear)
    ImageView mIvClear;
    @BindView(R.id.ll_search)
    LinearLayout mLlSearch;
    @BindView(R.id.tv_commit)
    TextView mTvCommit;
    private SearchOrderListAdapter adapter;
    /**
     * Read once when the activity is constructed. Values 1 and 2 choose the endpoints and screens
     * used below; for any other value the searches and return requests send nothing, and the list
     * and assign actions do nothing.
     */
    private final int role = AppPreferences.getInstance().getUserRole();
    /**
     * 1-based page number sent with every search. A new search sets it to 1, paging callbacks
     * overwrite it, and search() steps it back when a later page comes back empty.
     */
    private int currentPage = 1;
    /**
     * Last paging info from the server, given to the adapter along with the results.
     */
    private PageBean page;
    /**
     * Set on the first back press so that later presses cannot restart the exit animation.
     */
    private boolean exiting;
    /**
     * Results currently shown. onItemClick checks positions against it.
     */
    private List<InstallOrderListBean.DataEntity.ListEntity> searchResults;

    /**
     * The x and y extras are read as the screen position the search bar slides in from and back
     * toward. The w extra is stored but not used by the animations.
     */
    public static void start(Context context, int x, int y, int w) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("x", x);
        intent.putExtra("y", y);
        intent.putExtra("w", w);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Binding must come before setupViews, which uses every bound view.
        ButterKnife.bind(this);
        LogUtils.d("search", "here 1");
        // The check avoids a second registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        LogUtils.d("search", "here 2");
        setupViews();

    }

    private void setupViews() {
        LogUtils.d("search", "here 3");
        // Screen position is only known after layout, so the enter animation waits for the first
        // layout pass. The listener removes itself first so the animation runs once.
        mLlSearch.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mLlSearch.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                startEnterAnimation();
            }
        });
        // Hidden until afterTextChanged sees non-blank text.
        mIvClear.setVisibility(View.GONE);
        mEtSearch.addTextChangedListener(this);
        mEtSearch.setOnEditorActionListener(this);
        mIvClear.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
        mIbtnBack.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(layoutManager);
        // Starts with no data. search() supplies the list and paging info later.
        adapter = new SearchOrderListAdapter(this, null, null);
        adapter.setOrderActionListener(new SearchOrderListAdapter.OrderActionListener() {
            @Override
            public void loadPreviousPage(int page) {
                // The adapter supplies the target page. It is stored before search() so that it
                // goes into the request.
                currentPage = page;
                search();
            }

            @Override
            public void loadNextPage(int page) {
                currentPage = page;
                search();
            }

            @Override
            public void onItemClick(int position, String work_id) {
                // Opens details only when the position lies inside the current results and the
                // role is 1 or 2.
                if (searchResults.size() > position) {
                    if (role == 1 || role == 2) {
                        InstallOrderDetailsActivity.start(SearchActivity.this, work_id, role);
                    }
                }
            }

            @Override
            public void onAssignMaster(String work_id) {
                if (role == 2) {
                    ServicerAssignOrderActivity.startAssign(SearchActivity.this, work_id);
                } else if (role == 1) {
                    PartnerAssignOrderActivity.start(SearchActivity.this, work_id);
                }
            }

            @Override
            public void onChangeMaster(final String work_id, final String masterName, final int assignType) {
                // Whether a number has to be set decides the screen that opens, so the server is
                // asked first.
                checkNeedSetNum(work_id, masterName, assignType);
            }

            @Override
            public void onOrderReturn(final String orderId) {
                ConfirmDialog dialog = new ConfirmDialog(SearchActivity.this);
                dialog.setTitle("申请退单提醒");
                dialog.setMessageText("本次退单操作，将会影响您的退单率及服务质量率。");
                dialog.setCancelable(true);
                dialog.setCancelText(R.string.text_sure);
                dialog.setCancelButton(R.drawable.selector_text_btn, R.color.text_color_3);
                dialog.setConfirmText(R.string.text_cancel);
                dialog.setConfirmButton(R.drawable.selector_text_btn2, R.color.white);
                dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog1, int witch) {
                        // A button value of 1 only closes the prompt. Any other value opens the
                        // reason dialog, which submits the return.
                        if (witch == 1) {
                            dialog1.dismiss();
                        } else {
                            final ReturnReasonDialog dialog = new ReturnReasonDialog(SearchActivity.this);
                            dialog.setReasonListener(new ReturnReasonDialog.ReasonListener() {
                                @Override
                                public void onReasonSubmitted(String returnReason) {
                                    // The reason dialog is passed on so that it can be closed only
                                    // after the server accepts the return.
                                    submitReturnReason(dialog, orderId, returnReason);
                                }
                            });
                            dialog.show();
                        }
                    }
                });
                dialog.show();
            }

            @Override
            public void onCallMaster(String phone) {
                CallUtils.callPhone(SearchActivity.this, phone);
            }

        });
        mListView.setAdapter(adapter);
    }

    /**
     * Posts the order id and role. A status of 200 with need_set_num equal to 1 opens the change
     * screen for the role, with the server data. A status of 200 with any other value opens the
     * reassign screen with its flag set to true. Any other status shows the server message, or a
     * fixed text when the message is empty.
     */
    private void checkNeedSetNum(final String work_id, final String masterName, final int assignType) {
        String url = "https://api.example/v2/work/need-set-num";
        Map<String, String> params = new HashMap<>();
        params.put("work_id", work_id);
        params.put("role", "" + role);
        showLoading();
        OkHttpUtils.post().url(url).params(params).build().execute(new ResultCallback<NeedSetNumBean>() {

            @Override
            public void onError(Call call, Exception e, int i) {
                // Chooses the message by connectivity: with a connection the fault is taken to be
                // on the server side, without one the network text is shown.
                if (NetworkUtils.isNetworkConnected(AppContext.getContext())) {
                    Toast.makeText(AppContext.getContext(), R.string.text_service_error_content, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AppContext.getContext(), R.string.text_http_error_content, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAfter(int i) {
                super.onAfter(i);
                // Hides the loader shown just before the request.
                hideLoading();
            }

            @Override
            public void onResponse(NeedSetNumBean response, int i) {
                if (response.getStatus() == 200) {
                    if (response.getData().getNeed_set_num() == 1) {
                        if (role == 2) {
                            AssignChangeActivity.start(SearchActivity.this, response.getData(), masterName, assignType, work_id);
                        } else if (role == 1) {
                            PartnerAssignChangeActivity.start(SearchActivity.this, response.getData(), masterName, assignType, work_id);
                        }
                    } else {
                        if (role == 2) {
                            ServicerAssignOrderActivity.startReAssign(SearchActivity.this, work_id, true);
                        } else if (role == 1) {
                            PartnerAssignOrderActivity.start(SearchActivity.this, work_id, true);
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(response.getMessage())) {
                        ToastUtils.showToast(AppContext.getContext(), "服务器错误，请重试", Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.showToast(AppContext.getContext(), response.getMessage(), Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    /**
     * Roles 1 and 2 each post to their own endpoint. Any other role returns before the loader is
     * shown.
     */
    private void submitReturnReason(final ReturnReasonDialog dialog, String work_id, String returnReason) {
        String url;
        if (role == 1) {
            url = "https://api.example/v2/partner-work/back-work";
        } else if (role == 2) {
            url = "https://api.example/v2/work/apply-for-reform";
        } else {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("work_id", work_id);
        params.put("reason", returnReason);
        showLoading();
        OkHttpUtils.post().url(url).params(params).build().execute(new ResultCallback<BaseInfoBean>() {
            @Override
            public void onError(Call call, Exception e, int i) {
                if (NetworkUtils.isNetworkConnected(AppContext.getContext())) {
                    Toast.makeText(AppContext.getContext(), R.string.text_service_error_content, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AppContext.getContext(), R.string.text_http_error_content, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAfter(int i) {
                super.onAfter(i);
                hideLoading();
            }

            @Override
            public void onResponse(BaseInfoBean response, int i) {
                // Only a status of 200 closes the dialog. On other responses it stays open with
                // the reason still in it.
                if (response != null && response.getStatus() == 200) {
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        Toast.makeText(AppContext.getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                    // This activity also receives the event, so onEvent runs the search again and
                    // the list shows the changed order.
                    EventBus.getDefault().post(new EventBusBean("list_updata"));
                }
            }
        });
    }

    /**
     * The bar is moved by the gap between the caller's point and its own screen position, then
     * slid back to its layout place. Example: extras x=40, y=300 with the bar at (16, 80) give an
     * offset of (24, 220). The bar jumps by that offset and returns over 500 ms. The content,
     * background and back button fade in over 600 ms.
     */
    private void startEnterAnimation() {
        float endX = getIntent().getIntExtra("x", 0);
        float endY = getIntent().getIntExtra("y", 0);
        float endW = getIntent().getIntExtra("w", 0);
        int[] l = new int[2];
        mLlSearch.getLocationOnScreen(l);
        float startX = endX - l[0];
        float startY = endY - l[1];

        mLlSearch.setX(mLlSearch.getX() + startX);
        mLlSearch.setY(mLlSearch.getY() + startY);
        Point start = new Point(mLlSearch.getX(), mLlSearch.getY());
        // The end point is the bar's layout position, before the shift above.
        Point end = new Point(mLlSearch.getX() - startX, mLlSearch.getY() - startY);

        Log.i("SearchAnim", "(" + start.getX() + "," + start.getY() + ")" + "(" + end.getX() + "," + end.getY() + ")");
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new PointEvaluator(), start, end);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                Point point = (Point) animator.getAnimatedValue();
                mLlSearch.setX(point.getX());
                mLlSearch.setY(point.getY());
            }
        });
        colorAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // The keyboard is brought up for the text field once the bar has arrived. Cancelling
            // the animation does the same.
            @Override
            public void onAnimationEnd(Animator animation) {
                InputMethodManager imm = (InputMethodManager) mEtSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(mEtSearch, 0);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

                InputMethodManager imm = (InputMethodManager) mEtSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(mEtSearch, 0);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        ValueAnimator scaleAnim = ValueAnimator.ofFloat(1.0F, 0.8F);
        scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mLlSearch.setScaleX((float) animation.getAnimatedValue());
            }
        });
        ValueAnimator fadeAnim = ValueAnimator.ofFloat(0, 1F);
        fadeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                mFlContent.setAlpha((Float) animator.getAnimatedValue());
                mLlBackground.setAlpha((Float) animator.getAnimatedValue());
                mIbtnBack.setAlpha((float) animator.getAnimatedValue());
            }
        });

        fadeAnim.setDuration(600);
        colorAnimation.setDuration(500);
        fadeAnim.start();
        colorAnimation.start();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // These four actions all count as submitting. Returning true consumes the action.
        // Returning false for other actions leaves them to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_NEXT) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            // A new search from the keyboard always starts from the first page.
            currentPage = 1;
            search();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!exiting) {
            exiting = true;
            startExitAnimation();
        }
    }

    /**
     * The same offset is computed as on entry. The bar travels the full vertical offset but only
     * half the horizontal one. With an offset of (24, 220) it moves 12 px across and 220 px down.
     * The page fades out in 300 ms while the bar moves for 500 ms.
     */
    private void startExitAnimation() {
        float endX = getIntent().getIntExtra("x", 0);
        float endY = getIntent().getIntExtra("y", 0);
        float endW = getIntent().getIntExtra("w", 0);
        int[] l = new int[2];
        mLlSearch.getLocationOnScreen(l);
        float startX = endX - l[0];
        float startY = endY - l[1];

        Point start = new Point(mLlSearch.getX(), mLlSearch.getY());
        Point end = new Point(mLlSearch.getX() + startX / 2, mLlSearch.getY() + startY);

        Log.i("SearchAnim", "(" + start.getX() + "," + start.getY() + ")" + "(" + end.getX() + "," + end.getY() + ")");
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new PointEvaluator(), start, end);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                Point point = (Point) animator.getAnimatedValue();
                mLlSearch.setX(point.getX());
                mLlSearch.setY(point.getY());
            }
        });
        colorAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The activity finishes only when the movement ends. The zero transition stops a
                // window animation from playing on top of this one.
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        ValueAnimator scaleAnim = ValueAnimator.ofFloat(0.8F, 1.0F);
        scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mLlSearch.setScaleX((float) animation.getAnimatedValue());
            }
        });

        ValueAnimator fadeAnim = ValueAnimator.ofFloat(1F, 0F);
        fadeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                mFlContent.setAlpha((Float) animator.getAnimatedValue());
                mLlBackground.setAlpha((Float) animator.getAnimatedValue());
                mIbtnBack.setAlpha((float) animator.getAnimatedValue());
            }
        });

        fadeAnim.setDuration(300);
        colorAnimation.setDuration(500);
        fadeAnim.start();
        colorAnimation.start();
    }

    /**
     * Immutable x and y pair that the position animators interpolate between.
     */
    public class Point {
        private float xCoord;
        private float yCoord;

        public Point(float x, float y) {
            this.xCoord = x;
            this.yCoord = y;
        }

        public float getX() {
            return xCoord;
        }

        public float getY() {
            return yCoord;
        }
    }

    /**
     * Builds a new Point for each frame. Example: fraction 0.5 between (0, 0) and (24, 220) gives
     * (12, 110).
     */
    public class PointEvaluator implements TypeEvaluator {

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            Point startPos = (Point) startValue;
            Point endPos = (Point) endValue;
            //按比例在起点与终点之间线性插值
            float betweenX = startPos.getX() + (endPos.getX() - startPos.getX()) * fraction;
            float betweenY = startPos.getY() + (endPos.getY() - startPos.getY()) * fraction;

            return new Point(betweenX, betweenY);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Whitespace-only text counts as empty, so the clear icon stays hidden for it.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (mEtSearch.getText().toString().trim().isEmpty()) {
            mIvClear.setVisibility(View.GONE);
        } else {
            mIvClear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                // Resets to the first page, as the keyboard action does.
                currentPage = 1;
                search();
                break;
            case R.id.ibtn_back:
                // Closes at once, without the exit animation that the system back button plays.
                finish();
                break;
            case R.id.iv_clear:
                // Clearing the text fires afterTextChanged, which hides the icon. The list keeps
                // its current results.
                mEtSearch.setText("");
                break;
        }
    }

    /**
     * A blank keyword clears the list without a request. Otherwise the keyword is sent with the
     * current page number, which the search button and the keyboard's action set to 1 first.
     */
    private void search() {
        String keyword = mEtSearch.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            // Blank input empties the adapter and does not change the no-data view.
            adapter.setData(null, null);
        } else {
            String url;
            if (role == 1) {
                url = "https://api.example/v2/partner-work/search";
            } else if (role == 2) {
                url = "https://api.example/v2/work/search";
            } else {
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("keyword", keyword);
            // Sends the page as a decimal string, for example page 2 becomes "2".
            params.put("page", String.valueOf(currentPage));
            showLoading();
            OkHttpUtils.post().url(url).params(params).build().execute(new ResultCallback<InstallOrderListBean>() {
                @Override
                public void onError(Call call, Exception e, int i) {
                }


                @Override
                public void onAfter(int i) {
                    super.onAfter(i);
                    hideLoading();
                }

                @Override
                public void onResponse(InstallOrderListBean orderListBean, int i) {
                    // With no body or no data, the stored page and results are cleared and the
                    // no-data view is shown.
                    if (orderListBean == null || orderListBean.getData() == null) {
                        LogUtils.d("list", "没拉到数据");
                        mLlNoData.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                        page = null;
                        searchResults = null;
                    } else {
                        // Page and list are replaced only when the response carries them. A
                        // missing one keeps its earlier value.
                        if (orderListBean.getData().getPage() != null) {
                            page = orderListBean.getData().getPage();
                        }
                        if (orderListBean.getData().getList() != null) {
                            searchResults = orderListBean.getData().getList();
                        }
                        if (searchResults != null && searchResults.size() != 0) {
                            mLlNoData.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                            adapter.setData(searchResults, page);
                        } else {
                            // An empty later page steps back one page and searches again. Example:
                            // page 3 comes back empty, so page 2 is requested. This repeats until
                            // a page has results or page 1 is reached, and only then is the
                            // no-data view shown.
                            if (currentPage > 1) {
                                currentPage--;
                                search();
                            } else {
                                mLlNoData.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Delivered on the main thread, because search() changes views and the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean eventBusBean) {
        // These four tags repeat the search with the current page and keyword. Other tags are
        // ignored.
        switch (eventBusBean.getTag()) {
            case "list_updata":
            case "order_updata":
            case "change_assign_in_detail":
            case "set_price_refres":
                search();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the finished activity no longer receives
        // events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
