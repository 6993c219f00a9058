/*
 * Parses the ad's video object into fixed fields. Only video_url is required; every other field
 * has a default, so a sparse object still builds.
 */
package com.telvaria.sdk.player.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad's video: where it lies, what it reports, its reward and its orientations.
 */
public class VideoInfo {
    private final String videoUrl;
    private final TrackingUrls trackingUrls;
    private final int callbackPercent;
    private final boolean callbackEnabled;
    private final int callbackType;
    private final String callbackUrl;
    private final int orientation;
    private final int endOrientation;
    private final String rewardCurrency;
    private final String rewardAmount;

    public VideoInfo(JSONObject json) throws JSONException {
        // getString throws when video_url is absent, and the exception is passed up through AdItem
        // and PlaySession.
        videoUrl = json.getString("video_url");
        // optJSONObject gives null when tracking is absent, and TrackingUrls treats that as an
        // empty object.
        trackingUrls = new TrackingUrls(json.optJSONObject("tracking"));
        // Defaults to 100, so without this key the callback point is the end of the video.
        callbackPercent = json.optInt("callback_percent", 100);
        callbackEnabled = json.optBoolean("callback_enabled");
        // Both default off: callback_enabled reads false and callback_type 0 when they are absent.
        callbackType = json.optInt("callback_type");
        callbackUrl = json.optString("callback_url");
        // Both orientations default to 1; VideoAdImpl.show passes them to VideoActivity, and
        // VideoPlayerController requests the end one once the video finishes.
        orientation = json.optInt("orientation", 1);
        endOrientation = json.optInt("end_orientation", 1);
        rewardCurrency = json.optString("reward_currency");
        // The amount is kept as text and reaches the listener's onReward unchanged; a missing one
        // is "".
        rewardAmount = json.optString("reward_amount");
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public TrackingUrls getTrackingUrls() {
        return trackingUrls;
    }

    public int getCallbackPercent() {
        return callbackPercent;
    }

    public boolean isCallbackEnabled() {
        return callbackEnabled;
    }

    public int getCallbackType() {
        return callbackType;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getEndOrientation() {
        return endOrientation;
    }

    public String getRewardCurrency() {
        return rewardCurrency;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }
}
