/*
 * The promoted app is chosen by an index passed in the starting intent, and the ad unit hears of
 * this screen only through two local broadcasts: a show on first creation and a dismiss from each
 * finish.
 */
package com.zenrolio.foundation.advertising.inhouse;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenrolio.foundation.android.market.GooglePlayAppStore.GooglePlayStoreIntent;
import com.zenrolio.foundation.android.userinteraction.feedback.EmailIntents;
import com.zenrolio.foundation.crosspromotion.CrossPromotionApp;

import helpers.ReferrerHelper;
import unnamed.BaseActivity;

/**
 * Full-screen in-house interstitial started by InHouseInterstitialAdUnit: shows the promoted app
 * (given as its CrossPromotionApp ordinal); install opens its store page, close or back dismisses.
 * Its show and dismissal reach the ad unit as local broadcasts.
 */
public class InHouseInterstitialActivity extends BaseActivity {

    private CrossPromotionApp app;

    public InHouseInterstitialActivity() {
        super(R.layout.inhouse_interstitial_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives index 0, the first CrossPromotionApp; an index outside values()
        // throws ArrayIndexOutOfBoundsException.
        app = CrossPromotionApp.values()[getIntent().getIntExtra("app_to_promote", 0)];
        ((ImageView) findViewById(R.id.application_icon)).setImageResource(app.iconResId);
        ((TextView) findViewById(R.id.application_name)).setText(app.titleResId);
        findViewById(R.id.install_text).setOnClickListener(v -> {
            Intent intent = new GooglePlayStoreIntent(this, app.packageName, ReferrerHelper.getReferrer(this), "InHouseInterstitial");
            EmailIntents.startIntentSafely(this, intent);
            // finish runs after the store launch attempt, so install sends the dismiss broadcast
            // just as close does.
            finish();
        });
        findViewById(R.id.close_button).setOnClickListener(v -> finish());
        // savedInstanceState is null only on first creation, so a recreated activity, for example
        // after rotation, does not report a second show.
        if (savedInstanceState == null) {
            broadcast(InHouseInterstitialAdUnit.ACTION_INTERSTITIAL_SHOW);
        }
    }

    @Override
    public void finish() {
        // Install, close and the default back handling all reach finish; destruction by the system
        // without finish sends no dismiss.
        super.finish();
        broadcast(InHouseInterstitialAdUnit.ACTION_INTERSTITIAL_DISMISS);
    }

    private void broadcast(String action) {
        // LocalBroadcastManager delivers only inside this app, to receivers registered with it for
        // the action.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
    }
}
