// Stand-in for the closed com.mnt ad SDK (see com/mnt/MntBuild.java): the ad types and their ids.
package com.mnt;

public enum MntAdType {
    INTERSTITIAL_320X480(1), NATIVE(4);

    private final int type;

    MntAdType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public enum Banner {
        BANNER_320X50(2), MEDIUM_300X250(3);

        private final int type;

        Banner(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
