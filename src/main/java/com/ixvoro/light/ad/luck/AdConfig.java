/*
 * Holds the ad unit id used for each native ad request.
 */
package com.ixvoro.light.ad.luck;

public class AdConfig {
    public static class Placements {
        public static String unitId = "YOUR_AD_UNIT_ID";
    }
}
