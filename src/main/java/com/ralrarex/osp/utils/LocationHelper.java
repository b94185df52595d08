/*
 * Wraps a Baidu LocationClient that is configured once in the constructor and reports fixes
 * through one optional callback. The constructor registers an inner receiver and sets the options.
 * setCallback stores the callback and starts the client, and each fix is forwarded to whichever
 * callback is set at that moment. stop() pauses updates but keeps the receiver, while release()
 * also unregisters it. The static geocode turns an address into coordinates with the platform
 * Geocoder.
 */
package com.ralrarex.osp.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 定位帮助类
 */
public class LocationHelper {

    /**
     * 定位客户端
     */
    private LocationClient client;
    /**
     * 定位数据回调接收器
     */
    private LocationReceiver listener;
    /**
     * 定位成功回调
     */
    private LocationCallback callback;

    public LocationHelper(Context context) {
        // 实例化定位服务
        client = new LocationClient(context);
        // 定位监听器
        listener = new LocationReceiver();
        // 注册定位监听器
        client.registerLocationListener(listener);
        // 配置定位参数
        configureOption();
    }

    /**
     * 配置定位参数
     */
    private void configureOption() {
        // 定位参数配置
        LocationClientOption option = new LocationClientOption();
        // 设置高精度定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置定位结果类型
        option.setCoorType("bd09ll");
        // 设置自动定位间隔时间
        option.setScanSpan(1000);
        // 定位结果包含地址信息
        option.setIsNeedAddress(true);
        // 打开gps
        option.setOpenGps(true);
        // 设置定位通知
        option.setLocationNotify(true);
        // 设置stop时不杀死定位进程
        option.setIgnoreKillProcess(true);
        //   设置是否允许模拟gps 定位
        option.setEnableSimulateGps(false);
        //  根据需要，设置是否需要位置描述
        option.setIsNeedLocationDescribe(true);
        //  根据需要，设置是否需要poi
        option.setIsNeedLocationPoiList(true);
        // The options take effect only once handed to the client here. A scan span of 1000 asks
        // for a fix about once per second while the client runs.
        client.setLocOption(option);
    }

    /**
     * 设置定位成功回调
     *
     * @param callback 回调方法
     */
    public void setCallback(LocationCallback callback) {
        this.callback = callback;
        // Setting a callback also starts locating, so callers need not call start() themselves.
        // Setting it again while running just swaps the target.
        start();
    }

    /**
     * 开启位置服务
     */
    public void start() {
        // The isStarted check makes repeated start() calls harmless.
        if (client != null && !client.isStarted()) {
            client.start();
        }
    }

    /**
     * 停止位置服务
     */
    public void stop() {
        // 停止定位服务
        if (client != null && client.isStarted()) client.stop();
    }

    /**
     * 资源释放
     */
    public void release() {
        if (client != null && listener != null) {
            stop();
            // After this the receiver is detached, so a later start() would run the client without
            // delivering anything to the callback.
            client.unRegisterLocationListener(listener);
        }
    }

    /**
     * 位置 -> 坐标
     *
     * @param address 位置
     * @return 坐标
     */
    public static LatLng geocode(Context context, String address) {
        Geocoder coder = new Geocoder(context, Locale.CHINA);
        try {
            // Only the first match is requested. A null or empty result and an IOException both
            // end in a null return.
            List<Address> list = coder.getFromLocationName(address, 1);
            if (list != null && !list.isEmpty()) {
                Address add = list.get(0);
                double lat = add.getLatitude();
                double lng = add.getLongitude();
                return new LatLng(lat, lng);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 定位回调接口
     */
    public interface LocationCallback {
        void onLocation(BDLocation location);
    }

    /**
     * 定位回调接收器
     */
    private final class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes that arrive before setCallback is called are dropped.
            if (callback != null)
                callback.onLocation(location);
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }
}
