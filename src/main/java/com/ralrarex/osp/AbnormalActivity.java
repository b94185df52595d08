/*
 * Screen that shows the exception reports and replies for one order or work item and lets the user
 * file a new report with a remark and photos. onCreate reads the id from the intent and loads the
 * list, choosing the endpoint and parameter name from the stored user role. Adding a photo goes
 * from the grid adapter's callback, through a camera-or-gallery dialog and onActivityResult, to
 * compression and an OSS upload whose URL is added to the grid. Submitting validates the remark,
 * asks for confirmation, posts the remark and the grid's URLs, then reloads the list. A
 * "refresh_abnormal" EventBus event or the refresh button also reloads it.
 */
package com.ralrarex.osp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.model.OSSException;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ralrarex.osp.adapter.AbnormalAdapter;
import com.ralrarex.osp.adapter.PicGridAdapter;
import com.ralrarex.osp.bean.BaseInfoBean;
import com.ralrarex.osp.bean.EventBusBean;
import com.ralrarex.osp.bean.OrderExceptionList;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.dialog.ChooseWayForPictureDialog;
import com.ralrarex.osp.dialog.ConfirmDialog;
import com.ralrarex.osp.framework.base.BaseActivity;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;
import com.ralrarex.osp.framework.utils.AppStorage;
import com.ralrarex.osp.framework.utils.ImageUtils;
import com.ralrarex.osp.framework.utils.LogUtils;
import com.ralrarex.osp.framework.utils.PhotoUtil;
import com.ralrarex.osp.framework.utils.UriUtils;
import com.ralrarex.osp.utils.AppPreferences;
import com.ralrarex.osp.utils.OssUploader;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * 异常界面
 */
public class AbnormalActivity extends BaseActivity implements View.OnClickListener{
	@BindView(R.id.iv_left_title_button) ImageView mIvLeftTitleButton;
	@BindView(R.id.iv_right_title_button) ImageView mIvRightTitleButton;

	@BindView(R.id.tv_activity_title) TextView mTvActivityTitle;
	@BindView(R.id.tv_right_title_button) TextView mTvRightTitleButton;

	@BindView(R.id.list_abnormal) ListView mListAbnormal;

	@BindView(R.id.tv_commit) TextView mTvCommit;
	@BindView(R.id.et_remark) EditText mEtRemark;

	@BindView(R.id.buttom_line) TextView mButtomLine;
	@BindView(R.id.ll_commit_abnormal) LinearLayout mLlCommitAbnormal;

	@BindView(R.id.rl_title) RelativeLayout mRlTitle;

	/**
	 * Error panel made visible by loadExceptionList on a network failure and hidden again by any
	 * later response.
	 */
	@BindView(R.id.ll_load_error) LinearLayout mLlLoadError;
	@BindView(R.id.error_btn_retry) Button mErrorBtnRetry;
	/**
	 * 异常图片
	 */
	@BindView(R.id.gridview_pic) GridView mGridviewPic;
	/**
	 * Sent as "no" for role 3 and as "work_id" otherwise; read from the intent in onCreate and
	 * replaced in onNewIntent.
	 */
	private String orderId;
	/**
	 * Optional extra; when non-empty, finish also opens the main screen.
	 */
	private String type;

	/**
	 * Stores the id under the same extra key that onCreate and onNewIntent read;
	 * FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context. No "type" extra is set
	 * here.
	 */
	public static void start(Context context, String orderId){
		Intent intent = new Intent(context, AbnormalActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("BundleInputKey_OrderId", orderId);
        context.startActivity(intent);
	}

	/**
	 * An existing instance switches to the new id and reloads; no empty check is done here, and
	 * type keeps its value from onCreate.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		orderId = intent.getStringExtra("BundleInputKey_OrderId");
		loadExceptionList();
	}

	/**
	 * onStart runs on every return to the foreground but unregistering only happens in onDestroy,
	 * so the check prevents EventBus throwing on a second register.
	 */
	@Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_abnormal);
		// Binding must precede initView, which uses the bound views.
		ButterKnife.bind(this);
		initView();

