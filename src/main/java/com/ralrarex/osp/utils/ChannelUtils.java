/*
 * Resolves the distribution channel name from a chain of sources, stopping at the first non-empty
 * one. loadChannel checks the saved user channel id, then data.dat, then getChannel. getChannel
 * checks the saved source channel id, then package_data.dat, then the UMENG_CHANNEL manifest
 * meta-data. Only a value taken from the manifest is saved back through setChannel, into both the
 * preferences and data.dat, so later loadChannel calls stop at their first source.
 */
package com.ralrarex.osp.utils;

import android.content.pm.PackageManager;

import com.ralrarex.osp.config.MyApplication;
import com.ralrarex.osp.framework.utils.AppStorage;
import com.ralrarex.osp.framework.utils.FileUtil;
import com.ralrarex.osp.framework.utils.LogUtils;
import com.ralrarex.osp.framework.utils.StringUtils;

public class ChannelUtils {

    public static String getChannel() {
        String channel = "";
        try {
            channel = AppPreferences.getInstance().getSourceChannelId();
            if (StringUtils.isEmpty(channel)) {
                // 第二渠道（内置数据）：尝试从本地文件中读取包内文件
                channel = readChannelFromPackageData();

                if (StringUtils.isEmpty(channel)) {
                    // 第二渠道（内置数据）：尝试从APK中读取， 如果都没有，则以该方式获取到的为准
                    channel = MyApplication.getInstance().getPackageManager().
                            getApplicationInfo(MyApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
                    setChannel(channel);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        	LogUtils.error(ChannelUtils.class.getSimpleName(), e.getMessage(), e);
            // This branch is reached only when the app's own package cannot be looked up. The
            // fallback name is returned but not saved.
            channel = "default_channel";
        }
        return channel;
    }

    /**
     * 从本地文件中读取渠道信息
     *
     * @return 返回读取到的渠道信息
     */
    private static String readChannelFromPackageData() {
        StringBuilder channel = FileUtil.readFile(AppStorage.Dirs.channelDir + "package_data.dat");
        // A null result from FileUtil becomes "", which the emptiness checks treat the same as a
        // missing value.
        return channel != null ? channel.toString() : "";
    }
    
    private static String readChannelFromData(){
        StringBuilder channel = FileUtil.readFile(AppStorage.Dirs.channelDir + "data.dat");
        return channel != null ? channel.toString() : "";
    }

    /**
     * 将渠道信息写入本地文件中
     *
     * @param channel
     */
    private static void writeChannelFile(String channel) {
        FileUtil.writeFile(AppStorage.Dirs.channelDir + "data.dat", channel, false);
    }

    /**
     * 优先读取偏好设置中保存的channel, 其次读取内置数据data.dat信息, 如果都为空，则以方法getChannel()获取到的为准
     */
    public static String loadChannel() {
    	// 优先读取偏好设置中保存的channel
        String channelId = AppPreferences.getInstance().getChannelId();
        
        // 其次读取内置数据data.dat信息.
        if (StringUtils.isEmpty(channelId)) {
            channelId  = readChannelFromData();
            if (StringUtils.isEmpty(channelId)) {
                // 如果都为空，则以方法getChannel()获取到的为准
                channelId = getChannel();
            }
        }
        return channelId;
    }

    /**
     * 设置channel 到本地文件和XML中
     *
     * @param channel
     */
    public static void setChannel(String channel) {
        if (channel == null)
            channel = "";
        // A null channel has just been turned into "", so the preferences entry and the file
        // always get a string. An empty value still makes loadChannel fall through to its next
        // source.
        AppPreferences.getInstance().setChannelId(channel);
        writeChannelFile(channel);
    }
}
