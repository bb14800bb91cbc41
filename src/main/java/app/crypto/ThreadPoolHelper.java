package app.crypto;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The background pool on Android: one thread per core and one more, idle threads end after a second.
 */
public class ThreadPoolHelper {
    private static final int POOL_SIZE = Runtime.getRuntime().availableProcessors() + 1;

    public static ExecutorService getThreadPool() {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 1L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
