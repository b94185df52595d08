/*
 * Displays a notice's title, publish time and description in a themed dialog whose views
 * ButterKnife binds in onCreate. The close icon and the content area both route clicks to one
 * handler, which may open the notice detail and then dismisses the dialog. The back key is
 * swallowed.
 */
package com.ralrarex.osp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrarex.osp.NotificationDetail;
import com.ralrarex.osp.R;
import com.ralrarex.osp.bean.NotificationNewBean;

/**
 * Shows one notice. Every click dismisses the dialog, and a click on the content area also opens
 * the notice detail first when a notice is set.
 */
public class NotificationDialog extends Dialog implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.tv_detail)
    TextView mTvDetail;
    @BindView(R.id.iv_cancel)
    ImageView mIvCancel;
    @BindView(R.id.ll_content)
    LinearLayout mLlContent;

    private Context context;
    /**
     * May be null; then the text views keep their layout defaults and a content click only
     * dismisses.
     */
    private NotificationNewBean.DataEntity.NoticeEntity notice;

    public NotificationDialog(Context context, int themeResId, NotificationNewBean.DataEntity.NoticeEntity notice) {
        super(context, themeResId);
        this.context = context;
        this.notice = notice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fragment_notification_new);
        // Binding must come before bindData, since the view fields stay null until ButterKnife
        // fills them.
        ButterKnife.bind(this);

        bindData();
    }

    private void bindData() {
        if (null != notice) {
            mTvTitle.setText(notice.getTitle());
            mTvDate.setText(notice.getPublish_time());
            mTvDesc.setText(notice.getDesc());
        }

        mIvCancel.setOnClickListener(this);
        mLlContent.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for the back key, consuming it so the dialog stays open; every other key
        // goes to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_content:
                if (null != notice) {
                    // The id is turned into a string by concatenation before being passed on.
                    NotificationDetail.start(context, "" + notice.getId(), 1);
                }
                break;
        }

        dismiss();
    }
}
