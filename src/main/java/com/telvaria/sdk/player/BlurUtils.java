/*
 * Blurs a bitmap with two box-average passes over its packed ARGB ints, first along rows and then
 * down columns. It works on one pixel array, which is read from the bitmap once and written back
 * once at the end.
 */
package com.telvaria.sdk.player;

import android.graphics.Bitmap;

/**
 * A box blur: each pixel becomes the mean of its (2 * radius + 1) neighbours, across and then down.
 */
public final class BlurUtils {

    public static Bitmap blur(Bitmap source, int radius, boolean reuse) {
        // Only a mutable source with reuse set is changed in place; otherwise an ARGB_8888 mutable
        // copy is made and the source stays unchanged.
        Bitmap bitmap = reuse && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Row pass: each of the h rows has w pixels, neighbours 1 apart, and rows start w apart.
        boxPass(pixels, w, h, 1, w, radius);
        // Column pass: each of the w columns has h pixels, neighbours w apart, and columns start 1
        // apart; it reads what the row pass wrote.
        boxPass(pixels, h, w, w, 1, radius);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Blurs each of the lines lines of length length; step is the distance between neighbours in a
     * line, stride between the starts of two lines.
     */
    private static void boxPass(int[] pixels, int length, int lines, int step, int stride, int radius) {
        // Each line is copied into this buffer first, so every average uses the line's values from
        // before this pass and not ones already blurred.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            int start = l * stride;
            for (int i = 0; i < length; i++) {
                line[i] = pixels[start + i * step];
            }
            for (int i = 0; i < length; i++) {
                // The window is clamped at both ends of the line, for example radius 2 at i = 0
                // covers 0 to 2, three pixels instead of five; radius 0 leaves every pixel as it
                // was.
                int from = Math.max(0, i - radius);
                int to = Math.min(length - 1, i + radius);
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = from; k <= to; k++) {
                    // The unsigned shift keeps the alpha channel from turning negative when its
                    // top bit is set.
                    a += line[k] >>> 24;
                    r += (line[k] >> 16) & 0xFF;
                    g += (line[k] >> 8) & 0xFF;
                    b += line[k] & 0xFF;
                }
                // Each channel is divided by the real window size, and integer division rounds the
                // mean down.
                int n = to - from + 1;
                pixels[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
