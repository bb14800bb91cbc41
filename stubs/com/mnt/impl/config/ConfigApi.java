// Stand-in for the closed com.mnt ad SDK (see com/mnt/MntBuild.java): the configuration server's address and request parameters.
package com.mnt.impl.config;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class ConfigApi {
    public static final String CONFIG_URL = "https://config.mnt.example/config";

    public static Map<String, String> buildParams(Context context, ConfigRequest request) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_id", request.appId);
        params.put("type", String.valueOf(request.requestType));
        params.put("nodes", TextUtils.join(",", request.nodes));
        params.put("force", String.valueOf(request.force));
        params.put("package", context.getPackageName());
        return params;
    }
}
