/*
 * A centred grey TextView whose only state is its text: each override sets one fixed message, and
 * a(int, boolean, boolean) picks between two of them by comparing the pull distance with the
 * view's own height.
 */
package com.ralrarex.osp.order;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.e;
import com.aspsine.swipetoloadlayout.f;

/**
 * A text-only load-more footer: it asks to be pulled up, then released, says it is loading while
 * the load runs and is cleared when hidden.
 */
public class LoadMoreFooterView extends TextView implements e, f {

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
    }

    @Override
    public void a() {
        setText("正在加载...");
    }

    @Override
    public void b() {
        setText("上拉加载更多");
    }

    @Override
    public void a(int y, boolean isComplete, boolean automatic) {
        // A footer is pulled upwards, so y may come negative; the distance counts.
        if (!isComplete) {
            // Example: with a footer 120 px high, y = -80 keeps the pull-up text and y = -130
            // shows the release text; once isComplete is true the text is left as it was.
            if (Math.abs(y) >= getHeight()) {
                setText("释放加载更多");
            } else {
                setText("上拉加载更多");
            }
        }
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
        setText("加载完成");
    }

    @Override
    public void e() {
        setText("");
    }
}
