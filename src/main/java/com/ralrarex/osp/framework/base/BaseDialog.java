package com.ralrarex.osp.framework.base;

import android.app.Dialog;

/**
 * Abstract base for dialogs; its only constructor takes no arguments.
 */
public abstract class BaseDialog extends Dialog {

    protected BaseDialog() {
        super(null);
    }
}
