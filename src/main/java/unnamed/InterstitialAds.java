package unnamed;

import com.zenrolio.foundation.android.advertising.integration.interstitial.InterstitialAdsController;
import com.zenrolio.foundation.android.advertising.integration.interstitial.InterstitialPlacement;

/** The app's interstitials for the reward screens: none until the app sets its controller and placement. */
public final class InterstitialAds {
    public static final InterstitialAds instance = new InterstitialAds();
    public static InterstitialPlacement interstitialConfiguration;
    public InterstitialAdsController manager;

    public InterstitialAdsController getManager() {
        return manager;
    }
}
