/*
 * An eager singleton that holds the application context and one single-thread executor. All SDK
 * work sent to the executor runs one task at a time in the order it was submitted, so an image
 * download waits behind an ad fetch that is already running.
 */
package com.telvaria.sdk.player.helper;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the application context and the one worker thread that ad loading, images and tracking
 * share.
 */
public final class SdkInitializer {
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final SdkInitializer instance = new SdkInitializer();

    /**
     * A single thread means tasks never run in parallel; one slow fetch delays every task queued
     * behind it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private Context context;

    public static SdkInitializer getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Storing the application context rather than the one passed in avoids holding an activity
        // alive.
        this.context = context.getApplicationContext();
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
