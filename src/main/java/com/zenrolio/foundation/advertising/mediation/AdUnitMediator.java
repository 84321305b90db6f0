/*
 * Runs a priority-ordered search across banner ad units and shows one ready ad at a time.
 * prepareNextAd starts the search, and tryRequestNextAd walks adUnits by index, requesting one
 * unit at a time. The walk moves on when a unit is skipped, fails, or passes its soft timeout, and
 * raises adReady once a usable ad loads. showPreparedAd then shows one unit holding a pending ad
 * and hides the others. The public calls, unit listener callbacks and scheduled actions all share
 * adState, currentAd, the request sequence ids and paused, so stale timeouts and late results are
 * filtered by comparing sequence ids and list positions. The expected order is add, then
 * prepareNextAd, then wait for adReady, then showPreparedAd.
 */
package com.zenrolio.foundation.advertising.mediation;

import events.AdReadyArgs;
import events.Event;

import actions.Action;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IAdUnitLogic;
import com.zenrolio.foundation.advertising.provider.SimpleBannerAdUnitListener;
import com.zenrolio.foundation.general.diagnostics.LogFactory;
import com.zenrolio.foundation.general.diagnostics.Logger;
import com.zenrolio.foundation.general.threading.execution.ExecutionContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

import android.text.TextUtils;

public class AdUnitMediator implements IAdUnitMediator
{
    /**
     * Used only by getMinimumDisplayTime to scale a requested display time down to roughly two
     * thirds.
     */
    private static final float MINIMUM_AD_DISPLAY_TIME_FACTOR = 0.666f;

    private static final Logger log = LogFactory.getLog("AdUnitMediator");

    private final ExecutionContext executionContext;
    private final IAdDiagnostics adDiagnostics;
    private final ArrayList<IAdUnitLogic> adUnits;
    private final IAdUsageLogger adUsageLogger;
    private final Random randomGenerator;
    /**
     * Raised when the search yields a usable ad, either from handleReceivedAd or from the delayed
     * action in prepareNextAd when an ad was already loaded.
     */
    private final Event<AdReadyArgs> adReady;
    /**
     * Raised through a zero-delay scheduled action after showAd, carrying the unit that was shown.
     */
    private final Event<IAdUnitLogic> adDisplayed;

    private AdState adState;
    private IAdUnitLogic currentDisplayingUnit;
    private IAdUnitLogic currentRequestingUnit;
    /**
     * Index into adUnits of the unit reached by the current search; -1 means none, and
     * tryRequestNextAd pre-increments it so a search starts at 0. handleReceivedAd treats results
     * from units past this index as out of sequence.
     */
    private int currentAd;
    /**
     * Incremented by every unpaused tryRequestNextAd call; soft-timeout actions capture it and do
     * nothing once it has moved on.
     */
    private int adRequestSequenceId;
    /**
     * Copy of adRequestSequenceId taken when an ad is shown; if the two are still equal, no
     * request has been made since that display.
     */
    private int adDisplayingRequestSequenceId;
    private boolean paused;

    public AdUnitMediator(IAdUsageLogger adUsageLogger, ExecutionContext executionContext, IAdDiagnostics adDiagnostics)
    {
        this.executionContext = executionContext;
        this.adDiagnostics = adDiagnostics;
        this.adUnits = new ArrayList<IAdUnitLogic>();
        this.adUsageLogger = adUsageLogger;
        // Used to sample each unit's showRate in tryRequestNextAd.
        this.randomGenerator = new Random(System.currentTimeMillis());
        this.adReady = new Event<AdReadyArgs>();
        this.adDisplayed = new Event<IAdUnitLogic>();
        this.adState = AdState.Idle;
        this.currentAd = -1;
    }

