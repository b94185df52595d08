/*
 * Binds LoginActivity's annotated view fields from an inflated layout and clears them again. The
 * constructor looks up each id under source and casts the view to its field's type, failing if a
 * view is absent or of another type. unbind nulls the same seven fields.
 */
package com.ralrarex.osp;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrarex.osp.view.CountdownButton;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.mTvSignIn = Utils.findRequiredViewAsType(source, R.id.tv_sign_in, "field 'mTvSignIn'", TextView.class);
    target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
    target.mEtPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'mEtPhoneNum'", EditText.class);
    target.mBtnCountdown = Utils.findRequiredViewAsType(source, R.id.btn_countdown, "field 'mBtnCountdown'", CountdownButton.class);
    target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mEtVerifyCode'", EditText.class);
    target.mTvVoiceCode = Utils.findRequiredViewAsType(source, R.id.tv_voice_code, "field 'mTvVoiceCode'", TextView.class);
    target.mBtnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'mBtnLogin'", Button.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because target is reset to null on the first call before any field
    // is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSignIn = null;
    target.mIvLogo = null;
    target.mEtPhoneNum = null;
    target.mBtnCountdown = null;
    target.mEtVerifyCode = null;
    target.mTvVoiceCode = null;
    target.mBtnLogin = null;
  }
}
