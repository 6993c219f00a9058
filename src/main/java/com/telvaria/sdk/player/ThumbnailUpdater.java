/*
 * Posted by EndPageView.applyBlurredBackground to show its results on the UI thread. In portrait
 * mode the screenshot goes into the video frame only; otherwise it goes into backgroundImage, and
 * the blurred strip becomes the page background.
 */
package com.telvaria.sdk.player;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;

final class ThumbnailUpdater implements Runnable {

    private EndPageView page;

    private Drawable drawable;

    ThumbnailUpdater(EndPageView page, Drawable drawable) {
        this.page = page;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        try {
            if (page.layoutMode != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                page.backgroundImage.setImageBitmap(page.screenshot);
                page.setBackgroundDrawable(drawable);
            } else {
                page.videoFrame.getImageView().setImageBitmap(page.screenshot);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
