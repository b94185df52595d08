/*
 * Builds Universal Image Loader display options that cache in memory and on disk and decode
 * bitmaps as RGB_565, which uses two bytes per pixel and has no alpha.
 */
package com.ralrarex.osp.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageOptionsFactory {
	
	public static DisplayImageOptions defaultImageOptions() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
	
	public static DisplayImageOptions imageOptions(int loadingResId, int failResId) {
		// An empty URI shows the loading placeholder, not the failure image.
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(loadingResId)
				.showImageOnFail(failResId)
				.showImageForEmptyUri(loadingResId)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

}
