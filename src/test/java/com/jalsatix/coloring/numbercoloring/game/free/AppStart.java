/*
 * Runs the app as a launch would under Robolectric. The launcher activity is resolved from the
 * package manager, then each activity is built with the intent the previous one started, while the
 * main looper is advanced in 100 ms steps. One time limit covers the whole chain, which ends when
 * no new activity is started in time or a class cannot be loaded. Each activity reached is drawn
 * into a PNG under target/start, and the test checks only that the last activity reached is
 * MainActivityX.
 */
package com.jalsatix.coloring.numbercoloring.game.free;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app as Android would. Robolectric creates the manifest's Application first; then
 * the launcher activity starts, and each activity it hands on to is started in turn with the intent it
 * sent, while the main looper runs on. Prints each activity reached and saves a screenshot of each
 * under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** Starts the app and returns the activities it reached, in order. */
    public static List<Activity> start(long seconds) throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Asks for activities matching MAIN and LAUNCHER in the app's package and takes the first;
        // setClassName then rewrites the launch intent to name that component.
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        Intent intent = launch.setClassName(app, launchers.get(0).activityInfo.name);
        List<Activity> reached = new ArrayList<>();
        new File("target/start").mkdirs();
        // The deadline is shared by every activity in the chain: for example, start(5) allows five
        // seconds in total, not five seconds each.
        long end = System.currentTimeMillis() + seconds * 1000;
        System.out.println("start: application " + app.getClass().getSimpleName() + " created");
        while (intent != null) {
            Class<? extends Activity> type;
            try {
                // If the class cannot be loaded, the loop stops and the activities reached so far
                // are returned.
                type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("start: " + intent.getComponent().getClassName() + " is not compiled yet; stopping after App");
                break;
            }
            // setup takes the activity through create, start and resume and makes it visible
            // before the looper runs on.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            Activity activity = controller.get();
            reached.add(activity);
            System.out.println("start: reached " + activity.getClass().getSimpleName());
            // Clears the intent, then advances the looper 100 ms and sleeps 20 ms per round so
            // worker threads can run, until the app starts another activity or time runs out; a
            // null intent ends the outer loop.
            intent = null;
            while (intent == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                intent = shadowOf(app).getNextStartedActivity();
            }
            // The screenshot is taken after the wait, and the file name starts with the 1-based
            // position so files sort in visit order.
            screenshot(activity, new File("target/start", reached.size() + "-" + activity.getClass().getSimpleName() + ".png"));
            // Only activities that have called finish are taken down; the others are left alive.
            if (activity.isFinishing()) {
                controller.pause().stop().destroy();
            }
        }
        return reached;
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Each size is raised to at least 1 because createBitmap does not accept a zero size,
        // which an unmeasured view would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: screenshot " + file);
    }

    @Test
    public void startsFromTheLauncher() throws Exception {
        List<Activity> reached = start(5);
        // The last activity in the list is the one the chain stopped at.
        assertEquals("MainActivityX", reached.get(reached.size() - 1).getClass().getSimpleName());
    }
}
