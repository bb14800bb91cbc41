/*
 * Runs ResourceDownloader.startDownload on the IntentService worker thread for each queued intent
 * and logs the service lifecycle. The intent's contents are never read.
 */
package com.jalsatix.coloring.numbercoloring.game.free.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import app.crypto.Logger;
import app.crypto.ResourceDownloader;

public class DownOldImageService extends IntentService {
    public DownOldImageService() {
        super("DownOldImageService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log("onCreate");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Logger.log("onHandleIntent");

        // Any exception from the download is caught and printed, so onHandleIntent returns
        // normally and the service can move on to the next queued intent or stop.
        try {
            ResourceDownloader.getInstance().startDownload(this);
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("onDestroy");
    }
}
