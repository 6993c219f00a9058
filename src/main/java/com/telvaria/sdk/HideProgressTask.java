/*
 * Hides the activity's loading bar. It is posted through `runOnUiThread`, so it runs on the UI
 * thread.
 */
package com.telvaria.sdk;

import android.view.View;

class HideProgressTask implements Runnable {
    final VideoActivity activity;

    HideProgressTask(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.loadingBar.setVisibility(View.GONE);
    }
}
