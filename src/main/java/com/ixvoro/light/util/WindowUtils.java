/*
 * Makes an activity's window full screen with a transparent background.
 */
package com.ixvoro.light.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;

public class WindowUtils {

    /**
     * Full screen over a transparent background, so the screen below stays visible.
     */
    public static void setup(Activity activity) {
        // Sets the full-screen window flag, with that flag as its own mask, so that no other
        // window flags are changed.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
