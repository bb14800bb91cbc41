// Stand-in for the ad SDK's base Application (com.bralalio.lib.base.plugin.BaseApplication); see SDKAgent.
package com.bralalio.lib.base.plugin;

import android.app.Application;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
