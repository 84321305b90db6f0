/*
 * Declares a source the ad code can poll for the publisher's own content playback progress, as an
 * EPVideoProgressUpdate.
 */
package com.syrodex.sdk.epvast.player;

public interface EPContentProgressProvider {

    /**
     * Provides a value representing current content playback progress.
     * @return An {@link com.syrodex.sdk.epvast.player.EPVideoProgressUpdate}
     * representing current content playback progress.
     */
    public EPVideoProgressUpdate getPublisherContentProgress();

}
