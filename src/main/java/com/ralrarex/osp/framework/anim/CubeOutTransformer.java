/*
 * Page transformer that rotates each page about a vertical axis at the edge facing the centre
 * page, pivoting at half its height, by 90 degrees times its position; for example, position −1
 * gives −90 degrees.
 */
package com.ralrarex.osp.framework.anim;

import android.view.View;

public class CubeOutTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position < 0 ? view.getWidth() : 0);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationY(90f * position);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

}
