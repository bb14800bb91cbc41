/*
 * Vibrates the device once for the given number of milliseconds through the system Vibrator
 * service.
 */
package app.crypto;

import android.content.Context;
import android.os.Vibrator;

public class VibrationHelper {

    public static void vibrate(Context context, long duration) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(duration);
    }

}
