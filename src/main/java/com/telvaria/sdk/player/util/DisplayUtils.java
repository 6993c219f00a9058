/*
 * Reads and writes strings in one private SharedPreferences file and caches a width that
 * getScreenWidth reports as 0 until refresh has run. URLs go to whatever activity handles
 * ACTION_VIEW.
 */
package com.telvaria.sdk.player.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The SDK's settings, the screen width cached at init, and opening an ad's URLs.
 */
public class DisplayUtils extends DisplayUtil {
    private static final String PREFERENCES = "telvaria_sdk_settings";

    private static int screenWidth;

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A key never written reads as the empty default, not null.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void refresh(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static void openClickUrl(Context context, String url) {
        openTargetUrl(context, url);
    }

    public static void openTargetUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the context may not be an Activity; if nothing can handle the URI,
        // startActivity throws ActivityNotFoundException and nothing here catches it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
