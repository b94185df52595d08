/*
 * TextView that picks its gravity just before each draw: left when the text wraps to more than one
 * line, otherwise the value stored through setDefaultGravity.
 */
package com.ralrarex.osp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 展示消息的TextView，多行时左对齐，单行时使用默认对齐方式
 */

public class MessageTextView extends TextView {
    /**
     * Stays 0 until setDefaultGravity is called, so single-line text is drawn with gravity 0 by
     * default.
     */
    private int defaultGravity;

    public MessageTextView(Context context) {
        super(context);
    }

    public MessageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getDefaultGravity() {
        return defaultGravity;
    }

    public void setDefaultGravity(int defaultGravity) {
        this.defaultGravity = defaultGravity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getLineCount() > 1) {
            setGravity(Gravity.LEFT);
        } else {
            setGravity(defaultGravity);
        }

        super.onDraw(canvas);
    }
}
