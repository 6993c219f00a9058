/*
 * Parses the top level of the ad server's answer into three id strings and the ad. A JSONException
 * from the ad or its video is passed on, and VideoAdImpl.load turns it into an ad error.
 */
package com.telvaria.sdk.player.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad server answer: the ad and the ids that its reward callback reports.
 */
public class PlaySession {
    private final String accessId;
    private final String pid;
    private final String sid;
    private final AdItem ad;

    public PlaySession(JSONObject json) throws JSONException {
        // Missing ids become empty strings, and RewardCallbackTask passes them on unchanged.
        accessId = json.optString("access_id");
        pid = json.optString("pid");
        sid = json.optString("sid");
        // The ad object is required; getJSONObject throws when it is missing.
        ad = new AdItem(json.getJSONObject("ad"));
    }

    public String getAccessId() {
        return accessId;
    }

    public String getPid() {
        return pid;
    }

    public String getSid() {
        return sid;
    }

    public AdItem getAd() {
        return ad;
    }
}
