/*
 * Base for ViewPager page effects: transformPage first sets the page's horizontal offset, then
 * hands the same position to the subclass's onTransform.
 */
package com.ralrarex.osp.framework.anim;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base of the page transformers. position is the page's offset from the centre in page widths:
 * 0 is the shown page, -1 the one to its left, 1 the one to its right.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View view, float position);

    /**
     * True when the pager's own scrolling moves the pages; otherwise each page is held in place and
     * onTransform alone moves it.
     */
    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    public void transformPage(View page, float position) {
        // With paging off, translating by -width × position cancels the pager's own shift: a page
        // at position 1 and width 1080 gets -1080, so it sits over the shown page and only
        // onTransform moves it.
        page.setTranslationX(isPagingEnabled() ? 0 : -page.getWidth() * position);
        onTransform(page, position);
    }
}
