package com.zenrolio.foundation.advertising;

/**
 * Decides when the ads of one slot are prepared and shown; the host pauses, resumes and destroys it
 * with the screen.
 */
public interface IAdSequencer {
    void pauseAds();

    void resumeAds();

    void destroyAds();
}
