/*
 * Runs a translucent screen that plays the bubble loading animation while a native ad loads, then
 * slides the ad in. onCreate builds the root RelativeLayout, starts LoadingBubbles and the ad
 * request, and registers a "close_try_luck" receiver. Ad results arrive as message codes in
 * messageListener: 4097 stops the bubbles, 4098 finishes, and 4099 shows the ad only if the
 * bubbles are already stopped. Back presses and the close broadcast slide the ad out with
 * OverlayAnimator mode 2, whose callback removes it and finishes; a loading timeout shows
 * NetworkErrorOverlay instead. onDestroy stops the bubbles, unregisters the receiver and sends a
 * broadcast.
 */
package com.ixvoro.light.ad.luck;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obrivio.BatNativeAd;
import com.ixvoro.light.ad.AdCallback;
import com.ixvoro.light.ad.BatAdInflater;
import com.ixvoro.light.ad.NativeAdLoader;
import com.ixvoro.light.cache.AsyncTasks;
import com.ixvoro.light.util.MessageUtils;
import com.ixvoro.light.util.WindowUtils;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.NativeExpressAdView;

public class TryLuckActivity extends AppCompatActivity implements OverlayAnimator.AnimationCallback, LoadingBubbles.LoadingCallback {
    private BroadcastReceiver closeReceiver;

    /**
     * Starts at 0, so the first back press always passes the 800 ms check.
     */
    private long lastBackPressTime;
    private RelativeLayout rootLayout;
    /**
     * Holds the last ad view built for a 4099 message; it is left unchanged when the message
     * object is none of the expected types.
     */
    private View adView;
    private LoadingBubbles loadingView;

