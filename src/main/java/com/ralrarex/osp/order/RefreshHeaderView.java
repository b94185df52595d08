/*
 * Image view that swaps its drawable as its callbacks fire. a() shows the refreshing image, b()
 * and e() clear the image, and c() and d() do nothing.
 */
package com.ralrarex.osp.order;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.aspsine.swipetoloadlayout.e;
import com.aspsine.swipetoloadlayout.f;
import com.ralrarex.osp.R;

public class RefreshHeaderView extends ImageView implements e, f {


    public RefreshHeaderView(Context context) {
        super(context);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void a() {
        setImageResource(R.drawable.refreshing);
    }

    @Override
    public void b() {
        setImageDrawable(null);
    }

    /**
     * While not complete, it shows img_refresh_tip once y reaches the view height and img_refresh
     * before that. For a view 120 pixels high, y 130 gives the tip image and y 60 the plain one.
     */
    @Override
    public void a(int y, boolean isComplete, boolean automatic) {
        if (!isComplete) {
            if (y >= getHeight()) {
                setImageResource(R.drawable.img_refresh_tip);
            } else {
                setImageResource(R.drawable.img_refresh);
            }
        }
    }

    @Override
    public void c() {

    }

    @Override
    public void d() {

    }

    @Override
    public void e() {
        setImageDrawable(null);
    }
}
