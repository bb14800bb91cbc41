/*
 * Tracks how many activities are started and not yet stopped, using a counter shared in
 * SingletonCache. The counter rises in onActivityStarted and falls in onActivityStopped. When a
 * stop leaves the count at zero, a delayed check is posted on a static handler. If the count is
 * still zero when the check runs, SDKAgent.exit is called with the last stopped activity.
 */
package app.crypto;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.bralalio.lib.SDKAgent;

@TargetApi(14)
public class AppExitWatcher implements Application.ActivityLifecycleCallbacks {

    static class ExitHandler extends Handler {
        private ExitHandler() {
            super();
        }
    }

    private static final ExitHandler handler = new ExitHandler();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        SingletonCache.getInstance().counter++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        SingletonCache.getInstance().counter--;
        scheduleExit(activity);
    }

    // Exits the app when no activity has been started again within five minutes.
    private void scheduleExit(final Context context) {
        if (SingletonCache.getInstance().counter == 0) {
            // Clearing every pending message first means only the timer from the latest stop to
            // zero is left running.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.log("杀进程判断~~~~~~~~~~");
                    // The count is checked again because an activity started during the wait
                    // raises it above zero, which skips the exit.
                    if (SingletonCache.getInstance().counter == 0) {
                        Logger.log("杀进程了~~~~~~~~~~");
                        SDKAgent.exit(context);
                    }
                }
            }, 1000 * 60 * 5);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

}
