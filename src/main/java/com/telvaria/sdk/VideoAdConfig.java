/*
 * Ad configuration that also carries the app key given at construction.
 */
package com.telvaria.sdk;

import com.obrivio.BatAdConfig;

public class VideoAdConfig extends BatAdConfig {
    private String appKey;

    public VideoAdConfig(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return this.appKey;
    }
}