    /**
     * Returns the minimum time an ad should be visible to count as a display.
     *
     * @param requestedDisplayTime Display time in milliseconds
     * @return The time an ad should be visible to count as a display.
     */
    public static int getMinimumDisplayTime(int requestedDisplayTime)
    {
        // The float product is truncated toward zero, so a requestedDisplayTime of 30000 ms gives
        // 19980 ms.
        return (int)((float)requestedDisplayTime * MINIMUM_AD_DISPLAY_TIME_FACTOR);
    }

    private void handleAdCollapsed(IAdUnitLogic adUnitLogic)
    {
        log.info("Collapsed ad for %s", adUnitLogic.getAdUnitId());
    }

    private void handleAdExpanded(IAdUnitLogic adUnitLogic, String nativeAppScheme)
    {
        this.adUsageLogger.logAdExpanded(adUnitLogic, nativeAppScheme);
        log.info("Expanding ad for %s", adUnitLogic.getAdUnitId());
    }

    /**
     * Handles when the ad unit fails to receive ads.
     *
     * @param adUnitLogic   The ad unit that failed to receive the ad
     * @param errorCause    Details of the failure
     */
    private void handleFailedToReceiveAd(IAdUnitLogic adUnitLogic, String errorCause)
    {
        log.info("Ad request failed for %s - %s", adUnitLogic.getSettingsName(), errorCause);
        this.adDiagnostics.setAdProviderFailedStatus(IAdDiagnostics.AdType.BANNER, adUnitLogic.getSettingsName(), errorCause);
        this.adUsageLogger.logAdFailed(adUnitLogic, errorCause);
        // A failure advances the search only if nothing was requested since the last display, or
        // if the failing unit is the one being requested during a search. Failures from any other
        // unit are just logged.
        if ((this.adDisplayingRequestSequenceId == this.adRequestSequenceId) ||
                 (this.adState == AdState.Searching && this.currentRequestingUnit == adUnitLogic))
        {
            this.tryRequestNextAd();
        }
    }

    private void handleReceivedAd(IAdUnitLogic adUnitLogic)
    {
        String adSettingsName = adUnitLogic.getSettingsName();

        // A displayed static startup ad does not block a newly loaded ad; the new ad may replace
        // it.
        boolean isStaticBackgroundAd = this.currentDisplayingUnit != null && this.currentDisplayingUnit.showDuringStartup();

        // While a normal ad is displaying, the loaded ad stays pending on its unit for a later
        // prepareNextAd or showPreparedAd to pick up.
        if (this.adState == AdState.Displaying && !isStaticBackgroundAd)
        {
            this.adUsageLogger.logAdLoaded(adUnitLogic, "Already displaying");

            this.logSearchStatus(adSettingsName, "Received ad while displaying ad... (will display later)");
        }
        else if (indexOfAdUnit(adUnitLogic) > this.currentAd)
        {
            // Ignore results from ads out of order
            this.adUsageLogger.logAdLoaded(adUnitLogic, "Out of sequence");

            // A unit beyond the search position may have loaded from an earlier request; its ad
            // stays pending rather than pre-empting higher-priority units.
            this.logSearchStatus(adSettingsName, "Received ad out of sequence... (will display later)");
        }
        else
        {
            this.logSearchStatus(adSettingsName, "Received ad");
            this.adUsageLogger.logAdLoaded(adUnitLogic, "");

            // In the Idle state, for example after prepareNextAd found a pending ad, the load is
            // only logged, so adReady is not raised twice.
            if ((this.adState == AdState.Searching) || isStaticBackgroundAd) // don't show static background ads with other ads
            {
                this.adState = AdState.Idle;
                this.adReady.raise(this, AdReadyArgs.EMPTY);
            }
        }
    }

