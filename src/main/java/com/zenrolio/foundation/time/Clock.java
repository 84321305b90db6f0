package com.zenrolio.foundation.time;

/**
 * The time source of the foundation: wall-clock milliseconds.
 */
public final class Clock {

    private Clock() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long currentTimeMillis() {
        return now();
    }
}
