// Stand-in for the allinone ad mediation's listener.
package com.allinone.ads;

public interface AdListener {
    void onAdClicked(Ad ad);

    void onAdLoaded(Ad ad);

    void onError(Ad ad, String message);

    void onLoggingImpression(Ad ad);
}
