// Stand-in for the closed com.mnt ad SDK (see com/mnt/MntBuild.java): a request to the configuration server, which can't be had: it answers with a default
// configuration on a worker thread and keeps the requests it was given.
package com.mnt.impl.task;

import com.mnt.impl.config.Config;
import com.mnt.impl.config.ConfigManager;

import java.util.ArrayList;
import java.util.List;

public class ConfigTask {
    public static final List<ConfigManager.RequestData> requests = new ArrayList<ConfigManager.RequestData>();
    private final ConfigManager.RequestData request;
    private final ConfigManager.ResponseCallback callback;

    public ConfigTask(ConfigManager.RequestData request, ConfigManager.ResponseCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    public void start() {
        requests.add(request);
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(new Config());
            }
        }).start();
    }
}
