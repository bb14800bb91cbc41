package app.crypto;

import android.content.Context;

public class DisplayUtil {

    /**
     * Converts density-independent pixels into whole pixels, rounded to the nearest.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
