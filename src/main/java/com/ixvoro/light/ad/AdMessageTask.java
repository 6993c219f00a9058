/*
 * Runnable, started on its own thread, that delivers two messages about one ad to an AdCallback.
 * The first has what 4097 and no payload. After a one-second sleep, the second has what 4099 and
 * carries the ad as obj. Both calls pass null bitmaps, and a null callback is skipped.
 */
package com.ixvoro.light.ad;

import android.os.Message;

public class AdMessageTask implements Runnable {

    private Object ad;

    private AdCallback callback;

    public AdMessageTask(Object ad, AdCallback callback) {
        this.ad = ad;
        this.callback = callback;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.what = 4097;
        if (callback != null) {
            callback.handle(msg, null, null);
        }
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        msg = Message.obtain();
        msg.what = 4099;
        msg.obj = ad;
        if (callback != null) {
            callback.handle(msg, null, null);
        }
    }
}
