/*
 * Serves a full-screen in-house ad that cross-promotes another app. Loading picks an app through
 * InHouseAppSelector and reports NO_FILL when the unit is disabled or nothing is chosen. Showing
 * logs a display event, marks the app as promoted, starts InHouseInterstitialActivity, and listens
 * for its local show and dismiss broadcasts to notify listeners. A show relies on the appToPromote
 * set by a prior load, and destroyAd detaches the receiver.
 */
package com.zenrolio.foundation.advertising.inhouse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenrolio.foundation.advertising.provider.content.AdError;
import com.zenrolio.foundation.advertising.provider.content.InterstitialAdUnit;
import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.foundation.android.userinteraction.feedback.EmailIntents;
import com.zenrolio.foundation.crosspromotion.CrossPromotionApp;
import com.zenrolio.foundation.general.diagnostics.LogFactory;
import com.zenrolio.foundation.general.threading.execution.ExecutionContext;

import unnamed.AdType;
import unnamed.AppSettings;

public class InHouseInterstitialAdUnit extends InterstitialAdUnit {

    /**
     * Replaced on every load and null when selection finds nothing; internalShowAd dereferences
     * it, so a show needs a successful load first.
     */
    private CrossPromotionApp appToPromote;
    public static final String ACTION_INTERSTITIAL_SHOW = "com.inhouse.action.interstitial.show";
    public static final String ACTION_INTERSTITIAL_DISMISS = "com.inhouse.action.interstitial.dismiss";
    // Relays the interstitial activity's show/dismiss broadcasts to this ad unit's listeners.
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_INTERSTITIAL_SHOW.equals(action)) {
                notifyDisplayed();
            }
            else if (ACTION_INTERSTITIAL_DISMISS.equals(action)) {
                notifyDismissed();
            }
        }
    };
    private final Context context;
    private boolean isEnabled;
    private InHouseSettings inHouseSettings;
    /**
     * Set only after a successful load and cleared once the activity is launched, so each show
     * consumes one load.
     */
    private boolean isLoaded;

    public InHouseInterstitialAdUnit(Context context, ExecutionContext adExecutionContext) {
        super(false, LogFactory.getLog("InHouseInterstitialAdUnit"), adExecutionContext);

        this.context = context;

        isEnabled = true;

        // Uses the interstitial-scoped settings variant rather than the banner one.
        inHouseSettings = new InHouseInterstitialSettings(new AppSettings());
    }

    protected CrossPromotionApp selectAppToPromote() {
        CrossPromotionApp app = InHouseAppSelector.selectAppToPromote(context, inHouseSettings, AdType.INTERSTITIAL);
        return app;
    }

    @Override
    public boolean isStatic() {
        return true;
    }

    @Override
    protected void internalLoadAd() {
        appToPromote = selectAppToPromote();
        // Selection runs before the enabled check, so appToPromote is refreshed even when the unit
        // is disabled.
        if (!this.isEnabled || appToPromote == null) {
            notifyFailed(AdError.NO_FILL);
        }
        else {
            notifyLoaded();
            isLoaded = true;
        }
    }

    @Override
    protected void internalShowAd() {
        // The one counter value feeds both the analytics event and the intent extra, so the two
        // report the same count.
        int showCounter = inHouseSettings.getAndIncrementShowCounter();

        BaseApplication.getAnalytics().logEvent(
                InHouseEvents.createDisplayEvent(
                AdType.INTERSTITIAL,
                appToPromote.packageName,
                showCounter));

        // Unregistering first keeps a receiver left by an earlier show from being registered
        // twice, which would deliver each broadcast to it twice.
        unregisterBroadcastReceiver();
        registerBroadcastReceiver();

        inHouseSettings.setAppWasPromoted(appToPromote);

        Intent intent = new Intent(this.context, InHouseInterstitialActivity.class);
        // The app travels as its enum ordinal, so the activity has to map it back using the same
        // CrossPromotionApp order.
        intent.putExtra("app_to_promote", appToPromote.ordinal());
        intent.putExtra("show_counter", showCounter);
        EmailIntents.startIntentSafely(context, intent);
        isLoaded = false;
    }

    @Override
    public boolean isAdLoaded() {
        return isLoaded;
    }

    @Override
    public void destroyAd() {
        // Only the receiver is released; isLoaded and appToPromote keep their values.
        unregisterBroadcastReceiver();
    }

    @Override
    public String getName() {
        return "InHouseInterstitial";
    }

    private void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_INTERSTITIAL_SHOW);
        filter.addAction(ACTION_INTERSTITIAL_DISMISS);
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, filter);
    }

    private void unregisterBroadcastReceiver() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
    }
}
