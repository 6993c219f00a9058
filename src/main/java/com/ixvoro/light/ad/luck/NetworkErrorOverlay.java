/*
 * Shows a network-error image that slides in from the left while the container's background
 * darkens, holds it, then slides it out to the right while the background clears, and finally
 * finishes the activity. show() loads the drawable, and animateErrorImage chains the two
 * TranslateAnimations through the first one's end listener, so the activity closes only after the
 * whole sequence of about 3 s. If the drawable is null, the activity finishes at once.
 */
package com.ixvoro.light.ad.luck;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvoro.light.util.DisplayUtils;
import com.game.mineclearance.R;

public class NetworkErrorOverlay {
    private Activity activity;
    private ViewGroup container;

    public NetworkErrorOverlay(Activity activity, ViewGroup viewGroup) {
        this.activity = activity;
        this.container = viewGroup;
    }

    private void animateErrorImage(final ViewGroup viewGroup, Drawable drawable) {
        final ImageView imageView = new ImageView(this.activity);
        imageView.setImageDrawable(drawable);
        // The image has a fixed size of 300 by 186 dp and is centred in the parent.
        int width = DisplayUtils.dpToPx(this.activity, 300.0f);
        int height = DisplayUtils.dpToPx(this.activity, 186.0f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // A null container is tolerated here and in both background updates.
        if (viewGroup != null) {
            viewGroup.addView(imageView, layoutParams);
        }
        final ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
        // slide in from the left while the background darkens
        TranslateAnimation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f) {
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                super.applyTransformation(interpolatedTime, transformation);
                if (viewGroup != null) {
                    // Alpha climbs from 0 to 153 of 255, about 60 percent black, as the slide-in
                    // progresses.
                    colorDrawable.setAlpha((int) (153.0f * interpolatedTime));
                    viewGroup.setBackgroundDrawable(colorDrawable);
                }
            }
        };
        // The slide-in lasts 500 ms; the slide-out below waits 2000 ms and lasts 500 ms, about 3 s
        // in total before finish().
        slideIn.setDuration(500);
        slideIn.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // Shadows the outer drawable so the slide-out drives its own alpha.
                final ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
                // after a pause, slide out to the right and fade the background
                TranslateAnimation slideOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f) {
                    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                        super.applyTransformation(interpolatedTime, transformation);
                        if (viewGroup != null) {
                            // Reverses the fade: interpolatedTime 0 gives 153 and 1 gives 0, which
                            // leaves the background transparent.
                            colorDrawable.setAlpha((int) ((1.0f - interpolatedTime) * 153.0f));
                            viewGroup.setBackgroundDrawable(colorDrawable);
                        }
                    }
                };
                // Clears the finished slide-in so the new animation starts from the image's
                // resting place.
                imageView.clearAnimation();
                // The 2000 ms offset is how long the error image stays in view before leaving.
                slideOut.setStartOffset(2000);
                slideOut.setDuration(500);
                slideOut.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }

                    // Finishing here keeps the activity alive until the image has left the screen.
                    public void onAnimationEnd(Animation animation) {
                        if (NetworkErrorOverlay.this.activity != null) {
                            NetworkErrorOverlay.this.activity.finish();
                        }
                    }
                });
                // Fill-after keeps the image at its off-screen end position instead of snapping
                // back while the activity finishes.
                slideOut.setFillAfter(true);
                imageView.startAnimation(slideOut);
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        imageView.startAnimation(slideIn);
    }

    /**
     * Only starts the sequence; all later steps run in animation callbacks.
     */
    private void loadErrorImage() {
        Drawable drawable = this.activity.getResources().getDrawable(R.drawable.luck_network_error);
        if (drawable != null) {
            animateErrorImage(this.container, drawable);
        } else {
            this.activity.finish();
        }
    }

    public void show() {
        loadErrorImage();
    }
}
