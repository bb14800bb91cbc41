// Stand-in for the closed com.mnt ad SDK (see com/mnt/MntBuild.java): the callbacks of a DSP-served banner.
package com.mnt.impl.dsp;

import android.webkit.WebView;

public final class DspHelper {
    public interface ClickListener {
        void onClick(String url);
    }

    public interface LoadListener {
        void onLoaded(WebView webView);
    }
}
