/*
 * Holds process-wide handlers created by init: a single HandlerThread with a worker handler, and a
 * main-looper handler that post and postDelayed use to queue runnables on the UI thread. Before
 * init runs, post and postDelayed dereference a null handler.
 */
package com.ixvoro.light.cache;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;

public class AsyncTasks {
    private static int threadCount = 1;
    private static HandlerThread thread;
    private static Handler workerHandler;
    private static Handler mainHandler;
    private static MessageQueue messageQueue;
    private static CacheBase cache;

    public static void init() {
        // Available processors minus one, clamped to 1..6. For example, 8 cores give 7, clamped to
        // 6; 1 core gives 0, raised to 1.
        threadCount = Runtime.getRuntime().availableProcessors() - 1;
        if (threadCount < 1) threadCount = 1;
        if (threadCount > 6) threadCount = 6;
        cache = new CacheImpl();

        thread = new HandlerThread("gostore-single-async-thread");
        thread.start();
        workerHandler = new Handler(thread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
        messageQueue = Looper.myQueue();
    }

    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    private static class CacheImpl extends CacheBase {

    }

    static final class IdleTask implements MessageQueue.IdleHandler {
        Runnable runnable;

        IdleTask() {
        }

        @Override
        public boolean queueIdle() {
            this.runnable.run();
            return false;
        }
    }
}
