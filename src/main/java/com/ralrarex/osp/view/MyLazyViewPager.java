/*
 * Pager that decides, on each move, whether its parent may take over the drag. On the first page a
 * rightward drag goes back to the parent, and on the last page a leftward drag does; every other
 * drag stays with the pager. Direction is measured from the raw screen X recorded at ACTION_DOWN.
 */
package com.ralrarex.osp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 解决一些ViewPager滑动冲突问题
 */

public class MyLazyViewPager extends LazyViewPager {
    /**
     * 按下时的X轴坐标
     */
    private float downX;

    public MyLazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                break;

            case MotionEvent.ACTION_MOVE:
                // Positive means the finger moved right. The cast drops fractions, so a 0.7-pixel
                // move counts as 0 and is handled as leftward.
                int moveDirection = (int) (ev.getRawX() - downX);
                int currentItem = getCurrentItem();      // 获取当前的页面index
                // An adapter must be set before touch events arrive.
                int countNumber = getAdapter().getCount(); // 获取总页数
                // With a single page, index 0 matches the first check, so the first-page rule
                // applies.
                if (currentItem == 0 || currentItem == countNumber - 1) {
                    // 如果是第一页或者是最后一页
                    if (currentItem == 0) {
                        if (moveDirection > 0) {// 向右滑动
                            getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    } else if (currentItem == countNumber - 1) {
                        if (moveDirection > 0) {// 向右滑动
                            getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;

            default:
        }
        return super.dispatchTouchEvent(ev);
    }

}
