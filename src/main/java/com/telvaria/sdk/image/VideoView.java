/*
 * Builds a VideoPlayerController that fills the frame, with a centred ProgressBar above it. Both
 * are created in the constructor and exposed through getters so the owner can set up the player
 * and show or hide the bar.
 */
package com.telvaria.sdk.image;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.telvaria.sdk.player.VideoPlayerController;

/**
 * The player screen: the controller filling it and a loading bar in its middle.
 */
public class VideoView extends FrameLayout {
    private final VideoPlayerController playerController;
    private final ProgressBar loadingBar;

    public VideoView(Context context) {
        super(context);
        playerController = new VideoPlayerController(context);
        addView(playerController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingBar = new ProgressBar(context);
        // It is added after the controller, so FrameLayout draws the bar on top of the video.
        addView(loadingBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public VideoPlayerController getPlayerController() {
        return playerController;
    }

    public ProgressBar getLoadingBar() {
        return loadingBar;
    }
}
