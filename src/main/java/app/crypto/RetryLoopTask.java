package app.crypto;

import com.mnt.impl.data.db.RecordDao;

/**
 * Retry loop task.
 * Repeats a record store call for a key until it succeeds.
 */
public final class RetryLoopTask implements Runnable {
    private RecordDao store;
    private String key;

    public RetryLoopTask(RecordDao store, String key) {
        this.store = store;
        this.key = key;
    }

    @Override
    public final void run() {
        // Blocks the running thread until tryProcess returns true, with no retry limit or delay.
        while (!RecordDao.tryProcess(store, key)) {
            // spin until the call succeeds
        }
    }
}
