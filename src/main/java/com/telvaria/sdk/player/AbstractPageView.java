/*
 * A LinearLayout base for pages drawn over the video. It keeps a layout mode given at construction
 * and an activity set later through setActivity, and it sends click tracking through
 * TrackingReporter.
 */
package com.telvaria.sdk.player;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.telvaria.sdk.player.net.TrackingReporter;

/**
 * A page over the video. Hiding it ends the activity that shows it.
 */
public abstract class AbstractPageView extends LinearLayout {

    /**
     * Set in the constructor and readable by subclasses, which use it to choose their arrangement.
     */
    protected int layoutMode;

    private Activity activity;

    public AbstractPageView(Context context, int layoutMode) {
        super(context);
        this.layoutMode = layoutMode;
    }

    void setActivity(Activity activity) {
        this.activity = activity;
    }

    protected void hide() {
        setVisibility(GONE);
        // Without an activity set, hide only makes the view GONE; with one, it also finishes that
        // activity.
        if (activity != null) {
            activity.finish();
        }
    }

    protected void reportClick(String url, boolean isClickUrl) {
        // TextUtils.isEmpty is true for both null and empty strings, so neither is reported; the
        // isClickUrl flag does not change what is sent.
        if (!TextUtils.isEmpty(url)) {
            TrackingReporter.report(getContext(), url);
        }
    }
}