    private void handleUpdateMediatedProviderStatus(IAdUnitLogic adUnitLogic, String mediatedProviderId, Class<? extends AdUnitConfiguration> mediatedAdType, AdStatus status)
    {
        String adSettingsName = adUnitLogic.getSettingsName();
        // Falls back to the name derived from the configuration class when the listener supplies
        // no provider id.
        String providerName = TextUtils.isEmpty(mediatedProviderId) ? AdUnitConfiguration.getProviderName(mediatedAdType) : mediatedProviderId;
        this.adUsageLogger.logUpdateMediatedProviderStatus(adSettingsName, providerName, status);

        String statusAsString = status.toString();
        log.info("%s (%s) - %s", adSettingsName, providerName, statusAsString);
        this.adDiagnostics.setAdProviderStatus(IAdDiagnostics.AdType.BANNER, adSettingsName, providerName, statusAsString);
    }

    private int indexOfAdUnit(IAdUnitLogic adUnit)
    {
        return this.adUnits.indexOf(adUnit);
    }

    private void logSearchStatus(String displayTag, String format, Object... args)
    {
        // displayTag may be null for messages that are not tied to a unit, and it is passed as is
        // to the log and diagnostics.
        String logMessage = String.format(format, args);
        log.info("%s - %s", logMessage, displayTag);
        this.adDiagnostics.setAdSearchStatus(IAdDiagnostics.AdType.BANNER, displayTag, logMessage);
    }

    private void requestAdForAdUnitLogic(IAdUnitLogic adUnitLogic)
    {
        String adSettingsName = adUnitLogic.getSettingsName();
        // These values are captured here so the timeout action below can tell whether it still
        // belongs to the current step of the search.
        final int adUnitIndex = this.currentAd;
        final int currentAdRequestSequenceId = this.adRequestSequenceId;

        this.logSearchStatus(adSettingsName, "Requesting ad (%d)", adUnitIndex);

        this.setCurrentRequestingUnit(adUnitLogic);
        this.adUsageLogger.logAdRequested(adUnitLogic);
        adUnitLogic.requestAd();

        // The unit reports seconds, so a value of 5 becomes 5000 ms.
        int softTimeoutMillis = adUnitLogic.getSoftTimeoutSeconds() * 1000;
        final WeakReference<IAdUnitLogic> adUnitLogicReference = new WeakReference<IAdUnitLogic>(adUnitLogic);
        final int finalSoftTimeoutMillis = softTimeoutMillis;
        class TryRequestNextAdAction extends Action {
            @Override
            public void Invoke() {
                // Exits if a newer request has started or the search has ended (Idle or
                // Displaying), so a late timer cannot advance a finished or newer search.
                if (AdUnitMediator.this == null || currentAdRequestSequenceId != adRequestSequenceId || adState != AdState.Searching)
                    return;

                // The weak reference keeps the pending timer from holding the unit alive. A
                // cleared reference leaves the heartbeat at -1, which is treated as a timeout.
                IAdUnitLogic logic = adUnitLogicReference.get();

                int timeSinceLastHeartbeatMilliseconds = -1;
                if (logic != null) {
                    timeSinceLastHeartbeatMilliseconds = logic.getTimeSinceLastHeartbeatMilliseconds();
                }

                // With a 5000 ms timeout and a heartbeat 2000 ms ago, the action reschedules
                // itself after 3000 ms; with a heartbeat 6000 ms ago, it moves to the next unit.
                if (timeSinceLastHeartbeatMilliseconds < 0 || timeSinceLastHeartbeatMilliseconds >= finalSoftTimeoutMillis) {
                    logSearchStatus(adSettingsName, "Soft timeout (%d)... trying next ad", adUnitIndex);
                    tryRequestNextAd();
                } else {
                    logSearchStatus(adSettingsName, "Soft timeout delayed (%d)", adUnitIndex);
                    // The same instance is rescheduled, so the captured sequence id and index
                    // carry over to the later check.
                    executionContext.scheduleAction(this, finalSoftTimeoutMillis - timeSinceLastHeartbeatMilliseconds);
                }
            }
        }

        this.executionContext.scheduleAction(new TryRequestNextAdAction(), softTimeoutMillis);

        // The static unit keeps loading while the next unit is requested. Because that call
        // increments adRequestSequenceId, this unit's soft-timeout action becomes stale at once.
        if (adUnitLogic.showDuringStartup())
        {
            // For a static ad, kick off the next request right away.
            this.tryRequestNextAd();
        }
    }

