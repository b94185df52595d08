/*
 * Binds the fragment's seven annotated view fields by finding each id in the inflated root view
 * and casting it to the field's type; ButterKnife.bind in createView2 reaches this constructor
 * through the library. unbind nulls the same fields and drops the target, so a second unbind
 * throws.
 */
package com.ralrarex.osp.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrarex.osp.R;

public class AssignChangeFirstFragment_ViewBinding implements Unbinder {
  private AssignChangeFirstFragment target;

  public AssignChangeFirstFragment_ViewBinding(AssignChangeFirstFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.mLlServiceItem = Utils.findRequiredViewAsType(source, R.id.ll_service_item, "field 'mLlServiceItem'", LinearLayout.class);
    target.mTvFirstPrice = Utils.findRequiredViewAsType(source, R.id.tv_first_price, "field 'mTvFirstPrice'", TextView.class);
    target.mEtSecondPrice = Utils.findRequiredViewAsType(source, R.id.et_second_price, "field 'mEtSecondPrice'", EditText.class);
    target.mBtnNex = Utils.findRequiredViewAsType(source, R.id.btn_nex, "field 'mBtnNex'", Button.class);
    target.mTvFistPriceTag = Utils.findRequiredViewAsType(source, R.id.tv_fist_price_tag, "field 'mTvFistPriceTag'", TextView.class);
    target.mTvSecondPriceTag = Utils.findRequiredViewAsType(source, R.id.tv_second_price_tag, "field 'mTvSecondPriceTag'", TextView.class);
    target.mLlChangePrice = Utils.findRequiredViewAsType(source, R.id.ll_change_price, "field 'mLlChangePrice'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AssignChangeFirstFragment target = this.target;
    // A null target means unbind already ran, so a repeated call fails instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are nulled through a local copy.
    this.target = null;

    target.mLlServiceItem = null;
    target.mTvFirstPrice = null;
    target.mEtSecondPrice = null;
    target.mBtnNex = null;
    target.mTvFistPriceTag = null;
    target.mTvSecondPriceTag = null;
    target.mLlChangePrice = null;
  }
}
