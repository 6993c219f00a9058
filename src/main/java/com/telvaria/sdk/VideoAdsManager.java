/*
 * Holds the ad objects in a concurrent map keyed by placement string. Each one is built once from
 * the application context and handed back on later calls. SDK setup is guarded by a flag, so only
 * the first call with a non-null context initialises anything.
 */
package com.telvaria.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obrivio.ObrivioLib;
import com.telvaria.sdk.player.VideoAdImpl;
import com.telvaria.sdk.player.helper.SdkInitializer;
import com.telvaria.sdk.player.util.DisplayUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *  VideoAdsManager inits sdk and makes sure there is only one instance of videoadapi for each placement
 */
public class VideoAdsManager {
    /**
     * `volatile`, so a `true` written by one thread is seen by the check in others.
     */
    private static volatile boolean initialized = false;
    private static final Map instances = new ConcurrentHashMap();

    /**
     * The first lookup takes no lock. On a miss, the map is checked again under the lock, so two
     * threads asking for the same new placement get one shared object. A null placement throws
     * `NullPointerException`, because `ConcurrentHashMap` rejects null keys.
     */
    public static VideoAdApi getVideoAd(Context context, String placement) {
        VideoAdApi api = (VideoAdApi) instances.get(placement);
        if (api == null) {
            synchronized (instances) {
                api = (VideoAdApi) instances.get(placement);
                if (api == null) {
                    api = new VideoAdImpl(context.getApplicationContext(), placement);
                    instances.put(placement, api);
                }
            }
        }

        return api;
    }

    /**
     * A repeat call or a null context only logs an error. Otherwise it initialises the helpers and
     * the ad library, stores the app key and channel only when they are non-empty, then refreshes
     * the display settings.
     */
    public static void initSdk(Context context, VideoAdConfig videoAdConfig) {
        if (initialized) {
            Log.e("ZzVideoAdsManager", "init video sdk:already inited");
        } else if (context == null) {
            Log.e("ZzVideoAdsManager", "init video sdk:context can not be null");
        } else {
            initialized = true;
            SdkInitializer.getInstance().init(context);
            ObrivioLib.init(context, videoAdConfig.getAppKey(), videoAdConfig);
            if (!TextUtils.isEmpty(videoAdConfig.getAppKey())) {
                DisplayUtils.putString(context, "key_settings_appkey", videoAdConfig.getAppKey());
            }

            if (!TextUtils.isEmpty(videoAdConfig.getChannel())) {
                DisplayUtils.putString(context, "key_settings_channel", videoAdConfig.getChannel());
            }

            DisplayUtils.refresh(context);
        }
    }
}
