/*
 * Collects and submits the details of one master: name, phone, ID number, sex, a portrait photo,
 * both sides of an ID card, skills and service areas. With a non-empty masterId the form is filled
 * from the server and the save updates that record; otherwise the skill and area catalogs are
 * fetched and the save adds a new record. Photos are compressed and uploaded, and only the
 * resulting image URLs are sent. Skills come back from SelectSkillActivity through EventBus
 * events, and areas come from SelectServiceAreaDialog through onConfirm. When masterType is
 * "master_part_time", every request goes to the partner-master endpoints.
 */
package com.ralrarex.osp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.a.h;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ralrarex.osp.bean.BaseInfoBean;
import com.ralrarex.osp.bean.EventBusBean;
import com.ralrarex.osp.bean.MasterInfoBean;
import com.ralrarex.osp.bean.ServiceAreaBean;
import com.ralrarex.osp.bean.SkillsBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.dialog.ChooseWayForPictureDialog;
import com.ralrarex.osp.dialog.ProvincialCityDialog;
import com.ralrarex.osp.dialog.SelectServiceAreaDialog;
import com.ralrarex.osp.framework.base.BaseActivity;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;
import com.ralrarex.osp.framework.utils.AppStorage;
import com.ralrarex.osp.framework.utils.ImageUtils;
import com.ralrarex.osp.framework.utils.LogUtils;
import com.ralrarex.osp.framework.utils.PhotoUtil;
import com.ralrarex.osp.framework.utils.ScreenUtils;
import com.ralrarex.osp.framework.utils.StringUtils;
import com.ralrarex.osp.framework.utils.UriUtils;
import com.ralrarex.osp.utils.AppPreferences;
import com.ralrarex.osp.utils.ImageOptionsFactory;
import com.ralrarex.osp.utils.OssUploader;
import com.ralrarex.osp.view.CircleImageView;
import com.ralrarex.osp.view.CityPickerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import io.reactivex.functions.Consumer;
import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AddMasterActivity
 * 描述：添加师傅
 */
