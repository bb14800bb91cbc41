// Stand-in for the Mobvista reward SDK (not served), which drives its AppLovin adapter com.mobvista.msdk.reward.a.b: its logger.
package com.mobvista.msdk.base.utils;

import android.util.Log;

public final class CommonLogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
