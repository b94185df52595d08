/*
 * Connects AddMasterActivity's fields to the views in its layout and disconnects them later. The
 * views are a shared title bar and load-error panel, followed by a form of text inputs, image
 * views and row layouts, plus a save label and a phone tip. The constructor resolves each id under
 * the root view, checks it against the field's widget type and assigns it straight into the
 * activity's fields. unbind nulls those fields and the stored activity, so the object is single
 * use: bind once, unbind once.
 */
package com.ralrarex.osp;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrarex.osp.view.CircleImageView;

public class AddMasterActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind reads it to detect a repeated call.
   */
  private AddMasterActivity target;

  /**
   * source is searched for each id in turn. A missing view or a view of another class makes
   * ButterKnife's Utils throw, and the quoted field name in the message identifies which field
   * failed. The first eight lookups are the same title and error views bound the same way in the
   * activity's sibling bindings.
   */
  public AddMasterActivity_ViewBinding(AddMasterActivity target, View source) {
    this.target = target;

    target.mTvActivityTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'mTvActivityTitle'", TextView.class);
    target.mIvLeftTitleButton = Utils.findRequiredViewAsType(source, R.id.iv_left_title_button, "field 'mIvLeftTitleButton'", ImageView.class);
    target.mIvRightTitleButton = Utils.findRequiredViewAsType(source, R.id.iv_right_title_button, "field 'mIvRightTitleButton'", ImageView.class);
    target.mTvRightTitleButton = Utils.findRequiredViewAsType(source, R.id.tv_right_title_button, "field 'mTvRightTitleButton'", TextView.class);
    target.mButtomLine = Utils.findRequiredViewAsType(source, R.id.buttom_line, "field 'mButtomLine'", TextView.class);
    target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
    target.mErrorBtnRetry = Utils.findRequiredViewAsType(source, R.id.error_btn_retry, "field 'mErrorBtnRetry'", Button.class);
    target.mLlLoadError = Utils.findRequiredViewAsType(source, R.id.ll_load_error, "field 'mLlLoadError'", LinearLayout.class);
    // The photo field is typed as the project's own CircleImageView, so the layout must use that
    // class for this id or the cast check fails.
    target.mIvMasterPhoto = Utils.findRequiredViewAsType(source, R.id.iv_master_photo, "field 'mIvMasterPhoto'", CircleImageView.class);
    target.mEtMasterPhone = Utils.findRequiredViewAsType(source, R.id.et_master_phone, "field 'mEtMasterPhone'", EditText.class);
    target.mEtMasterName = Utils.findRequiredViewAsType(source, R.id.et_master_name, "field 'mEtMasterName'", EditText.class);
    target.mEtMasterCdCard = Utils.findRequiredViewAsType(source, R.id.et_master_cd_card, "field 'mEtMasterCdCard'", EditText.class);
    target.mIvCdCardFrontage = Utils.findRequiredViewAsType(source, R.id.iv_cd_card_frontage, "field 'mIvCdCardFrontage'", ImageView.class);
    target.mIvCdCardOpposite = Utils.findRequiredViewAsType(source, R.id.iv_cd_card_opposite, "field 'mIvCdCardOpposite'", ImageView.class);
    // The man and woman views come in pairs: an image view plus its surrounding row layout, each
    // bound separately so the activity can reach both.
    target.mIvMan = Utils.findRequiredViewAsType(source, R.id.iv_man, "field 'mIvMan'", ImageView.class);
    target.mLlMan = Utils.findRequiredViewAsType(source, R.id.ll_man, "field 'mLlMan'", LinearLayout.class);
    target.mIvWoman = Utils.findRequiredViewAsType(source, R.id.iv_woman, "field 'mIvWoman'", ImageView.class);
    target.mLlWoman = Utils.findRequiredViewAsType(source, R.id.ll_woman, "field 'mLlWoman'", LinearLayout.class);
    // Each of the next four form entries likewise pairs an EditText with the LinearLayout row that
    // holds it.
    target.mEtProvincialCity = Utils.findRequiredViewAsType(source, R.id.et_provincial_city, "field 'mEtProvincialCity'", EditText.class);
    target.mLlProvincialCity = Utils.findRequiredViewAsType(source, R.id.ll_provincial_city, "field 'mLlProvincialCity'", LinearLayout.class);
    target.mEtAddr = Utils.findRequiredViewAsType(source, R.id.et_addr, "field 'mEtAddr'", EditText.class);
    target.mLlAddr = Utils.findRequiredViewAsType(source, R.id.ll_addr, "field 'mLlAddr'", LinearLayout.class);
    target.mEtServiceSkill = Utils.findRequiredViewAsType(source, R.id.et_service_skill, "field 'mEtServiceSkill'", EditText.class);
    target.mLlServiceSkill = Utils.findRequiredViewAsType(source, R.id.ll_service_skill, "field 'mLlServiceSkill'", LinearLayout.class);
    target.mEtServiceArea = Utils.findRequiredViewAsType(source, R.id.et_service_area, "field 'mEtServiceArea'", EditText.class);
    target.mLlServiceArea = Utils.findRequiredViewAsType(source, R.id.ll_service_area, "field 'mLlServiceArea'", LinearLayout.class);
    target.mLlCommit = Utils.findRequiredViewAsType(source, R.id.ll_commit, "field 'mLlCommit'", LinearLayout.class);
    target.mTvMasterPhoneTip = Utils.findRequiredViewAsType(source, R.id.tv_master_phone_tip, "field 'mTvMasterPhoneTip'", TextView.class);
    target.mTvPreserve = Utils.findRequiredViewAsType(source, R.id.tv_preserve, "field 'mTvPreserve'", TextView.class);
  }

  @Override
  public void unbind() {
    // The reference is taken into a local and the field cleared first, so a second call finds null
    // and throws.
    AddMasterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here. A field added to one list without the
    // other would either stay bound or never be bound.
    target.mTvActivityTitle = null;
    target.mIvLeftTitleButton = null;
    target.mIvRightTitleButton = null;
    target.mTvRightTitleButton = null;
    target.mButtomLine = null;
    target.mRlTitle = null;
    target.mErrorBtnRetry = null;
    target.mLlLoadError = null;
    target.mIvMasterPhoto = null;
    target.mEtMasterPhone = null;
    target.mEtMasterName = null;
    target.mEtMasterCdCard = null;
    target.mIvCdCardFrontage = null;
    target.mIvCdCardOpposite = null;
    target.mIvMan = null;
    target.mLlMan = null;
    target.mIvWoman = null;
    target.mLlWoman = null;
    target.mEtProvincialCity = null;
    target.mLlProvincialCity = null;
    target.mEtAddr = null;
    target.mLlAddr = null;
    target.mEtServiceSkill = null;
    target.mLlServiceSkill = null;
    target.mEtServiceArea = null;
    target.mLlServiceArea = null;
    target.mLlCommit = null;
    target.mTvMasterPhoneTip = null;
    target.mTvPreserve = null;
  }
}
