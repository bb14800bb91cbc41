package com.jalsatix.coloring.numbercoloring.game.free;

import android.content.Context;
import android.content.Intent;

import com.bralalio.lib.BaseApplication;

import app.crypto.AppExitWatcher;

/**
 * The application: every static way the code reaches the app context leads to this one instance.
 */
public class App extends BaseApplication {

    /**
     * Takes every activity result of the main screen before the screen handles it itself.
     */
    public interface ResultHandler {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public static Context context;
    public static ResultHandler resultHandler = new ResultHandler() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }
    };
    private static App instance;

    @Override
    public void onCreate() {
        instance = this;
        context = getApplicationContext();
        super.onCreate();
        registerActivityLifecycleCallbacks(new AppExitWatcher());
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }
}
