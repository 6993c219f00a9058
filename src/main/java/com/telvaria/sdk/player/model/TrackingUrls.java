/*
 * Reads arrays of URL strings for each playback milestone from the video's tracking object. Each
 * getter builds a new array on every call, so callers may change the array they get.
 */
package com.telvaria.sdk.player.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The URLs reported at the start, each quartile and the end of the video.
 */
public class TrackingUrls {
    private final JSONObject json;

    public TrackingUrls(JSONObject json) {
        // A null tracking object becomes an empty one, so every getter then returns an empty array
        // rather than failing.
        this.json = json == null ? new JSONObject() : json;
    }

    private String[] urls(String key) {
        JSONArray array = json.optJSONArray(key);
        // A missing key, or a value that is not an array, gives optJSONArray null and therefore an
        // empty result.
        String[] urls = new String[array == null ? 0 : array.length()];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = array.optString(i);
        }
        return urls;
    }

    public String[] getStartUrls() {
        return urls("start");
    }

    public String[] getFirstQuartileUrls() {
        return urls("first_quartile");
    }

    public String[] getMidpointUrls() {
        return urls("midpoint");
    }

    public String[] getThirdQuartileUrls() {
        return urls("third_quartile");
    }

    public String[] getCompleteUrls() {
        return urls("complete");
    }
}
