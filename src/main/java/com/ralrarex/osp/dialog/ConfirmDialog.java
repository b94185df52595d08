/*
 * An alert dialog built from a custom layout. Its setters only store title, message, button text,
 * colours and visibility in fields. updateViews copies them onto the views, but only after
 * onCreate has found the views. It runs from show() and again from onStart(), so values set before
 * the first show still appear. A button press calls the listener with which 1 for confirm or 0 for
 * cancel, then cancels the dialog.
 */
package com.ralrarex.osp.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrarex.osp.R;
import com.ralrarex.osp.framework.utils.StringUtils;

public class ConfirmDialog extends AlertDialog implements View.OnClickListener {
    private String title;
    private String message;
    private View rootView;
    private TextView titleView;
    private TextView messageView;
    private TextView confirmButton;
    private TextView cancelButton;
    private String confirmText;
    private String cancelText;
    private DialogInterface.OnClickListener clickListener;
    /**
     * For this and the other colour and size fields, 0 means "keep the layout's value". A colour
     * or size of exactly 0 therefore cannot be applied.
     */
    private int messageTextColor;
    private float messageTextSize;
    private int messageGravity;
    /**
     * The cancel button is shown unless setCancelVisibility changes it. The value is applied on
     * each updateViews.
     */
    private int cancelVisibility = View.VISIBLE;
    /**
     * Mirrors the last flag passed to setCancelable or setCanceledOnTouchOutside.
     */
    private boolean cancelable = true;
    private Drawable confirmBackground = null;
    private int confirmTextColor = 0;
    private Drawable cancelBackground = null;
    private int cancelTextColor = 0;

    public ConfirmDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        initViews();
    }

    private void initViews() {
        rootView = findViewById(R.id.fl_root);
        titleView = (TextView) findViewById(R.id.tv_title);
        messageView = (TextView) findViewById(R.id.tv_text);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);

        // Taps on the root reach onClick, which has no case for it, so they are consumed and the
        // dialog stays open.
        rootView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void show() {
        // On the first show the views do not exist yet, because onCreate runs inside super.show().
        // This call then does nothing and onStart applies the values.
        updateViews();
        super.show();
    }

    public void updateViews() {
        if (rootView != null) {
            titleView.setText(title);

            // With an empty or null message, the message view keeps its layout text, and the
            // colour, size and gravity settings are skipped.
            if (!StringUtils.isEmpty(message)) {
                String[] messages = message.split("\n");
                StringBuilder sb = new StringBuilder();
                for (String m : messages) {
                    sb.append("\u3000" + m + "\n");
                }
                messageView.setText(sb);

                if (messageTextColor != 0) {
                    messageView.setTextColor(messageTextColor);
                }

                if (messageTextSize != 0) {
                    // The size is in dip, not sp, so it does not follow the user's font-scale
                    // setting.
                    messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, messageTextSize);
                }

                if (messageGravity != 0) {
                    messageView.setGravity(messageGravity);
                }
            }

            // If no text was set the field is null, and TextView shows null as an empty label.
            confirmButton.setText(confirmText);
            cancelButton.setText(cancelText);

            if (confirmBackground != null) {
                confirmButton.setBackgroundDrawable(confirmBackground);
            }

            if (cancelBackground != null) {
                cancelButton.setBackgroundDrawable(cancelBackground);
            }

            if (confirmTextColor != 0) {
                confirmButton.setTextColor(confirmTextColor);
            }

            if (cancelTextColor != 0) {
                cancelButton.setTextColor(cancelTextColor);
            }

            cancelButton.setVisibility(cancelVisibility);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        updateViews();
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        cancelable = flag;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        cancelable = cancel;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Stored only. The title view is updated by updateViews, not by AlertDialog's own title.
        this.title = title.toString();
    }

    @Override
    public void setTitle(int titleId) {
        this.title = getContext().getResources().getString(titleId);
    }

    public void setMessageText(CharSequence message) {
        this.message = message.toString();
    }

    public void setMessageResId(int messageId) {
        this.message = getContext().getResources().getString(messageId);
    }

    public void setMessageTextSize(float textSize) {
        messageTextSize = textSize;
    }

    public void setMessageTextColor(int textColor) {
        messageTextColor = textColor;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                if (clickListener != null) {
                    clickListener.onClick(this, 1);
                }
                cancel();
                break;
            case R.id.tv_cancel:
                if (clickListener != null) {
                    clickListener.onClick(this, 0);
                }
                cancel();
                break;
        }
    }

    public void setConfirmText(int textId) {
        // Passing -1 picks the default confirm label.
        if (textId == -1) {
            textId = R.string.text_commit;
        }
        confirmText = getContext().getResources().getString(textId);
    }

    public void setConfirmButton(int backgroundId, int color) {
        try {
            // Both lookups share one try. If the drawable is found but the colour id is not, the
            // background is kept and the text colour keeps its earlier value, with the error shown
            // as a toast.
            confirmBackground = getContext().getResources().getDrawable(backgroundId);
            confirmTextColor = getContext().getResources().getColor(color);
        } catch (Resources.NotFoundException e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void setCancelText(int textId) {
        // Passing -1 picks the default cancel label.
        if (textId == -1) {
            textId = R.string.text_cancel;
        }
        cancelText = getContext().getResources().getString(textId);
    }

    public void setCancelButton(int backgroundId, int color) {
        try {
            cancelBackground = getContext().getResources().getDrawable(backgroundId);
            cancelTextColor = getContext().getResources().getColor(color);
        } catch (Resources.NotFoundException e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void setOnButtonClickListener(DialogInterface.OnClickListener listener) {
        clickListener = listener;
    }

    public void setCancelVisibility(int visibility) {
        this.cancelVisibility = visibility;
    }
}
