// Stand-in for the Mobvista reward SDK (not served), which drives its AppLovin adapter com.mobvista.msdk.reward.a.b: the adapter's interface.
package com.mobvista.msdk.reward.a;

import android.app.Activity;

public interface a {
    boolean a();

    boolean b();

    void a(f callback);

    void a(Activity activity, String placementId, String requestId);

    void a(c loadListener);
}
