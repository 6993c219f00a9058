/*
 * Plays a full-screen video ad for the placement id given in the launching intent. It fetches the
 * shared ad object for that placement from `VideoAdsManager`, registers itself as listener on the
 * player and its controller, prepares the controller with the start and end orientations, then
 * plays. Pause and resume flags make sure each pause leads to at most one resume. An orientation
 * detector feeds `OrientationHandler`, and player callbacks show or hide the loading bar on the UI
 * thread.
 */
package com.telvaria.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.telvaria.sdk.player.VideoAdImpl;
import com.telvaria.sdk.player.VideoPlayer;
import com.telvaria.sdk.player.VideoPlayerController;
import com.telvaria.sdk.player.helper.OrientationDetector;
import com.telvaria.sdk.image.VideoView;

public class VideoActivity extends Activity implements
        VideoPlayer.PlaybackListener, VideoPlayerController.PlayerEventListener {

    /**
     * Set in `onPause`, so `resumeVideo` only acts after a real pause.
     */
    private boolean wasPaused = false;
    /**
     * `onRestart` and then `onResume` both call `resumeVideo` when returning from the stopped
     * state. This flag lets only the first of them resume the controller.
     */
    private boolean resumeHandled = false;
    /**
     * Package-private so `OrientationHandler` can reach it. `loadingBar` below is likewise read by
     * the progress tasks.
     */
    VideoPlayerController playerController;
    private VideoPlayer videoPlayer;
    private VideoView videoView;
    ProgressBar loadingBar;
    private String placementId;
    private int videoOrientation;
    private int endOrientation;
    private OrientationDetector orientationDetector;
    private VideoAdImpl videoAd;


    /**
     * Controller and loading bar come from the view. Listeners are attached before `prepare` and
     * `play`, so callbacks from the start of playback reach this activity. The cast is needed
     * because `getVideoPlayer` belongs to the implementation, not to `VideoAdApi`.
     */
    private void setupAd() {
        playerController = videoView.getPlayerController();
        videoAd = (VideoAdImpl) VideoAdsManager.getVideoAd(this, this.placementId);
        loadingBar = videoView.getLoadingBar();
        videoPlayer = videoAd.getVideoPlayer();
        videoPlayer.setListener(this);
        playerController.setListener(this);
        playerController.prepare(this.videoOrientation, this.endOrientation, videoPlayer, this);
        videoAd.play();
    }

    private void resumeVideo() {
        if (wasPaused && !resumeHandled) {
            try {
                if (playerController != null) {
                    resumeHandled = true;
                    playerController.resume();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override
    public void onPlay() {
        // `runOnUiThread` runs the task at once on the UI thread, or queues it from any other
        // thread.
        runOnUiThread(new ShowProgressTask(this));
    }

    @Override
    public void onPlaybackEvent() {
        runOnUiThread(new HideProgressTask(this));
    }

    @Override
    public void onShowEndPage() {
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Leaving out the super call means the back key never closes the ad screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // On recreation from saved state the activity finishes instead of rebuilding playback.
            if (savedInstanceState == null) {
                // The view is built on the application context rather than this activity.
                this.videoView = new VideoView(this.getApplicationContext());
                this.setContentView(this.videoView);
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                Intent intent = this.getIntent();
                this.placementId = intent.getStringExtra("placementId");
                this.videoOrientation = intent.getIntExtra("video_orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // Only landscape and portrait are accepted; any other value falls back to portrait.
                if (this.videoOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && this.videoOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    this.videoOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
                // Checked by the same landscape-or-portrait rule, then passed to `prepare` along
                // with the video orientation.
                this.endOrientation = intent.getIntExtra("end_orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (this.endOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && this.endOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    this.endOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
                // The video orientation is requested before `setupAd`, so playback starts in the
                // chosen orientation.
                this.setRequestedOrientation(this.videoOrientation);
                this.setupAd();
            } else {
                this.finish();
            }
            // The detector is enabled only when the device reports it can detect orientation.
            orientationDetector = new OrientationDetector(this, SensorManager.SENSOR_DELAY_NORMAL);
            orientationDetector.setOrientationChangeListener(new OrientationHandler(this));
            if (orientationDetector.canDetectOrientation()) {
                orientationDetector.enable();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Teardown order: the detector is disabled and its listener cleared first, so no orientation
     * change reaches the controller after `release`; then the ad is destroyed, with the super call
     * last.
     */
    @Override
    protected void onDestroy() {
        try {
            if (orientationDetector != null) {
                if (orientationDetector.canDetectOrientation()) {
                    orientationDetector.disable();
                }
                orientationDetector.setOrientationChangeListener(null);
                orientationDetector = null;
            }

            if (playerController != null) {
                playerController.release();
            }

            if (videoAd != null) {
                videoAd.destroy();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks a pause and re-arms the single resume for the next `onRestart` or `onResume`.
        this.wasPaused = true;
        this.resumeHandled = false;

        try {
            if (this.playerController != null) {
                this.playerController.pause();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        this.resumeVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.resumeVideo();
    }

    /**
     * Saves the placement id in the outgoing state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("placementId", this.placementId);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time the window regains focus on API 19 or later, the flags hide the status and
        // navigation bars in sticky immersive mode, and the layout is kept stable.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View
                            .SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View
                            .SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View
                            .SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
