/*
 * Stand-in for QuickSDK's Extend, which a game build brings: it names the channel, here none.
 */
package com.quicksdk;

public class Extend {
    /** The channel type of this stand-in, which is no real channel. */
    private static final int CHANNEL_TYPE = 0;
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return CHANNEL_TYPE;
    }
}
