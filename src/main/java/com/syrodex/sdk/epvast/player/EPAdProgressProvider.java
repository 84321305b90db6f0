/*
 * Declares a single source of ad playback progress, returned as an EPVideoProgressUpdate snapshot.
 */
package com.syrodex.sdk.epvast.player;

public interface EPAdProgressProvider {

    /**
     * Provides a value representing current ad progress.
     * @return An {@link com.syrodex.sdk.epvast.player.EPVideoProgressUpdate}
     * representing current ad progress.
     */
    public EPVideoProgressUpdate getAdProgress();
}
