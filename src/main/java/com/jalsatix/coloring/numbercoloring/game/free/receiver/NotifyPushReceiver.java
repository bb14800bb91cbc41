/*
 * Handles any broadcast it receives in the same way. It initialises DataLoader, reloads data with
 * the last flag set, then sends an in-process update broadcast stamped with the current time.
 */
package com.jalsatix.coloring.numbercoloring.game.free.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import app.crypto.DataLoader;
import app.crypto.Logger;

public class NotifyPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // init runs before loadData on every broadcast; unlike the boot path in NetChangeReceiver,
        // the last loadData flag is true here.
        DataLoader.getInstance().init(context);
        DataLoader.getInstance().loadData(context, false, false, true);
        Intent intent1 = new Intent("com.jalsatix.coloring.numbercoloring.game.free.NOTIFY_UPDATE_NEW_DATA");
        Logger.log("=========== 开始发送更新广播");
        intent1.putExtra("system_currenttime",System.currentTimeMillis());
        // This goes through LocalBroadcastManager, so only receivers registered in this process
        // for this action receive it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
    }
}
