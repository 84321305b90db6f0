/*
 * Defines the contract for a player that loads an ad from a URL and then plays, pauses, resumes or
 * stops it, while reporting progress through the inherited getAdProgress. Listeners registered
 * through addCallback receive lifecycle events: prepared, play, pause, resume, end, error and
 * volume changes given as a percentage.
 */
package com.syrodex.sdk.epvast.player;

public interface EPVideoAdPlayer extends EPAdProgressProvider {

    // Callback to be used with EPVideoAdPlayer
    public static interface VideoAdPlayerCallback {
        public void onPlay();

        public void onVolumeChanged(int percentage);

        public void onPause();

        public void onResume();

        public void onEnded();

        public void onError();

        public void onPrepared();
    }

    /**
     * Loads an ad using the specified ad URL.
     * @param url Ad URL which points to an ad to be played.
     */
    public void loadAd(String url);

    /**
     * Plays an already loaded ad.
     */
    public void playAd();

    /**
     * Instructs the ad player to stop playing the current ad.
     */
    public void stopAd();

    /**
     * Tells the ad player to pause the current ad.
     */
    public void pauseAd();

    /**
     * Tells the ad player to resume after a previous call to pause.
     */
    public void resumeAd();

    /**
     * Adds an {@link VideoAdPlayerCallback} to the player.
     */
    public void addCallback(VideoAdPlayerCallback callback);

    /**
     * Removes an {@link VideoAdPlayerCallback} from the player.
     */
    public void removeCallback(VideoAdPlayerCallback callback);
}
