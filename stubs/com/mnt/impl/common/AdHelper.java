// Stand-in for the closed com.mnt ad SDK (see com/mnt/MntBuild.java): opens ad links in the browser.
package com.mnt.impl.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class AdHelper {
    public static final String AD_SHOWED = "ad_showed";

    public static void openUrl(Context context, String url, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openClickUrl(Context context, String url) {
        openUrl(context, url, true);
    }
}
