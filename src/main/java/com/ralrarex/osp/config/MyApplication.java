/*
 * Sets up the process when it starts. It installs the crash handler, then the shared HTTP client,
 * the image loader, the storage client with a callback that fetches temporary credentials, barcode
 * scanning and the map SDK. It also registers a receiver for "ACTION_INTENT", which opens the main
 * screen. Activity lifecycle callbacks track the current activity and a count of started
 * activities. When the app returns to the foreground after at least ten minutes in the background,
 * the splash screen is launched again.
 */
package com.ralrarex.osp.config;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.alibaba.sdk.android.oss.b_2;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.i;
import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ralrarex.framework.zxing.activity.ZxingInitializer;
import com.ralrarex.osp.MainActivity;
import com.ralrarex.osp.SplashActivity;
import com.ralrarex.osp.bean.OssCredentials;
import com.ralrarex.osp.framework.base.BaseApplication;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.cookie.CookieJarImpl;
import com.ralrarex.osp.framework.okhttputils.cookie.store.MemoryCookieStore;
import com.ralrarex.osp.framework.okhttputils.log.LoggerInterceptor;
import com.ralrarex.osp.framework.utils.DateUtils;
import com.ralrarex.osp.framework.utils.LogUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class MyApplication extends BaseApplication {
    /**
     * Set in both the constructor and onCreate, so it is non-null from the moment the framework
     * creates the application object.
     */
    public static MyApplication instance2 = null;

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Created in onCreate on the main thread, so it posts to the main looper. mainThreadId holds
     * that thread's id.
     */
    private static Handler mainHandler;
    private static long mainThreadId;

    private Activity currentActivity;

    /**
     * Number of activities that are started and not yet stopped. When it reaches 0, the app is
     * treated as in the background.
     */
    private int activityCount = 0;
    private boolean inBackground;

    /**
     * Wall-clock milliseconds at the moment activityCount last fell to 0.
     */
    private long backgroundTime;
    private ActionReceiver actionReceiver;

    public MyApplication() {
        instance2 = this;
    }

    @Override
    public void onCreate() {
        instance2 = this;
        appContext = getApplicationContext();

        LogUtils.debug("获取了context");

        mainHandler = new Handler();
        mainThreadId = android.os.Process.myTid();

        // Installed first, so failures in the rest of the setup below are also recorded.
        CrashHandler.getInstance().init(getApplicationContext());
        initOkHttp();
        initImageLoader();
        initOss();
        ZxingInitializer.init(this);

        actionReceiver = new ActionReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_INTENT");
        // Any broadcast of this action, while the process is alive, brings up MainActivity through
        // ActionReceiver.
        registerReceiver(actionReceiver, intentFilter);

        SDKInitializer.initialize(getApplicationContext());

        registerActivityCallbacks();
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterReceiver(actionReceiver);
    }

    private void initOkHttp() {
        // Cookies live only in memory and are lost when the process ends.
        CookieJarImpl cookieJarImpl = new CookieJarImpl(new MemoryCookieStore());
        // Connect and read each time out after 20 seconds. Every request passes through the
        // logging interceptor.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20000L, TimeUnit.MILLISECONDS)
                .readTimeout(20000L, TimeUnit.MILLISECONDS)
                .addInterceptor(new LoggerInterceptor("TAG"))
                .cookieJar(cookieJarImpl)    //cookie自动维护
                .build();
        OkHttpUtils.initClient(okHttpClient);

    }

    private void initImageLoader() {
        //设置ImageLoader的配置参数
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(appContext)
                .threadPoolSize(3)
                .threadPriority(3)
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                .denyCacheImageMultipleSizesInMemory()
                .build();

        ImageLoader.getInstance().init(configuration);


    }

    private void initOss() {
        b_2 ossClient = com.alibaba.sdk.android.oss.c.a();
        com.alibaba.sdk.android.oss.b.a.a(true);
        ossClient.a(getApplicationContext());
        ossClient.b("oss-cn-shenzhen.aliyuncs.com");

        ossClient.a(AuthenticationType.FEDERATION_TOKEN);//设置认证方式为STS
        ossClient.a(new i() {
            @Override
            public com.alibaba.sdk.android.oss.model.c a() {
                // Each call makes a blocking HTTP request, so it must not run on the main thread.
                LogUtils.info("StsTokenGetter", "获取新的FederationToken");

                // 从服务器获取新的FederationToken
                try {
                    String respJson = OkHttpUtils.get()
                            .withToken(false)
                            .url("https://api.backend.example/v1/app/get-oss-token")
                            .build().execute()
                            .body()
                            .string();

                    OssCredentials fromJson = new Gson().fromJson(respJson, OssCredentials.class);
                    // The credentials object is a field so it can be created once and refilled on
                    // later calls. If the request throws IOException, the values from the last
                    // successful fetch are returned, or null if none has succeeded yet.
                    if (null == stsCredentials) {
                        stsCredentials = new com.alibaba.sdk.android.oss.model.c();
                    }
                    stsCredentials.a(fromJson.getData().getCredentials().getAccessKeyId());
                    stsCredentials.b(fromJson.getData().getCredentials().getAccessKeySecret());
                    // The expiration text from the server is turned into a date by DateUtils.parse
                    // before it is stored.
                    stsCredentials.a(DateUtils.parse(fromJson.getData().getCredentials().getExpiration()));
                    stsCredentials.c(fromJson.getData().getCredentials().getSecurityToken());
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return stsCredentials;
            }

        });
        com.alibaba.sdk.android.oss.model.a config = new com.alibaba.sdk.android.oss.model.a();
        config.a(15 * 1000); // 连接超时15秒
        config.b(15 * 1000); // socket超时15秒
        config.c(4); // 最大并发请求数
        ossClient.a(config);
    }

    //为什么stsCredentials是全局变量?
    private com.alibaba.sdk.android.oss.model.c stsCredentials;

    public void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.debug("onReceive", "接收到了");
            // The filter registers only this action. The check still guards against other intents
            // reaching the receiver.
            if ("ACTION_INTENT".equals(intent.getAction())) {
                startMainActivity();
            }
        }

    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Both start and resume set the current activity. It is not cleared on stop or
                // destroy, so it holds the last one started or resumed.
                currentActivity = activity;
                activityCount++;
                if (inBackground) {
                    inBackground = false;
                    // The splash screen is launched only after at least 600000 ms (ten minutes)
                    // away. For example, 9 minutes away gives no splash, while 10 minutes gives
                    // one.
                    if (System.currentTimeMillis() - backgroundTime >= 600000) {//十分钟逻辑
                        LogUtils.debug("activitylife", "10分钟逻辑后台到前台");
                        SplashActivity.launch(activity);
                    }
                    LogUtils.debug("activitylife", "后台到前台");

                }

            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // When one activity opens another, the new one starts before the old one stops.
                // The count therefore reaches 0 only when no activity is visible.
                activityCount--;
                if (activityCount == 0) {
                    inBackground = true;
                    backgroundTime = System.currentTimeMillis();
                    LogUtils.debug("activitylife", "在后台");
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * May return null before any activity has started, or an activity that has already been
     * stopped.
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }
}
