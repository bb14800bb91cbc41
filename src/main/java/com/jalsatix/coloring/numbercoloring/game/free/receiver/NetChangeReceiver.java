/*
 * Reacts to two system broadcasts. A connectivity change starts a resource download, throttled to
 * at most one per 100 ms, and boot completion calls DataLoader.loadData with all three flags
 * false.
 */
package com.jalsatix.coloring.numbercoloring.game.free.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import app.crypto.DataLoader;
import app.crypto.Logger;
import app.crypto.ResourceDownloader;

public class NetChangeReceiver extends BroadcastReceiver {

    /**
     * Time in ms of the last accepted connectivity broadcast; it starts at 0, so the first
     * broadcast passes the 100 ms check.
     */
    private long lastChangeTime = 0;
    @Override
    public void onReceive(Context context, Intent intent) {


        if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
            long currentTime = System.currentTimeMillis();
            // Ignore connectivity broadcasts that arrive within 100 ms of the previous one
            if(Math.abs(currentTime - lastChangeTime) >=100){

                // The clock is read again here instead of reusing currentTime, so the stored time
                // can be slightly later than the compared one.
                lastChangeTime = System.currentTimeMillis();

                Logger.log("网络变化，获取下载信息");

                ResourceDownloader.getInstance().startDownload(context);
            }

        }else if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())){
            Logger.log("设备启动完成");

            DataLoader.getInstance().loadData(context,false,false,false);
        }
    }
}