    /**
     * Keep track of which ad unit is currently requesting an ad, so that we may pause or resume if needed
     * @param requestingUnit The ad unit to set as currently requesting
     */
    private void setCurrentRequestingUnit(IAdUnitLogic requestingUnit)
    {
        // Only one unit is meant to be actively requesting, so the previous requester is paused
        // before switching.
        if (this.currentRequestingUnit != null && this.currentRequestingUnit != requestingUnit)
        {
            log.debug("setCurrentRequestingUnit pause %s", requestingUnit.getSettingsName());
            this.currentRequestingUnit.pause();
        }
        this.currentRequestingUnit = requestingUnit;
    }

    /**
     * Make the ad unit the current visible ad, and notify listeners of the display
     *
     * @param adUnitLogic   The ad unit to display
     */
    private void showAdUnitLogic(final IAdUnitLogic adUnitLogic)
    {
        this.adUsageLogger.logAdDisplayed(adUnitLogic);
        log.info("Displaying ad for %s", adUnitLogic.getAdUnitId());

        // Set before showAd so handleReceivedAd sees the new unit when it checks whether the
        // displayed ad is static.
        this.currentDisplayingUnit = adUnitLogic;

        adUnitLogic.showAd();

        class AdDisplayedAction extends Action {
            @Override
            public void Invoke() {
                adDiagnostics.setCurrentlyDisplayingAd(IAdDiagnostics.AdType.BANNER, adUnitLogic.getSettingsName(), AdUnitConfiguration.getProviderName(adUnitLogic.getMediatedAdType()));
                adDisplayed.raise(AdUnitMediator.this, adUnitLogic);
            }
        }

        // A zero delay runs the diagnostics update and the adDisplayed event after showPreparedAd
        // has set adState to Displaying.
        this.executionContext.scheduleAction(new AdDisplayedAction(), 0);
    }

    /**
     * Requests an ad for the next unit in the queue
     */
    private void tryRequestNextAd()
    {
        // While paused, the search halts without touching currentAd or the sequence id; resumeAds
        // does not restart it.
        if (this.paused)
        {
            this.logSearchStatus(null, "Ending ad search because we are paused");

            return;
        }
        // Bumping the id first invalidates every soft-timeout action scheduled by earlier steps.
        this.adRequestSequenceId++;
        this.currentAd++;
        // Running off the end ends the walk silently with adState still Searching; the next
        // prepareNextAd then logs a missed cycle.
        if (this.currentAd < this.adUnits.size())
        {
            IAdUnitLogic adUnitLogic = this.adUnits.get(this.currentAd);
            String adUnitConfigurationName = adUnitLogic.getSettingsName();

            // An ad already loaded earlier is reused without a new request.
            if (adUnitLogic.hasPendingAd())
            {
                this.logSearchStatus(adUnitConfigurationName, "Displalying previously loaded ad (%d)", this.currentAd);
                this.setCurrentRequestingUnit(adUnitLogic);
                this.handleReceivedAd(adUnitLogic);
            }
            else if (adUnitLogic.hasPendingRequest())
            {
                // We only allow one concurrent ad request per ad unit, so we need to skip requesting this
                // ad unit.

                this.logSearchStatus(adUnitConfigurationName, "Skipping ad (%d) because it is still requesting", this.currentAd);
                // Each skip recurses one index further, so the recursion depth is bounded by the
                // number of units.
                this.tryRequestNextAd();
            }
            else if (adUnitLogic.getShowRate() < 1.0f && this.randomGenerator.nextFloat() >= adUnitLogic.getShowRate())
            {
                // With a showRate of 0.25, nextFloat in [0,1) is at least 0.25 about 75% of the
                // time, so the unit is skipped. Rates of 1 or more never skip.
                this.logSearchStatus(adUnitConfigurationName, "Skipping ad (%d) based on showRate", this.currentAd);
                this.tryRequestNextAd();
            }
            else if (adUnitLogic.showDuringStartup() && this.currentRequestingUnit != null)
            {
                // currentRequestingUnit is only ever set to a unit and never cleared, so a static
                // unit is requested only if no unit has been requested before.
                this.logSearchStatus(adUnitConfigurationName, "Skipping ad (%d) because it's static", this.currentAd);
                this.tryRequestNextAd();
            }
            else
            {
                this.requestAdForAdUnitLogic(adUnitLogic);
            }
        }
    }

