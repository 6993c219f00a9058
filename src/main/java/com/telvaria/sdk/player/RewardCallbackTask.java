/*
 * When run, passes the access id, pid and sid of the player's session to the player's listener, if
 * one is set.
 */
package com.telvaria.sdk.player;

import com.telvaria.sdk.player.model.PlaySession;

/**
 * Posted to the main thread when playback reaches the callback percentage with callback type 1.
 */
final class RewardCallbackTask implements Runnable {

    private final VideoPlayer player;

    RewardCallbackTask(VideoPlayer.ProgressTask task) {
        // Only the player is kept from the task, and the session is read when the task runs, not
        // when it is built.
        this.player = task.getPlayer();
    }

    @Override
    public void run() {
        PlaySession session = player.getSession();
        // With no listener set, the task does nothing.
        if (player.listener != null) {
            player.listener.onTrack(session.getAccessId(), session.getPid(), session.getSid());
        }
    }
}
