package com.ixvoro.light.ad;

import android.graphics.Bitmap;
import android.os.Message;

/**
 * Receives each Message posted for a loaded ad, with optional icon and main-image bitmaps.
 */
public interface AdCallback {

    void handle(Message msg, Bitmap iconBitmap, Bitmap mainImageBitmap);

}
