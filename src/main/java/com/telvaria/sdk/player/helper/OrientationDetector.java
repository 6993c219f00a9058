/*
 * Listens for device rotation at the given sensor rate and reports the matching requested
 * orientation to a listener. Unknown readings, and readings with no listener set, are dropped.
 */
package com.telvaria.sdk.player.helper;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Turns the device's rotation in degrees into the requested orientation that fits it: 1 portrait,
 * 8 reverse landscape, 9 reverse portrait, 0 landscape.
 */
public class OrientationDetector extends OrientationEventListener {
    private OrientationChangeListener listener;

    public interface OrientationChangeListener {
        void onOrientationChanged(int requestOrientation);
    }

    public OrientationDetector(Context context, int rate) {
        super(context, rate);
    }

    public void setOrientationChangeListener(OrientationChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onOrientationChanged(int degrees) {
        // ORIENTATION_UNKNOWN is reported when the device lies flat and has no clear rotation.
        if (degrees == ORIENTATION_UNKNOWN || listener == null) {
            return;
        }
        // Adding 45 centres each 90 degree sector on its axis, for example 30 gives 75 / 90 = 0
        // (portrait), 100 gives 1, 200 gives 2, 300 gives 3, and 340 wraps to 25 and gives 0.
        int sector = ((degrees + 45) % 360) / 90;
        listener.onOrientationChanged(new int[]{1, 8, 9, 0}[sector]);
    }
}
