// Stand-in for the closed com.mnt ad SDK (see com/mnt/MntBuild.java): the SDK's configuration.
package com.mnt.impl.config;

import com.mnt.impl.Constants;

public class Config {
    public boolean enabled = true;
    public String reportMode = Constants.REPORT_MODE;
    public boolean directReport;
    public boolean noLimits;

    public boolean ignoresLimits() {
        return noLimits;
    }

    public boolean useDirectReport() {
        return directReport;
    }
}
