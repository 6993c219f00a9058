/*
 * Slides a view horizontally over a container while fading the container's background between
 * transparent and about 60 percent black, then reports through AnimationCallback. The mode chosen
 * at construction sets direction, timing and which callback fires: entry runs 500 ms after a 500
 * ms delay and calls onEnterStart, while exits run 300 ms and end with onFbAdAnimationExit or
 * onFbAdAnimationQuit. The listener is read only when each callback fires, so it has to be set
 * before the animation reaches that point.
 */
package com.ixvoro.light.ad.luck;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

public class OverlayAnimator {
    // 0 slides the view in, 1 and 2 slide it out
    private int mode;
    private ViewGroup container;
    private View view;
    private AnimationCallback listener;

    public OverlayAnimator(int mode, ViewGroup container, View view) {
        this.mode = mode;
        this.container = container;
        this.view = view;
    }

    private void runAnimation() {
        // The defaults describe the exit: from the view's own place to one parent width to the
        // right.
        int duration = 300;
        final ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
        int fromXType = Animation.RELATIVE_TO_SELF;
        float fromXValue = 0.0f;
        int toXType = Animation.RELATIVE_TO_PARENT;
        float toXValue = 1.0f;
        // Any mode other than 1 or 2 gets the entry motion, not just 0, but only mode 0 fires
        // onEnterStart, so mode 3, for example, slides in without a callback.
        if (this.mode != 1 && this.mode != 2) {
            duration = 500;
            fromXType = Animation.RELATIVE_TO_PARENT;
            fromXValue = -1.0f;
            toXType = Animation.RELATIVE_TO_SELF;
            toXValue = 0.0f;
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(fromXType, fromXValue, toXType, toXValue, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f) {
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                super.applyTransformation(interpolatedTime, transformation);
                if (OverlayAnimator.this.container != null) {
                    int alpha;
                    // The same ColorDrawable is set again on each frame; its alpha follows
                    // interpolatedTime, which is already shaped by the decelerate interpolator, so
                    // the fade changes fastest at the start.
                    if (OverlayAnimator.this.mode == 1 || OverlayAnimator.this.mode == 2) {
                        alpha = (int) ((1.0f - interpolatedTime) * 153.0f);
                    } else {
                        alpha = (int) (153.0f * interpolatedTime);
                    }
                    colorDrawable.setAlpha(alpha);
                    OverlayAnimator.this.container.setBackgroundDrawable(colorDrawable);
                }
            }
        };
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                if (OverlayAnimator.this.mode == 0 && OverlayAnimator.this.listener != null) {
                    OverlayAnimator.this.listener.onEnterStart();
                }
            }

            // Mode 2 and mode 1 map to different callbacks, and each passes the animated view so
            // the receiver can remove it.
            public void onAnimationEnd(Animation animation) {
                if (OverlayAnimator.this.mode == 2) {
                    if (OverlayAnimator.this.listener != null) {
                        OverlayAnimator.this.listener.onFbAdAnimationQuit(OverlayAnimator.this.view);
                    }
                } else if (OverlayAnimator.this.mode == 1 && OverlayAnimator.this.listener != null) {
                    OverlayAnimator.this.listener.onFbAdAnimationExit(OverlayAnimator.this.view);
                }
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        if (this.mode == 0) {
            // The entry waits 500 ms before it moves.
            translateAnimation.setStartOffset(500);
        }
        // Fill-after holds the view at its end position, which is off-screen to the right after an
        // exit.
        translateAnimation.setFillAfter(true);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setDuration(duration);
        this.view.startAnimation(translateAnimation);
    }

    public void start() {
        runAnimation();
    }

    public void setListener(AnimationCallback animationCallback) {
        this.listener = animationCallback;
    }

    public interface AnimationCallback {
        void onEnterStart();

        void onFbAdAnimationExit(View view);

        void onFbAdAnimationQuit(View view);
    }
}
