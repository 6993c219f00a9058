/*
 * Sets an ImageView's image from a URL without blocking the caller. The placeholder is set at once
 * on the calling thread, a new plain thread opens and decodes the stream, and the result is handed
 * to AsyncTasks.post, which sets either the bitmap or the error resource on the view.
 */
package com.ixvoro.light.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.ixvoro.light.cache.AsyncTasks;

import java.io.InputStream;
import java.net.URL;

public class ImageLoader {

    /**
     * Shows the placeholder at once, then the downloaded image, or errorRes when the download fails.
     */
    public static void load(Context context, final ImageView imageView, final String url, int placeholderRes, final int errorRes) {
        imageView.setImageResource(placeholderRes);
        // Each call starts its own thread, so there is no queue or limit on how many downloads run
        // at the same time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // try-with-resources closes the stream even when decoding throws; the catch also
                // covers a malformed URL and I/O failures.
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    LogUtils.log("ImageLoader", "load " + url + " failed: " + e);
                }
                // The inner Runnable needs a final variable to capture, so the possibly null
                // result is copied here.
                final Bitmap loaded = bitmap;
                AsyncTasks.post(new Runnable() {
                    @Override
                    public void run() {
                        // BitmapFactory.decodeStream returns null for data it cannot decode, so an
                        // undecodable download also ends with errorRes.
                        if (loaded != null) {
                            imageView.setImageBitmap(loaded);
                        } else {
                            imageView.setImageResource(errorRes);
                        }
                    }
                });
            }
        }).start();
    }
}