    /**
     * Each unit gets its own listener that forwards its callbacks to the mediator's handlers,
     * tagged with that unit.
     */
    class MediatorSimpleAdUnitListener extends SimpleBannerAdUnitListener
    {
        IAdUnitLogic adUnitLogic;

        public MediatorSimpleAdUnitListener(IAdUnitLogic adUnitLogic)
        {
            this.adUnitLogic = adUnitLogic;
        }

        @Override
        public void onAdCollapsed()
        {
            handleAdCollapsed(this.adUnitLogic);
        }

        @Override
        public void onAdExpanded()
        {
            handleAdExpanded(this.adUnitLogic, null);
        }

        @Override
        public void onAdFailure(String errorCause)
        {
            handleFailedToReceiveAd(this.adUnitLogic, errorCause);
        }

        @Override
        public void onReceivedAd()
        {
            handleReceivedAd(this.adUnitLogic);
        }

        @Override
        public void onUpdateMediatedProviderStatus(Class<? extends AdUnitConfiguration> mediatedAdType, String adUnitId, AdStatus status)
        {
            handleUpdateMediatedProviderStatus(this.adUnitLogic, adUnitId, mediatedAdType, status);
        }
    }

    @Override
    public void add(IAdUnitLogic adUnit)
    {
        // The listener is attached before the unit joins the list, so callbacks from the request
        // that may follow below are routed.
        adUnit.addListener(new MediatorSimpleAdUnitListener(adUnit));

        // New units start hidden until showPreparedAd picks them.
        adUnit.hideAd(false);
        this.adUnits.add(adUnit);

        // Check if the currentAd index is still pointing to last one in the list
        if (this.currentAd >= this.adUnits.size() - 1)
        {
            // Mark the currentAd (last slot) as failed so prepared ad will move onto requesting the new ad we just added
            this.currentAd = this.adUnits.size() - 2;
            // If the last search ran off the end, for example 2 units with currentAd 1, adding a
            // third sets currentAd to 1 so that this call requests index 2. An empty list with
            // currentAd -1 does not trigger a request.
            this.tryRequestNextAd();
        }
    }

    @Override
    public void destroyAds()
    {
        for (IAdUnitLogic adUnit : this.adUnits)
        {
            adUnit.destroyAd();
        }

        // currentAd and the sequence ids are left as they are; only the unit list is emptied.
        this.adUnits.clear();
    }

    @Override
    public Event<IAdUnitLogic> getAdDisplayed()
    {
        return this.adDisplayed;
    }

    @Override
    public Event<AdReadyArgs> getAdReady()
    {
        return this.adReady;
    }

    @Override
    public void hideAds(boolean adsCollapsed)
    {
        for (IAdUnitLogic adUnit : this.adUnits)
        {
            adUnit.hideAd(adsCollapsed);
        }
    }

    @Override
    public void pauseAds()
    {
        log.debug("pauseAds");
        if (this.currentRequestingUnit != null)
        {
            log.debug("pauseAds pause %s", this.currentRequestingUnit.getSettingsName());
            this.currentRequestingUnit.pause();
        }
        // This flag stops tryRequestNextAd from advancing and makes showPreparedAd return without
        // showing.
        this.paused = true;
        this.adUsageLogger.pause();
    }

