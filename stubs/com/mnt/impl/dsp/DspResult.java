// Stand-in for the closed com.mnt ad SDK (see com/mnt/MntBuild.java): a DSP's answer: its click and impression.
package com.mnt.impl.dsp;

public class DspResult {
    public final Click click = new Click();
    public final Impression impression = new Impression();

    public static class Click {
        public String trackingUrl;
        public int type;
        public String target;
    }

    public static class Impression {
        public String trackingUrl;
    }
}
