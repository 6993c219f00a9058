/*
 * Looks up each constant's drawable at run time by the constant's own name in the app package.
 */
package com.telvaria.sdk.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The SDK's images, each the drawable resource of the same name.
 */
public enum VideoImage {
    video_endpage_background, video_empty_image, video_close, video_empty_icon;

    public Drawable getDrawable(Context context) {
        // getIdentifier returns 0 when no drawable has that exact name, and getDrawable then
        // throws Resources.NotFoundException.
        return context.getResources().getDrawable(
                context.getResources().getIdentifier(name(), "drawable", context.getPackageName()));
    }
}
