/*
 * Holds a network-state enum and a check that a string is an 11-digit number that starts with 1
 * and has a second digit from 3 to 9.
 */
package com.ralrarex.osp.framework.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtil {
	
	/**
	 * 网络类型
	 */
	public enum NetworkConnectedState {
		wifi,
		mobile,
		disconnect,
		other
	}
	
	/**
	 * 验证手机号码是否有效
	 */
	public static boolean isValidPhoneNumber(String mobileNumber) {
		boolean isValid = false;
		
		String expression = "^1[3-9]\\d{9}$";
		CharSequence inputStr = mobileNumber;
		Pattern pattern = Pattern.compile(expression);
		// A null number throws NullPointerException from matcher instead of returning false.
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		
		return isValid;
	}
}
