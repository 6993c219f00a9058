/*
 * Runs once when the process starts: it stores itself in a static field, passes the device's
 * Android ID and IMEI to AppsFlyer and starts tracking, sets up AsyncTasks' handlers, and then
 * initializes IntegrationSDK with AdConfig.APP_ID. getInstance returns null until onCreate has
 * run.
 */
package com.ixvoro.light;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.allinone.ads.IntegrationSDK;
import com.appsflyer.AppsFlyerLib;
import com.ixvoro.light.cache.AsyncTasks;
import com.ixvoro.light.util.DeviceUtils;
import com.ixvoro.light.common.AdConfig;

public class MyApplication extends Application {

    private static final String TAG = MyApplication.class.getName();

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    private void initAppsFlyer() {
        AppsFlyerLib.getInstance().setAndroidIdData(DeviceUtils.getAndroidId(this));
        AppsFlyerLib.getInstance().setImeiData(DeviceUtils.getImei(this));
        AppsFlyerLib.getInstance().startTracking(this, "YOUR_APPSFLYER_DEV_KEY");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "app onCreate");
        instance = this;
        initAppsFlyer();
        // This must run here, on the main thread, before any AsyncTasks.post or postDelayed call,
        // because both use the handler that init creates.
        AsyncTasks.init();
        IntegrationSDK.init(this, AdConfig.APP_ID);
    }
}
