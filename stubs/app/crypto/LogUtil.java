// Stand-in for the ad SDK's logger.
package app.crypto;

import android.util.Log;

public class LogUtil {
    public static void log(String msg) {
        Log.d("AdSdk", msg);
    }
}
