/*
 * Loads native ads through the allinone NativeAd mediator and builds views for Facebook native
 * ads. loadNativeAd starts a request; when it loads, a bat_sdk or fb_sdk ad object goes to an
 * AdMessageTask on a new thread, which reports it to the AdCallback. For the am_sdk source,
 * ThirdPartyLoader calls loadAdmob, which loads an AdMob express view and reports it to both the
 * mediator and the callback. getAdView builds the displayed view for a Facebook ad and registers
 * its button for clicks.
 */
package com.ixvoro.light.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allinone.ads.Ad;
import com.allinone.ads.IThirdPartySDK;
import com.obrivio.BatNativeAd;
import com.ixvoro.light.util.ImageLoader;
import com.ixvoro.light.util.LogUtils;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.game.mineclearance.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

public class NativeAdLoader {

    /**
     * Context captured by the first getInstance call; it is used for AdMob views, mediator
     * requests and image loading.
     */
    private Context context;

    private String placementId;

    private static NativeAdLoader instance;

    /**
     * Type 1 inflates the medium layout, type 2 the mini layout, and any other value the full
     * layout with a star rating. Type 1 and the full layout hide the content text when it is
     * empty. In every layout, an empty title, a null icon URL or a null cover URL hides the
     * matching view instead of loading it. An AdChoicesView for the ad is added into the flag
     * container.
     */
    private View buildView(Context context, float rating, String title, String content,
                           String avatarUrl, String coverUrl, final NativeAd nativeAd, int type) {
        RelativeLayout layout;
        if (type == 1) {
            layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.fb_ad_layout_medium, null, false);
            if (!TextUtils.isEmpty(content)) {
                ((TextView) layout.findViewById(R.id.content)).setText(content);
            } else {
                layout.findViewById(R.id.content).setVisibility(View.GONE);
            }
            ((JumpButton) layout.findViewById(R.id.button)).setText(nativeAd.getAdCallToAction());
        } else if (type == 2) {
            layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.fb_ad_layout_mini, null, false);
            ((JumpButton) layout.findViewById(R.id.button)).setText(nativeAd.getAdCallToAction());
        } else {
            layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.fb_layout, null, false);
            ((RatingView) layout.findViewById(R.id.rating_star)).setScore(rating);
            if (!TextUtils.isEmpty(content)) {
                ((TextView) layout.findViewById(R.id.content)).setText(content);
            } else {
                layout.findViewById(R.id.content).setVisibility(View.GONE);
            }
            ((JumpButton) layout.findViewById(R.id.button)).setText(nativeAd.getAdCallToAction());
        }

        if (!TextUtils.isEmpty(title)) {
            ((TextView) layout.findViewById(com.facebook.ads.R.id.title)).setText(title);
        } else {
            layout.findViewById(com.facebook.ads.R.id.title).setVisibility(View.GONE);
        }

        ImageView avatarView = (ImageView) layout.findViewById(com.facebook.ads.R.id.icon);
        if (avatarUrl != null) {
            ImageLoader.load(this.context, avatarView, avatarUrl,
                    R.drawable.ic_default, R.drawable.ic_default);
        } else {
            avatarView.setVisibility(View.GONE);
        }

        ImageView imageView = (ImageView) layout.findViewById(R.id.background);
        if (coverUrl != null) {
            ImageLoader.load(this.context, imageView, coverUrl,
                    R.drawable.reward_card_default_bg, R.drawable.reward_card_default_bg);
        } else {
            imageView.setVisibility(View.GONE);
        }

        AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
        ((RelativeLayout) layout.findViewById(R.id.flag)).addView(adChoicesView);
        return layout;
    }

    private NativeAdLoader(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that threads racing on first use still create one instance; context
     * arguments on later calls are ignored.
     */
    public static synchronized NativeAdLoader getInstance(Context context) {
        if (instance == null) {
            instance = new NativeAdLoader(context);
        }
        return instance;
    }

    /**
     * All three load methods behave the same and differ only in the ad's type: each starts a new
     * thread whose task calls back first with what 4097 and, one second later, with what 4099
     * carrying the ad object.
     */
    private void loadBatAd(final BatNativeAd batNativeAd, final AdCallback callback) {
        new Thread(new AdMessageTask(batNativeAd, callback)).start();
    }

    private void loadFbAd(final NativeAd facebookAd, final AdCallback callback) {
        new Thread(new AdMessageTask(facebookAd, callback)).start();
    }

    private void loadAdmobAd(NativeExpressAdView expressAdView, AdCallback callback) {
        new Thread(new AdMessageTask(expressAdView, callback)).start();
    }

    /**
     * Returns null for a null ad. The button text that buildView set is replaced here: it becomes
     * the ad's call-to-action when that is non-empty, otherwise the install_now string.
     */
    public View getAdView(Context context, String placementId, String subscription, NativeAd ad, int type) {
        View view = null;
        this.placementId = placementId;
        if (ad == null) {
            return null;
        }
        String name = ad.getAdTitle();
        // A missing rating counts as 5.0. For example, a getValue of 4.3 becomes 4.3f, so
        // RatingView shows four full stars and one half star.
        float rating = ad.getAdStarRating() == null ? 5.0f
                : (float) ad.getAdStarRating().getValue();
        String desc = ad.getAdBody();
        String button = ad.getAdCallToAction();
        String avatar = ad.getAdIcon().getUrl();
        String cover = ad.getAdCoverImage().getUrl();
        view = buildView(context, rating, name, desc, avatar, cover, ad, type);
        final JumpButton btn = (JumpButton) view.findViewById(R.id.button);
        ImageView coverView = (ImageView) view.findViewById(R.id.background);
        if (!TextUtils.isEmpty(button)) {
            btn.setText(button);
        } else {
            btn.setText(context.getString(R.string.install_now));
        }
        // A click destroys the ad once the SDK has handled it. A click on the background image is
        // forwarded to the button so it takes the same path.
        btn.setClickListener(new JumpButton.ClickListener() {
            @Override
            public void onClick() {
                ad.destroy();
            }
        });
        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn.performClick();
            }
        });
        ad.registerViewForInteraction(btn);
        return view;
    }

    /**
     * Creates a 344x320 AdMob NativeExpressAdView for the unit id and loads it with a default
     * request. On failure, the mediator's onSDKFailed gets an empty string and the callback gets
     * nothing. On success, the mediator receives the view through onSDKSuccess, and the callback
     * gets both AdMessageTask messages with the view as obj. When nativeAd is null, only the
     * callback is told.
     */
    public void loadAdmob(final String id, final com.allinone.ads.NativeAd nativeAd, final AdCallback callback) {
        final NativeExpressAdView adView = new NativeExpressAdView(context);
        adView.setAdSize(new AdSize(344, 320));
        adView.setAdUnitId(id);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                LogUtils.log("ads", "load admob fail" + errorCode);
                if (nativeAd != null) {
                    nativeAd.onSDKFailed("");
                }
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdLoaded() {
                LogUtils.log("ads", "load admob success");
                if (nativeAd != null) {
                    nativeAd.onSDKSuccess(adView);
                }
                loadAdmobAd(adView, callback);
            }

            @Override
            public void onAdOpened() {
            }
        });

        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest request = builder.build();
        adView.loadAd(request);
    }

    /**
     * Third-party hook set on the mediator under the name am_sdk. Its load passes the unit id to
     * loadAdmob together with the mediator NativeAd and callback captured at construction.
     */
    private class ThirdPartyLoader implements IThirdPartySDK {

        private com.allinone.ads.NativeAd nativeAd;

        private AdCallback callback;

        public ThirdPartyLoader(com.allinone.ads.NativeAd nativeAd, AdCallback callback) {
            this.nativeAd = nativeAd;
            this.callback = callback;
        }

        @Override
        public void load(String id) {
            loadAdmob(id, nativeAd, callback);
        }

        @Override
        public String sdkName() {
            return "am_sdk";
        }
    }

    /**
     * Each call builds a new mediator NativeAd that asks for 1200x627 creatives. Clicks and
     * impressions from its listener are reported back to the same NativeAd. When the ad source is
     * neither bat_sdk nor fb_sdk, or when onError fires, nothing reaches the callback.
     */
    public void loadNativeAd(final String placementId, final AdCallback callback) {
        final com.allinone.ads.NativeAd nativeAd = new com.allinone.ads.NativeAd(context, placementId);

        nativeAd
                .setCreatives(com.obrivio.Ad.AD_CREATIVE_SIZE_1200x627)
                .setThirdPartySDK(new ThirdPartyLoader(nativeAd, callback))
                .setAdListener(new com.allinone.ads.AdListener() {
                    @Override
                    public void onAdClicked(Ad ad) {
                        nativeAd.onAdClicked();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        String adSource = nativeAd.getAdSource();
                        if (adSource.equals("bat_sdk")) {
                            BatNativeAd batNativeAd = (BatNativeAd) nativeAd.getAdObject();
                            loadBatAd(batNativeAd, callback);
                        } else if (adSource.equals("fb_sdk")) {
                            NativeAd facebookAd = (NativeAd) nativeAd.getAdObject();
                            loadFbAd(facebookAd, callback);
                        }
                    }

                    @Override
                    public void onError(Ad ad, String error) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        nativeAd.onAdImpression();
                    }
                });
        nativeAd.loadAd();
    }
}
