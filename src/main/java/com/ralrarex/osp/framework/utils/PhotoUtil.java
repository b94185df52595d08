/*
 * Asks for camera and storage-write permissions and, once both are granted and external storage is
 * mounted, starts the system camera so the photo is saved to filePath. The permission request is
 * asynchronous, so the method returns null at once; the outcome arrives later in the activity's
 * onActivityResult under requestCode.
 */
package com.ralrarex.osp.framework.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ralrarex.osp.config.AppContext;

import java.io.File;

import io.reactivex.functions.Consumer;

public final class PhotoUtil {

	public static String takePicture(final Activity activity, final int requestCode, final String filePath) {
		RxPermissions rxPermissions = new RxPermissions(activity);
		rxPermissions
				.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.subscribe(new Consumer<Boolean>() {
					@SuppressLint("MissingPermission")
					@Override
					public void accept(Boolean granted) {
						// granted is true only when every requested permission is granted;
						// otherwise a toast says both are needed.
						if (granted) {
							// 拥有权限，进行操作
							File file;
							File parent;
							Intent intent;
							// If storage is not mounted, nothing happens and no message is shown.
							if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
								try {
									file = new File(filePath);
									parent = file.getParentFile();
									if (!parent.exists()) {
										parent.mkdirs();
									}
									intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									// The output URI points at filePath, so the camera app writes
									// the full image there instead of returning a thumbnail.
									Uri uir = Uri.fromFile(file);
									intent.putExtra("orientation", 0);
									intent.putExtra(MediaStore.EXTRA_OUTPUT, uir);
									// When no app handles the capture intent, the
									// ActivityNotFoundException is caught and nothing happens.
									activity.startActivityForResult(intent, requestCode);
								} catch (ActivityNotFoundException anfe) {

								}
							}
						} else {
							// 未获得权限
							Toast.makeText(AppContext.getContext(),
									"使用该功能需要打开照相机权限和文件写入权限！",
									Toast.LENGTH_SHORT).show();
						}
					}
				});

		return null;
	}
}
