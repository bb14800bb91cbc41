// Stand-in for the closed com.mnt ad SDK (see com/mnt/MntBuild.java): one fetched offer, valid until it expires.
package com.mnt.impl.model;

import android.content.Context;

public class Offer {
    public final String adId;
    private final long expiresAt;

    public Offer(String adId, long expiresAt) {
        this.adId = adId;
        this.expiresAt = expiresAt;
    }

    public boolean isValid(Context context) {
        return System.currentTimeMillis() < expiresAt;
    }
}
