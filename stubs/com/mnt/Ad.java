// Stand-in for the closed com.mnt ad SDK (see com/mnt/MntBuild.java): one loaded ad.
package com.mnt;

public class Ad {
}
