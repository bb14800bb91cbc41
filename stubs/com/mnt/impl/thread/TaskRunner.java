// Stand-in for the closed com.mnt ad SDK (see com/mnt/MntBuild.java): runs the SDK's tasks on one worker thread.
package com.mnt.impl.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskRunner {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
