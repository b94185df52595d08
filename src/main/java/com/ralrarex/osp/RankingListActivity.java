/*
 * Shows a ranking list fetched over HTTP and lets the user flip its sort order. start packs a
 * title and ranking type into the Intent, and onCreate binds the views. initViews reads those
 * extras and sets up the title bar and adapter, then loadRankingList requests the data. The result
 * fills the adapter, shows the no-data panel, or shows the error panel with a retry button. The
 * title-bar text button toggles the ascending flag, which changes the sort parameter and starts a
 * fresh load.
 */
package com.ralrarex.osp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrarex.osp.adapter.SequenceAdapter;
import com.ralrarex.osp.bean.RankingListBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.framework.base.BaseActivity;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;

import java.util.List;

import okhttp3.Call;

public class RankingListActivity extends BaseActivity implements View.OnClickListener {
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
    @BindView(R.id.listview)
    ListView mListview;
    @BindView(R.id.ll_no_data)
    LinearLayout mLlNoData;
    /**
     * Created once in initViews; each successful non-empty load replaces its data through
     * showList.
     */
    private SequenceAdapter sequenceAdapter;
    /**
     * Read from the type extra, defaulting to 1 when that extra is absent, and sent as the type
     * parameter on every request.
     */
    private int rankingType;
    /**
     * Sent as sort=1 when true and sort=-1 when false; starts true and is flipped only by
     * toggleSort.
     */
    private boolean ascending = true;


    /**
     * The extra keys Title and type must match the keys initViews reads back.
     */
    public static void start(Context context,String headName, int rankingType) {
        Intent starter = new Intent(context, RankingListActivity.class);
        starter.putExtra("Title",headName);
        starter.putExtra("type", rankingType);
        context.startActivity(starter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, and binding must come before initViews, which
        // touches the bound views. initViews must run before the first load because it sets
        // rankingType.
        setContentView(R.layout.activity_ranking_list);
        ButterKnife.bind(this);
        initViews();
        loadRankingList();
    }

    private void loadRankingList() {
        OkHttpUtils.get().url("http://api.ranking.example/v1/user/master-charts-by-type")
                .addParams("type",String.valueOf(rankingType))
                .addParams("sort",String.valueOf(ascending?1:-1))
                .build()
                .execute(new ResultCallback<RankingListBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(AppContext.getContext(),R.string.text_http_error_content,Toast.LENGTH_SHORT).show();
                        mLlLoadError.setVisibility(View.VISIBLE);
                        // Each failure installs a new listener in place of the previous one;
                        // tapping it hides the error panel and repeats the request with the
                        // current type and sort.
                        mErrorBtnRetry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mLlLoadError.setVisibility(View.GONE);
                                loadRankingList();
                            }
                        });
                    }

                    @Override
                    public void onResponse(RankingListBean response, int id) {
                        // Status 200 with a non-empty list shows the list, and status 200 with an
                        // empty list shows the no-data panel. Any other status, or null data,
                        // shows the server message plus the no-data panel.
                        if (response.getStatus() == 200 && response.getData() != null) {
                            if (response.getData().size() != 0) {
                                mListview.setVisibility(View.VISIBLE);
                                mLlNoData.setVisibility(View.GONE);
                                showList(response.getData());
                            } else {
                                mListview.setVisibility(View.GONE);
                                mLlNoData.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Toast.makeText(AppContext.getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                            mListview.setVisibility(View.GONE);
                            mLlNoData.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void initViews() {
        String activityTitle = getIntent().getStringExtra("Title");
        rankingType = getIntent().getIntExtra("type", 1);
        mTvActivityTitle.setText(activityTitle);
        mTvRightTitleButton.setText(R.string.text_to_reduce);
        mTvRightTitleButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_double_down, 0);
        mIvLeftTitleButton.setOnClickListener(this);
        mTvRightTitleButton.setOnClickListener(this);
        mTvRightTitleButton.setVisibility(View.VISIBLE);
        sequenceAdapter = new SequenceAdapter();
        mListview.setAdapter(sequenceAdapter);
    }

    private void showList(List<RankingListBean.DataEntity> data) {
        sequenceAdapter.setData(data);
    }

    @Override
    public void onClick(View v) {
        // Returns early when isValidView rejects the view, before any id is examined.
        if (!isValidView(v)) return;

        switch (v.getId()) {
            case R.id.iv_left_title_button:
                finish();
                break;
            case R.id.tv_right_title_button:
                toggleSort();
                break;
        }
    }

    private void toggleSort() {
        ascending = !ascending;
        // After the flip, true shows the text_to_reduce label with the down icon, the same state
        // initViews sets up, and false shows text_ascending with the up icon. For example, one tap
        // from the start makes the next request send sort=-1.
        if (ascending) {
            mTvRightTitleButton.setText(R.string.text_to_reduce);
            mTvRightTitleButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_double_down, 0);
        } else {
            mTvRightTitleButton.setText(R.string.text_ascending);
            mTvRightTitleButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_double_up, 0);
        }
        loadRankingList();
    }

}
