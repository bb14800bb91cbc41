// Stand-in for the closed com.mnt ad SDK (see com/mnt/MntBuild.java): the publisher's ad object.
package com.mnt;

public class MntBanner {
}
