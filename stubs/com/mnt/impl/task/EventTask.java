// Stand-in for the closed com.mnt ad SDK (see com/mnt/MntBuild.java): sends an event's payload to the ad server; here it reports it directly.
package com.mnt.impl.task;

import android.content.Context;

import com.mnt.impl.event.AdEvent;

public class EventTask implements Runnable {
    private final Context context;
    private final AdEvent event;

    public EventTask(Context context, AdEvent event) {
        this.context = context;
        this.event = event;
    }

    @Override
    public void run() {
        DirectReporter.report(context, event.payload, 1);
    }
}
