// Stand-in for the AppsFlyer attribution SDK: keeps what the app hands it and sends nothing.
package com.appsflyer;

import android.app.Application;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private String androidId;
    private String imei;
    private String devKey;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setAndroidIdData(String androidId) {
        this.androidId = androidId;
    }

    public void setImeiData(String imei) {
        this.imei = imei;
    }

    /**
     * Only keeps the dev key here, whereas the real AppsFlyer SDK starts tracking and reporting
     * from this call.
     */
    public void startTracking(Application application, String devKey) {
        this.devKey = devKey;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getImei() {
        return imei;
    }

    public String getDevKey() {
        return devKey;
    }
}
