// Stand-in for the closed com.mnt ad SDK (see com/mnt/MntBuild.java): holds the native ad being loaded.
package com.mnt.impl;

import com.mnt.Ad;

public class NativeAdHolder {
    public Ad ad;
}
