// Stand-in for lite-async's TaskExecutor: runs work on a background pool.
package com.litesuits.android.async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void start(Runnable runnable) {
        executor.execute(runnable);
    }
}
