/*
 * Keeps the latest cellular signal strength as text in a lazily created singleton. startListening
 * subscribes a PhoneStateListener to signal-strength changes. Each change rebuilds signalInfo from
 * the getDbm and getAsuLevel results found by reflection. stopListening removes the same listener
 * instance.
 */
package com.ralrarex.osp.utils;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.ralrarex.osp.framework.utils.LogUtils;

import java.lang.reflect.Method;

public class SignalStrengthMonitor {

	private static SignalStrengthMonitor instance;
	
    private static String TAG = SignalStrengthMonitor.class.getSimpleName();

    /**
     * This holds "-1" until the first change arrives.
     */
    private String signalInfo = "-1";
	
	private SignalStrengthMonitor() {

	}
	
	public synchronized static SignalStrengthMonitor getInstance() {
		if(instance == null) {
			instance = new SignalStrengthMonitor();
		}
		return instance;
	}
	
	private PhoneStateListener signalListener = new PhoneStateListener() {
		/**
		 * SignalStrength is an abstract class, we can't create an instance of it directly, for getting any of
		 * field of it, we need to use "get"+[FieldName] Method.
		 */
		@Override
		public void onSignalStrengthsChanged(SignalStrength ss) {
			super.onSignalStrengthsChanged(ss);

			// Detect `getDbm()` and `getAsuLevel()` all supported method defined in the `SignalStrength` class.
			Method[] methods = ss.getClass().getMethods();
			String dbmStr = "";
			String asuStr = "";
			// getMethods lists public methods, including inherited ones, so the loop finds the
			// getters on whatever concrete SignalStrength class the system hands in.
			for (Method mthd : methods) {
				mthd.setAccessible(true);
				try {
					if (mthd.getName().equalsIgnoreCase("getDbm")) {
						dbmStr = mthd.invoke(ss).toString() + " dBm";
					} else if (mthd.getName().equalsIgnoreCase("getAsuLevel")) {
						asuStr = mthd.invoke(ss).toString() + " asu";
					}
				} catch (Exception e) {
					// A failing call is logged and the loop goes on, leaving that part empty. Both
					// parts give "-85 dBm 28 asu", while only asu gives " 28 asu".
					LogUtils.error(TAG, "Could not get Method `" + mthd.getName() + "` in SignalStrength.", e);
				}
			}
			
			signalInfo = dbmStr + " " + asuStr;
		}
	};
	
	public void startListening(Context context) {
		TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		telMgr.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}
	
	public void stopListening(Context context) {
		TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		telMgr.listen(signalListener, PhoneStateListener.LISTEN_NONE);
	}
}
