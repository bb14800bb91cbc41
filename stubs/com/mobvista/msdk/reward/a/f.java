// Stand-in for the Mobvista reward SDK (not served), which drives its AppLovin adapter com.mobvista.msdk.reward.a.b: the show callback (a shown, a(watched, reward) closed, b clicked).
package com.mobvista.msdk.reward.a;

public interface f {
    void a();

    void a(boolean fullyWatched, String reward);

    void b(String placementId);
}
