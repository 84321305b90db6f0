/*
 * Provides the shared lifecycle for one interstitial ad unit. Subclasses implement the load, show
 * and cancel steps and report back through onLoad, onDisplay, onDismiss and onError, which log and
 * forward to the single attached listener. showAd arms a five-second timeout on the UI thread that
 * reports DISPLAY_TIMEOUT unless onDisplay arrives first. A heartbeat timestamp set by
 * updateHeartbeat lets InterstitialAds measure how long the unit has been silent when it decides
 * load timeouts.
 */
package com.zenrolio.foundation.advertising.provider;

import a.a_2;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.f.b.f;

public abstract class BaseInterstitialAdUnit implements InterstitialAdUnit {

    private static final int DISPLAY_TIMEOUT_MILLIS = 5000;

    private final f log;
    private final IAdExecutionContext adExecutionContext;
    /**
     * Created once in the constructor, so the same instance is scheduled by showAd and passed to
     * cancelAction by onDisplay.
     */
    private final a_2 displayTimeoutAction;

    private InterstitialAdUnitListener adListener;
    private long lastHeartbeatTimeMillis;
    /**
     * Reset by each showAd and set by onDisplay; the timeout action reads it, so a display
     * reported before the timeout was scheduled still suppresses the error.
     */
    private boolean displayed;

    protected BaseInterstitialAdUnit(f log, IAdExecutionContext adExecutionContext) {
        this.log = log;
        this.adExecutionContext = adExecutionContext;
        adListener = NullInterstitialAdUnitListener.Instance;
        displayTimeoutAction = new a_2() {
            @Override
            public void Invoke() {
                // Needed besides cancelAction because internalShowAd may call onDisplay
                // synchronously, which cancels before the timeout is even scheduled; the flag then
                // stops that late timeout from reporting DISPLAY_TIMEOUT.
                if (!displayed)
                    onError(InterstitialAdUnitListener.Error.DISPLAY_TIMEOUT);
            }
        };
    }

    public void setListener(InterstitialAdUnitListener listener) {
        // A null listener is replaced by the shared no-op listener, so the callback methods never
        // need a null check; InterstitialAds uses this to detach a cancelled unit.
        this.adListener = listener != null ? listener : NullInterstitialAdUnitListener.Instance;
    }

    protected abstract void internalLoadAd();

    protected abstract void internalShowAd();

    public abstract void cancel();

    /**
     * @return The mediated ad type name
     */
    public abstract String getName();

    @Override
    public final void loadAd() {
        internalLoadAd();
        log.b("Starting ad request");
    }

    @Override
    public final void showAd() {
        displayed = false;
        internalShowAd();
        adExecutionContext.scheduleOnUiThread(displayTimeoutAction, DISPLAY_TIMEOUT_MILLIS);
    }

    protected void onDisplay() {
        displayed = true;
        adExecutionContext.cancelAction(displayTimeoutAction);
        log.b("Displaying ad for " + getName());
        adListener.onDisplay();
    }

    protected void onDismiss() {
        log.b("Ad dismissed " + getName());
        adListener.onDismiss();
    }

    protected void onLoad() {
        log.b("Ad loaded " + getName());
        adListener.onLoad();
    }

    protected void onError(InterstitialAdUnitListener.Error error) {
        log.b("Error in " + getName() + ". " + error.getMessage());
        adListener.onError(error);
    }

    public String getMediatedAdType() {
        return getName();
    }

    public int getTimeSinceLastHeartbeatMilliseconds() {
        // Difference between the c.a_2.a() reading and the value stored by the last
        // updateHeartbeat, narrowed to int; before any updateHeartbeat the stored value is 0.
        return (int) (com.zenrolio.foundation.c.a_2.a() - lastHeartbeatTimeMillis);
    }

    protected void updateHeartbeat() {
        lastHeartbeatTimeMillis = com.zenrolio.foundation.c.a_2.a();
    }
}
