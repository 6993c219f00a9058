/*
 * Runs one placement's ad from fetch to end. load fetches and parses the ad JSON on the SDK worker
 * thread, then creates a VideoPlayer on the main thread, which reports back through the
 * TrackingListener methods here. onReady marks the player ready, isReady then turns true, and show
 * opens VideoActivity; play, destroy and onTrack pass start, end and reward on to the listener.
 * show, play, destroy and onTrack read the player, so they need a load whose result has already
 * arrived.
 */
package com.telvaria.sdk.player;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.obrivio.AdError;
import com.telvaria.sdk.AdEndResult;
import com.telvaria.sdk.VideoActivity;
import com.telvaria.sdk.VideoAdApi;
import com.telvaria.sdk.VideoAdListener;
import com.telvaria.sdk.player.helper.SdkInitializer;
import com.telvaria.sdk.player.model.PlaySession;
import com.telvaria.sdk.player.model.VideoInfo;
import com.telvaria.sdk.player.net.TrackingReporter;
import com.telvaria.sdk.player.util.DisplayUtils;

import org.json.JSONObject;

/**
 * One placement's video ad: fetches it from the ad server (the manifest's com.telvaria.sdk.SERVER),
 * prepares its video, shows it in VideoActivity and tells the listener what happens.
 */
public class VideoAdImpl implements VideoAdApi, VideoPlayer.TrackingListener {

    private Context context;

    private String placement;

    private VideoAdListener listener;

    private VideoPlayer player;

    /**
     * Bound to the main looper, so both the player's creation and load failures reach the listener
     * on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public VideoAdImpl(Context context, String placement) {
        this.context = context;
        this.placement = placement;
    }

    @Override
    public void init(Context context) {
        // Keeping only the application context means the stored context does not hold an activity
        // alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public void setPlacement(String placement) {
        this.placement = placement;
    }

    @Override
    public void setListener(VideoAdListener listener) {
        this.listener = listener;
    }

    private String adUrl() throws PackageManager.NameNotFoundException {
        String server = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("com.telvaria.sdk.SERVER");
        // The URL is the server value directly followed by the placement and ".json", with the
        // appkey and channel values read through DisplayUtils.getString and escaped by Uri.encode;
        // for placement "p1" it ends in "p1.json?appkey=...&channel=...".
        return server + placement + ".json?appkey=" + Uri.encode(DisplayUtils.getString(context, "key_settings_appkey"))
                + "&channel=" + Uri.encode(DisplayUtils.getString(context, "key_settings_channel"));
    }

    @Override
    public void load() {
        // The shared single-thread executor runs this after any earlier SDK work, so the network
        // fetch stays off the main thread.
        SdkInitializer.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any failure here, such as a missing manifest entry, a failed fetch or JSON
                    // without its required keys, falls to the catch below.
                    final PlaySession session = new PlaySession(new JSONObject(new String(TrackingReporter.fetch(adUrl()), "UTF-8")));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Each successful load replaces the player with a new one built on the
                            // main thread.
                            player = new VideoPlayer(context);
                            player.setEventListener(VideoAdImpl.this);
                            player.loadSession(session);
                        }
                    });
                } catch (final Exception e) {
                    // Errors are posted too, so the listener is always called on the main thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onAdError(new AdError("load " + placement + " failed: " + e));
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        // Stays false until a load has created a player and its onReady has run markReady(true).
        return player != null && player.isReady();
    }

    @Override
    public void show() {
        VideoInfo video = player.getSession().getAd().getVideo();
        Intent intent = new Intent(context, VideoActivity.class);
        // The stored context may be the application context, and starting an activity from outside
        // an activity needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("placementId", placement);
        intent.putExtra("video_orientation", video.getOrientation());
        intent.putExtra("end_orientation", video.getEndOrientation());
        context.startActivity(intent);
    }

    public VideoPlayer getVideoPlayer() {
        return player;
    }

    public void play() {
        player.play();
        if (listener != null) listener.onAdStart();
    }

    public void destroy() {
        // Reward and completion are read before release, so the end result reflects the finished
        // playback.
        if (listener != null) listener.onAdEnd(new AdEndResult(player.isRewarded(), player.isCompleted()));
        player.release();
    }

    @Override
    public void onReady() {
        // The player is only marked ready here, and only then is the listener told the ad can
        // play.
        player.markReady(true);
        if (listener != null) listener.onAdPlayable();
    }

    @Override
    public void onError() {
        if (listener != null) listener.onAdError(new AdError("video of " + placement + " failed"));
    }

    @Override
    public void onTrack(String accessId, String pid, String sid) {
        // The ids passed in are not used; the reward currency and amount come from the current
        // session's video.
        VideoInfo video = player.getSession().getAd().getVideo();
        if (listener != null) listener.onReward(placement, video.getRewardCurrency(), video.getRewardAmount());
    }
}
