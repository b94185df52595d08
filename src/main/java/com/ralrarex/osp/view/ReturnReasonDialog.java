/*
 * Full-screen translucent dialog for entering a return reason. The close icon dismisses it, and
 * the commit button checks the text and hands it to the listener. setContentView must run before
 * ButterKnife.bind, which fills the three view fields from that layout.
 */
package com.ralrarex.osp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrarex.osp.R;
import com.ralrarex.osp.config.AppContext;

public class ReturnReasonDialog extends Dialog implements View.OnClickListener {
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.et_reason)
    EditText mEtReason;
    @BindView(R.id.btn_commit)
    Button mBtnCommit;
    /**
     * Must be set before a valid commit, because onClick calls it directly.
     */
    private ReasonListener listener;

    public void setReasonListener(ReasonListener listener) {
        this.listener = listener;
    }

    public ReturnReasonDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_return_reason);
        ButterKnife.bind(this);

        bindListeners();
    }

    private void bindListeners() {
        mIvClose.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;

            case R.id.btn_commit:
                // Only plain spaces are removed, wherever they are, so "a b " becomes "ab"; tabs
                // and newlines stay. Both the empty check and the 100-character limit apply to the
                // stripped text.
                String reason = mEtReason.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(reason)) {
                    Toast.makeText(AppContext.getContext(), "请填写退单原因！", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (reason.length() > 100) {
                        Toast.makeText(AppContext.getContext(), "原因100字以内！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // The listener gets the stripped text, and the dialog is not dismissed here.
                listener.onReasonSubmitted(reason);
                break;

            default:
        }

    }

    public interface ReasonListener {
        void onReasonSubmitted(String reason);
    }
}
