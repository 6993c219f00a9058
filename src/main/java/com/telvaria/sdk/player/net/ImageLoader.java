/*
 * Downloads images through TrackingReporter.fetch on the shared SDK worker thread. loadBitmap
 * hands the bitmap to a listener on that thread, while loadImage posts it to the main thread to
 * set an ImageView; failed downloads are only logged.
 */
package com.telvaria.sdk.player.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.telvaria.sdk.player.helper.SdkInitializer;

/**
 * Downloads images on the SDK's worker thread.
 */
public final class ImageLoader {

    public interface ImageLoadListener {
        /**
         * Called on the worker thread with the decoded image.
         */
        void applyBlurredBackground(Bitmap bitmap);
    }

    private static Bitmap download(String url) {
        try {
            byte[] data = TrackingReporter.fetch(url);
            // decodeByteArray returns null for bytes it cannot decode, and any exception from the
            // fetch is caught below, so download gives either a bitmap or null.
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            Log.w("ImageLoader", "load " + url + " failed: " + e);
            return null;
        }
    }

    public static void loadBitmap(Context context, final String url, final ImageLoadListener listener) {
        SdkInitializer.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = download(url);
                // A failed download never reaches the listener, so callers get no signal of
                // failure.
                if (bitmap != null) {
                    listener.applyBlurredBackground(bitmap);
                }
            }
        });
    }

    public static void loadImage(Context context, final String url, final ImageView imageView) {
        SdkInitializer.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap != null) {
                    // The view is set on the main looper, since Android views may only be changed
                    // from the UI thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }
}
