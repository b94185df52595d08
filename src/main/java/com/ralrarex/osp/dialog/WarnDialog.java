/*
 * ConfirmDialog variant that hides the cancel button and that the back key cannot cancel.
 */
package com.ralrarex.osp.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class WarnDialog extends ConfirmDialog {

  public WarnDialog(Context context) {
    super(context);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setCancelVisibility(View.GONE);
    setCancelable(false);
  }
}
