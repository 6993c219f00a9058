/*
 * Contract for one placement's ad: init, set placement and listener, load, check readiness, show.
 */
package com.telvaria.sdk;

import android.content.Context;

public interface VideoAdApi {
    void init(Context context);

    void setPlacement(String placement);

    void setListener(VideoAdListener listener);

    void load();

    boolean isReady();

    void show();
}
