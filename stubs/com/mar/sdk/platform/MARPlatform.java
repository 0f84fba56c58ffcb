// Stand-in for the MAR channel SDK, which is not rebuilt here: only the members HxrSdkHandle calls.
package com.mar.sdk.platform;

public class MARPlatform {

    private static final MARPlatform instance = new MARPlatform();

    public static MARPlatform getInstance() {
        return instance;
    }

    /** This channel has no exit dialog of its own, so it hands on to the game's callback at once. */
    public void exitSDK(Runnable callback) {
        callback.run();
    }
}
