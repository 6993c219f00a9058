/*
 * Turns a BatNativeAd into a view. getAdView reads the name, rating, description, icon and first
 * 1200x627 creative from the ad's first Ad and hands them to buildView. buildView picks a layout
 * by type, fills it, loads the cover image and registers clickable views with the ad. A single
 * instance is kept per process, created by getInstance with the first context it receives.
 */
package com.ixvoro.light.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrivio.Ad;
import com.obrivio.BatNativeAd;
import com.ixvoro.light.util.ImageLoader;
import com.game.mineclearance.R;

public class BatAdInflater {

    private Context context;

    private Button downloadButton;

    private String subtitle;

    private static BatAdInflater instance;

    private String placementId;

    /**
     * Type 1 gives the medium layout with only the cover; type 2 gives the mini layout with a
     * call-to-action button; any other value gives the full layout with icon, title, rating,
     * content and button. In the button layouts, both the button and the cover are registered with
     * the ad's first Ad, so either one can take the click.
     */
    private View buildView(Context context, float rating, String title, String content,
                           String avatarUrl, String coverUrl, BatNativeAd batAd, int type) {

        View layout;

        if (type == 1) {
            layout = LayoutInflater.from(context).inflate(R.layout.luck_ad_layout_medium, null, false);

        } else if (type == 2) {
            layout = LayoutInflater.from(context).inflate(R.layout.luck_ad_layout_mini, null, false);
            downloadButton = (Button) layout.findViewById(R.id.download);
            downloadButton.setText(((Ad) batAd.getAds().get(0)).getAdCallToAction());
            batAd.registerView(downloadButton, (Ad) batAd.getAds().get(0));
        } else {
            layout = LayoutInflater.from(context).inflate(R.layout.luck_ad_layout, null, false);
            ImageView imageView = (ImageView) layout.findViewById(com.facebook.ads.R.id.icon);
            // Images load with this.context, the context saved at construction, not with the
            // context parameter used for inflation.
            ImageLoader.load(this.context, imageView, avatarUrl,
                    R.drawable.ic_default, R.drawable.ic_default);
            ((TextView) layout.findViewById(com.facebook.ads.R.id.title)).setText(title);
            ((RatingView) layout.findViewById(R.id.star)).setScore(rating);
            ((TextView)layout.findViewById(R.id.content)).setText(content);
            downloadButton = (Button) layout.findViewById(R.id.download);
            downloadButton.setText(((Ad) batAd.getAds().get(0)).getAdCallToAction());
            batAd.registerView(downloadButton, (Ad) batAd.getAds().get(0));

        }

        ImageView coverView = (ImageView) layout.findViewById(R.id.background);
        ImageLoader.load(this.context, coverView, coverUrl,
                R.drawable.reward_card_default_bg, R.drawable.reward_card_default_bg);
        batAd.registerView(coverView, (Ad) batAd.getAds().get(0));
        return layout;
    }

    private BatAdInflater(Context context) {
        this.context = context;
    }

    /**
     * The context passed on later calls is ignored, so the first caller's context is the one kept
     * for image loading.
     */
    public static BatAdInflater getInstance(Context context) {
        if (instance == null) {
            instance = new BatAdInflater(context);
        }
        return instance;
    }

    /**
     * Returns null when the first Ad is null or has no 1200x627 creative, so callers have to
     * handle a null view.
     */
    public View getAdView(Context context, String placementId, String subscription, BatNativeAd ad, int type) {
        View view = null;
        this.placementId = placementId;
        this.subtitle = subscription;
        Ad batAd = (Ad) ad.getAds().get(0);
        if (batAd == null) {
            return view;

        }
        String name = batAd.getName();
        float rating = batAd.getStoreRating();
        String desc = batAd.getDescription();
        if (batAd.getCreatives(Ad.AD_CREATIVE_SIZE_1200x627).size() > 0) {
            String avatar = batAd.getIcon();
            String cover = (String) batAd.getCreatives(Ad.AD_CREATIVE_SIZE_1200x627).get(0);
            view = buildView(context, rating, name, desc, avatar, cover, ad, type);

            return view;
        }

        return null;
    }

}
