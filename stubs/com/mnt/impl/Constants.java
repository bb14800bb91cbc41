// Stand-in for the closed com.mnt ad SDK (see com/mnt/MntBuild.java): the SDK's constants.
package com.mnt.impl;

public final class Constants {
    public static final String REPORT_MODE = "report";
    public static final String NODE_BASE = "base";
    public static final String NODE_AD_POLICY = "ad_policy";
    public static final String BANNER_CLICK_PREFIX = "market://details?id=";
    public static final String RECTANGLE_CLICK_PREFIX = "market://details?id=";
}
