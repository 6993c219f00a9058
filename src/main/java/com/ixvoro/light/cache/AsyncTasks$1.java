package com.ixvoro.light.cache;

import android.os.MessageQueue;

final class AsyncTasks$1 implements MessageQueue.IdleHandler {
    Runnable runnable;

    AsyncTasks$1() {
    }

    @Override
    public boolean queueIdle() {
        this.runnable.run();
        // Returning false removes this handler after one run. runnable must be set before the
        // queue goes idle.
        return false;
    }
}
