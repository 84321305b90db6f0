// Stand-in for the Amazon Publisher Services (APS/DTB) SDK (not served by any registry): keeps the
// test and logging switches it is given.
package com.amazon.device.ads;

public final class AdRegistration {
    private static boolean testMode;
    private static boolean loggingEnabled;

    private AdRegistration() {
    }

    public static void enableTesting(boolean enable) {
        testMode = enable;
    }

    public static void enableLogging(boolean enable) {
        loggingEnabled = enable;
    }
}
