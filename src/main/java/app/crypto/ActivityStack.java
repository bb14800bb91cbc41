/*
 * Keeps one lazily created tracker of activities. pushActivity creates a shared static stack on
 * first use, and finishActivity removes an activity from that stack and finishes it unless it is
 * already finishing, so a push must come before any finish.
 */
package app.crypto;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {
    private static Stack<Activity> activityStack;
    private static ActivityStack instance;
    private Stack<Activity> stack; // 存放activity

    // 单例模式（懒汉式）
    private ActivityStack() {
        stack = new Stack<Activity>();
    }

    /**
     * Synchronized, so two threads making the first call cannot each build their own instance.
     */
    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
