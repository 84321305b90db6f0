/*
 * Holds one snapshot of playback position and total length, taking milliseconds in and storing
 * seconds as floats. There are no setters, and equality compares both fields bit for bit.
 */
package com.syrodex.sdk.epvast.player;

/**
 * Immutable object representing video playback progress information.
 */
public final class EPVideoProgressUpdate {
    /**
     * Indicates that the time isn't ready, potentially because the video
     * hasn't begun playing yet.
     */
    public static final EPVideoProgressUpdate VIDEO_TIME_NOT_READY = new EPVideoProgressUpdate(-1, -1);

    private float currentTime;
    private float duration;

    /**
     * @param currentTime The current time in milliseconds.
     * @param duration The duration in milliseconds.
     */
    public EPVideoProgressUpdate(long currentTime, long duration) {
        // Float division keeps the fraction: 1500 ms becomes 1.5f and 250 ms becomes 0.25f.
        this.currentTime = (currentTime / 1000.F); // convert ms to seconds
        this.duration = (duration / 1000.F); // convert ms to seconds
    }

    /**
     *  Returns the progress of the video, in seconds.
     *
     *  @return Progress of the video, in seconds.
     */
    public float getCurrentTime() {
        return currentTime;
    }

    /**
     * Returns the duration of the video, in seconds.
     *
     * @return Duration of the video, in seconds.
     */
    public float getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return "VideoProgressUpdate [mCurrentTime=" + currentTime
                + ", mDuration=" + duration + "]";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        EPVideoProgressUpdate vpu = (EPVideoProgressUpdate) obj;
        // floatToIntBits treats NaN as equal to NaN and tells 0.0 apart from -0.0, which a plain
        // == comparison would not do.
        if (Float.floatToIntBits(currentTime) != Float.floatToIntBits(vpu.currentTime)) {
            return false;
        }
        if (Float.floatToIntBits(duration) != Float.floatToIntBits(vpu.duration)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = Float.floatToIntBits(currentTime);
        result = 31 * result + Float.floatToIntBits(duration);
        return result;
    }
}
