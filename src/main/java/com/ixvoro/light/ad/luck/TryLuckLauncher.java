/*
 * Opens the try-luck screen when the network is available and places a loaded ad view onto its
 * root layout. start checks connectivity and either launches TryLuckActivity or shows a toast.
 * showInContainer wraps the ad in a centred LinearLayout, ties background taps to the
 * "close_try_luck" broadcast and slides the wrapper in with OverlayAnimator mode 0.
 */
package com.ixvoro.light.ad.luck;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixvoro.light.util.DisplayUtils;
import com.ixvoro.light.util.MessageUtils;
import com.ixvoro.light.util.NetworkUtils;
import com.game.mineclearance.R;

public class TryLuckLauncher {
    private static TryLuckLauncher instance;

    private TryLuckLauncher() {
    }

    /**
     * Created on the first call; the instance holds no state.
     */
    public static TryLuckLauncher getInstance() {

        if (instance == null) {
            instance = new TryLuckLauncher();
        }
        return instance;
    }

    public static void start(Context context) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            Intent intent = new Intent(context, TryLuckActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity, such as an
            // application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        MessageUtils.toast(context, context.getString(R.string.network_is_error));
    }

    public void showInContainer(final Activity activity, final ViewGroup viewGroup, View view, OverlayAnimator.AnimationCallback listener) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 8 dp side margins keep the ad away from the screen edges.
        layoutParams.leftMargin = DisplayUtils.dpToPx(activity, 8.0f);
        layoutParams.rightMargin = DisplayUtils.dpToPx(activity, 8.0f);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.addView(view);
        if (linearLayout.getParent() != null) {
            viewGroup.removeView(linearLayout);
        }
        viewGroup.addView(linearLayout, layoutParams);
        // tapping outside the ad closes the screen
        viewGroup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // TryLuckActivity's receiver turns this broadcast into onBackPressed, which
                // animates the ad out.
                activity.sendBroadcast(new Intent("close_try_luck"));
            }
        });
        // consume taps on the ad container so they do not reach the background
        linearLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        // Mode 0 reports only onEnterStart to the listener; exits use a separate OverlayAnimator.
        OverlayAnimator overlayAnimator = new OverlayAnimator(0, viewGroup, linearLayout);
        overlayAnimator.setListener(listener);
        overlayAnimator.start();
    }
}
