// Stand-in for the allinone ad mediation: no network. It has no fill until a test's own call to
// serve(...) names the source ("fb_sdk", "bat_sdk" or "am_sdk") and the ad object (for "am_sdk"
// the id handed to the third party's load).
package com.allinone.ads;

import android.content.Context;

public class NativeAd implements Ad {
    private static String servedSource;
    private static Object servedAd;

    private final String placementId;
    private IThirdPartySDK thirdPartySDK;
    private AdListener listener;
    private String adSource;
    private Object adObject;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public static void serve(String source, Object ad) {
        servedSource = source;
        servedAd = ad;
    }

    public NativeAd setCreatives(String... sizes) {
        return this;
    }

    public NativeAd setThirdPartySDK(IThirdPartySDK thirdPartySDK) {
        this.thirdPartySDK = thirdPartySDK;
        return this;
    }

    public NativeAd setAdListener(AdListener listener) {
        this.listener = listener;
        return this;
    }

    public void loadAd() {
        adSource = servedSource;
        if (adSource == null) {
            onSDKFailed("no fill for " + placementId);
        } else if (thirdPartySDK != null && adSource.equals(thirdPartySDK.sdkName())) {
            thirdPartySDK.load((String) servedAd);
        } else {
            onSDKSuccess(servedAd);
        }
    }

    public String getAdSource() {
        return adSource;
    }

    public Object getAdObject() {
        return adObject;
    }

    public void onSDKSuccess(Object ad) {
        adObject = ad;
        if (listener != null) listener.onAdLoaded(this);
    }

    public void onSDKFailed(String message) {
        if (listener != null) listener.onError(this, message);
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
