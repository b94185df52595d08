/*
 * Stores app and user settings in one private SharedPreferences file named after the package plus
 * "_preference", reached through a lazily created singleton. Each setter writes one key with
 * commit(), so the write is done before it returns. Each getter supplies its own default when the
 * key is absent.
 */
package com.ralrarex.osp.utils;

import android.content.SharedPreferences;

import com.ralrarex.osp.config.MyApplication;

public class AppPreferences {

	private static AppPreferences instance;
	
	private SharedPreferences prefs = null;
	
	
	/**
	 * MyApplication.instance2 must already be set before the first getInstance() call, since both
	 * the file name and the preferences object come from it.
	 */
	private AppPreferences() {
		String suid = new String(MyApplication.instance2.getPackageName() + "_preference");
		prefs = MyApplication.instance2.getSharedPreferences(suid, MyApplication.MODE_PRIVATE);
	}
	
	/**
	 * The method is synchronized so two threads racing on the first call cannot each build their
	 * own instance.
	 */
	public synchronized static AppPreferences getInstance() {
		if(instance == null) {
			instance = new AppPreferences();
		}
		return instance;
	}
	
	public String getAccessToken() {
		return prefs.getString("access_token", null);
	}
	public void setAccessToken(String token) {
		prefs.edit().putString("access_token", token).commit();
	}
	
	/**
	 * 是否是第一次启动
	 */
	public void setFirstOpen(boolean value) {
		prefs.edit().putBoolean("key_first_open", value).commit();
	}
	
	public void setLng(String lng) {
		prefs.edit().putString("lng", lng).commit();
	}
	/**
	 * The default is the string "0", not null, so a caller parsing it as a number gets 0 before
	 * any location has been saved.
	 */
	public String getLng() {
		return prefs.getString("lng", "0");
	}
	
	public void setLat(String lat) {
		prefs.edit().putString("lat", lat).commit();
	}
	public String getLat() {
		return prefs.getString("lat", "0");
	}
	
	/**
	 * 用户渠道号
	 * @param channelId
	 */
	public void setChannelId(String channelId) {
		prefs.edit().putString("key_user_channel_id", channelId).commit();
	}
	public String getChannelId() {
		// This returns null when unset. ChannelUtils treats null or empty as missing and moves on
		// to its next source.
		return prefs.getString("key_user_channel_id", null);
	}

	
	/**
	 * 安装包来源渠道号
	 * @return
	 */
	public String getSourceChannelId() {
		return prefs.getString("key_source_package_channel_id", null);
	}
	
	public void setPhoneNumber(String phoneNumber){
		prefs.edit().putString("user_phone_number", phoneNumber).commit();
	}
	
	public String getPhoneNumber() {
        return prefs.getString("user_phone_number", null);
    }
	
	public void setXingeRegistered(String phone, boolean res){
		// The key embeds the phone, so each number keeps its own flag. Phone "123" gives key
		// "user_xinge_res123", and a null phone gives "user_xinge_resnull" through string
		// concatenation.
		prefs.edit().putBoolean("user_xinge_res" + phone, res).commit();
	}
	
	public void setInsideLogin(boolean is){
        prefs.edit().putBoolean("inside_login", is).commit();
    }
    
    public boolean isInsideLogin() {
        return prefs.getBoolean("inside_login", false);
    }
    
    /**
     * 跳转类型
     *
     * @param value
     */
    public void setJumpType(int value) {
        prefs.edit().putInt("jump_type", value).commit();
    }


    public int getJumpType() {
        return prefs.getInt("jump_type", 0);
    }
    
    public void setUserRole(int value){
    	prefs.edit().putInt("user_role", value).commit();
    }
    
    public int getUserRole() {
        return prefs.getInt("user_role", 0);
    }
    
    
    
    public void setPartner(int value) {
        prefs.edit().putInt("is_partner", value).commit();
    }
    
    
    public int getPartner(){
        return prefs.getInt("is_partner", 0);
    }
    
    public void setShowQuality(boolean show) {
        prefs.edit().putBoolean("show_quality", show).commit();
    }

    public boolean isShowQuality() {
        return prefs.getBoolean("show_quality", false);
    }

    public void setWaitAssignTip(boolean show) {
        prefs.edit().putBoolean("wait_assign_tip", show).commit();
    }

    public boolean isWaitAssignTip() {
        // Unlike the other boolean flags here, this one defaults to true, so the tip counts as
        // enabled until false is stored.
        return prefs.getBoolean("wait_assign_tip", true);
    }
}
