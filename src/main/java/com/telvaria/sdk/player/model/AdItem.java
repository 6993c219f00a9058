/*
 * Parses the ad object of the server JSON into fixed fields for the end page and its video. Every
 * text field is optional, while the video object is required, so construction fails with
 * JSONException when it is absent.
 */
package com.telvaria.sdk.player.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad's end page texts and URLs, and its video.
 */
public class AdItem {
    private final String title;
    private final String description;
    private final String buttonText;
    private final String iconUrl;
    private final String imageUrl;
    private final String clickUrl;
    private final String targetUrl;
    private final int adType;
    private final VideoInfo video;

    public AdItem(JSONObject json) throws JSONException {
        // optString gives an empty string for a missing key, so these getters return "" rather
        // than null.
        title = json.optString("title");
        description = json.optString("description");
        buttonText = json.optString("button_text");
        iconUrl = json.optString("icon_url");
        imageUrl = json.optString("image_url");
        clickUrl = json.optString("click_url");
        targetUrl = json.optString("target_url");
        // A missing ad_type reads as 0; VideoPlayerController passes this value to the end page's
        // bindAd.
        adType = json.optInt("ad_type");
        // getJSONObject throws when video is absent or is not an object, and the exception is
        // passed on to the caller.
        video = new VideoInfo(json.getJSONObject("video"));
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public int getAdType() {
        return adType;
    }

    public VideoInfo getVideo() {
        return video;
    }
}
