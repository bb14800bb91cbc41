// Stand-in for the closed com.mnt ad SDK (see com/mnt/MntBuild.java): a configuration request.
package com.mnt.impl.config;

public class ConfigRequest {
    public final String appId;
    public int requestType;
    public String[] nodes;
    public boolean force;

    public ConfigRequest(String appId) {
        this.appId = appId;
    }
}
