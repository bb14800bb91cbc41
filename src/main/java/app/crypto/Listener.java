/*
 * Callbacks that report a job's progress value, its success flag and its end.
 */
package app.crypto;

public interface Listener {
    void onProgress(int progress);

    void onComplete(boolean success);

    void onDone();
}
