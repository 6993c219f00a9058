/*
 * Draws tinted bubble images that fly across a container as a loading animation, and reports a
 * timeout if nothing stops it. start() runs a background worker that sends a message every 150 ms
 * to a Handler created with this object, so spawnBubble builds each ImageView and its
 * ValueAnimator on that Handler's thread, not the worker's. Each bubble gets a random trajectory
 * from ranges computed once from the screen size, and its position is recomputed on every frame as
 * projectile motion. The volatile stopped flag, set through setStopped, ends the spawn loop and
 * suppresses the later onTimeout call to the registered LoadingCallback.
 */
package com.ixvoro.light.ad.luck;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvoro.light.cache.AsyncTasks;
import com.ixvoro.light.util.DisplayUtils;
import com.game.mineclearance.R;

public class LoadingBubbles {
    private LoadingCallback callback;
    private Context context;
    private ViewGroup container;
    /**
     * Volatile because the worker thread reads it while other threads write it through setStopped.
     */
    private volatile boolean stopped;
    private Drawable[] bubbleDrawables;
    private int screenWidth;
    private int screenHeight;
    private int bubbleWidth;
    private int bubbleHeight;
    private float startXMin;
    private float startXMax;
    private float startYMin;
    private float startYMax;
    private float speedXMin;
    private float speedXMax;
    private float speedYMin;
    private float speedYMax;
    private float gravityMin;
    private float gravityMax;
    /**
     * Created without an explicit Looper, so it binds to the Looper of the thread that constructs
     * this object, and bubble views are created and animated there.
     */
    private Handler handler = new Handler () {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                spawnBubble();
            }
        }
    };

    // spawns a bubble every 150 ms until stopped, then reports a timeout after 4 s if still not stopped
    public Runnable worker = new Runnable() {
        @Override
        public void run() {
            // The loop runs at most 66 times, about 9.9 s of sleeps, so with the 4 s delay the
            // timeout fires about 13.9 s after start() if stopped is never set. Setting stopped
            // ends the loop early; the delayed check is still scheduled but then does nothing.
            int i = 0;

            while (i < 66 && !stopped) {
                try {
                    // An InterruptedException or any other exception is swallowed, and the pass
                    // still counts as one iteration.
                    Thread.sleep(150l);
                    Message message = handler.obtainMessage();
                    message.what = 0;
                    handler.sendMessage(message);
                } catch (Exception e) {
                }
                i++;
            }

            AsyncTasks.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again here because stopped may have been set during the 4 s delay.
                    if (!stopped && callback != null) {
                        callback.onTimeout();
                    }
                }
            }, 4000l);
        }
    };

    public static interface LoadingCallback {
        void onTimeout();
    }

    /**
     * The Handler field is initialized during construction, so this constructor must run on a
     * thread that has a Looper.
     */
    public LoadingBubbles(Context context, ViewGroup viewGroup) {
        this.context = context;
        this.container = viewGroup;
        loadBubbleDrawables();
        computeLayout();
    }

    /**
     * Returns a value in [min, max + 1). For example, (0, 3) gives [0, 4), which casts to indexes
     * 0..3 of the four drawables. With min equal to max equal to 98, the result lies in [98, 99).
     */
    private float randomBetween(float min, float max) {
        return (float) (Math.random() * (max - min + 1.0f)) + min;
    }

    private void animateBubble(final View view, final Trajectory trajectory) {
        if (this.container != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The margin only sets the initial layout position; setX and setY in the update
            // listener decide where the view is drawn.
            layoutParams.leftMargin = (-this.screenWidth) / 2;
            this.container.addView(view, layoutParams);
        }
        ValueAnimator animator = new ValueAnimator();
        animator.setDuration(3000);
        // One object value is enough because the evaluator ignores the start and end values and
        // derives the point from the fraction alone.
        animator.setObjectValues(new PointF(trajectory.getStartX(), trajectory.getStartY()));
        animator.setInterpolator(new LinearInterpolator());
        // projectile motion: constant horizontal speed, vertical speed plus acceleration
        animator.setEvaluator(new TypeEvaluator() {
            public Object evaluate(float fraction, Object startValue, Object endValue) {
                PointF pointF = new PointF();
                // 3.0f * fraction turns the fraction into elapsed seconds t from 0 to 3, matching
                // the 3000 ms duration, so x = startX + speedX·t.
                pointF.x = trajectory.getStartX() + (trajectory.getSpeedX() * (3.0f * fraction));
                // y = startY + speedY·t + ½·gravity·t². Gravity is negative, so the bubble rises:
                // with startY 480, speedY 0 and gravity -960, t = 1 gives y = 0, the top edge.
                pointF.y = (3.0f * fraction) * (0.5f * trajectory.getGravity() * (3.0f * fraction)) + (trajectory.getStartY() + trajectory.getSpeedY() * (3.0f * fraction));
                return pointF;
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            public void onAnimationEnd(Animator animator) {

            }

            public void onAnimationCancel(Animator animator) {

            }

            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                PointF pointF = (PointF) valueAnimator.getAnimatedValue();
                view.setX(pointF.x);
                view.setY(pointF.y);
            }
        });
    }

    private void loadBubbleDrawables() {
        // One source image is resized into four sizes, 54, 64, 72 and 68 dp, and each copy gets
        // its own tint.
        Drawable drawable = this.context.getResources().getDrawable(R.drawable.luck_loading_img);
        this.bubbleDrawables = new Drawable[4];
        this.bubbleDrawables[0] = DisplayUtils.resizeDrawable(this.context, drawable, DisplayUtils.dpToPx(this.context, 54.0f), DisplayUtils.dpToPx(this.context, 54.0f));
        // SRC_IN keeps the image's alpha and replaces its colour, so each bubble keeps its shape
        // in one flat colour.
        this.bubbleDrawables[0].setColorFilter(-65410, PorterDuff.Mode.SRC_IN);
        this.bubbleDrawables[1] = DisplayUtils.resizeDrawable(this.context, drawable, DisplayUtils.dpToPx(this.context, 64.0f), DisplayUtils.dpToPx(this.context, 64.0f));
        this.bubbleDrawables[1].setColorFilter(-16718593, PorterDuff.Mode.SRC_IN);
        this.bubbleDrawables[2] = DisplayUtils.resizeDrawable(this.context, drawable, DisplayUtils.dpToPx(this.context, 72.0f), DisplayUtils.dpToPx(this.context, 72.0f));
        this.bubbleDrawables[2].setColorFilter(-16711780, PorterDuff.Mode.SRC_IN);
        this.bubbleDrawables[3] = DisplayUtils.resizeDrawable(this.context, drawable, DisplayUtils.dpToPx(this.context, 68.0f), DisplayUtils.dpToPx(this.context, 68.0f));
        this.bubbleDrawables[3].setColorFilter(-4096, PorterDuff.Mode.SRC_IN);
        // The recorded bubble size comes from the 68 dp copy in slot 3.
        this.bubbleWidth = this.bubbleDrawables[3].getIntrinsicWidth();
        this.bubbleHeight = this.bubbleDrawables[3].getIntrinsicHeight();
    }

    private void computeLayout() {
        this.screenWidth = DisplayUtils.getScreenWidth(this.context);
        this.screenHeight = DisplayUtils.getScreenHeight(this.context);
        // Min and max are equal, so the start x varies only by the one-pixel spread that
        // randomBetween adds; spawnBubble negates it so each bubble starts just left of the
        // screen.
        this.startXMin = DisplayUtils.dpToPx(this.context, 98.0f);
        this.startXMax = this.startXMin;
        // Start heights fall between a quarter and four fifths of the screen height.
        this.startYMin = this.screenHeight / 4.0f;
        this.startYMax = this.screenHeight * 0.8f;
        // This minimum is the speed that covers the 98 dp offset plus the screen width in the 3 s
        // flight. For a 1080 px wide screen at 3 px per dp, (1080 + 294) / 3 ≈ 458 px/s, which
        // ends at x ≈ 1080 when t = 3.
        this.speedXMin = (this.screenWidth + this.startXMax) / 3.0f;
        this.speedXMax = this.screenWidth * 1.2f;
        this.speedYMin = 0.0f;
        this.speedYMax = this.screenHeight / 3.0f;
        // The integer division happens before widening to float, so an odd height such as 1921
        // gives 960, not 960.5.
        this.gravityMin = this.screenHeight / 2;
        this.gravityMax = this.screenHeight;
    }

    private View createBubbleView() {
        ImageView imageView = new ImageView(this.context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // randomBetween(0, 3) yields [0, 4), so the cast picks one of the four drawables.
            // setBackground exists only from API 16, hence the version check.
            imageView.setBackground(this.bubbleDrawables[(int) randomBetween(0.0f, 3.0f)]);
        } else {
            imageView.setBackgroundDrawable(this.bubbleDrawables[(int) randomBetween(0.0f, 3.0f)]);
        }
        return imageView;
    }

    private void spawnBubble() {
        // Each bubble draws its own values, so bubbles differ in height, speed and gravity;
        // negating gravity makes the vertical acceleration point up the screen.
        float startX = -randomBetween(this.startXMin, this.startXMax);
        float startY = randomBetween(this.startYMin, this.startYMax);
        float speedX = randomBetween(this.speedXMin, this.speedXMax);
        float speedY = randomBetween(this.speedYMin, this.speedYMax);
        float gravity = -randomBetween(this.gravityMin, this.gravityMax);

        Trajectory trajectory = new Trajectory(startX, startY, speedX, speedY, gravity);
        animateBubble(createBubbleView(), trajectory);
    }

    public void start() {
        // Each call starts another thread with its own counter, so two calls give two interleaved
        // bubble streams and two timeout checks.
        new Thread( worker).start();
    }

    public void setCallback(LoadingCallback loadingCallback) {
        this.callback = loadingCallback;
    }

    /**
     * Setting true stops the spawn loop at its next check and cancels the pending timeout report;
     * setting false afterwards does not restart a loop that has ended.
     */
    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public boolean isStopped() {
        return this.stopped;
    }
}
