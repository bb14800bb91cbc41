// Stand-in for the ad SDK's holder of the application (set by com.bralalio.lib.BaseApplication).
package app.crypto;

import android.app.Application;

public class CoreManager {
    public static Application application;
}
