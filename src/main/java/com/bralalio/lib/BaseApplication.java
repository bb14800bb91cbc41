/*
 * Application subclass that, after the parent's onCreate, stores itself in CoreManager and then
 * starts each ad SDK whose platform AdPlatformConfig reports as enabled, checking mobvista,
 * duapps, adxmi and batmobi in that order.
 */
package com.bralalio.lib;

import app.crypto.AdPlatformConfig;
import app.crypto.BatmobiAds;
import app.crypto.CoreManager;
import app.crypto.DuappsAds;
import app.crypto.LogUtil;
import app.crypto.MobvistaAds;
import app.crypto.YoumiAds;

public class BaseApplication extends com.bralalio.lib.base.plugin.BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        init(this);
    }

    private static void init(com.bralalio.lib.base.plugin.BaseApplication app) {
        // Stored first, before any of the SDK inits below run.
        CoreManager.application = app;
        if (AdPlatformConfig.isEnabled("mobvista")) {
            LogUtil.log("mobvista init from application");
            MobvistaAds.initMobvista();
        }
        if (AdPlatformConfig.isEnabled("duapps")) {
            LogUtil.log("duapps init from application");
            DuappsAds.initDuapps();
        }

        // The adxmi key is the one that gates the Youmi init.
        if (AdPlatformConfig.isEnabled("adxmi")) {
            LogUtil.log("youmi init from application");
            YoumiAds.initYoumi();
        }

        if (AdPlatformConfig.isEnabled("batmobi")) {
            LogUtil.log("Batmobi init from application");
            BatmobiAds.initBatmobi();
        }
    }


}
