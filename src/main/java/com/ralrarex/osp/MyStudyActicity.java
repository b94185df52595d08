/*
 * Shows the user's study items in a three-column grid and opens the tapped item's URL through
 * H5Activity. onCreate binds the views, sets up the RecyclerView with StudyAdapter and
 * SpacingDecoration, then loadStudyList posts a request. A 200 response with data gives the same
 * list object to both studyList and the adapter. Taps go from the view holder through
 * ItemClickListener back to the activity, which looks up the entry in studyList by position. A
 * failed request shows an error panel whose retry button hides it and calls loadStudyList again.
 */
package com.ralrarex.osp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrarex.osp.bean.StudyInfoBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.framework.base.BaseActivity;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;
import com.ralrarex.osp.h5.H5Activity;
import com.ralrarex.osp.utils.ImageOptionsFactory;

import java.util.List;

import okhttp3.Call;

public class MyStudyActicity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_left_title_button)
    ImageView mIvLeftTitleButton;
    @BindView(R.id.tv_activity_title)
    TextView mTvActivityTitle;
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
    @BindView(R.id.tv_no_study)
    TextView mTvNoStudy;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private StudyAdapter adapter;
    /**
     * The same list instance the adapter displays; the item click handler indexes it by adapter
     * position, so the two must stay in step.
     */
    private List<StudyInfoBean.DataEntity> studyList;

    public static void start(Context context) {
        Intent starter = new Intent(context, MyStudyActicity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_study);
        ButterKnife.bind(this);
        initViews();
        loadStudyList();
    }

    private void initViews() {
        mTvActivityTitle.setText("我的学习");
        mIvLeftTitleButton.setOnClickListener(this);
        // The span count of 3 must match the modulo 3 in SpacingDecoration, or the first-column
        // check lands on the wrong cells.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new StudyAdapter(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                StudyInfoBean.DataEntity info = studyList.get(position);
                H5Activity.start(MyStudyActicity.this, info.getUrl(), info.getTitle(), false);
            }
        });
        mRecyclerView.setAdapter(adapter);
        // The offset is in raw pixels, since ItemDecoration offsets are not scaled by screen
        // density.
        mRecyclerView.addItemDecoration(new SpacingDecoration(2));
    }

    private void loadStudyList() {
        showLoading();
        OkHttpUtils.post().url("https://api.service.example/v2/user/study-list").build().execute(
                new ResultCallback<StudyInfoBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(MyStudyActicity.this, R.string.text_http_error_content, Toast.LENGTH_SHORT).show();
                        hideLoading();
                        mLlLoadError.setVisibility(View.VISIBLE);
                        mErrorBtnRetry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mLlLoadError.setVisibility(View.GONE);
                                loadStudyList();
                            }
                        });
                    }

                    @Override
                    public void onResponse(StudyInfoBean response, int id) {
                        if (response != null) {
                            // Only status 200 with non-null data changes anything. An empty list
                            // shows the no-study text without calling setItems, so the adapter
                            // keeps whatever it had. Other statuses change neither the grid nor
                            // the text and show no message.
                            if (response.getStatus() == 200) {
                                if (response.getData() != null) {
                                    studyList = response.getData();
                                    if (studyList.size() > 0) {
                                        adapter.setItems(studyList);
                                        mTvNoStudy.setVisibility(View.GONE);
                                    } else {
                                        mTvNoStudy.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                        // Runs for every response, including null or non-200 bodies, so the
                        // indicator never stays up after a reply.
                        hideLoading();
                    }
                }
        );
    }

    @Override
    public void onClick(View v) {
        if (isValidView(v)) {
            switch (v.getId()) {
                case R.id.iv_left_title_button:
                    finish();
                    break;
            }
        }
    }

    /**
     * Keeps a reference to the list it is given rather than a copy; setItems redraws every cell
     * through notifyDataSetChanged.
     */
    class StudyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ItemClickListener listener;
        private List<StudyInfoBean.DataEntity> items;

        StudyAdapter(ItemClickListener listener) {
            this.listener = listener;
        }

        public void setItems(List<StudyInfoBean.DataEntity> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflating with attachToRoot false gives the item the grid's layout params without
            // adding it to the parent, which RecyclerView does itself.
            View v = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_my_study, viewGroup, false);
            StudyViewHolder holder = new StudyViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            StudyViewHolder holder = (StudyViewHolder) viewHolder;
            StudyInfoBean.DataEntity info = items.get(position);
            ImageLoader.getInstance().displayImage(info.getIcon(), holder.icon, ImageOptionsFactory.defaultImageOptions());
            holder.title.setText(info.getTitle());
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reports zero items before the first setItems, so the grid stays empty until data
            // arrives.
            return items == null ? 0 : items.size();
        }

        /**
         * Finds the icon, title and clickable root once per inflated item, so binding does not
         * search the view tree again.
         */
        class StudyViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView title;
            LinearLayout root;

            StudyViewHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.iv_pic);
                title = (TextView) itemView.findViewById(R.id.tv_content);
                root = (LinearLayout) itemView.findViewById(R.id.ll_root);
            }
        }

    }

    /**
     * Gives every cell a left and bottom gap of the constructor value but clears the left gap for
     * positions that are multiples of 3, the first column. Example: positions 0, 3 and 6 get left
     * 0, while 1, 2 and 4 get left equal to spacing.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.bottom = spacing;
            // 第一列的left要设0
            if (parent.getChildAdapterPosition(view) % 3 == 0) {
                outRect.left = 0;
            }
        }
    }

    /**
     * Lets the adapter report taps by position without a reference to the activity.
     */
    interface ItemClickListener {
        void onItemClick(int position);
    }
}
