/*
 * Shows the user's bank card details and lets them edit and save them. On creation it fetches the
 * saved card with a POST request, fills six EditTexts from the response, and then lets the commit
 * button switch between a read-only view and an editable form. The boolean editable is the shared
 * state: showBankCard, onClick and the submit callback set it, and updateEditState enables or
 * disables all six inputs to match it. validateInput checks the fields in a fixed order and
 * focuses the first empty one; it runs silently to pick the button label and with toasts before
 * submit posts the six values back.
 */
package com.ralrarex.osp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrarex.osp.bean.BankCardBean;
import com.ralrarex.osp.bean.BaseInfoBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.framework.base.BaseActivity;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class MyBankCardActicity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_card)
    TextView mTvCard;
    @BindView(R.id.tv_commit)
    TextView mTvCommit;
    @BindView(R.id.tv_bank_city)
    TextView mTvBankCity;
    @BindView(R.id.et_bank_city)
    EditText mEtBankCity;
    @BindView(R.id.tv_bank_province)
    TextView mTvBankProvince;
    @BindView(R.id.et_bank_province)
    EditText mEtBankProvince;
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
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.tv_bank)
    TextView mTvBank;
    @BindView(R.id.et_bank)
    EditText mEtBank;
    @BindView(R.id.et_card)
    EditText mEtCard;
    @BindView(R.id.tv_CD_card)
    TextView mTvCDCard;
    @BindView(R.id.et_CD_card)
    EditText mEtCDCard;

    /**
     * Last card record received from the server; null until loadBankCard gets a response with
     * data, and showBankCard reads it directly, so showBankCard may only run after this is set.
     */
    private BankCardBean.DataEntity cardData;
    /**
     * True while the six inputs are enabled; starts false, so the form stays read-only until
     * showBankCard or the commit button turns it on.
     */
    private boolean editable;

    /**
     * Opens the screen with a plain Intent carrying no extras; everything shown is fetched again
     * in onCreate.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MyBankCardActicity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank_card);
        // Binding must come before initViews, which uses bound views such as mTvCommit and
        // mIvLeftTitleButton.
        ButterKnife.bind(this);
        initViews();
        loadBankCard();
    }

    /**
     * Shows the loading indicator here and hides it in onAfter instead of in each result branch.
     */
    private void loadBankCard() {
        showLoading();
        OkHttpUtils.post().url("https://api.service.example/v1/user/get-bank").build().execute(
                new ResultCallback<BankCardBean>() {

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        hideLoading();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(BankCardBean response, int id) {
                        // A null body or null data leaves the form as it is: the fields stay empty
                        // and disabled, and the title stays as initViews set it.
                        if (response != null && response.getData() != null) {
                            cardData = response.getData();
                            showBankCard();
                        }
                    }
                }
        );
    }

    private void showBankCard() {
        // When all six stored values are empty the screen uses the add-card title; any single
        // non-empty value keeps the my-card title. Example: a record with only card_no set gets
        // text_my_bank_card.
        if (TextUtils.isEmpty(cardData.getCard_username()) && TextUtils.isEmpty(cardData.getCard_no()) &&
                TextUtils.isEmpty(cardData.getId_no()) && TextUtils.isEmpty(cardData.getCard_bank()) &&
                TextUtils.isEmpty(cardData.getBank_province()) && TextUtils.isEmpty(cardData.getBank_city())) {
            mTvActivityTitle.setText(R.string.text_add_bank_card);
        } else {
            mTvActivityTitle.setText(R.string.text_my_bank_card);
        }
        mEtName.setText(cardData.getCard_username());
        mEtCard.setText(cardData.getCard_no());
        mEtCDCard.setText(cardData.getId_no());
        mEtBank.setText(cardData.getCard_bank());
        mEtBankProvince.setText(cardData.getBank_province());
        mEtBankCity.setText(cardData.getBank_city());
        // A silent validation picks the mode. A complete record stays read-only with the
        // text_bianji label, while any empty field switches straight into edit mode with the
        // commit label. validateInput(false) also moves focus to the first empty field.
        if (validateInput(false)) {
            mTvCommit.setText(R.string.text_bianji);
        } else {
            mTvCommit.setText(R.string.text_commit);
            editable = true;
        }
        // Applies the editable value chosen above to all six inputs, so it must come after that
        // choice.
        updateEditState();
    }

    /**
     * Hooks up the back and commit clicks and sets a default title that showBankCard replaces once
     * data arrives.
     */
    private void initViews() {
        mIvLeftTitleButton.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
        mTvActivityTitle.setText(R.string.text_my_bank_card);
    }

    @Override
    public void onClick(View v) {
        if (isValidView(v)) {
            switch (v.getId()) {
                case R.id.tv_commit:
                    // In edit mode the button submits. Otherwise the first press only unlocks the
                    // fields and relabels the button, so saving from the read-only state takes two
                    // presses.
                    if (editable) {
                        updateEditState();
                        submit();
                    } else {
                        editable = true;
                        // The result is ignored; the call is made for its side effect of focusing
                        // the first empty field.
                        validateInput(false);
                        updateEditState();
                        mTvCommit.setText(R.string.text_commit);
                    }
                    break;
                case R.id.iv_left_title_button:
                    finish();
                    break;
            }
        }
    }

    /**
     * Enables or disables all six inputs together from editable. When enabling a complete form,
     * focus goes to the name field, and setSelection with the text length puts the cursor after
     * its last character.
     */
    private void updateEditState() {
        mEtBank.setEnabled(editable);
        mEtCDCard.setEnabled(editable);
        mEtName.setEnabled(editable);
        mEtCard.setEnabled(editable);
        mEtBankProvince.setEnabled(editable);
        mEtBankCity.setEnabled(editable);
        if (editable) {
            if (validateInput(false)) {
                mEtName.requestFocus();
                mEtName.setSelection(mEtName.getText().length());
            }
            hideKeyboard();
        }
    }

    /**
     * With toasts on, an incomplete form sends nothing and tells the user which field is missing.
     * Otherwise the six raw field values, untrimmed, are posted as request parameters.
     */
    private void submit() {
        if (validateInput(true)) {
            showLoading();
            // Keys use the same names as the BankCardBean getters that showBankCard reads, so a
            // saved card loads back into the same fields.
            Map<String, String> params = new HashMap<>();
            params.put("id_no", mEtCDCard.getText().toString());
            params.put("card_no", mEtCard.getText().toString());
            params.put("card_username", mEtName.getText().toString());
            params.put("card_bank", mEtBank.getText().toString());
            params.put("bank_province", mEtBankProvince.getText().toString());
            params.put("bank_city", mEtBankCity.getText().toString());

            OkHttpUtils.post().url("https://api.service.example/v1/user/set-bank")
                    .params(params).build().execute(
                    new ResultCallback<BaseInfoBean>() {
                        @Override
                        public void onAfter(int id) {
                            super.onAfter(id);
                            hideLoading();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(AppContext.getContext(), R.string.text_http_error_content, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(BaseInfoBean response, int id) {
                            // Only status 200 counts as saved: the form locks again, the button
                            // returns to text_bianji, and the title becomes my-card because a card
                            // now exists. Any other status shows the server message and leaves the
                            // form editable for correction; a null response shows nothing.
                            if (response != null) {
                                if (response.getStatus() == 200) {
                                    mTvCommit.setText(R.string.text_bianji);
                                    editable = false;
                                    updateEditState();
                                    mTvActivityTitle.setText(R.string.text_my_bank_card);
                                    Toast.makeText(AppContext.getContext(), "提交成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(AppContext.getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                    }
            );
        }


    }

    /**
     * Checks the inputs in the order name, bank, province, city, card number, ID number, stops at
     * the first empty one, focuses it and returns false; the toast appears only when showToast is
     * true. Example: name and bank filled but province empty returns false with focus on province,
     * and city is never checked. Whitespace passes, since TextUtils.isEmpty only tests for zero
     * length.
     */
    private boolean validateInput(boolean showToast) {
        if (TextUtils.isEmpty(mEtName.getText())) {
            if (showToast) {
                Toast.makeText(AppContext.getContext(), "请输入开户名！", Toast.LENGTH_SHORT).show();
            }
            mEtName.setFocusable(true);
            mEtName.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(mEtBank.getText())) {
            if (showToast) {
                Toast.makeText(AppContext.getContext(), "请输入开户行名称！", Toast.LENGTH_SHORT).show();
            }
            mEtBank.setFocusable(true);
            mEtBank.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(mEtBankProvince.getText())) {
            if (showToast) {
                Toast.makeText(AppContext.getContext(), "请输入开户行省份！", Toast.LENGTH_SHORT).show();
            }
            mEtBankProvince.setFocusable(true);
            mEtBankProvince.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(mEtBankCity.getText())) {
            if (showToast) {
                Toast.makeText(AppContext.getContext(), "请输入开户行城市！", Toast.LENGTH_SHORT).show();
            }
            mEtBankCity.setFocusable(true);
            mEtBankCity.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(mEtCard.getText())) {
            if (showToast) {
                Toast.makeText(AppContext.getContext(), "请输入银行卡号！", Toast.LENGTH_SHORT).show();
            }
            mEtCard.setFocusable(true);
            mEtCard.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(mEtCDCard.getText())) {
            if (showToast) {
                Toast.makeText(AppContext.getContext(), "请输入身份证号！", Toast.LENGTH_SHORT).show();
            }
            mEtCDCard.setFocusable(true);
            mEtCDCard.requestFocus();
            return false;
        }
        return true;
    }
}
