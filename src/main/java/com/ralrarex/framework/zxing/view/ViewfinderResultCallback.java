/*
 * Forwards each candidate point that the ZXing decoder reports to the viewfinder overlay, which
 * adds it to a set and draws the set on its next redraw.
 */
package com.ralrarex.framework.zxing.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderResultCallback implements ResultPointCallback {

  private final ViewfinderView viewfinderView;

  public ViewfinderResultCallback(ViewfinderView viewfinderView) {
    this.viewfinderView = viewfinderView;
  }

  @Override
  public void foundPossibleResultPoint(ResultPoint point) {
	viewfinderView.addPossibleResultPoint(point);  
  }
}
