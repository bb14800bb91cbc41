// Stand-in for the closed com.mnt ad SDK (see com/mnt/MntBuild.java): the listeners woken by the SDK's broadcast.
package com.mnt.impl.config;

import java.util.LinkedHashSet;
import java.util.Set;

public class BroadcastMonitor {
    public static final String ACTION = "com.mnt.impl.ACTION_CHECK";
    private final Set<Listener> listeners = new LinkedHashSet<Listener>();

    public interface Listener {
        void onTrigger();
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public static Set<Listener> getListeners(BroadcastMonitor monitor) {
        return monitor.listeners;
    }
}
