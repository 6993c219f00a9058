/*
 * Converts dp to pixels, reads the screen size from the display metrics, and redraws a drawable
 * into a new bitmap of a chosen size.
 */
package com.ixvoro.light.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating, for
        // example 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * A new drawable of the given size, so a colour filter set on it stays its own.
     */
    public static Drawable resizeDrawable(Context context, Drawable drawable, int width, int height) {
        // Bitmap.createBitmap rejects a width or height of zero or less, so callers must pass
        // positive sizes.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Mutating a fresh drawable from the constant state keeps the setBounds call below from
        // changing the bounds of the drawable that was passed in.
        Drawable copy = drawable.getConstantState().newDrawable().mutate();
        copy.setBounds(0, 0, width, height);
        copy.draw(new Canvas(bitmap));
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
