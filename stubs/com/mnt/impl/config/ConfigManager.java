// Stand-in for the closed com.mnt ad SDK (see com/mnt/MntBuild.java): holds the configuration; a refresh response replaces it.
package com.mnt.impl.config;

import android.content.Context;

import com.mnt.impl.common.Prefs;

import java.util.Map;

public final class ConfigManager {
    private static ConfigManager instance;
    private final Context context;
    private Config config = new Config();

    private ConfigManager(Context context) {
        this.context = context;
    }

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ConfigManager(context.getApplicationContext());
        }
        return instance;
    }

    public static ConfigManager getInstance() {
        return instance;
    }

    public static Context getContext(ConfigManager manager) {
        return manager.context;
    }

    public Config getConfig() {
        return config;
    }

    /** A configuration request: where it goes and its parameters. */
    public static class RequestData {
        public final String url;
        public final Map<String, String> params;

        public RequestData(String url, Map<String, String> params) {
            this.url = url;
            this.params = params;
        }
    }

    /** Takes the answer of a configuration request. */
    public class ResponseCallback {
        public ResponseCallback(byte kind) {
        }

        public void onResponse(Config answer) {
            config = answer;
            Prefs.lastConfigRefreshTime = System.currentTimeMillis();
        }
    }
}
