/*
 * Wraps one MediaPlayer that plays the video of a PlaySession and reports how far playback got.
 * loadSession prepares it and signals TrackingListener.onReady. play then starts it, and a Timer
 * runs ProgressTask every 20 ms. That task reports the start, quartile and complete tracking URLs,
 * fires the reward callback once the callback percentage is reached, and feeds a ProgressListener.
 * pause saves the position, and openWithDisplay re-prepares on a surface and resumes from that
 * position. The milestone and reward flags are written from the Timer thread.
 */
package com.telvaria.sdk.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.telvaria.sdk.player.model.PlaySession;
import com.telvaria.sdk.player.model.TrackingUrls;
import com.telvaria.sdk.player.net.TrackingReporter;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public final class VideoPlayer implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener {

    private Context context;

    /**
     * Held weakly, as is progressListenerRef. If the caller keeps no other reference to its
     * listener, the callbacks silently stop.
     */
    private WeakReference callbackRef;

    private WeakReference progressListenerRef;

    /**
     * Must be set by loadSession before play or openWithDisplay, because the video URL, tracking
     * URLs and callback settings all come from it.
     */
    PlaySession session;

    private MediaPlayer mediaPlayer;

    /**
     * Each flag makes its milestone fire at most once per player. None is ever reset, so replaying
     * with the same player reports nothing new.
     */
    private boolean completed;
    private boolean reached25;
    private boolean reached50;
    private boolean reached75;
    private boolean thresholdReached;
    /**
     * Saved by pause and used by onPrepared to seek after openWithDisplay; it is 0 if the player
     * was never paused.
     */
    private int pausePosition;

    /**
     * Fetched lazily by trackPercent on the Timer thread and kept after the first call.
     */
    private volatile TrackingUrls trackingUrls;

    private boolean rewarded;

    /**
     * Each start makes a new Timer with its own thread, and stopProgressTimer cancels the previous
     * one first.
     */
    private Timer progressTimer;

    private ProgressTask progressTask;

    TrackingListener listener;

    private boolean videoReady;

    private Handler mainHandler;

    /**
     * Set on the first tick whose position is above 0, which makes the start URLs and
     * onPlaybackEvent fire only once.
     */
    private volatile boolean playStarted = false;

    /**
     * Registers this object for every MediaPlayer callback and plays on the music stream, keeping
     * the screen on while playing.
     */
    public VideoPlayer(Context context) {
        this.context = context;
        mainHandler = new Handler(Looper.getMainLooper());
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setOnBufferingUpdateListener(this);
    }

    /**
     * Maps a milestone to its URL list: 0 for start, then 25, 50 and 75, and 100 for complete. Any
     * other value sends nothing. Empty entries are skipped, and each remaining URL goes to
     * TrackingReporter from the calling thread, which is the Timer thread.
     */
    private void trackPercent(int percent) {
        if (trackingUrls == null) {
            trackingUrls = session.getAd().getVideo().getTrackingUrls();
        }
        if (trackingUrls != null) {
            String[] urls = null;
            switch (percent) {
                case 0:
                    urls = trackingUrls.getStartUrls();
                    break;
                case 25:
                    urls = trackingUrls.getFirstQuartileUrls();
                    break;
                case 50:
                    urls = trackingUrls.getMidpointUrls();
                    break;
                case 75:
                    urls = trackingUrls.getThirdQuartileUrls();
                    break;
                case 100:
                    urls = trackingUrls.getCompleteUrls();
                    break;
            }
            if (urls != null) {
                for (String url : urls) {
                    if (!TextUtils.isEmpty(url)) {
                        TrackingReporter.report(context, url);
                    }
                }
            }
        }
    }

    /**
     * Stops any running timer first, so only one ProgressTask ticks at a time. The new task reads
     * the duration and callback percent when it is created, so the player must be prepared and the
     * session set before this runs. The first tick is immediate, then one every 20 ms at a fixed
     * rate.
     */
    private void startProgressTimer() {
        stopProgressTimer();
        progressTimer = new Timer();
        progressTask = new ProgressTask();
        progressTimer.scheduleAtFixedRate(progressTask, 0, 20);
    }

    private void stopProgressTimer() {
        try {
            if (progressTimer != null) {
                progressTimer.cancel();
            }
            if (progressTask != null) {
                progressTask.cancel();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls onPlay before starting playback and the timer. The MediaPlayer must already be
     * prepared, as signalled by onReady.
     */
    public final void play() {
        if (callbackRef != null && callbackRef.get() != null) {
            ((PlaybackListener) callbackRef.get()).onPlay();
        }
        mediaPlayer.start();
        startProgressTimer();
    }

    public final void setDisplay(SurfaceHolder surfaceHolder) {
        mediaPlayer.setDisplay(surfaceHolder);
    }

    /**
     * Once openWithDisplay sets this, it stays true. Every later prepare then seeks and starts on
     * its own instead of calling onReady.
     */
    private boolean seekOnPrepare = false;

    /**
     * When the player is not playing, it is reset, given the session's URL and the surface, and
     * prepared. onPrepared then seeks to pausePosition, starts, and calls startListener. This
     * needs loadSession to have set the session. While the player is playing, the call only stores
     * the listener and the flag.
     */
    public final void openWithDisplay(SurfaceHolder surfaceHolder, StartListener startListener) {
        this.startListener = startListener;
        this.seekOnPrepare = true;
        try {
            if (!this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.reset();
                this.mediaPlayer.setDataSource(this.session.getAd().getVideo().getVideoUrl());
                this.mediaPlayer.setDisplay(surfaceHolder);
                this.mediaPlayer.prepareAsync();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Uses the fresh MediaPlayer without reset. A second call on the same player makes
     * setDataSource throw IllegalStateException, which ends in onError.
     */
    public final void loadSession(PlaySession session) {
        try {
            this.session = session;
            this.mediaPlayer.setDataSource(this.session.getAd().getVideo().getVideoUrl());
            this.mediaPlayer.prepareAsync();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (this.listener != null) {
                listener.onError();
            }
        }
    }

    public final void setListener(PlaybackListener playbackListener) {
        callbackRef = new WeakReference(playbackListener);
    }

    final void setProgressListener(ProgressListener progressListener) {
        this.progressListenerRef = new WeakReference(progressListener);
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
    }

    public interface PlaybackListener {
        void onPlay();

        void onPlaybackEvent();
    }

    public interface StartListener {
        void onStart();
    }

    /**
     * Returning false makes MediaPlayer also call onCompletion, which does nothing here. The
     * TrackingListener, if one is set, hears onError.
     */
    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (this.listener != null) {
            listener.onError();
        }
        return false;
    }

    /**
     * After openWithDisplay, playback resumes at the saved position with a new timer. After a
     * plain loadSession, the TrackingListener hears onReady and waits for play.
     */
    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        if (this.seekOnPrepare) {
            this.mediaPlayer.seekTo(pausePosition);
            this.mediaPlayer.start();
            startProgressTimer();
            if (startListener != null) {
                startListener.onStart();
            }
        } else {
            if (this.listener != null) {
                this.listener.onReady();
            }
        }
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
    }

    final void setEventListener(TrackingListener trackingListener) {
        this.listener = trackingListener;
    }

    /**
     * Stops, releases and drops the MediaPlayer, and a second call does nothing. After this, play,
     * resume and getDuration throw on the null field, while pause, isPlaying, mute and unmute do
     * not.
     */
    final void release() {
        try {
            if (this.mediaPlayer != null) {
                if (this.mediaPlayer.isPlaying()) {
                    this.mediaPlayer.stop();
                }
                this.mediaPlayer.release();
                this.mediaPlayer = null;
                this.stopProgressTimer();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    final void markReady(boolean ready) {
        this.videoReady = true;
    }

    /**
     * Becomes true only when playback reaches the callback percentage, when the reward is due.
     */
    public final boolean isRewarded() {
        return rewarded;
    }

    public final boolean isReady() {
        return videoReady;
    }

    /**
     * True once playback reached the end and the complete URLs were reported.
     */
    public final boolean isCompleted() {
        return completed;
    }

    /**
     * Acts only while playing: it stops the timer first, then saves the position for
     * openWithDisplay and pauses.
     */
    public final void pause() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                this.stopProgressTimer();
                this.pausePosition = mediaPlayer.getCurrentPosition();
                this.mediaPlayer.pause();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Restarts with a new ProgressTask, which reads the duration again. The milestone flags keep
     * what has already been reported.
     */
    public final void resume() {
        this.mediaPlayer.start();
        this.startProgressTimer();
    }

    public final boolean isPlaying() {
        boolean playing = false;
        try {
            if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
                playing = true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return playing;
    }

    private StartListener startListener;

    interface TrackingListener {
        void onReady();

        void onError();

        void onTrack(String accessId, String pid, String sid);
    }

    public final PlaySession getSession() {
        return session;
    }

    /**
     * Milliseconds from MediaPlayer, meaningful only after prepare.
     */
    public final int getDuration() {
        return mediaPlayer.getDuration();
    }

    interface ProgressListener {
        void onProgress(int progress);

        void onFinish();
    }

    public final void mute() {
        try {
            mediaPlayer.setVolume(0f, 0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void unmute() {
        try {
            mediaPlayer.setVolume(1f, 1f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the Timer thread every 20 ms. Both fields are read once, when startProgressTimer
     * builds the task.
     */
    final class ProgressTask extends TimerTask {

        private int durationMs = VideoPlayer.this.mediaPlayer.getDuration();

        private int reportPercent = VideoPlayer.this.session.getAd().getVideo().getCallbackPercent();

        /**
         * Exposes the outer player to whoever holds this task, such as the RewardCallbackTask
         * posted below.
         */
        VideoPlayer getPlayer() {
            return VideoPlayer.this;
        }

        @Override
        public final void run() {
            try {
                int progress = VideoPlayer.this.mediaPlayer.getCurrentPosition();
                // Ticks whose position is outside 0..durationMs do nothing, so a duration of -1
                // skips every tick. A duration of 0 with a position of 0 passes this check, and
                // the division below then throws ArithmeticException, which the catch prints.
                if (progress >= 0 && progress <= durationMs) {
                    if (progress > 0 && !playStarted) {
                        if (VideoPlayer.this.callbackRef != null && VideoPlayer.this.callbackRef.get() != null) {
                            ((PlaybackListener) VideoPlayer.this.callbackRef.get()).onPlaybackEvent();
                        }
                        playStarted = true;
                        trackPercent(0);
                    }
                    // Integer percent: 7,499 ms of 30,000 gives 24, and 7,500 gives 25.
                    int percent = progress * 100 / durationMs;
                    // Once the configured percentage is played, fire the callback once
                    if (percent >= reportPercent && !thresholdReached) {
                        rewarded = true;
                        thresholdReached = true;
                        // rewarded is set even when no callback is enabled. callbackType 1 posts
                        // RewardCallbackTask to the main thread. Any other type with callbacks
                        // enabled reports the callback URL from this thread. With reportPercent 80
                        // and a 30,000 ms video, this happens at 24,000 ms.
                        if (session.getAd().getVideo().isCallbackEnabled() && session.getAd().getVideo().getCallbackType() == 1) {
                            mainHandler.post(new RewardCallbackTask(this));
                        } else if (session.getAd().getVideo().isCallbackEnabled()) {
                            TrackingReporter.report(context, session.getAd().getVideo().getCallbackUrl());
                        }
                    }

                    // Receives the position in milliseconds on every tick that passes the range
                    // check.
                    if (progressListenerRef != null && progressListenerRef.get() != null) {
                        ((ProgressListener) progressListenerRef.get()).onProgress(progress);
                    }
                    // Fires in the last second once the third quartile is reported: for a 30,000
                    // ms video from 29,000 ms on, for a clip under two seconds near its end. It
                    // also stops the timer.
                    if (durationMs - progress <= 1000 && reached75 && !completed) {
                        completed = true;
                        trackPercent(100);
                        stopProgressTimer();
                        if (progressListenerRef != null && progressListenerRef.get() != null) {
                            ((ProgressListener) progressListenerRef.get()).onFinish();
                        }
                    } else if (percent >= 75 && !reached75) {
                        reached75 = true;
                        trackPercent(75);
                    } else if (percent >= 50 && !reached50) {
                        reached50 = true;
                        trackPercent(50);
                    } else if (percent >= 25 && !reached25) {
                        reached25 = true;
                        trackPercent(25);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
