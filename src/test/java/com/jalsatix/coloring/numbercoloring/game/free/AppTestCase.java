package com.jalsatix.coloring.numbercoloring.game.free;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.android.vending.billing.PlayBillingStandIn;
import com.bralalio.lib.SDKAgent;
import com.jalsatix.coloring.numbercoloring.game.free.activity.MainActivityX;
import com.jalsatix.coloring.numbercoloring.game.free.activity.SplashActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.plugins.RxJavaPlugins;

import app.crypto.DataUploader;
import app.crypto.ImageCrypto;
import app.crypto.ImageDatabase;
import app.crypto.ResourceDownloader;
import app.crypto.SingletonCache;
import app.crypto.StorageConstants;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests. One Robolectric sandbox keeps the app's statics from test to test, so
 * each test starts from a clean state: no database, caches, files, rewards or purchases.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestCase {

    @Before
    public void resetAppState() throws Exception {
        Field db = ImageDatabase.class.getDeclaredField("instance");
        db.setAccessible(true);
        if (db.get(null) != null) {
            ((ImageDatabase) db.get(null)).getHelper().close();
            db.set(null, null);
        }
        SingletonCache cache = SingletonCache.getInstance();
        cache.categories.clear();
        cache.cachedNames.clear();
        cache.pathMap.clear();
        cache.valueMap.clear();
        cache.imageCache.evictAll();
        cache.counter = 0;
        for (String dir : new String[]{StorageConstants.userDataDir, StorageConstants.colorDataDir,
                StorageConstants.bitmapDataDir, StorageConstants.saveImageDir}) {
            delete(new File(dir));
        }
        setField(ResourceDownloader.class, ResourceDownloader.getInstance(), "downloading", false);
        setField(DataUploader.class, DataUploader.getInstance(), "uploading", false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SDKAgent.setAdListener(null);
        PlayBillingStandIn.OWNED_SKUS.clear();
        RxJavaPlugins.setScheduleHandler(null);
    }

    /** Counts the ticks of the Rx intervals started from now on. */
    protected static AtomicInteger intervalTicks() {
        AtomicInteger ticks = new AtomicInteger();
        RxJavaPlugins.setScheduleHandler(run -> !run.getClass().getSimpleName().equals("IntervalObserver") ? run : () -> {
            ticks.incrementAndGet();
            run.run();
        });
        return ticks;
    }

    protected static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    protected static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    protected static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper for the given time. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper (and lets worker threads go on) until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(50);
            Thread.sleep(10);
        }
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Starts the app at its splash screen and waits for the hand-over to the main screen. */
    protected static Intent startCatalogue() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        if (splash.get().isFinishing()) {
            splash.pause().stop().destroy();
        }
        return next[0];
    }

    /** The main screen that startMain started. */
    protected static ActivityController<MainActivityX> mainController;

    /** The catalogue imported, then the main screen as the splash opens it. */
    protected static MainActivityX startMain() throws Exception {
        Intent intent = startCatalogue();
        mainController = Robolectric.buildActivity(MainActivityX.class, intent).setup();
        idle(500);
        return mainController.get();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The decrypted PNG of a shipped picture, as the library hands it to the colouring screen. */
    protected static byte[] picture(String name) {
        return ImageCrypto.loadBytes(app(), name, true);
    }

    /** One finger down, moved through the given points (view coordinates), and up. */
    protected static void touch(View view, long holdMillis, float... xy) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        if (holdMillis > 0) {
            idle(holdMillis);
        }
        for (int i = 2; i < xy.length; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        int last = xy.length - 2;
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, xy[last], xy[last + 1], 0));
        idle(50);
    }

}
