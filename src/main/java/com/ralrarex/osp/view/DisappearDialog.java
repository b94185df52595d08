/*
 * Dialog that, once shown, starts dismissThread if one has been assigned, and clears the running
 * flag before cancelling itself.
 */
package com.ralrarex.osp.view;

import android.app.Dialog;
import android.content.Context;

public class DisappearDialog extends Dialog {
    private Thread dismissThread;
    private boolean running;

    @Override
    public void show() {
        super.show();
        if (dismissThread != null) {
            dismissThread.start();
        }
    }

    @Override
    public void cancel() {
        running = false;
        super.cancel();
    }

    protected DisappearDialog(Context context) {
        super(context);
    }
}
