package app.crypto;

import android.os.Handler;
import android.os.Looper;

/**
 * Collects paint changes and runs one completion check for a burst of them: the check comes on the
 * main looper once no change has followed for CHECK_DELAY ms.
 */
public class HistoryManager extends HistoryNotifier {
    private static final long CHECK_DELAY = 300;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean dirty;
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public void markChanged() {
        dirty = true;
        handler.removeCallbacks(check);
        handler.postDelayed(check, CHECK_DELAY);
    }

    /**
     * Runs a pending check now.
     */
    public void refresh() {
        handler.removeCallbacks(check);
        if (dirty) {
            dirty = false;
            notifyListener();
        }
    }

    /**
     * Drops what was pending for the old image and schedules the first check of the new one.
     */
    public void reset() {
        markChanged();
    }

    public boolean isDirty() {
        return dirty;
    }
}
