/*
 * Runs tasks in the background on one shared fixed pool of 15 threads; extra tasks wait in the
 * pool's queue.
 */
package com.velberex.namexpress.crop;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GLRequestExecutor {
    private static final int THREAD_NUMBER = 15;
    private static ExecutorService threadPool = Executors.newFixedThreadPool(THREAD_NUMBER);

    public static void doAsync(Runnable command) {
        threadPool.execute(command);
    }
}
