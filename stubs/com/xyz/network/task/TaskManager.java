/*
 * Replacement for the app's task runner, which is not on any registry: runs each worker on a
 * background thread.
 */
package com.xyz.network.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskManager {
    private static final TaskManager sInstance = new TaskManager();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static TaskManager getInstance() {
        return sInstance;
    }

    public void run(final Worker worker) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                worker.work();
            }
        });
    }
}
