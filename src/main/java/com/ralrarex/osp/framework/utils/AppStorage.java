/*
 * Fixed path strings under external storage for the app's cache, crash log, temporary and channel
 * files. Every directory path from appRoot down ends with a slash, so file names can be appended
 * directly.
 */
package com.ralrarex.osp.framework.utils;

import android.os.Environment;

public class AppStorage {
	/**
	 * 常用目录
	 */
	public static class Dirs {
		
		// 根目录
		public static final String externalRoot = Environment.getExternalStorageDirectory().toString();
		// 应用目录
		public static final String appRoot = externalRoot + "/uyes_osp/";
		
		// 缓存目录
		public static final String cacheDir = appRoot + "cache/";
		/**
		 * These values are computed once, when Dirs is first loaded, so a later change in the
		 * external storage location is not picked up.
		 */
		public static final String imageDir = cacheDir + "image/";
		public static final String videoDir = cacheDir + "video/";

		// 崩溃日志目录
		public static final String crashDir = appRoot + "crash/";
		public static final String crashLogFile = crashDir + "crash.log";
		
		// 临时目录
		public static final String tempDir = appRoot + "temp/";
		public static final String tempVideoDir = tempDir + "video/";
		public static final String tempAudioDir = tempDir + "audio/";

		// 渠道目录
		public static final String  channelDir = appRoot+"channell/";
	}
}
