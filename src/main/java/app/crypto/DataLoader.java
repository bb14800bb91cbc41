package app.crypto;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.jalsatix.coloring.numbercoloring.game.free.receiver.NotifyPushReceiver;

/**
 * Keeps the daily cycle of NEW pictures: an alarm fires NotifyPushReceiver 24 hours after the last
 * batch (notifypush_start_time), and the library is told the time left with TIME_TICKER. Once every
 * batch has been shown (could_update_newdata_xxx is 1) the cycle ends.
 */
public class DataLoader {
    public static final long CYCLE = 24 * 60 * 60 * 1000L;
    private static final DataLoader instance = new DataLoader();
    private Context context;
    private AlarmManager alarmManager;

    public static DataLoader getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * @param notifyTime sends the time left to the library
     * @param startIfNew starts the first cycle now when none has started yet
     * @param pushed     the alarm has just fired: the next cycle starts now
     */
    public void loadData(Context context, boolean notifyTime, boolean startIfNew, boolean pushed) {
        init(context);
        PendingIntent push = PendingIntent.getBroadcast(this.context, 0,
                new Intent(this.context, NotifyPushReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        if (PrefsHelper.getInt2("could_update_newdata_xxx", 0) == 1) {
            alarmManager.cancel(push);
            return;
        }
        long now = System.currentTimeMillis();
        long start = PrefsHelper.getLong2("notifypush_start_time", -1L);
        if (start == -1L) {
            if (!startIfNew) {
                return;
            }
            start = now;
            AppHelper.setNotifyStartTime(start);
        }
        long deadline = (pushed ? now : start) + CYCLE;
        alarmManager.set(AlarmManager.RTC_WAKEUP, deadline, push);
        if (notifyTime) {
            Intent tick = new Intent("com.jalsatix.coloring.numbercoloring.game.free.TIME_TICKER");
            tick.putExtra("key_tick_time", Math.max(0, deadline - now));
            LocalBroadcastManager.getInstance(this.context).sendBroadcast(tick);
        }
    }
}
