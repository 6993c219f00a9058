// Stand-in for Facebook Audience Network's native ad: holds the ad's texts and image URLs, and
// counts a click on its registered view as the ad's click while the ad is not destroyed.
package com.facebook.ads;

import android.view.View;

public class NativeAd {
    private final String title;
    private final String body;
    private final String callToAction;
    private final Image icon;
    private final Image coverImage;
    private final Rating starRating;
    private boolean destroyed;
    private boolean clicked;

    /**
     * The ad's texts and image URLs come in here, whereas the library's ad takes a context and
     * placement id and gets them from a load.
     */
    public NativeAd(String title, String body, String callToAction, String iconUrl, String coverUrl, Double rating) {
        this.title = title;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = new Image(iconUrl);
        this.coverImage = new Image(coverUrl);
        this.starRating = rating == null ? null : new Rating(rating);
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdBody() {
        return body;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    public Image getAdIcon() {
        return icon;
    }

    public Image getAdCoverImage() {
        return coverImage;
    }

    public Rating getAdStarRating() {
        return starRating;
    }

    /**
     * Only records clicks; the library also reports clicks and impressions.
     */
    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked = !destroyed;
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public boolean isClicked() {
        return clicked;
    }

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class Rating {
        private final double value;

        Rating(double value) {
            this.value = value;
        }

        public double getValue() {
            return value;
        }
    }
}
