/*
 * A vertical card holding a bold white one-line title over light-gray content text. The content is
 * capped at two lines. Callers fill in the texts with setTitle and setContent after the card is
 * built.
 */
package com.ralrarex.osp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A small card with a bold title over a content line, shown floating for a push message.
 */
public class FloatingView extends LinearLayout {

    private final TextView titleView;
    private final TextView contentView;

    public FloatingView(Context context) {
        this(context, null);
    }

    public FloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The 12 is in density-independent units, converted to pixels. At density 2.0 that gives
        // 24 px on every side; the cast truncates any fraction.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        // The colour string is in #AARRGGBB form, so its leading pair sets the card's alpha.
        setBackgroundColor(Color.parseColor("#EE333333"));

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(16);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setSingleLine(true);
        addView(titleView);

        contentView = new TextView(context);
        contentView.setTextColor(Color.LTGRAY);
        contentView.setTextSize(14);
        contentView.setMaxLines(2);
        addView(contentView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }
}
