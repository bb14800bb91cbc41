// Stand-in for Firebase Storage's download task; see FirebaseStorage. The copy runs on its own
// thread; success or failure reaches the listeners on the main looper, also those added after it ended.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileDownloadTask {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<TaskSnapshot>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private boolean done;
    private TaskSnapshot snapshot;
    private Exception error;

    public class TaskSnapshot {
        private final long totalByteCount;

        TaskSnapshot(long totalByteCount) {
            this.totalByteCount = totalByteCount;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }

    FileDownloadTask(final File source, final File destination) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (source == null || !source.isFile()) {
                        // Firebase reports a missing object as a StorageException with the
                        // object-not-found code; this throws a FileNotFoundException naming the
                        // destination file.
                        throw new FileNotFoundException("Object does not exist at location: " + destination.getName());
                    }
                    long total = 0;
                    try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            total += n;
                        }
                    } catch (Exception e) {
                        destination.delete();
                        throw e;
                    }
                    finish(new TaskSnapshot(total), null);
                } catch (Exception e) {
                    finish(null, e);
                }
            }
        }, "FileDownloadTask").start();
    }

    private synchronized void finish(TaskSnapshot result, Exception e) {
        snapshot = result;
        error = e;
        done = true;
        for (OnSuccessListener<TaskSnapshot> listener : successListeners) {
            deliver(listener, null);
        }
        for (OnFailureListener listener : failureListeners) {
            deliver(null, listener);
        }
    }

    private void deliver(final OnSuccessListener<TaskSnapshot> success, final OnFailureListener failure) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success != null && error == null) {
                    success.onSuccess(snapshot);
                } else if (failure != null && error != null) {
                    failure.onFailure(error);
                }
            }
        });
    }

    public synchronized FileDownloadTask addOnSuccessListener(OnSuccessListener<TaskSnapshot> listener) {
        successListeners.add(listener);
        if (done) {
            deliver(listener, null);
        }
        return this;
    }

    public synchronized FileDownloadTask addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        if (done) {
            deliver(null, listener);
        }
        return this;
    }
}
