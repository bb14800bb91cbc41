/*
 * Checks the daily rotation of NEW pictures. This covers the alarm the main screen schedules for
 * NotifyPushReceiver, what a push does to the catalogue rows and position preferences, the local
 * broadcasts sent, and the countdown text. bigCatalogue seeds the rows and the preferences the
 * rotation reads, listen captures local broadcasts with their key_tick_time extra, and alarms
 * exposes the scheduled alarms. The last two tests show that a data load and a boot broadcast each
 * schedule the alarm.
 */
package app.crypto;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.jalsatix.coloring.numbercoloring.game.free.AppTestCase;
import com.jalsatix.coloring.numbercoloring.game.free.R;
import com.jalsatix.coloring.numbercoloring.game.free.activity.MainActivityX;
import com.jalsatix.coloring.numbercoloring.game.free.receiver.NetChangeReceiver;
import com.jalsatix.coloring.numbercoloring.game.free.receiver.NotifyPushReceiver;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily NEW pictures: the alarm, the push that rotates the NEW tab, the countdown. */
public class NewPicturesTest extends AppTestCase {
    /** A catalogue of 264 pictures, imported as the splash imports one: rows 241 to 252 are NEW. */
    private static void bigCatalogue() {
        // Rows go straight into the writable database, using the columns an import fills.
        SQLiteDatabase db = ImageDatabase.getInstance(app()).getHelper().getWritableDatabase();
        for (int i = 1; i <= 264; i++) {
            // NEW rows get image_extend1 = 90000 - (10000 - (i - 240)), so row 241 gets 80001 and
            // row 252 gets 80012. The other rows get 50000 - i, from 49999 down to 49736, so every
            // NEW row ranks above all the rest.
            boolean isNew = i >= 241 && i <= 252;
            db.execSQL("insert into image_db_table(image_name,image_type,image_recommend,image_category,image_extend1,image_isnew) values(?,?,?,?,?,?)",
                    new Object[]{"Big_" + i, 0, 0, "Big", isNew ? 90000 - (10000 - (i - 240)) : 50000 - i, isNew ? 1 : 0});
        }
        PrefsHelper.putInt2("need_reinsert_xxx", 1);
        // current_position 253 is the first row after the current NEW batch, so the next push
        // starts from there.
        PrefsHelper.putInt2("current_position", 253);
        PrefsHelper.putInt2("new_position_reduce", 9988);
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    private static List<String> listen(String action) {
        final List<String> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each broadcast is recorded as action:tick time, with -1 when the extra is
                // missing.
                received.add(intent.getAction() + ":" + intent.getLongExtra("key_tick_time", -1));
            }
        }, new IntentFilter(action));
        return received;
    }

    @Test
    public void theAlarmRotatesTheNewPicturesAndRestartsTheCountdown() throws Exception {
        bigCatalogue();
        List<String> reloads = listen("com.jalsatix.coloring.numbercoloring.game.free.NOTIFY_NEW_UPDATE_DATA");
        MainActivityX main = startMain();
        latestDialog().dismiss();
        assertEquals("NEW", SingletonCache.getInstance().categories.get(0));
        // The next scheduled alarm targets NotifyPushReceiver, and sending its PendingIntent fires
        // it without waiting for the trigger time.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(NotifyPushReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        alarm.operation.send();
        idle(600);
        // One push moves current_position on by 12, from 253 to 265, and the NEW set becomes rows
        // 253 to 264.
        assertEquals(265, PrefsHelper.getInt2("current_position", 0));
        List<ColorItem> fresh = ImageDatabase.getInstance(app()).getImagesByCategory("NEW");
        assertEquals(12, fresh.size());
        for (ColorItem item : fresh) {
            int row = Integer.parseInt(item.getName().substring(4));
            assertTrue(row >= 253 && row <= 264);
        }
        // The new batch's position is above 80012, the highest value in the old batch, so it sorts
        // first.
        assertTrue(fresh.get(0).getNewPosition() > 80012);
        assertEquals(1, reloads.size());
        TextView time = main.findViewById(R.id.tv_time);
        String before = time.getText().toString();
        // The countdown restarts from a full day, so it reads 23h 59m or, when rounded, 24h 00m.
        // After 2 s of idling the text must have changed.
        assertTrue(before.startsWith("23h 59m") || before.startsWith("24h 00m"));
        idle(2000);
        assertNotEquals(before, time.getText().toString());
    }

    @Test
    public void pastTheLastPictureTheNewTabGoesAwayForGood() throws Exception {
        bigCatalogue();
        // With current_position already at 265, one past the last row 264, a push finds no next
        // batch. NEW then empties, drops out of the category list, and could_update_newdata_xxx
        // becomes 1.
        PrefsHelper.putInt2("current_position", 265);
        startMain();
        new NotifyPushReceiver().onReceive(app(), new Intent());
        idle(600);
        assertTrue(ImageDatabase.getInstance(app()).getImagesByCategory("NEW").isEmpty());
        assertFalse(SingletonCache.getInstance().categories.contains("NEW"));
        assertEquals(1, PrefsHelper.getInt2("could_update_newdata_xxx", 0));
    }

    @Test
    public void loadingSchedulesTheNextBatchAndTellsTheTimeLeft() {
        // The notify start time is set an hour back, so the alarm must fall at start + CYCLE. The
        // time left, carried by the first TIME_TICKER broadcast, must lie above 22 hours and at
        // most 23 hours.
        long start = System.currentTimeMillis() - 60 * 60 * 1000L;
        AppHelper.setNotifyStartTime(start);
        List<String> ticks = listen("com.jalsatix.coloring.numbercoloring.game.free.TIME_TICKER");
        DataLoader.getInstance().loadData(app(), true, true, false);
        idle(10);
        assertEquals(start + DataLoader.CYCLE, alarms().getNextScheduledAlarm().triggerAtTime);
        long left = Long.parseLong(ticks.get(0).split(":")[1]);
        assertTrue(left > 22 * 60 * 60 * 1000L && left <= 23 * 60 * 60 * 1000L);
    }

    @Test
    public void bootSchedulesTheAlarmAgain() {
        AppHelper.setNotifyStartTime(System.currentTimeMillis());
        // A boot broadcast to NetChangeReceiver is enough to schedule the NotifyPushReceiver alarm
        // again.
        new NetChangeReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(NotifyPushReceiver.class.getName(),
                shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
    }
}
