/*
 * Callbacks an ad reports: playable, started, ended with result, error, reward.
 */
package com.telvaria.sdk;

import com.obrivio.AdError;

public interface VideoAdListener {
    void onAdPlayable();

    void onAdStart();

    void onAdEnd(AdEndResult result);

    void onAdError(AdError error);

    void onReward(String placement, String currency, String amount);
}
