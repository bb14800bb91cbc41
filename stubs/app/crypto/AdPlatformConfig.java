// Stand-in for the ad SDK's switch of ad networks: the four networks the application starts are on.
package app.crypto;

import java.util.Arrays;
import java.util.List;

public class AdPlatformConfig {
    private static final List<String> ENABLED = Arrays.asList("mobvista", "duapps", "adxmi", "batmobi");

    public static boolean isEnabled(String network) {
        return ENABLED.contains(network);
    }
}
