/*
 * Implements OnAdShowListener by turning each show callback into an event built with category
 * "Interstitial" and a key of Display, Dismiss or Failed. Each event is passed to c on the object
 * from com.zenrolio.foundation.l.b.f().e(), and a log line naming the context is written.
 */
package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.a.b;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;

public class LoggingOnAdShowListener implements InterstitialAds.OnAdShowListener {

    private static f log;
    /**
     * Name supplied by the caller; it is the event value for display and dismissal and appears in
     * every log line.
     */
    private final String contextName;

    public LoggingOnAdShowListener(String contextName) {
        this.contextName = contextName;
    }


    private static b createInterstitialDisplayed(String name) {
        return new InterstitialEvent("Display", name);
    }

    private static b createInterstitialDismissed(String name) {
        return new InterstitialEvent("Dismiss", name);
    }

    private static b createInterstitialFailed(String message) {
        return new InterstitialEvent("Failed", message);
    }

    /**
     * Fixes the first constructor argument of b to "Interstitial", so the factory methods supply
     * only the key and value.
     */
    private static class InterstitialEvent extends b {

        InterstitialEvent(String key, String value) {
            super("Interstitial", key, value);
        }
    }

    private static class StartInterstitialEvent extends InterstitialEvent {

        public StartInterstitialEvent(String value) {
            super("Start", value);
        }
    }

    static {
        // The logger is assigned in this static initializer, which runs when the class is
        // initialized and so before any instance method can log.
        log = h.b("LoggingOnAdShowListener");
    }


    public void onDisplay() {
        b interstitialDisplayed = createInterstitialDisplayed(contextName);
        com.zenrolio.foundation.l.b.f().e().c(interstitialDisplayed);
        log.b("Displaying interstitial '%s'", contextName);
    }


    public void onError(String errorMessage) {
        // The failure event carries the error message rather than the context name; the context
        // appears only in the log line, which does not include the message.
        b interstitialFailed = createInterstitialFailed(errorMessage);
        com.zenrolio.foundation.l.b.f().e().c(interstitialFailed);
        log.b("Error displaying interstitial '%s'", contextName);
    }


    public void onDismiss() {
        b interstitialDismissed = createInterstitialDismissed(contextName);
        com.zenrolio.foundation.l.b.f().e().c(interstitialDismissed);
        log.b("Dismissed interstitial '%s'", contextName);
    }
}
