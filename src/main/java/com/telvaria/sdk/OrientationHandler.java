/*
 * Receives orientation values from the sensor detector and applies them to the video activity. A
 * value is applied only when it differs from the currently requested orientation and a player
 * controller exists, and the same value is then passed to the controller.
 */
package com.telvaria.sdk;

import android.content.pm.ActivityInfo;

import com.telvaria.sdk.player.helper.OrientationDetector;

class OrientationHandler implements OrientationDetector.OrientationChangeListener {
    final VideoActivity activity;

    OrientationHandler(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int requestOrientation) {
        // Only reverse landscape, landscape and portrait are acted on. Any other value, such as
        // reverse portrait, leaves the screen as it is.
        if (this.activity.getRequestedOrientation() != requestOrientation && activity.playerController != null) {
            if (requestOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                this.activity.playerController.changeOrientation(requestOrientation);
            } else if (requestOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                this.activity.playerController.changeOrientation(requestOrientation);
            } else if (requestOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                this.activity.playerController.changeOrientation(requestOrientation);
            }
        }
    }
}
