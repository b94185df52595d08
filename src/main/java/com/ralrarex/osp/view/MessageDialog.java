/*
 * A title-less dialog with a centered message and one OK button that dismisses it; a tap outside
 * also dismisses it. The window context is chosen by windowContext before the superclass
 * constructor runs. All views are then built on getContext(), the context the dialog actually
 * holds. setMessage may be called before or after show.
 */
package com.ralrarex.osp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrarex.osp.config.MyApplication;

/**
 * A short notice with one OK button. Some callers pass the application context, which cannot
 * show a dialog window; the dialog is then built on the activity the user currently sees.
 */
public class MessageDialog extends Dialog {

    private final TextView messageView;

    public MessageDialog(Context context) {
        // The window context must be chosen here, inside the super call, because nothing can run
        // before the superclass constructor.
        super(windowContext(context));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The views use the dialog's own context and not the argument, since windowContext may
        // have swapped in an activity.
        Context dialogContext = getContext();
        int padding = (int) (20 * dialogContext.getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(dialogContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // The bottom padding is halved because the button's top margin adds the other half. At
        // density 2.0 this is 40 px on top and 20 px below.
        layout.setPadding(padding, padding, padding, padding / 2);

        messageView = new TextView(dialogContext);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setTextSize(16);
        messageView.setGravity(Gravity.CENTER);
        layout.addView(messageView);

        Button okButton = new Button(dialogContext);
        okButton.setText("确定");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
        buttonParams.topMargin = padding / 2;
        layout.addView(okButton, buttonParams);

        setContentView(layout);
        // Together with the button, this gives two ways to close the dialog.
        setCanceledOnTouchOutside(true);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * An activity context is used as it is. Otherwise the activity last started or resumed (see
     * MyApplication) is used while it is not finishing, else the given context.
     */
    private static Context windowContext(Context context) {
        if (context instanceof Activity) {
            return context;
        }
        // With no instance2 set, or no current activity, the method falls back to the given
        // context.
        MyApplication application = MyApplication.instance2;
        Activity current = application != null ? application.getCurrentActivity() : null;
        // A finishing activity is skipped, since its window is going away.
        if (current != null && !current.isFinishing()) {
            return current;
        }
        return context;
    }
}
