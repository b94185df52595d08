/*
 * Shows messages through one shared Toast, so repeated calls replace the text instead of stacking
 * toasts. A text different from the last recorded one is shown at once. The same text is shown
 * again only after more than time milliseconds in showToast, or 5000 in showToastWithDelay, have
 * passed since lastShowTime.
 */
package com.ralrarex.osp.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	private static String toastText;
	/**
	 * The Toast is created on the first call with that call's context and reused by every later
	 * call.
	 */
	protected static Toast toast = null;
	private static long lastShowTime = 0L;
	private static long currentTime = 0L;

	public static void showToast(Context mContext, String text, int time) {
		if (toast == null) {
			toast = Toast.makeText(mContext, text, time);
			toast.show();

			lastShowTime = System.currentTimeMillis();

		} else {
			currentTime = System.currentTimeMillis();

			if (text.equals(toastText)) {
				if (currentTime - lastShowTime > time) {
					toast.show();
				}
			} else {
				toastText = text;
				toast.setText(text);
				toast.show();
			}
		}
		lastShowTime = currentTime;
	}
	
	public static void showToastWithDelay(Context mContext, String text, int time) {
		if (toast == null) {
			toast = Toast.makeText(mContext, text, time);
			toast.show();

			lastShowTime = System.currentTimeMillis();

		} else {
			currentTime = System.currentTimeMillis();

			if (text.equals(toastText)) {
				if (currentTime - lastShowTime > 5000) {
					toast.show();
				}
			} else {
				toastText = text;
				toast.setText(text);
				toast.show();
			}
		}
		lastShowTime = currentTime;
	}
}
