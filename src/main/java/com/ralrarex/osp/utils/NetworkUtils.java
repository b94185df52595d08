/*
 * Reports whether any network the ConnectivityManager knows about is connected. It returns false
 * when the service is unavailable or when no network is connected.
 */
package com.ralrarex.osp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
	
	/**
	 * 网络是否连接
	 */
	public static boolean isNetworkConnected(Context context) {  
        ConnectivityManager connectivityManager = (ConnectivityManager)   
        		context.getSystemService(Context.CONNECTIVITY_SERVICE);  
          
        if (connectivityManager != null) {  
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();  
            for (int i = 0; i < networkInfos.length; i++) {  
                // The first connected entry ends the scan with true, and an empty array falls
                // through to false.
                if (networkInfos[i].isConnected()) {  
                    return true;  
                }  
            }  
        }  
        return false;  
    }
}