public class AddMasterActivity extends BaseActivity
        implements DialogInterface.OnClickListener, View.OnClickListener, SelectServiceAreaDialog.OnConfirmListener, CityPickerView.OnCitySelectedListener {
    @BindView(R.id.iv_left_title_button)
    ImageView mIvLeftTitleButton;
    @BindView(R.id.tv_activity_title)
    TextView mTvActivityTitle;
    @BindView(R.id.tv_right_title_button)
    TextView mTvRightTitleButton;
    @BindView(R.id.iv_right_title_button)
    ImageView mIvRightTitleButton;
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(R.id.et_master_name)
    EditText mEtMasterName;
    @BindView(R.id.et_master_phone)
    EditText mEtMasterPhone;
    @BindView(R.id.et_master_cd_card)
    EditText mEtMasterCdCard;
    @BindView(R.id.et_addr)
    EditText mEtAddr;
    @BindView(R.id.et_service_skill)
    EditText mEtServiceSkill;
    @BindView(R.id.et_service_area)
    EditText mEtServiceArea;
    @BindView(R.id.et_provincial_city)
    EditText mEtProvincialCity;
    @BindView(R.id.iv_woman)
    ImageView mIvWoman;
    @BindView(R.id.iv_man)
    ImageView mIvMan;
    @BindView(R.id.ll_man)
    LinearLayout mLlMan;
    @BindView(R.id.ll_woman)
    LinearLayout mLlWoman;
    @BindView(R.id.iv_cd_card_frontage)
    ImageView mIvCdCardFrontage;
    @BindView(R.id.iv_cd_card_opposite)
    ImageView mIvCdCardOpposite;
    @BindView(R.id.ll_provincial_city)
    LinearLayout mLlProvincialCity;
    @BindView(R.id.ll_addr)
    LinearLayout mLlAddr;
    @BindView(R.id.ll_service_area)
    LinearLayout mLlServiceArea;
    @BindView(R.id.ll_commit)
    LinearLayout mLlCommit;
    @BindView(R.id.ll_service_skill)
    LinearLayout mLlServiceSkill;
    @BindView(R.id.tv_preserve)
    TextView mTvPreserve;
    @BindView(R.id.buttom_line)
    TextView mButtomLine;
    @BindView(R.id.iv_master_photo)
    CircleImageView mIvMasterPhoto;
    @BindView(R.id.ll_load_error)
    LinearLayout mLlLoadError;
    @BindView(R.id.error_btn_retry)
    Button mErrorBtnRetry;
    @BindView(R.id.tv_master_phone_tip)
    TextView mTvMasterPhoneTip;
    /**
     * Local file path of the picture being handled: a camera target chosen before capture, or a
     * path resolved from the gallery result. uploadImage returns early while it is empty, and it
     * is reset to null when an upload fails.
     */
    private String localPhotoPath;
    /**
     * URL built from the latest finished upload, before it is copied into the field that matches
     * pictureType.
     */
    private String uploadedPhotoUrl;
    /**
     * Remote URLs of the two ID-card sides; validateInput requires both, and submit sends them as
     * idcard_front and idcard_back.
     */
    private String frontPhotoUrl;
    private String backPhotoUrl;
    /**
     * Remote URL of the portrait photo, set by an upload or by fillForm; it is the first field
     * validateInput checks and is sent as company_license.
     */
    private String masterPhotoUrl;
    private ChooseWayForPictureDialog pictureDialog;
    /**
     * Names which image the pending upload belongs to ("master_photo", "frontage" or "opposite");
     * showPictureDialog sets it before the dialog opens, and the upload callback reads it later.
     */
    private String pictureType;
    private String masterId;
    /**
     * Optional extra; "master_part_time" switches all four request methods to the partner-master
     * URLs, while any other value or null keeps the default ones.
     */
    private String masterType;
    /**
     * Skill tree with checked flags, passed to SelectSkillActivity and replaced by the
     * "skill_data" and "commit_skill" events or by fillForm.
     */
    private List<SkillsBean.DataEntity> skillList;
    /**
     * Area tree with checked flags; the dialog edits it and onConfirm reads it back. It stays null
     * until loadServiceAreas or fillForm fills it.
     */
    private List<ServiceAreaBean.DataEntity> serviceAreas;
    /**
     * Skill selection as the text sent in the categorys parameter, taken from the "commit_skill"
     * event message; in add mode validateInput needs it.
     */
    private String categorysParam;
    /**
     * JSON text built by onConfirm mapping each checked parent area id to an array of its checked
     * child ids, sent as ser_districts.
     */
    private String serDistrictsParam;
    /**
     * "1" or "2", matching the ll_man and ll_woman rows; selectSex is its only writer after
     * construction.
     */
    private String sex = "1";
    private SelectServiceAreaDialog serviceAreaDialog;
    /**
     * Record returned by loadMasterInfo in edit mode; fillForm reads every value from it.
     */
    private MasterInfoBean.DataEntity masterData;
    private ProvincialCityDialog provincialCityDialog;

    /**
     * 开启添加/修改界面
     *
     * @param context  context
     * @param masterId 师傅id
     */
    public static void start(Context context, String masterId) {
        // Passing a null or empty masterId opens the add form; no master_type extra is set, so the
        // default endpoints are used.
        Intent intent = new Intent(context, AddMasterActivity.class);
        intent.putExtra("masterId", masterId);
        context.startActivity(intent);
    }

    /**
     * 开启添加/修改界面
     */
    public static void startWithType(Context context, String masterId, String masterType) {
        // Same as start, but also stores masterType so the partner endpoints can be chosen.
        Intent intent = new Intent(context, AddMasterActivity.class);
        intent.putExtra("masterId", masterId);
        intent.putExtra("master_type", masterType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_master);
        // Binding must follow setContentView so the annotated views exist, and initViews must
        // follow binding because it touches them.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        mIvLeftTitleButton.setOnClickListener(this);
        mIvCdCardFrontage.setOnClickListener(this);
        mLlCommit.setOnClickListener(this);
        mIvCdCardOpposite.setOnClickListener(this);
        mLlServiceArea.setOnClickListener(this);
        mLlServiceSkill.setOnClickListener(this);
        mLlProvincialCity.setOnClickListener(this);
        mIvMasterPhoto.setOnClickListener(this);

        mEtProvincialCity.setOnClickListener(this);
        mEtServiceArea.setOnClickListener(this);
        mEtServiceSkill.setOnClickListener(this);

        mLlMan.setOnClickListener(this);
        mLlWoman.setOnClickListener(this);

        // The guard avoids registering twice; onDestroy holds the matching unregister.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Both ID-card previews get the same computed size before any image is loaded into them.
        adjustImageSize(mIvCdCardFrontage);
        adjustImageSize(mIvCdCardOpposite);

        masterId = getIntent().getStringExtra("masterId");
        masterType = getIntent().getStringExtra("master_type");

        // The mode is chosen once here. Edit mode gets skills and areas from the master record in
        // fillForm, while add mode fetches the full catalogs.
        if (!TextUtils.isEmpty(masterId)) {
            mTvActivityTitle.setText(R.string.text_edit_master);
            loadMasterInfo();
        } else {
            mTvActivityTitle.setText(R.string.text_add_master);
            loadSkills();
            loadServiceAreas();
        }
    }

    private void loadSkills() {
        String url = "http://backend.service.example/v1/master/bgt-skill";
        // The URL choice here is repeated in loadMasterInfo, submit and loadServiceAreas, so all
        // of them must check masterType the same way.
        if ("master_part_time".equals(masterType))
            url = "http://backend.service.example/v1/partner-master/skill";
        OkHttpUtils.post().url(url).build()
                .execute(new ResultCallback<SkillsBean>() {
                    @Override
                    public void onError(Call request, Exception e, int id) {
                        Toast.makeText(AppContext.getContext(), R.string.text_http_error_content, Toast.LENGTH_SHORT).show();
                        // On failure the error panel is shown; its retry button hides the panel
                        // and calls this method again, so each failure sets a fresh listener.
                        mLlLoadError.setVisibility(View.VISIBLE);
                        mErrorBtnRetry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mLlLoadError.setVisibility(View.GONE);
                                loadSkills();
                            }
                        });
                    }

                    @Override
                    public void onResponse(SkillsBean response, int id) {
                        // A null or empty list leaves skillList null, so tapping the skill row
                        // later shows a toast instead of opening the picker; a server message is
                        // shown only with a non-200 status.
                        if (response.getData() != null && response.getData().size() != 0) {
                            skillList = response.getData();
                        } else {
                            if (response.getStatus() != 200 && !TextUtils.isEmpty(response.getMessage()))
                                Toast.makeText(AppContext.getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void loadMasterInfo() {
        String url = "http://backend.service.example/v1/master/info-detail";
        if ("master_part_time".equals(masterType))
            url = "http://backend.service.example/v1/partner-master/info-detail";
        OkHttpUtils.post().url(url)
                .addParams("id", masterId)
                .build().execute(new ResultCallback<MasterInfoBean>() {
            @Override
            public void onError(Call request, Exception e, int id) {
            }

            @Override
            public void onResponse(MasterInfoBean response, int id) {
                // fillForm runs only when data is present; otherwise a non-empty message with a
                // non-200 status is shown.
                if (response.getData() != null) {
                    masterData = response.getData();
                    fillForm();
                } else {
                    if (response.getStatus() != 200 && !TextUtils.isEmpty(response.getMessage()))
                        Toast.makeText(AppContext.getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void fillForm() {
        // Moving the cursor to the end of the phone text needs a non-empty value, hence the guard.
        mEtMasterPhone.setText(masterData.getMobile());
        if (!TextUtils.isEmpty(masterData.getMobile()))
            mEtMasterPhone.setSelection(masterData.getMobile().length());
        mEtMasterName.setText(masterData.getReal_name());
        mEtMasterCdCard.setText(masterData.getId_no());
        // Only a sex value equal to that exact character maps to "1"; any other value, null
        // included, selects "2".
        if ("男".equals(masterData.getSex())) {
            selectSex("1");
        } else {
            selectSex("2");
        }

        // A stored URL is both shown and kept, so validateInput passes without a new upload;
        // without one, the hint under the portrait stays visible.
        if (!TextUtils.isEmpty(masterData.getRecent_photo())) {
            ImageLoader.getInstance().displayImage(masterData.getRecent_photo(), mIvMasterPhoto, ImageOptionsFactory.defaultImageOptions());
            masterPhotoUrl = masterData.getRecent_photo();
            mTvMasterPhoneTip.setVisibility(View.INVISIBLE);
        } else {
            mTvMasterPhoneTip.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(masterData.getId_card_front())) {
            ImageLoader.getInstance().displayImage(masterData.getId_card_front(), mIvCdCardFrontage, ImageOptionsFactory.defaultImageOptions());
            frontPhotoUrl = masterData.getId_card_front();
        }

        if (!TextUtils.isEmpty(masterData.getId_card_back())) {
            ImageLoader.getInstance().displayImage(masterData.getId_card_back(), mIvCdCardOpposite, ImageOptionsFactory.defaultImageOptions());
            backPhotoUrl = masterData.getId_card_back();
        }

        // Builds the summary shown in the skill field from the checked parents and children, such
        // as "A(x、y);B;". A parent with no child list gets just its name and ";"; one with
        // children gets "(" and the checked child names, each followed by "、".
        StringBuffer stringBuffer = new StringBuffer();
        List<SkillsBean.DataEntity> dataEntities = masterData.getCategorys();
        for (int i = 0; i < dataEntities.size(); i++) {
            SkillsBean.DataEntity entity = dataEntities.get(i);
            if (entity.isChecked()) {
                List<SkillsBean.DataEntity.CategoryEntity> categoryEntities = entity.getCategory();
                // A null child list is treated as empty so the loops below run without a null
                // check.
                if (null == categoryEntities) categoryEntities = new ArrayList<>();
                if (categoryEntities.size() == 0) {
                    stringBuffer.append(entity.getName());
                } else {
                    stringBuffer.append(entity.getName() + "(");
                }
                for (int j = 0; j < categoryEntities.size(); j++) {
                    SkillsBean.DataEntity.CategoryEntity categoryEntity = categoryEntities.get(j);
                    if (categoryEntity.isChecked()) {
                        stringBuffer.append(categoryEntity.getName()).append("、");
                    }
                }
                if (categoryEntities.size() == 0)
                    stringBuffer.append(";");
                else {
                    // Drops the last character, which is the trailing "、" after the final checked
                    // child, before the closing ");" is added; "A(x、y、" becomes "A(x、y);".
                    if (!TextUtils.isEmpty(stringBuffer))
                        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                    stringBuffer.append(");");
                }
            }
        }

        // Removes the final ";" so "A(x、y);B;" shows as "A(x、y);B"; an empty buffer leaves the
        // field untouched.
        if (!TextUtils.isEmpty(stringBuffer.toString()))
            mEtServiceSkill.setText(stringBuffer.toString().substring(0, stringBuffer.length() - 1));
        // The record's own trees replace the catalogs, so the pickers open with the saved choices
        // already checked.
        skillList = masterData.getCategorys();
        mEtServiceArea.setText(masterData.getService_district());
        serviceAreas = masterData.getSer_districts();
    }

    public void resetForm() {
        // Called after a successful add so another master can be entered. It clears uploaded URLs
        // and selection params, restores the placeholder images and resets sex to "1", but keeps
        // masterId, masterType and the loaded skill and area trees.
        frontPhotoUrl = null;
        backPhotoUrl = null;
        masterPhotoUrl = null;
        localPhotoPath = null;
        uploadedPhotoUrl = null;
        categorysParam = null;
        serDistrictsParam = null;

        mEtMasterName.setText("");
        mEtMasterPhone.setText("");
        mEtServiceArea.setText("");
        mEtMasterCdCard.setText("");
        mEtServiceSkill.setText("");
        mIvMasterPhoto.setImageResource(R.drawable.icon_master_photo);
        mTvMasterPhoneTip.setVisibility(View.VISIBLE);
        mIvCdCardFrontage.setImageResource(R.drawable.icon_cd_card_frontage);
        mIvCdCardOpposite.setImageResource(R.drawable.icon_cd_card_opposite);
        selectSex("1");

    }

    /**
     * 修正图片显示尺寸
     */
    public void adjustImageSize(ImageView imageView) {
        // Each preview takes half the screen width less a 45dp margin, with a 16:9 height. For
        // example, on a 1080-pixel screen where dp(45) gives 135, the width is (1080 - 135) / 2 =
        // 472 and the height is 472 * 9 / 16 = 265 after integer division.
        int width = ScreenUtils.getScreenSize(this)[0];
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = (width - AppContext.dp(45)) / 2;
        layoutParams.height = layoutParams.width * 9 / 16;
        imageView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // Clicks on views rejected by isValidView from the base class are dropped before any
        // handling.
        if (!isValidView(v))
            return;
        switch (v.getId()) {
            case R.id.iv_master_photo:
                // Each image target records its own tag first, so the later upload knows which URL
                // field and preview to update.
                showPictureDialog("master_photo");
                break;
            case R.id.iv_cd_card_frontage:
                showPictureDialog("frontage");
                break;
            case R.id.iv_cd_card_opposite:
                showPictureDialog("opposite");
                break;
            case R.id.ll_man:
                selectSex("1");
                break;

            case R.id.ll_woman:
                selectSex("2");
                break;

            case R.id.ll_provincial_city:
            case R.id.et_provincial_city:
                // The dialog is created once and reused; its listener is this activity's
                // onCitySelected.
                if (provincialCityDialog == null) {
                    provincialCityDialog = new ProvincialCityDialog(this);
                    provincialCityDialog.setOnCitySelectedListener(this);
                }
                provincialCityDialog.show();
                break;

            case R.id.ll_service_skill:
            case R.id.et_service_skill:
                // skillList is null until the catalog or the master record has loaded.
                if (skillList != null)
                    SelectSkillActivity.start(this, skillList);
                else
                    Toast.makeText(AppContext.getContext(), "没有服务技能可选！", Toast.LENGTH_SHORT).show();

                break;

            case R.id.ll_service_area:
            case R.id.et_service_area:
                if (serviceAreas != null)
                    showServiceAreaDialog();
                else
                    Toast.makeText(AppContext.getContext(), "没有服务区域可选！", Toast.LENGTH_SHORT).show();
                break;

            case R.id.ll_commit:
                if (AppPreferences.getInstance().isInsideLogin())
                    return;
                submit();
                break;

            case R.id.iv_left_title_button:
                finish();
                break;
            default:
        }
    }

    private void submit() {
        if (!validateInput())
            return;
        // Only edit mode sends an id; without it the same endpoint adds a record.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(masterId))
            params.put("id", masterId);
        params.put("mobile", mEtMasterPhone.getText().toString());
        params.put("real_name", mEtMasterName.getText().toString());
        params.put("sex", sex);
        params.put("id_no", mEtMasterCdCard.getText().toString());
        // The portrait URL is sent under company_license; the two card URLs follow under their own
        // keys.
        params.put("company_license", masterPhotoUrl);
        params.put("idcard_front", frontPhotoUrl);
        params.put("idcard_back", backPhotoUrl);
        // Skills and areas are sent only when a picker produced them, so in edit mode an untouched
        // selection is left out of the request.
        if (!TextUtils.isEmpty(categorysParam)) {
            params.put("categorys", categorysParam);
            LogUtils.log("hcl", categorysParam);
        }
        if (!TextUtils.isEmpty(serDistrictsParam))
            params.put("ser_districts", serDistrictsParam);

        String url = "http://backend.service.example/v1/master/add-or-update";
        if ("master_part_time".equals(masterType))
            url = "http://backend.service.example/v1/partner-master/add-or-update";
        // onAfter hides the loading view after both success and error paths.
        showLoading();
        OkHttpUtils.post().url(url).params(params).build().execute(new ResultCallback<BaseInfoBean>() {
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                hideLoading();
            }

            @Override
            public void onError(Call request, Exception e, int id) {
                Toast.makeText(AppContext.getContext(), R.string.text_http_error_content, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(BaseInfoBean response, int id) {
                if (response.getStatus() == 200) {
                    View view = LayoutInflater.from(AppContext.getContext()).
                            inflate(R.layout.toast_appoint_success, null);
                    TextView my_reward = (TextView) view.findViewById(R.id.tv_earn_money);
                    Toast toast = new Toast(getApplicationContext());
                    toast.setView(view);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);

                    // After an add the list is told to refresh and the form is cleared for the
                    // next entry. After an edit, the "master_updata" event and finish run 1000 ms
                    // later, so the toast is shown before the screen closes.
                    if (TextUtils.isEmpty(masterId)) {
                        my_reward.setText("添加成功！");
                        toast.show();
                        EventBus.getDefault().post(new EventBusBean("master_list_updata"));
                        resetForm();
                    } else {
                        my_reward.setText("编辑成功！");
                        toast.show();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new EventBusBean("master_updata"));
                                finish();
                            }
                        }, 1000);
                    }
                } else {
                    Toast.makeText(AppContext.getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private boolean validateInput() {
        // The checks run in a fixed order and stop at the first failure with one toast: portrait,
        // phone present, phone of exactly 11 characters, name characters, name present, then the
        // ID number.
        if (TextUtils.isEmpty(masterPhotoUrl)) {
            Toast.makeText(AppContext.getContext(), "请上传师傅照片！", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(mEtMasterPhone.getText().toString())) {
            Toast.makeText(AppContext.getContext(), "请输入师傅电话！", Toast.LENGTH_SHORT).show();
            return false;
        } else if (mEtMasterPhone.getText().toString().length() != 11) {
            Toast.makeText(AppContext.getContext(), "电话号码必须为11位！", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!StringUtils.isValidName(mEtMasterName.getText().toString())) {
            Toast.makeText(AppContext.getContext(), "师傅姓名不能出现特殊符号！", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(mEtMasterName.getText().toString())) {
            Toast.makeText(AppContext.getContext(), "请输入师傅姓名！", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(mEtMasterCdCard.getText().toString())) {
            Toast.makeText(AppContext.getContext(), "请输入师傅身份证号！", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // Spaces are removed before checking. Only 18 characters pass: the first 17 must all
            // be digits, and the last may be a digit, "x" or "X". For example,
            // "12345678901234567X" passes, while a 15-digit number fails the length check.
            String id_no = mEtMasterCdCard.getText().toString().replace(" ", "");
            int total = id_no.length();
            Pattern p = Pattern.compile("[0-9]*");

            if (total == 18) {
                if (!p.matcher(id_no.substring(0, total - 1)).matches()) {
                    Toast.makeText(AppContext.getContext(), "身份证号前17位必须为位数字！", Toast.LENGTH_SHORT).show();
                    return false;
                }

                // The last character is checked against the digit pattern only when it is not x or
                // X.
                if (!id_no.substring(total - 1).equals("x") && !id_no.substring(total - 1).equals("X")) {
                    if (!p.matcher(id_no.substring(total - 1)).matches()) {
                        Toast.makeText(AppContext.getContext(), "18位身份证号最后一位必须为数字或者X", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            } else {
                Toast.makeText(AppContext.getContext(), "身份证号必须为18位数字或者17位数字+X!", Toast.LENGTH_SHORT).show();
                return false;
            }

            // After the ID checks, both card URLs, the skill text and the area text are required.
            // In add mode the picker params are also required, while in edit mode the text filled
            // from the record is enough.
            if (TextUtils.isEmpty(frontPhotoUrl)) {
                Toast.makeText(AppContext.getContext(), "请上传身份证正面照！", Toast.LENGTH_SHORT).show();
                return false;
            } else if (TextUtils.isEmpty(backPhotoUrl)) {
                Toast.makeText(AppContext.getContext(), "请上传身份证背面照！", Toast.LENGTH_SHORT).show();
                return false;
            } else if (TextUtils.isEmpty(mEtServiceSkill.getText().toString()) ||
                    (TextUtils.isEmpty(masterId) && TextUtils.isEmpty(categorysParam))) {
                Toast.makeText(AppContext.getContext(), "请选择师傅技能！", Toast.LENGTH_SHORT).show();
                return false;
            } else if (TextUtils.isEmpty(mEtServiceArea.getText().toString()) ||
                    (TextUtils.isEmpty(masterId) && TextUtils.isEmpty(serDistrictsParam))) {
                Toast.makeText(AppContext.getContext(), "请选择师傅服务区域！", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    private void selectSex(String sex) {
        // The field is stored before the switch; an unknown value is stored but leaves both icons
        // unchanged.
        this.sex = sex;
        switch (sex) {
            case "1": {
                mIvWoman.setImageResource(R.drawable.icon_select_nor);
                mIvMan.setImageResource(R.drawable.icon_select_pre);
            }
            break;
            case "2": {
                mIvMan.setImageResource(R.drawable.icon_select_nor);
                mIvWoman.setImageResource(R.drawable.icon_select_pre);
            }
            break;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 4000 is the camera capture, whose target path was already stored in localPhotoPath. 5000
        // and 6000 are gallery picks from before and from KitKat on, so their path must be
        // resolved from the result intent.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 4000:
                    uploadImage();
                    break;

                case 5000:
                    localPhotoPath = ImageUtils.getPathFromIntent(this, data);
                    uploadImage();
                    break;
                case 6000:
                    // Below Marshmallow, a URI that is not a document URI is read from the intent
                    // directly; other cases are resolved from the URI itself.
                    if ((!UriUtils.DocumentCompat.isDocumentUri(this, data.getData())) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M))
                        localPhotoPath = ImageUtils.getPathFromIntent(this, data);
                    else
                        localPhotoPath = ImageUtils.getPathFromUri(this, data.getData());
                    uploadImage();
                    break;
                default:
                    break;

            }
        }
    }

    private void uploadImage() {
        // A path that could not be resolved stops here, before loading is shown.
        if (TextUtils.isEmpty(localPhotoPath))
            return;
        // The compressed copy is uploaded and also used for the local preview.
        final String compressedPath = ImageUtils.compressImage(localPhotoPath);
        LogUtils.log("compressUrl", compressedPath);
        showLoading();
        try {
            OssUploader.uploadFile("image/jpeg", compressedPath, new h() {
                @Override
                public void a(String requestId) {
                    // The upload result is joined to the image host to form the URL that is stored
                    // and later submitted. View and field updates are posted to the UI thread
                    // because the upload callbacks run through runOnUiThread rather than touching
                    // views directly.
                    uploadedPhotoUrl = "http://images.service.example/" + requestId;
                    LogUtils.log("test", uploadedPhotoUrl);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // pictureType chooses which URL field and preview take the new image;
                            // any other value only hides the loading view.
                            switch (pictureType) {
                                case "master_photo":
                                    masterPhotoUrl = uploadedPhotoUrl;
                                    // The preview shows the local compressed file rather than
                                    // downloading the uploaded copy.
                                    ImageLoader.getInstance().displayImage("file:///" + compressedPath, mIvMasterPhoto, ImageOptionsFactory.defaultImageOptions());
                                    mTvMasterPhoneTip.setVisibility(View.INVISIBLE);
                                    break;
                                case "frontage":
                                    frontPhotoUrl = uploadedPhotoUrl;
                                    ImageLoader.getInstance().displayImage("file:///" + compressedPath, mIvCdCardFrontage, ImageOptionsFactory.defaultImageOptions());
                                    break;
                                case "opposite":
                                    backPhotoUrl = uploadedPhotoUrl;
                                    ImageLoader.getInstance().displayImage("file:///" + compressedPath, mIvCdCardOpposite, ImageOptionsFactory.defaultImageOptions());
                                    break;
                                default:
                                    break;
                            }
                            hideLoading();
                        }
                    });
                }

                @Override
                public void a(String requestId, OSSException exception) {
                    // Clearing the path means a later result must supply a new file; the toast and
                    // hiding the loading view are posted to the UI thread.
                    localPhotoPath = null;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            Toast.makeText(AppContext.getContext(), "图片上传失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void a(String requestId, int currentSize, int totalSize) {

                }
            });
        } catch (Exception e) {
            // An exception thrown while starting the upload is handled on the current thread with
            // the same reset and toast as a failed upload.
            localPhotoPath = null;
            hideLoading();
            Toast.makeText(AppContext.getContext(), "图片上传失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void showPictureDialog(String pictureType) {
        // The tag is stored before showing the shared dialog, whose choice comes back through
        // onClick(DialogInterface, int).
        this.pictureType = pictureType;
        if (pictureDialog == null) {
            pictureDialog = new ChooseWayForPictureDialog(this);
            pictureDialog.setOnPictureChoiceListener(this);
        }
        pictureDialog.show();
    }

    private void showServiceAreaDialog() {
        if (serviceAreaDialog == null) {
            serviceAreaDialog = new SelectServiceAreaDialog(this);
            serviceAreaDialog.setOnConfirmListener(this);
        }
        // The cities are set on every show because serviceAreas may have been replaced since the
        // dialog was created.
        serviceAreaDialog.setCities(serviceAreas);
        serviceAreaDialog.show();
    }

    public void loadServiceAreas() {
        String url = "http://backend.service.example/v1/master/bgt-service-district";
        if ("master_part_time".equals(masterType))
            url = "http://backend.service.example/v1/partner-master/service-district";
        OkHttpUtils
                .post()
                .url(url)
                .build()
                .execute(new ResultCallback<ServiceAreaBean>() {
                    @Override
                    public void onError(Call request, Exception e, int id) {
                        Toast.makeText(AppContext.getContext(), R.string.text_http_error_content, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(ServiceAreaBean response, int id) {
                        // An empty or missing list leaves serviceAreas unchanged, so in add mode
                        // it stays null and the area row shows a toast.
                        if (response.getData() != null && response.getData().size() != 0) {
                            serviceAreas = response.getData();
                        } else {
                            Toast.makeText(AppContext.getContext(), "当前没有可选择的服务区域！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean msgEvent) {
        // Events are matched by tag. "skill_data" replaces the skill tree, "commit_skill" also
        // stores the param text, "show_skill" sets the visible summary, and "city_item" loads one
        // city's areas into the open dialog.
        if (msgEvent == null)
            return;
        LogUtils.log("EventBus", msgEvent.getTag());
        switch (msgEvent.getTag()) {
            case "skill_data":
                skillList = msgEvent.getDataEntityList();
                break;
            case "commit_skill":
                categorysParam = msgEvent.getMsg();
                skillList = msgEvent.getDataEntityList();
                break;
            case "show_skill":
                mEtServiceSkill.setText(msgEvent.getMsg());
                break;
            case "city_item": {
                // The message carries a position into serviceAreas as text; it expects the area
                // dialog to have been created and the list to be loaded.
                int position = Integer.parseInt(msgEvent.getMsg());
                serviceAreaDialog.setAreas(serviceAreas.get(position).getData());
            }
            break;
            default:
        }
    }

    @Override
    public void onCitySelected(String city) {
        // The dialog is closed before the chosen text is shown in the province/city field.
        provincialCityDialog.dismiss();
        mEtProvincialCity.setText(city);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard mirrors the one in initViews, so unregistering runs only after a registration.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The picture dialog reports its choice here, and the index is passed through unchanged.
        choosePicture(which);
    }

    public void choosePicture(int which) {
        // Index 0 is the camera and index 1 is the gallery; any other index does nothing.
        if (which == 0) {
            // The target path is named by the current time in seconds and stored first, so the
            // 4000 result can upload it without reading the returned intent.
            localPhotoPath = AppStorage.Dirs.tempDir + System.currentTimeMillis() / 1000 + ".jpg";
            PhotoUtil.takePicture(this, 4000, localPhotoPath);
        } else if (which == 1) {
            // The gallery opens only after storage permission is granted; a denial shows a toast
            // and nothing else.
            new RxPermissions(this).request("android.permission.WRITE_EXTERNAL_STORAGE")
                    .subscribe(new Consumer<Boolean>() {
                        @SuppressLint("MissingPermission")
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            onPermissionResult(aBoolean);
                        }

                        @SuppressLint("MissingPermission")
                        public void onPermissionResult(Boolean aBoolean) {
                            if (aBoolean) {
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType("image/jpeg");
                                // KitKat and later use request code 6000, whose result handling
                                // can resolve document URIs; older versions use 5000.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    startActivityForResult(intent, 6000);
                                } else {
                                    startActivityForResult(intent, 5000);
                                }
                            } else {
                                Toast.makeText(AppContext.getContext(), "使用该功能需要申请文件写入权限！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    @Override
    public void onConfirm() {
        // Reads the dialog's selections back from serviceAreas. For parents 5 and 7 with checked
        // children 12, 13 and 20 named A, B and C, it builds {"5":[12,13],"7":[20]} and the text
        // "A、B、C".
        StringBuffer stringBuffer = new StringBuffer();
        JSONObject jsonObject = new JSONObject();
        boolean has = false;
        for (int i = 0; i < serviceAreas.size(); i++) {
            ServiceAreaBean.DataEntity entity = serviceAreas.get(i);
            if (entity.isChecked()) {
                List<ServiceAreaBean.DataEntity.ServiceAreaEntity> ids = entity.getData();
                JSONArray jsonArray = new JSONArray();
                // A checked parent with no checked children is still added as a key with an empty
                // array, but it does not set has.
                for (int j = 0; j < ids.size(); j++) {
                    ServiceAreaBean.DataEntity.ServiceAreaEntity areaEntity = ids.get(j);
                    if (areaEntity.isChecked()) {
                        jsonArray.put(areaEntity.getId());
                        stringBuffer.append(areaEntity.getName() + "、");
                        has = true;
                    }
                }
                try {
                    // The put stays inside a try because JSONObject.put declares JSONException.
                    jsonObject.put(entity.getId(), jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Without any checked child area the dialog stays open and neither the field nor the param
        // changes.
        if (!has)
            Toast.makeText(AppContext.getContext(), "请选择具体服务区域!", Toast.LENGTH_SHORT).show();
        else {
            String s = "";
            // Removes the trailing "、", so "A、B、" is shown as "A、B".
            if (!TextUtils.isEmpty(stringBuffer.toString()))
                s = stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1);
            mEtServiceArea.setText(s);
            // The param is replaced only on a confirm with at least one checked area, just before
            // the dialog closes.
            serDistrictsParam = jsonObject.toString();
            serviceAreaDialog.dismiss();
        }
    }
}
