/*
 * A single public constant holding the app id string, and nothing else.
 */
package com.ixvoro.light.common;

/**
 * App id handed to the ad mediation at start.
 */
public class AdConfig {
    public static final String APP_ID = "YOUR_APP_ID";
}
