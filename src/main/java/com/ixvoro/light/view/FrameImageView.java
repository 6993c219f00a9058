/*
 * Plays a sequence of frames in an ImageView, taken either from a Bitmap array or from an array of
 * drawable resource ids. It pauses between cycles and can stop after a set number of cycles.
 * start() clears any running playback, saves the current drawable and posts frameRunner. Each run
 * of frameRunner advances frameIndex and shows that frame, then posts itself again after
 * frameDuration, or after repeatDelay once a cycle wraps. stop() and the cycle limit both go
 * through resetFrame, which clears the index, the cycle flag and the loop counter and puts back
 * the saved drawable. The Bitmap array is used only after setAnimationFrames(Bitmap[]) has set
 * useBitmapFrames.
 */
package com.ixvoro.light.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可控制播放次数的帧动画
 */
public class FrameImageView extends ImageView {

    /**
     * Milliseconds between two frames, passed to postDelayed after each frame is shown.
     */
    private long frameDuration = 70;
    /**
     * 重复间隔时间
     */
    private long repeatDelay = 1500;
    /**
     * -1 plays without end; any other value stops playback once that many cycles have played.
     */
    private int repeatCount = -1;
    /**
     * frame动画id
     */
    private int[] frameResIds;
    /**
     * Index of the frame shown last; -1 means none yet, so the next advance moves to frame 0.
     */
    private int frameIndex;
    /**
     * True for exactly one run after the index wraps: that run shows nothing and waits
     * repeatDelay, and the next run clears it without advancing, so frame 0 is shown.
     */
    private boolean cycleEnded;
    private Runnable frameRunner = new Runnable() {
        // trivial image transition and repeat handler
        private void advanceFrame() {
            int numFrames;
            if (useBitmapFrames) {
                numFrames = frameBitmaps.length;
            } else {
                numFrames = frameResIds.length;
            }
            // With no frames the index becomes -1, and run() then neither shows nor reposts, so
            // playback ends.
            if (numFrames != 0) {
                if (!cycleEnded) {
                    frameIndex++;
                    if (frameIndex >= numFrames) {
                        cycleEnded = true;
                        // For example, with 3 frames and repeatCount 1, frames 0, 1 and 2 show,
                        // the wrap sets loopCount to 1, and after repeatDelay frame 0 is set and
                        // playback stops at once.
                        loopCount++;
                        // The index only ever passes the end by one, so this always wraps it to 0.
                        frameIndex = frameIndex % numFrames;
                    }
                } else {
                    cycleEnded = false;
                }
            } else {
                frameIndex = -1;
            }
        }

        public void run() {
            advanceFrame();
            // At the end of a cycle the last frame stays on screen during the pause.
            if (cycleEnded) {
                postDelayed(this, repeatDelay);
            } else if (frameIndex != -1) {
                if (useBitmapFrames) {
                    setImageBitmap(frameBitmaps[frameIndex]);
                } else {
                    setImageResource(frameResIds[frameIndex]);
                }
                // 播放指定次数后停止
                if ((repeatCount != -1) && (loopCount >= repeatCount)) {
                    // Resets the frame index and restores the drawable saved by start(), so the
                    // frame just shown is replaced at once.
                    onFrameAnimationEnd();
                } else {
                    // Below the cycle limit, or with repeatCount -1, the next frame is scheduled.
                    postDelayed(this, frameDuration);
                }
            }
        }
    };

    /**
     * Drawable captured by start(); resetFrame restores it only if it is not null.
     */
    private Drawable originalDrawable;

    private void resetFrame() {
        // The next run advances to frame 0 and shows it, even when stopped during a pause.
        frameIndex = -1;
        cycleEnded = false;
        loopCount = 0;
        if (originalDrawable != null) {
            setImageDrawable(originalDrawable);
        }
    }

    private void saveOriginalDrawable() {
        originalDrawable = getDrawable();
    }

    private Bitmap[] frameBitmaps;
    /**
     * 使用bitmap还是frameRes
     */
    private boolean useBitmapFrames;

    /**
     * Completed cycles since the last reset, compared against repeatCount.
     */
    private int loopCount;

    private void onFrameAnimationEnd() {
        resetFrame();
    }

    public FrameImageView(Context context) {
        super(context);
    }


    public FrameImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * stop() runs first, so a restart cancels the pending runnable and restores the saved drawable
     * before it is read again, rather than saving a frame as the original.
     */
    public void start() {
        stop();
        saveOriginalDrawable();

        // Posted rather than run directly, so the first frame appears on a later pass of the
        // message queue.
        post(frameRunner);
    }

    public void stop() {
        removeCallbacks(frameRunner);
        resetFrame();
    }


    public void setAnimationFrames(int[] animationFrames) {
        // The array is kept by reference and read on every tick.
        this.frameResIds = animationFrames;
    }

    public void setAnimationFrames(Bitmap[] animationFrames) {
        this.frameBitmaps = animationFrames;
        useBitmapFrames = true;
    }

    public void setRepeatCount(int repeatCount) {
        // -1 plays without end; a value n stops playback after n cycles.
        this.repeatCount = repeatCount;
    }


}
