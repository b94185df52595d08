package com.ralrarex.osp.framework.base;

import android.app.Dialog;
import android.content.Context;

/**
 * Abstract base for dialogs; its only constructor takes the context the dialog shows in.
 */
public abstract class BaseDialog extends Dialog {

    protected BaseDialog(Context context) {
        super(context);
    }
}
