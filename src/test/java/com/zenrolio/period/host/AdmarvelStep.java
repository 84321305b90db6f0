/*
 * Prints how a banner requested through AdMarvelAdWrapper behaves against a local
 * AdMarvelAdServer. The server's URL goes into a system property before the wrapper is created, an
 * ad is placed for one site, and a listener attached through AdMarvelAdListenerAdapter records
 * each banner event in a list. After the request the step waits for a listener event and more than
 * one server hit, prints both, and hands the activity to AppHost.show for its view tree and
 * screenshot. The property is cleared and the server stopped even on failure.
 */
package com.zenrolio.period.host;

import android.app.Activity;
import android.widget.FrameLayout;

import com.zenrolio.foundation.advertising.admarvel.AdMarvelAdListenerAdapter;
import com.zenrolio.foundation.advertising.admarvel.AdMarvelAdWrapper;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.location.Location;
import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.advertising.provider.Gender;
import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Start step of the AdMarvel banner (-Dhost.step=admarvel): starts the stand-in AdMarvel server on
 * this machine, places a banner for a site, requests it through the foundation's AdMarvelAdWrapper
 * in an activity and prints what the banner unit's listener heard, what the server received and
 * what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AdmarvelStep {

    @Test
    public void admarvel() throws Exception {
        AdMarvelAdServer server = new AdMarvelAdServer();
        try {
            System.setProperty("period.admarvelUrl", server.adUrl());
            // The HTML the server returns for the site key the wrapper is created with below.
            server.placeAd("period-site", "<html><body style='margin:0;background:#6A1B9A;color:#fff'>Period Calendar Premium</body></html>");
            // A bare Activity with an empty FrameLayout gives the banner a window without any of
            // the app's screens.
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FrameLayout root = new FrameLayout(activity);
            activity.setContentView(root);
            // Targeting with no location for any provider and an unknown gender.
            IUserTargetingInformation targeting = new IUserTargetingInformation() {
                public Location getLocationForProvider(String providerName) { return null; }
                public Gender getGender() { return Gender.UNKNOWN; }
            };
            AdMarvelAdWrapper banner = AdMarvelAdWrapper.create(activity, "period-partner", "period-site", targeting);
            List<String> heard = new ArrayList<>();
            new AdMarvelAdListenerAdapter(banner).addListener(new IBannerAdUnitListener() {
                public void onReceivedAd() { heard.add("received"); }
                public void onAdFailure(String error) { heard.add("failed: " + error); }
                public void onAdClicked() { heard.add("clicked"); }
                public void onLeaveApplication() { heard.add("left"); }
                // Provider status updates are not recorded.
                public void onUpdateMediatedProviderStatus(Class<? extends AdUnitConfiguration> c, String p, AdStatus s) { }
                public void onAdExpanded() { heard.add("expanded"); }
                public void onAdCollapsed() { heard.add("collapsed"); }
            });
            // Full width and 150 pixels high, since layout params sizes are in pixels.
            root.addView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 150));
            System.out.println("Ad server (stand-in): " + server.adUrl());
            banner.requestNewAd();
            // Waits until the listener has heard something and the server has seen more than one
            // hit, so the printed lists are complete.
            RfmStep.await(() -> !heard.isEmpty() && server.hits.size() > 1);
            System.out.println("Server hits: " + server.hits);
            System.out.println("Listener: " + heard);
            AppHost.show(activity);
        } finally {
            System.clearProperty("period.admarvelUrl");
            server.stop();
        }
    }
}