    /**
     * handle receives the loader's messages; the two bitmap parameters are not read here.
     */
    private AdCallback messageListener = new AdCallback() {
        @Override
        public void handle(final Message msg, Bitmap iconBitmap, Bitmap mainImageBitmap) {
            if (msg != null) {
                switch (msg.what) {
                    // Must arrive before 4099, because a 4099 is acted on only when the bubbles
                    // are already stopped; otherwise it is ignored.
                    case 4097:
                        // stop spawning loading bubbles
                        loadingView.setStopped(true);
                        break;
                    case 4098:
                        TryLuckActivity.this.finish();
                        break;
                    case 4099:
                        // show the ad only once the loading animation has been stopped
                        if (loadingView.isStopped()) {
                            // Building and attaching the views is handed to AsyncTasks.post rather
                            // than done inline in handle.
                            AsyncTasks.post(new Runnable() {
                                @Override
                                public void run() {
                                    // NativeAd and BatNativeAd objects are turned into views by
                                    // their matching helper with the "luck_ad" tag, while a
                                    // NativeExpressAdView is already a view and is used as it is.
                                    if (msg.obj instanceof NativeAd) {
                                        TryLuckActivity.this.adView = NativeAdLoader.getInstance(TryLuckActivity.this).getAdView(TryLuckActivity.this, AdConfig.Placements.unitId, "luck_ad", (NativeAd) msg.obj, 3);
                                    } else if (msg.obj instanceof BatNativeAd) {
                                        TryLuckActivity.this.adView = BatAdInflater.getInstance(TryLuckActivity.this).getAdView(TryLuckActivity.this, AdConfig.Placements.unitId, "luck_ad", (BatNativeAd) msg.obj, 3);
                                    } else if (msg.obj instanceof NativeExpressAdView) {
                                        TryLuckActivity.this.adView = (NativeExpressAdView) msg.obj;
                                    }
                                    // Runs even when msg.obj matched no branch, and then passes
                                    // whatever adView held before, which is null the first time.
                                    TryLuckLauncher.getInstance().showInContainer(TryLuckActivity.this, rootLayout, adView, TryLuckActivity.this);
                                }
                            });
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };


    private void animateImageOut(final ImageView imageView) {
        // Moves the image up by one parent height over 300 ms, speeding up; fill-after keeps it
        // off-screen until removeView runs.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f);
        translateAnimation.setDuration(300l);
        translateAnimation.setFillAfter(true);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The image is removed only while loadingView is set, which it is from onCreate
                // onward.
                if (TryLuckActivity.this.loadingView != null) {
                    TryLuckActivity.this.removeView(imageView);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        imageView.startAnimation(translateAnimation);
    }

    private void registerCloseReceiver() {
        this.closeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The close broadcast takes the same path as the back key, 800 ms debounce
                // included.
                if (intent.getAction() != null && intent.getAction().equals("close_try_luck")) {
                    TryLuckActivity.this.onBackPressed();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("close_try_luck");
        // Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
        registerReceiver(this.closeReceiver, intentFilter);
    }

    private void setupContentLayout() {
        this.rootLayout = new RelativeLayout(this);
        this.rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // rootLayout has to exist before initAds, which passes it to LoadingBubbles as the bubble
        // container.
        setContentView(this.rootLayout);
    }

    private void initAds() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        WindowUtils.setup(this);
        this.loadingView = new LoadingBubbles(this, rootLayout);
        // The callback is set before start() so that a timeout reaches onTimeout.
        this.loadingView.setCallback(this);
        this.loadingView.start();
        // Loading begins after the bubbles have started, and results come back through
        // messageListener.
        NativeAdLoader.getInstance(this).loadNativeAd(AdConfig.Placements.unitId, messageListener);

    }

    /**
     * Returns the first LinearLayout child, which is the ad wrapper added by
     * TryLuckLauncher.showInContainer, or null if there is none, for example before the ad
     * arrives.
     */
    private LinearLayout findLayoutChild() {
        if (this.rootLayout != null) {
            for (int i = 0; i < this.rootLayout.getChildCount(); i++) {
                View view = this.rootLayout.getChildAt(i);
                if (view instanceof LinearLayout) {
                    return (LinearLayout) view;
                }
            }
        }
        return null;
    }

    private ImageView findImageChild() {
        if (this.rootLayout != null) {
            for (int i = 0; i < this.rootLayout.getChildCount(); i++) {
                View view = this.rootLayout.getChildAt(i);
                if ((view instanceof ImageView) && (view.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    // Matches only an ImageView whose left and top margins are both non-zero;
                    // bubble views keep a top margin of 0 and the error image has no margins, so
                    // neither is picked up.
                    if (!(layoutParams.leftMargin == 0 || layoutParams.topMargin == 0)) {
                        // Clears any running animation so animateImageOut can start its own.
                        view.clearAnimation();
                        return (ImageView) view;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Announces "com.ixvoro.cash_ad_luck" when this screen goes away. A failure to send is only
     * printed.
     */
    private void sendCloseBroadcast() {
        try {
            Intent intent = new Intent();
            intent.setAction("com.ixvoro.cash_ad_luck");
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTimeout() {
        // Replaces the ad wait with the error sequence, which ends by finishing this activity.
        new NetworkErrorOverlay(this, this.rootLayout).show();
    }

    @Override
    public void onEnterStart() {
    }

    /**
     * super.onBackPressed is never called, so the back key never finishes the activity directly,
     * and with no ad wrapper on screen a press does nothing.
     */
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // Presses less than 800 ms apart are ignored: presses at 1000 and 1500 ms run the exit
        // once, and a press at 1900 ms runs it again.
        if (now - this.lastBackPressTime >= 800) {
            this.lastBackPressTime = now;
            LinearLayout linearLayout = findLayoutChild();
            if (linearLayout != null) {
                // Mode 2 ends in onFbAdAnimationQuit, which removes the wrapper and finishes.
                OverlayAnimator overlayAnimator = new OverlayAnimator(2, this.rootLayout, linearLayout);
                overlayAnimator.setListener(this);
                overlayAnimator.start();
            }
            ImageView imageView = findImageChild();
            if (imageView != null) {
                animateImageOut(imageView);
            }
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setupContentLayout();
        initAds();
        registerCloseReceiver();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Stopping ends the spawn loop and keeps a pending timeout from showing the error overlay
        // after the screen is gone.
        this.loadingView.setStopped(true);
        if (this.rootLayout != null) {
            this.rootLayout.removeAllViews();
        }
        MessageUtils.log("luck", "TryLuckAcitivity_onDestory");
        // Pairs with registerCloseReceiver in onCreate.
        unregisterReceiver(this.closeReceiver);
        sendCloseBroadcast();
    }

    /**
     * Exit and quit are handled the same way here.
     */
    public void onFbAdAnimationExit(View view) {
        removeView(view);
        finish();
    }

    public void onFbAdAnimationQuit(View view) {
        removeView(view);
        finish();
    }

    /**
     * The removal is posted through AsyncTasks, so the view is still attached when this returns.
     */
    public void removeView(final View view) {
        if (this.rootLayout != null) {
            AsyncTasks.post(new Runnable() {
                @Override
                public void run() {
                    rootLayout.removeView(view);
                }
            });
        }
    }

}
