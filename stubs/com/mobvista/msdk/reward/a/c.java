// Stand-in for the Mobvista reward SDK (not served), which drives its AppLovin adapter com.mobvista.msdk.reward.a.b: the load listener (a loaded, b failed).
package com.mobvista.msdk.reward.a;

public interface c {
    void a();

    void b();
}
