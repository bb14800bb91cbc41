// Stand-in for the closed com.mnt ad SDK (see com/mnt/MntBuild.java): the server's report limit; state 1 stops reports.
package com.mnt.impl.model;

public class AdLimit {
    public int state;
}
