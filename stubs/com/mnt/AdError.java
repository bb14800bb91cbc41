// Stand-in for the closed com.mnt ad SDK (see com/mnt/MntBuild.java): why an ad did not come.
package com.mnt;

public final class AdError {
    public static final AdError SERVER_ERROR = new AdError("server error");
    public static final AdError ILLEGAL_PLACEMENT_ID = new AdError("illegal placement id");
    public static final AdError REQUEST_FREQUENTLY = new AdError("requests too frequent");
    public static final AdError NO_OFFERS = new AdError("no offers");
    private final String message;

    private AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
