/*
 * Page transformer that turns each page about its top edge, pivoting on the side nearer the centre
 * page, by −90 degrees times its position; for example, position 0.5 gives −45 degrees.
 */
package com.ralrarex.osp.framework.anim;

import android.view.View;

public class CubeInTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position > 0 ? 0 : view.getWidth());
        view.setPivotY(0);
        view.setRotationY(-90f * position);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

}
