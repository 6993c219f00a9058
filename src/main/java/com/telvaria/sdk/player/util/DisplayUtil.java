/*
 * Static helpers for view ids, dip to pixel conversion and drawables built in code.
 */
package com.telvaria.sdk.player.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

public class DisplayUtil {

    public static int generateViewId() {
        return View.generateViewId();
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the int cast rounds to nearest for positive values: 3 dip at density
        // 1.5 is 4.5, plus 0.5 gives 5 instead of truncating to 4.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static Drawable createRoundDrawable(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    public static Drawable createSelector(Drawable pressed, Drawable normal) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        // The empty state set matches any state, and a StateListDrawable takes the first matching
        // entry, so the pressed entry must be added first.
        selector.addState(new int[]{}, normal);
        return selector;
    }
}
