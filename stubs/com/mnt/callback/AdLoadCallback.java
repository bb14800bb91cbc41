// Stand-in for the closed com.mnt ad SDK (see com/mnt/MntBuild.java): callbacks of a native ad load.
package com.mnt.callback;

import com.mnt.Ad;
import com.mnt.AdError;

import java.util.List;

public interface AdLoadCallback {
    void onError(AdError error);

    void onLoaded(List<Ad> ads);

    void onClicked();

    void onShowed();
}
