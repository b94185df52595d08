/*
 * LinearLayout that reports soft-keyboard state from its own height changes. Each size change
 * posts a check to the handler, which passes 1 to the listener when the height shrank by more than
 * 50 pixels and passes 0 otherwise.
 */
package com.ralrarex.osp.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearLayoutView extends LinearLayout {
    private KeyBoardStateListener keyBoardListener;
    /**
     * 回调的handler
     */
    Handler handler = new Handler();

    public LinearLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    private void initView(Context context) {
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posting runs the listener after onSizeChanged has returned, not inside the layout pass.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // For example, 1200 to 700 gives 500 and reports 1; the first layout, from 0 to
                // 1200, gives a negative difference and reports 0.
                if (oldh - h > 50) {// 高度减少超过50视为软键盘弹出
                    if (keyBoardListener != null) {
                        keyBoardListener.onKeyBoardStateChanged(1);
                    }
                } else {
                    if (keyBoardListener != null) {
                        keyBoardListener.onKeyBoardStateChanged(0);
                    }
                }
            }
        });
    }

    public void setOnKeyBordStateListener(KeyBoardStateListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
    }

    public interface KeyBoardStateListener {
        void onKeyBoardStateChanged(int state);
    }
}
