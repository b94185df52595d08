/*
 * Thin static wrappers over the MobclickAgent analytics library: setup selects the normal scenario
 * type and turns on encryption, the pause and resume methods forward a context's lifecycle, and
 * error text is passed straight through for reporting.
 */
package com.ralrarex.osp.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class AnalyticsUtils {

	public static void initAnalytics(String channelKey, Context context) {
		MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
		MobclickAgent.enableEncrypt(true);
	}
	
	public static void pauseStatistics(Context context) {
		MobclickAgent.onPause(context);
	}
	
	public static void resumeStatistics(Context context) {
		MobclickAgent.onResume(context);
	}
	
	public static void reportError(Context context, String errorInfo) {
		MobclickAgent.reportError(context, errorInfo);
	}
}
