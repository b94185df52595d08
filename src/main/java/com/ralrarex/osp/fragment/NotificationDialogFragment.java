/*
 * Shows one notice in a modal dialog, taking the notice from a serialized object stored in the
 * arguments under "data". onCreateDialog inflates the layout, binds the view fields, fills them
 * through bindData and wraps the view in an AlertDialog. onStart makes the window background
 * transparent and blocks both outside touches and the back key, so the cancel icon and the detail
 * text are the only ways to close it. onDestroyView releases the bindings made in onCreateDialog.
 */
package com.ralrarex.osp.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralrarex.osp.NotificationDetail;
import com.ralrarex.osp.R;
import com.ralrarex.osp.bean.NotificationNewBean;

public class NotificationDialogFragment extends DialogFragment implements View.OnClickListener {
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

    private Unbinder unbinder;
    /**
     * Read from the arguments in bindData. If no notice was passed it stays null: the texts keep
     * their layout values and a detail click only closes the dialog.
     */
    private NotificationNewBean.DataEntity.NoticeEntity notice;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view=LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fragment_notification_new,null);
        // Binding must come before bindData, which writes to the bound fields. The unbinder is
        // kept for onDestroyView.
        unbinder= ButterKnife.bind(NotificationDialogFragment.this,view);
        bindData();
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        builder.setView(view);
        return builder.create();
    }

    private void bindData() {
        // getArguments() must be non-null here, so arguments have to be set before the dialog is
        // shown.
        notice = (NotificationNewBean.DataEntity.NoticeEntity) getArguments().getSerializable("data");
        if (notice != null ){
            mTvTitle.setText(notice.getTitle());
            mTvDate.setText(notice.getPublish_time());
            // The description is HTML. Converting it keeps links as spans, which the
            // LinkMovementMethod set below makes clickable.
            Spanned temp= Html.fromHtml(notice.getDesc());
            // Two invisible leading characters act as a first-line indent
            SpannableStringBuilder spStringBuilder = new SpannableStringBuilder("缩进").append(temp);
            // The span covers indexes 0 to 2, only the two prefix characters, so the HTML text
            // after them keeps its own styling.
            spStringBuilder.setSpan(new ForegroundColorSpan(Color.TRANSPARENT),0,2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvDesc.setText(spStringBuilder);
            mTvDesc.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // Listeners are set even when there is no notice, so the dialog can still be closed.
        mIvCancel.setOnClickListener(this);
        mTvDetail.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 去掉背景
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);

        // Together with the key listener below, this makes the controls inside the dialog the only
        // way to close it.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key's events, so the dialog is not cancelled by
                // it. Every other key returns false and gets default handling.
                if(KeyEvent.KEYCODE_BACK == keyCode){
                    return true;
                }else{
                    return false;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_detail:
                if (notice != null) {
                    // Passes the numeric id as a string together with the fixed value 1.
                    NotificationDetail.start(getActivity(),notice.getId()+"",1);
                }
                break;
            default:
                break;
        }
        // Every click, on either the cancel icon or the detail text, closes the dialog. For the
        // detail text, the detail screen is started first when a notice is present.
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the fields bound in onCreateDialog, which must have run first to set the
        // unbinder.
        unbinder.unbind();
    }
}
