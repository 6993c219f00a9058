/*
 * Shows the video on a surface with a seconds-left countdown, and after the finish switches to the
 * end page in the end orientation. prepare must run first: it stores the player and activity,
 * registers for progress and builds the views. The player's progress callbacks are posted to the
 * UI thread, and pause, resume and the surface callbacks decide together whether playback resumes
 * in place or is reopened on a new surface.
 */
package com.telvaria.sdk.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telvaria.sdk.player.model.AdItem;

/**
 * Shows the video on a surface with a countdown of the seconds left, then the end page in the end
 * orientation.
 */
public class VideoPlayerController extends FrameLayout implements VideoPlayer.ProgressListener, SurfaceHolder.Callback {

    public interface PlayerEventListener {
        void onShowEndPage();
    }

    private PlayerEventListener listener;
    private VideoPlayer player;
    private Activity activity;
    private int endOrientation;
    private TextView countdown;
    private EndPageView endPage;
    /**
     * Set by pause and cleared by resume; surfaceDestroyed reads it to decide whether the surface
     * counts as lost.
     */
    private boolean paused;
    /**
     * True only while a surface has been destroyed during a pause, until surfaceCreated runs
     * again.
     */
    private boolean surfaceLost;
    /**
     * Set once the video finishes and never cleared, so neither resume nor a new surface restarts
     * playback.
     */
    private boolean finished;

    public VideoPlayerController(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void setListener(PlayerEventListener listener) {
        this.listener = listener;
    }

    public void prepare(int videoOrientation, int endOrientation, VideoPlayer player, Activity activity) {
        this.endOrientation = endOrientation;
        this.player = player;
        this.activity = activity;
        // Registered before the views exist, so a progress callback arriving before prepare ends
        // would find countdown still null.
        player.setProgressListener(this);

        SurfaceView surfaceView = new SurfaceView(getContext());
        surfaceView.getHolder().addCallback(this);
        // The surface is added first, so the countdown and the end page added after it are drawn
        // on top.
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        countdown = new TextView(getContext());
        countdown.setTextColor(Color.WHITE);
        LayoutParams countdownParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        // FrameLayout margins are in raw pixels, so this 24 gap looks smaller on denser screens.
        countdownParams.setMargins(0, 24, 24, 0);
        addView(countdown, countdownParams);

        // The end page is built and bound to the ad here but kept GONE until onFinish shows it.
        endPage = new EndPageView(getContext(), endOrientation);
        endPage.setActivity(activity);
        AdItem ad = player.getSession().getAd();
        endPage.bindAd(ad, ad.getAdType());
        endPage.setVisibility(View.GONE);
        addView(endPage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onProgress(final int progress) {
        // Treats both values as milliseconds and rounds up, for example a duration of 30000 and
        // progress of 29500 gives (500 + 999) / 1000 = 1, and progress 30000 gives 0.
        final int secondsLeft = (player.getDuration() - progress + 999) / 1000;
        // post runs the text change on the view's UI thread, so the player may call onProgress
        // from another thread.
        post(new Runnable() {
            @Override
            public void run() {
                countdown.setText(String.valueOf(secondsLeft));
            }
        });
    }

    @Override
    public void onFinish() {
        post(new Runnable() {
            @Override
            public void run() {
                // Set on the UI thread before the end page shows, so resume and surfaceCreated
                // called later see it.
                finished = true;
                activity.setRequestedOrientation(endOrientation);
                countdown.setVisibility(View.GONE);
                endPage.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onShowEndPage();
                }
            }
        });
    }

    public void pause() {
        paused = true;
        player.pause();
    }

    /**
     * A surface lost while paused is reopened when it comes back, in surfaceCreated.
     */
    public void resume() {
        paused = false;
        // Nothing is resumed after the finish, and after a lost surface surfaceCreated takes over
        // the reopening instead.
        if (!finished && !surfaceLost) {
            player.resume();
        }
    }

    public void release() {
        player.release();
    }

    public void changeOrientation(int orientation) {
        endPage.setLayoutMode(orientation);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A surface lost during a pause is reopened through openWithDisplay; any other new
        // surface, such as the first one, is only attached with setDisplay.
        if (surfaceLost && !finished) {
            player.openWithDisplay(holder, null);
        } else {
            player.setDisplay(holder);
        }
        surfaceLost = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only a destroy during a pause counts as a loss; a destroy while playing leaves the flag
        // false, and the next surface is only attached.
        surfaceLost = paused;
    }
}
