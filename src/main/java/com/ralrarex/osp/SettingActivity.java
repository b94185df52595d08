/*
 * Settings screen that shows the app version and offers an update check and a logout. initView
 * fills in the version text and sends clicks on the back button, update row and logout row to
 * onClick. onClick acts only on views that isValidView accepts. Logout asks for confirmation
 * first; on confirm it clears the stored access token, opens the login screen and closes this one.
 */
package com.ralrarex.osp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrarex.osp.config.MyApplication;
import com.ralrarex.osp.framework.base.BaseActivity;
import com.ralrarex.osp.upgrade.UpdateManager;
import com.ralrarex.osp.utils.AppPreferences;

public class SettingActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.tv_activity_title)
    TextView mTvActivityTitle;
    @BindView(R.id.iv_left_title_button)
    ImageView mIvLeftTitleButton;
    @BindView(R.id.iv_right_title_button)
    ImageView mIvRightTitleButton;
    @BindView(R.id.tv_right_title_button)
    TextView mTvRightTitleButton;
    @BindView(R.id.buttom_line)
    TextView mButtomLine;
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(R.id.error_btn_retry)
    Button mErrorBtnRetry;
    @BindView(R.id.ll_load_error)
    LinearLayout mLlLoadError;
    @BindView(R.id.tv_app_version)
    TextView mTvAppVersion;
    @BindView(R.id.ll_container_update)
    LinearLayout mLlContainerUpdate;
    @BindView(R.id.ll_loginout)
    LinearLayout mLlLoginout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must run before initView, which sets text and listeners on the bound views.
        ButterKnife.bind(this);

        initView();

    }

    private void initView(){
        // The version name gets a "V" prefix, so "1.2" is shown as "V1.2".
        String version = MyApplication.getInstance().getCurrentPackageInfo().versionName;
        mTvAppVersion.setText("V" + version);

        mTvActivityTitle.setText(R.string.text_setting);
        mIvLeftTitleButton.setOnClickListener(this);
        mLlContainerUpdate.setOnClickListener(this);
        mLlLoginout.setOnClickListener(this);
    }

    /**
     * Opens the settings screen and passes no extras.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        if(isValidView(view)){
            switch (view.getId()){
                case R.id.iv_left_title_button:
                    finish();
                    break;
                case R.id.ll_container_update:
                    UpdateManager.checkVersion(SettingActivity.this, true);
                    break;
                case R.id.ll_loginout:
                    showConfirm("提示", "是否确认退出当前帐号?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Only a which value of 1 logs out; any other button leaves the token
                            // and the screen as they are.
                            if(i == 1){
                                // The token is cleared first, the login screen is started next,
                                // and only then does this activity finish.
                                AppPreferences.getInstance().setAccessToken(null);
                                LoginActivity.startClearTop(SettingActivity.this);
                                finish();
                            }
                        }
                    });
                    break;
            }
        }
    }
}
