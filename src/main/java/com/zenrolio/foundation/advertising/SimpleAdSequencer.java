/*
 * Cycles banner ads on a timer by alternating two steps: a prepare step asks the mediator for the
 * next ad, and a show step starts the display timer and shows that ad once the mediator reports it
 * ready. Three flags gate showing: canDisplayAd is set by the show step, isAdReady by the
 * mediator's ready event, and isDisplayingAd by its displayed event. handleShowAd runs from both
 * the ready event and the show step, so whichever of the two comes last triggers the show. The
 * displayed event can move the next prepare based on how long the slot has already run.
 */
package com.zenrolio.foundation.advertising;

import events.AdReadyArgs;
import events.EventHandler;

import com.zenrolio.foundation.advertising.mediation.AdUnitMediator;
import com.zenrolio.foundation.advertising.mediation.IAdDiagnostics;
import com.zenrolio.foundation.advertising.mediation.IAdUnitMediator;
import com.zenrolio.foundation.advertising.provider.IAdUnitLogic;
import com.zenrolio.foundation.general.diagnostics.LogFactory;
import com.zenrolio.foundation.general.diagnostics.Logger;
import com.zenrolio.foundation.general.threading.execution.ExecutionContext;
import com.zenrolio.foundation.time.Clock;

public class SimpleAdSequencer extends BaseAdSequencer {
    private static final int PREPARE_NEXT_AD_MILLIS = 0;
    private static final Logger log = LogFactory.getLog("SimpleAdSequencer");

    private final int adDisplayTimeMillis;
    private final StateAction prepareNextAdAction;
    private final StateAction showCurrentAdAction;
    private long adShownTimeMillis;

    private boolean canDisplayAd;
    private boolean isAdReady;
    private boolean isDisplayingAd;
    private boolean isStaticAd;

    private static final int STATIC_AD_UNIT_MIN_DISPLAY_TIME_MS = 4000;

    public SimpleAdSequencer(IAdUnitMediator adUnitMediator, int adDisplayTimeInSeconds,
            ExecutionContext executionContext, IAdDiagnostics adDiagnostics) {

        super(executionContext, log, adDiagnostics, adUnitMediator);

        // Converts seconds to ms in int arithmetic; this value is used whenever an ad unit reports
        // no display time of its own.
        adDisplayTimeMillis = adDisplayTimeInSeconds * 1000;

        this.adUnitMediator.getAdReady().addHandler(new EventHandler<Object, AdReadyArgs>() {
            public void Invoke(Object sender, AdReadyArgs e) {
                SimpleAdSequencer.log.info("Ad is ready.");
                isAdReady = true;
                handleShowAd();
            }
        });

        this.adUnitMediator.getAdDisplayed().addHandler(new EventHandler<Object, IAdUnitLogic>() {
            public void Invoke(Object sender, IAdUnitLogic adUnitLogic) {
                isDisplayingAd = true;
                isAdReady = false;
                isStaticAd = adUnitLogic.showDuringStartup();

                // For example, with a unit time of 0, a 30 s default and the slot opened 5,000 ms
                // ago, timeLeft is 30,000 - 5,000 = 25,000.
                int adDisplayTimeMillis = adUnitLogic.getDisplayTimeSeconds() * 1000;
                adDisplayTimeMillis = adDisplayTimeMillis > 0 ? adDisplayTimeMillis :
                        SimpleAdSequencer.this.adDisplayTimeMillis;
                int timeLeft = (int) (adDisplayTimeMillis - (Clock.currentTimeMillis() - adShownTimeMillis));

                // If less than the mediator's minimum display time is left, the next prepare moves
                // to that minimum. Otherwise a startup unit keeps the time left, and any other
                // unit keeps the timer set by the show step.
                if (timeLeft < AdUnitMediator.getMinimumDisplayTime(adDisplayTimeMillis)) {
                    int minTime = AdUnitMediator.getMinimumDisplayTime(adDisplayTimeMillis);
                    moveNextState(prepareNextAdAction, Math.max(minTime, 0));
                } else if (adUnitLogic.showDuringStartup()) {
                    moveNextState(prepareNextAdAction, timeLeft > 0 ? timeLeft : 0);
                }
            }
        });

        prepareNextAdAction = new StateAction("Prepare next ad") {

            @Override
            public void Invoke() {
                SimpleAdSequencer.this.isDisplayingAd = false;
                canDisplayAd = false;
                adUnitMediator.prepareNextAd();
                // PREPARE_NEXT_AD_MILLIS is 0, so the show step runs straight away inside this
                // call.
                moveNextState(showCurrentAdAction, PREPARE_NEXT_AD_MILLIS);
            }
        };

        showCurrentAdAction = new StateAction("Show current ad") {

            @Override
            public void Invoke() {
                canDisplayAd = true;
                adShownTimeMillis = Clock.currentTimeMillis();
                moveNextState(prepareNextAdAction, adDisplayTimeMillis);
                handleShowAd();
            }
        };
    }

    private void handleShowAd() {
        if (!isDisplayingAd && canDisplayAd && isAdReady) {
            adUnitMediator.showPreparedAd();
        } else if (isStaticAd) {
            long elapsedTime = Clock.currentTimeMillis() - adShownTimeMillis;
            if (elapsedTime >= STATIC_AD_UNIT_MIN_DISPLAY_TIME_MS) {
                adUnitMediator.showPreparedAd();
            } else {
                moveNextState(prepareNextAdAction,
                        STATIC_AD_UNIT_MIN_DISPLAY_TIME_MS - (int) elapsedTime);
            }
            isStaticAd = false;
        }
    }

    private void startAds() {
        canDisplayAd = true;
        adShownTimeMillis = Clock.currentTimeMillis();
        adUnitMediator.prepareNextAd();
        moveNextState(prepareNextAdAction, adDisplayTimeMillis);
    }

    @Override
    public void resumeAds() {
        super.resumeAds();
        // Skips restarting when a pending state survived the pause and no ad is ready; otherwise,
        // including on the first resume, the cycle starts over.
        if (isActive() && !isAdReady) {
            return;
        }
        startAds();
    }
}
