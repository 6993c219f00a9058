// Stand-in for the allinone ad mediation's start-up: keeps the app id, contacts no ad network.
package com.allinone.ads;

import android.content.Context;

public class IntegrationSDK {
    private static String appId;

    public static void init(Context context, String appId) {
        IntegrationSDK.appId = appId;
    }

    public static String getAppId() {
        return appId;
    }
}
