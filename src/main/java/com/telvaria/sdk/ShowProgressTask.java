/*
 * Makes the activity's loading bar visible. It is posted through `runOnUiThread`, so it runs on
 * the UI thread.
 */
package com.telvaria.sdk;

import android.view.View;

class ShowProgressTask implements Runnable {
    final VideoActivity activity;

    ShowProgressTask(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.loadingBar.setVisibility(View.VISIBLE);
    }
}
