// Stand-in for the closed com.mnt ad SDK (see com/mnt/MntBuild.java): the SDK's start; its outcome goes to a callback.
package com.mnt.impl.task;

public final class InitTask {
    public interface Callback {
        void onSuccess();

        void onError(int code);
    }
}
