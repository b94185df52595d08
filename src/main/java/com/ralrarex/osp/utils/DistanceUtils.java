/*
 * Computes the great-circle distance in metres between two coordinates using the spherical law of
 * cosines.
 */
package com.ralrarex.osp.utils;

import com.baidu.mapapi.model.LatLng;

public class DistanceUtils {

	/**
	 * 两点LatLng 计算距离 (单位：米)
	 * 
	 * @param mylatLng
	 * 
	 * @param latLng
	 * 
	 * @return 单位：米
	 */
	public static double distance(LatLng mylatLng,LatLng latLng) {

		double haversin_l;

		double haversin_a;

		double haversin_b;

		double radlat1 = mylatLng.latitude * 0.017453292519943295;

		double radlat2 = latLng.latitude * 0.017453292519943295;

		haversin_a = Math.sin(radlat1) * Math.sin(radlat2);

	
		haversin_b = Math.cos(radlat1) * Math.cos(radlat2) * Math.cos(latLng.longitude * 0.017453292519943295 - mylatLng.longitude * 0.017453292519943295);

		

		// The clamp stops rounding from pushing the cosine past 1, which would make acos return
		// NaN. With a radius of 6371 km, two points on the equator one degree apart give about
		// 111195 m.
		haversin_l = Math.acos(Math.max(-1.0, Math.min(1.0, haversin_a + haversin_b))) * 6371.0 * 1000f;

		return haversin_l;

	}

}
