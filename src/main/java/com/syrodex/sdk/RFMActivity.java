/*
 * The activity lifecycle of one full-screen ad. onCreate reads the extras and marks a fresh
 * AdState as interstitial-displayed. It picks the player, puts the player's view on a black root,
 * then loads, shows and broadcasts that the ad is presented. If no player matches, it broadcasts a
 * display failure and finishes. onDestroy releases the player.
 */
package com.syrodex.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.syrodex.sdk.ui.mediator.AdImplementation;
import com.syrodex.sdk.ui.mediator.MraidImplementation;
import com.syrodex.sdk.ui.mediator.VastImplementation;
import com.syrodex.util.RFMLog;

/**
 * Shows a full-screen ad: the extras name the creative type and carry the creative; the
 * implementation for that type (MRAID, vast2) makes the view. Presenting and closing by the back
 * key are broadcast on the ad's broadcast id, which the mediator's RFMBroadcastReceiver hears.
 */
public class RFMActivity extends Activity {

    private AdImplementation implementation;
    private long broadcastId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras become an empty bundle: the broadcast id then reads as -1 and the
        // creative type as null, which leads to the failure path.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        broadcastId = extras.getLong("broadcastid", -1);
        AdState state = new AdState();
        // The state is this activity's own, and the player receives only the read-only view of it.
        state.changeViewState(AdState.AdViewState.INTERSTITIAL_DISP, "RFMActivity");
        implementation = createImplementation(extras.getString("creativeType"), state, extras);
        if (implementation == null) {
            RFMLog.e("RFMActivity", "error", "no full-screen player for " + extras.getString("creativeType"));
            // The failure is broadcast and the activity finishes before any content view is set.
            BaseBroadcastReceiver.broadcastAction(this, broadcastId, RFMBroadcastReceiver.ON_MEDIATOR_DID_FAILED_TO_DISPLAY_AD);
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        View adView = implementation.createAdView();
        root.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        // Loading and showing happen only after the view is attached to the content root.
        implementation.load();
        implementation.show();
        BaseBroadcastReceiver.broadcastAction(this, broadcastId, RFMBroadcastReceiver.ON_MEDIATOR_DID_PRESENT_FULL_SCREEN_AD);
    }

    private AdImplementation createImplementation(String creativeType, AdState state, Bundle extras) {
        if ("MRAID".equals(creativeType)) {
            return new MraidImplementation(this, RFMAdHandler.readOnly(state), null, true, extras);
        }
        if ("vast2".equals(creativeType)) {
            return new VastImplementation(this, RFMAdHandler.readOnly(state), extras);
        }
        return null;
    }

    /** The back key closes the ad when its player allows it. */
    @Override
    public void onBackPressed() {
        // With no player the key always closes the activity. Otherwise the player can veto the
        // close, and then nothing is broadcast.
        if (implementation == null || implementation.allowBackPress()) {
            // Will-dismiss goes out before did-dismiss, and both go out before the activity
            // finishes.
            BaseBroadcastReceiver.broadcastAction(this, broadcastId, "on_mediator_will_dismiss_interstitial_ad");
            BaseBroadcastReceiver.broadcastAction(this, broadcastId, RFMBroadcastReceiver.ON_MEDIATOR_DID_DISMISS_INTERSTITIAL_AD);
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is null only on the failure path of onCreate.
        if (implementation != null) {
            implementation.destroy();
        }
        super.onDestroy();
    }
}