		orderId = getIntent().getStringExtra("BundleInputKey_OrderId");
		type = getIntent().getStringExtra("type");
		// Without an id no request can be addressed, so the screen closes; the overridden finish
		// still applies the type check.
		if(orderId == null || orderId.isEmpty()){
            Toast.makeText(this, R.string.tip_invalid_argument, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            loadExceptionList();
        }
	}

	private void initView() {
		mTvActivityTitle.setText(R.string.title_activity_abnormal);
		mIvRightTitleButton.setImageResource(R.drawable.selector_refresh);

		mIvLeftTitleButton.setOnClickListener(this);
		mIvRightTitleButton.setOnClickListener(this);
		mTvCommit.setOnClickListener(this);

		mIvRightTitleButton.setVisibility(View.VISIBLE);
		// Starts empty; showExceptionList replaces the items after each successful load.
		exceptionAdapter = new AbnormalAdapter(this, new ArrayList<AbnormalAdapter.AbnormalItem>());
		mListAbnormal.setAdapter(exceptionAdapter);

		picAdapter = new PicGridAdapter(this, mGridviewPic);
		// Limit handed to the grid adapter; three pictures at most are meant to be attached.
		picAdapter.setMaxCount(3);
		mGridviewPic.setAdapter(picAdapter);
		// The dialog is created once and reused, and its choice listener is set again on every
		// tap.
		picAdapter.setListener(new PicGridAdapter.OnAddPicListener() {
			@Override
			public void onAddPic() {
				if (pictureDialog == null) {
					pictureDialog = new ChooseWayForPictureDialog(AbnormalActivity.this);
				}
				pictureDialog.setOnPictureChoiceListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Choice 0 opens the camera, 1 the gallery; any other value does nothing.
						switch (which){
							case 0:
								takePhoto();
								break;
							case 1:
								pickFromGallery();
								break;
						}
					}
				});
				pictureDialog.show();
			}
		});
	}

	/** 从本地选择图片 */
	private void pickFromGallery(){
		// RxPermissions emits whether the permission was granted; the raw Consumer receives it as
		// Object, hence the cast.
		new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.subscribe(new Consumer() {
					@Override
					@SuppressLint("MissingPermission")
					public void accept(Object o) {
						onPermissionResult((Boolean) o);
					}

					@SuppressLint("MissingPermission")
					public void onPermissionResult(Boolean granted) {
						if(granted) {
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.addCategory(Intent.CATEGORY_OPENABLE);
							intent.setType("image/jpeg");
							// The request code tells onActivityResult which way to turn the
							// returned data into a file path.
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

	public final int cameraRequestCode = 103;
	public final int albumRequestCode = 104;
	/**
	 * Local file being processed: set by takePhoto or onActivityResult, replaced by the compressed
	 * path, and reset to null once the upload ends.
	 */
	private String imagePath;
	private String imageUrl;
	private AbnormalAdapter exceptionAdapter;
	private PicGridAdapter picAdapter;
	private ChooseWayForPictureDialog pictureDialog;

	private void takePhoto(){
		imagePath = AppStorage.Dirs.tempDir + System.currentTimeMillis()/1000 + ".jpg";
		// Request code 4000 matches the camera branch of onActivityResult; the path is already
		// stored, so the result intent is not read.
		PhotoUtil.takePicture(this, 4000, imagePath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 4000: camera, 5000: gallery below KitKat, 6000: gallery from KitKat on
		if(requestCode == 4000 && resultCode == RESULT_OK ){
			uploadPicture();
		} else if(requestCode == 5000 && resultCode == RESULT_OK){
			imagePath = ImageUtils.getPathFromIntent(this, data);
			uploadPicture();
		} else if(requestCode == 6000 && resultCode == RESULT_OK){
			// Document URIs, and any URI on Android M or later, are resolved with getPathFromUri;
			// others through the intent.
			Uri uri = data.getData();
			if(UriUtils.DocumentCompat.isDocumentUri(this, uri) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
				imagePath = ImageUtils.getPathFromUri(this, uri);
			} else {
				imagePath = ImageUtils.getPathFromIntent(this, data);
			}
			uploadPicture();
		}
	}

	private void uploadPicture(){
		// A null or empty path, such as a gallery pick that could not be resolved, skips the
		// upload with no message.
		if(!TextUtils.isEmpty(imagePath)){
			imagePath = ImageUtils.compressImage(imagePath);

			showLoading();
			try {
				// The callback's single-String overload receives the stored key on success, the
				// three-argument overload gets progress and is left empty, and the overload with
				// an OSSException reports failure.
				OssUploader.uploadFile("image/jpeg",imagePath,new com.alibaba.sdk.android.oss.a.h() {
					@Override
					public void a(String requestKey) {
						hideLoading();
						imageUrl = "http://img.orders.example/" + requestKey;
						LogUtils.debug("test",imageUrl);
						//add the image the adapter
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								picAdapter.addPic(imageUrl);
							}
						});
						imagePath = null;
					}

					@Override
					public void a(String bucketName, int progress, int toatol) {

					}

					@Override
					public void a(String requestKey, OSSException e) {
						imagePath = null;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideLoading();
								Toast.makeText(AbnormalActivity.this, "图片上传失败",
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				});
			} catch (Exception e) {
				// Covers exceptions thrown while starting the upload, on the calling thread, so no
				// posting is needed.
				imagePath = null;
				hideLoading();
				Toast.makeText(AbnormalActivity.this, "图片上传失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commit:
			if(isValidView(v)){
				confirmCommit();
			}
			break;

		case R.id.iv_left_title_button:
			finish();
			break;
	  case R.id.iv_right_title_button:
        // Refresh button reloads the list with the current id.
        loadExceptionList();
	    break;
		default:
			break;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		mEtRemark.clearFocus();
	}

	/**
	 * Posts a new report for the current id, using the same role rule as loadExceptionList.
	 */
	private void commitException(){
		showLoading();
		int role = AppPreferences.getInstance().getUserRole();
		String url;
		Map<String, String> map = new HashMap<>();
		// role 3 addresses the order by its number, other roles by the work id
		if(role == 3){
			map.put("no", orderId);
			url = "https://api.orders.example/v1/order/exception-add";
		} else {
			map.put("work_id", orderId);
			url = "https://api.orders.example/v2/work-exception/exception-add";
		}
		//type "108" commit
		map.put("type", "108");
		map.put("content", mEtRemark.getText().toString());

		// URLs collected by addPic after each successful upload.
		ArrayList<String> mSelectedImages = picAdapter.getPicPaths();

		if(mSelectedImages.size() > 0){
			JSONArray array = new JSONArray();

			for(int i=0;i<mSelectedImages.size();i++){
				array.put(mSelectedImages.get(i));
			}
			map.put("img", array.toString());
		}

		OkHttpUtils.post().url(url).params(map).build().execute(new ResultCallback<BaseInfoBean>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				Toast.makeText(AbnormalActivity.this, R.string.text_http_error_content, Toast.LENGTH_SHORT).show();
				hideLoading();
			}

			@Override
			public void onResponse(BaseInfoBean response, int id) {
				hideLoading();
				// On a non-200 status the remark and pictures stay, so the user can submit again.
				if(response.getStatus() != 200){
					Toast.makeText(AbnormalActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
				} else {
					mEtRemark.setText("");
					picAdapter.clear();
					// Tells the caller a report was added, then reloads so the new entry appears.
					setResult(RESULT_OK);
					loadExceptionList();
				}
			}
		});
	}

	/**
	 * Fetches reports for the current id; the commit area only becomes visible after a status 200
	 * response.
	 */
	private void loadExceptionList(){
		showLoading();
		int role = AppPreferences.getInstance().getUserRole();
		Map<String, String> map = new HashMap<>();
		String url;
		if (role == 3) {
			map.put("no", orderId);
			url = "https://api.orders.example/v1/order/exception-list";
		} else {
			map.put("work_id", orderId);
			url = "https://api.orders.example/v2/work-exception/exception-list";
		}

		OkHttpUtils.post().url(url).params(map).build().execute(new ResultCallback<OrderExceptionList>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				hideLoading();
				mLlLoadError.setVisibility(View.VISIBLE);
				// The retry listener is set again on each failure and reloads with the current id.
				mErrorBtnRetry.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadExceptionList();
					}
				});
			}

			@Override
			public void onResponse(final OrderExceptionList response, int id) {
				// Any response clears the error panel; 200 shows the list, 429 shows a rate-limit
				// message, other statuses show the server's message.
				mLlLoadError.setVisibility(View.GONE);
				if(response.getStatus() == 200){
					exceptionData = response;
					showExceptionList(response.getData());
					mLlCommitAbnormal.setVisibility(View.VISIBLE);
				}else if (response.getStatus() == 429) {
					Toast.makeText(AbnormalActivity.this, "您的刷新过于频繁,请稍后再试!",Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(AbnormalActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
				}
				hideLoading();
			}
		});
	}

	/**
	 * Latest successful list response, stored by loadExceptionList.
	 */
	private OrderExceptionList exceptionData;

	/**
	 * Flattens each report into one item with self false, followed by its replies with self true.
	 * For example, two reports with one and zero replies give three rows: report, reply, report.
	 * Null data leaves the list as it was.
	 */
	private void showExceptionList(List<OrderExceptionList.DataEntity> data) {
		   if (data!= null){
			   List<AbnormalAdapter.AbnormalItem> exceptions = new ArrayList<AbnormalAdapter.AbnormalItem>() ;
			   for (int i= 0;i < data.size(); i++){
			     OrderExceptionList.DataEntity exceptionData = data.get(i);
			     AbnormalAdapter.AbnormalItem ai = new AbnormalAdapter.AbnormalItem();
				   ai.setSelf(false);
				   ai.setImages(exceptionData.getImg());
					// Content is set only for a non-empty description; otherwise the item keeps
					// the adapter's default.
					if(exceptionData.getDesc() != null && !exceptionData.getDesc().isEmpty()){
						ai.setContent(exceptionData.getDesc());
					}
					ai.setTime(exceptionData.getTime());
			     exceptions.add(ai);
			     if(exceptionData.getReply() != null){
			       for(int j=0;j < exceptionData.getReply().size(); j++) {
			         // getReply's elements need a cast to the reply type.
			         OrderExceptionList.DataEntity.ReplyEntity replyData = (OrderExceptionList.DataEntity.ReplyEntity) exceptionData.getReply().get(j);
			         AbnormalAdapter.AbnormalItem r = new AbnormalAdapter.AbnormalItem();
							 r.setSelf(true);
							 r.setContent(replyData.getContent());
							 r.setTime(replyData.getTime());
			         exceptions.add(r);
			       }
			   }
			 }
			 exceptionAdapter.setItems(exceptions);
			 // Scrolls to the last row after the items are replaced.
			 mListAbnormal.setSelection(mListAbnormal.getCount());
		 }
	}

	private ConfirmDialog commitDialog;
	/**
	 * An empty remark stops here with a toast; otherwise a confirmation dialog, built once and
	 * reused, is shown.
	 */
	private void confirmCommit(){
		if(TextUtils.isEmpty(mEtRemark.getText().toString())){
			Toast.makeText(this, "请填写异常信息！", Toast.LENGTH_SHORT).show();
			return;
		}

		if(commitDialog == null){
			commitDialog = new ConfirmDialog(this);
			commitDialog.setTitle("");
			commitDialog.setMessageResId(R.string.tip_confirm_to_commit_abnormal);
			commitDialog.setMessageTextSize(18.0F);
			commitDialog.setMessageTextColor(AppContext.getColor(R.color.dialog_text_color));
			commitDialog.setConfirmText(R.string.text_confirm);
			commitDialog.setCancelText(R.string.text_cancel);
			commitDialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only which == 1 submits; any other value does nothing here.
					if(which == 1){
						commitException();
					}

				}
			});
		}
		commitDialog.show();
	}

	/**
	 * Delivered on the main thread, so loadExceptionList can touch views; only the
	 * "refresh_abnormal" tag reloads.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(EventBusBean event) {
		if(event != null){
			switch (event.getTag()){
				case "refresh_abnormal":
					loadExceptionList();
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void finish() {
		if(!TextUtils.isEmpty(type)){
			MainActivity.startFirst(this, true);
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Matches the registration done in onStart.
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
}