    @Override
    public void prepareNextAd()
    {
        this.adDiagnostics.beginPreparingAd(IAdDiagnostics.AdType.BANNER);

        if (!this.adUnits.isEmpty())
        {
            if (this.adState == AdState.Searching)
            {
                // Still Searching means the previous search never produced a ready ad before this
                // new cycle began.
                this.adUsageLogger.logAdMissedCycle();
            }

            // Idle is set before the scan, so a load arriving while an ad is already pending does
            // not raise adReady a second time.
            this.adState = AdState.Idle;

            for (IAdUnitLogic adUnit : this.adUnits)
            {
                if (adUnit.hasPendingAd())
                {
                    this.logSearchStatus(adUnit.getSettingsName(), "Found ad already prepared.");
                    // Raise adReady with a delay, after this method has returned
                    class AdReadyAction extends Action {
                        @Override
                        public void Invoke() {
                            adReady.raise(AdUnitMediator.this, AdReadyArgs.EMPTY);
                        }
                    }
                    // adReady fires 50 ms later, after this method has returned; the method
                    // returns in the Idle state without issuing any request.
                    this.executionContext.scheduleAction(new AdReadyAction(), 50);
                    return;
                }
            }

            log.info("Beginning search for next ad.");
            // Resetting to -1 makes the first tryRequestNextAd start at the highest-priority unit.
            this.currentAd = -1;
            this.adState = AdState.Searching;
            this.tryRequestNextAd();
        }
        else
        {
            this.logSearchStatus(null, "No ad units are configured.");
        }
    }

    @Override
    public void resumeAds()
    {
        log.debug("resumeAds");
        if (this.currentRequestingUnit != null)
        {
            log.debug("resumeAds resume %s", this.currentRequestingUnit.getSettingsName());
            // Only the requesting unit is resumed; a search halted by the pause is not restarted
            // until the next prepareNextAd.
            this.currentRequestingUnit.resume();
        }
        this.paused = false;
    }

    @Override
    public void showPreparedAd()
    {
        if (this.paused)
        {
            if (this.currentRequestingUnit != null)
            {
                log.debug("showPreparedAd pause %s", this.currentRequestingUnit.getSettingsName());
                // Re-pauses the requester in case it was resumed, then leaves the display
                // unchanged.
                this.currentRequestingUnit.pause();
            }
            this.logSearchStatus(null, "Not showing prepared ad because we are paused");
            return;
        }

        IAdUnitLogic displayUnit = null;

        // We prefer to show an ad that's not static.
        for (IAdUnitLogic adUnit : this.adUnits)
        {
            if (adUnit.hasPendingAd())
            {
                if (!adUnit.showDuringStartup())
                {
                    // Non static ads are preferred, so we bail here.
                    displayUnit = adUnit;
                    break;
                }
                else
                {
                    // Take the static ad, but keep searching for a non-static ad that's been prepared.
                    displayUnit = adUnit;
                }
            }
        }

        // With no pending ad anywhere, the current display and visibility are left untouched.
        if (displayUnit == null)
        {
            return;
        }

        for (IAdUnitLogic adUnit : this.adUnits)
        {
            // A unit is shown only when nothing is displaying; every other unit, and every unit
            // when already Displaying, gets hideAd(false).
            if (this.adState != AdState.Displaying && adUnit == displayUnit)
            {
                this.showAdUnitLogic(adUnit);
                this.adState = AdState.Displaying;
                // Records the sequence id at display time for the failure check in
                // handleFailedToReceiveAd.
                this.adDisplayingRequestSequenceId = this.adRequestSequenceId;
            }
            else
            {
                // This ad unit is no longer needed as we will be showing the prepared ad
                adUnit.hideAd(false);
            }
        }
    }

    /**
     * This enum defines the possible states the ad mediator can be in.
     */
    public enum AdState
    {
        /**
         * Idle means no search is pending a result, Searching means tryRequestNextAd is walking
         * the list, and Displaying means showPreparedAd has shown an ad.
         */
        Idle,
        Displaying,
        Searching,
    }
}
