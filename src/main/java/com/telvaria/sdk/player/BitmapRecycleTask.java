/*
 * Recycles the screenshot, its cropped strip and the blurred strip held by an EndPageView,
 * skipping any bitmap that is null or already recycled. EndPageView.hide posts it to run 300 ms
 * after hiding.
 */
package com.telvaria.sdk.player;

final class BitmapRecycleTask implements Runnable {

    private EndPageView page;

    BitmapRecycleTask(EndPageView page) {
        this.page = page;
    }

    @Override
    public final void run() {
        if (page.cropBitmap != null) {
            if (!page.cropBitmap.isRecycled())
                page.cropBitmap.recycle();
        }
        if (page.blurredBitmap != null) {
            if (!page.blurredBitmap.isRecycled())
                page.blurredBitmap.recycle();
        }
        if (page.screenshot != null) {
            if (!page.screenshot.isRecycled())
                page.screenshot.recycle();
        }
    }
}
