/*
 * Refreshes the remote config when a BroadcastMonitor trigger arrives and the last refresh stored
 * in Prefs is more than 8 hours old. It builds a forced ConfigRequest of request type 1 for the
 * base and ad-policy nodes using the stored app id. It then turns that request into params for
 * ConfigApi.CONFIG_URL and starts a ConfigTask whose response goes to a ResponseCallback of the
 * ConfigManager singleton.
 */
package app.crypto;

import android.content.Context;

import com.mnt.impl.Constants;
import com.mnt.impl.common.Prefs;
import com.mnt.impl.config.BroadcastMonitor;
import com.mnt.impl.config.ConfigApi;
import com.mnt.impl.config.ConfigManager;
import com.mnt.impl.config.ConfigRequest;
import com.mnt.impl.task.ConfigTask;

/**
 * Configuration refresh task.
 * When triggered, refreshes the configuration if the last refresh is older than 8 hours.
 */
public final class ConfigRefreshTask implements BroadcastMonitor.Listener {
    private ConfigManager manager;

    public ConfigRefreshTask(ConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onTrigger() {
        // refresh the config at most once every 8 hours, avoid too frequent calls
        long lastRefreshTime = Prefs.getLastConfigRefreshTime(ConfigManager.getContext(manager));
        // 28800000 ms is 8 h × 3600000 ms. The gap must exceed it, so a refresh exactly 8 hours
        // ago does not trigger another.
        if (System.currentTimeMillis() - lastRefreshTime > 28800000L) {
            String appId = Prefs.getAppId(ConfigManager.getContext(manager));
            ConfigManager config = ConfigManager.getInstance();
            Context context = ConfigManager.getContext(manager);

            // request main config
            ConfigRequest request = new ConfigRequest(appId);
            request.requestType = 1;
            request.nodes = new String[]{Constants.NODE_BASE,
                    Constants.NODE_AD_POLICY};
            request.force = true;
            ConfigManager.ResponseCallback callback = config.new ResponseCallback((byte) 0);
            ConfigManager.RequestData result = new ConfigManager.RequestData(ConfigApi.CONFIG_URL, ConfigApi.buildParams(context, request));
            ConfigTask refreshTask = new ConfigTask(result, callback);
            refreshTask.start();
        }
    }
}
