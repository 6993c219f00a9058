// Stand-in for the Obrivio (Bat) ad SDK's native ad: a list of ads and the views registered for them.
package com.obrivio;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BatNativeAd {
    private final List ads;
    private final List<View> registeredViews = new ArrayList<>();

    public BatNativeAd(Ad... ads) {
        this.ads = Arrays.asList(ads);
    }

    public List getAds() {
        return ads;
    }

    public void registerView(View view, Ad ad) {
        registeredViews.add(view);
    }

    public List<View> getRegisteredViews() {
        return registeredViews;
    }
}
