/*
 * Wraps an SDK InterstitialAd as an InterstitialAdUnit and forwards its load, fail, open and close
 * callbacks to the base class's notify methods and to provider event logging. An
 * AdmobMediationHelper builds each ad request. It reports custom-mediation statuses back through
 * setCurrentStatus, which records the last custom network that received an ad. onAdLoaded turns
 * the response's adapter class name into a display name, and onAdOpened reuses that name when
 * crediting the display.
 */
package com.zenrolio.foundation.advertising.admob;

import android.app.Activity;
import android.content.Context;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.admob.utils.ErrorCodeHelper;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.advertising.provider.LoggingAdStatusListener;
import com.zenrolio.foundation.advertising.provider.content.InterstitialAdUnit;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.ResponseInfo;

import g.a.c.f.e_2;
import g.a.c.f.g.f_2;
import g.a.c.f.g.h_2;
import g.a.c.h.q;

public class AdMobInterstitialAdUnit extends InterstitialAdUnit {
    private static final String AD_MOB_NAME = "AdMob";
    /**
     * Sentinel for both name fields; it is compared by equals to tell that no name has been
     * recorded yet.
     */
    private static final String NOT_SET = "Not set";
    private static final f_2 log = h_2.a("AdMobInterstitialAdUnit");
    private final String adUnitId;
    private final AdmobMediationHelper admobMediationHelper;
    private final InterstitialAd interstitialAd;
    /**
     * Holds the name of the last custom network that reported RECEIVED through the helper; only a
     * later RECEIVED overwrites it, and nothing resets it.
     */
    private String lastLoadedCustomMediatedAdName = NOT_SET;
    private String loadedMediatedAdName = NOT_SET;

    public String getMediatedAdName() {
        return this.loadedMediatedAdName;
    }

    public AdMobInterstitialAdUnit(Context context, IAdExecutionContext adExecutionContext, com.zenrolio.foundation.android.l.b.i.h_2 bidCoordinator, String adUnitId, IUserTargetingInformation userTargetingInformation) {
        super(log, adExecutionContext);
        // Only an Activity context gets the SDK ad and its listeners; any other Context skips this
        // block and reaches the RuntimeException below, so no object is returned with unassigned
        // final fields.
        if (context instanceof Activity) {
            this.adUnitId = adUnitId;
            this.interstitialAd = new InterstitialAd(context);
            this.interstitialAd.setAdUnitId(adUnitId);
            this.admobMediationHelper = new AdmobMediationHelper<com.zenrolio.foundation.android.l.b.i.h_2>(userTargetingInformation, adExecutionContext, bidCoordinator) {
                protected q getMediatedAvailableSpaceDp() {
                    return q.c;
                }

                protected void setCurrentStatus(Class<? extends AdUnitConfiguration> adType, String adUnitId, AdStatus status) {
                    // When e_2.a accepts the given id, the provider name of adType replaces it in
                    // the log, the status update and the recorded name.
                    if (e_2.a(adUnitId)) {
                        adUnitId = AdUnitConfiguration.getProviderName(adType);
                    }
                    // Only RECEIVED statuses record the name, so other statuses never change which
                    // custom network a later load is credited to.
                    if (status.getType() == AdStatus.Type.RECEIVED) {
                        AdMobInterstitialAdUnit.this.lastLoadedCustomMediatedAdName = adUnitId;
                    }
                    AdMobInterstitialAdUnit.log.l("%s (%s) - %s", AdMobInterstitialAdUnit.this.getName(), adUnitId, status.toString());
                    AdMobInterstitialAdUnit.this.onStatusUpdate(adUnitId, status);
                    AdMobInterstitialAdUnit.this.updateHeartbeat();
                }
            };
            this.interstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {
                    super.onAdClosed();
                    AdMobInterstitialAdUnit.this.notifyDismissed();
                }

                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    AdMobInterstitialAdUnit.this.notifyFailed(ErrorCodeHelper.getErrorFromCode(i));
                    LoggingAdStatusListener.logInterstitialProviderEvent("InterstitialAdsFailed", "AdMob", ErrorCodeHelper.getErrorFromCode(i).getMessage());
                }

                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                public void onAdLoaded() {
                    super.onAdLoaded();
                    // getResponseInfo may return null; the class name then stays null and is
                    // passed to e_2.a as is.
                    ResponseInfo responseInfo = AdMobInterstitialAdUnit.this.interstitialAd.getResponseInfo();
                    String mediationAdapterClassName = null;
                    if (responseInfo != null) {
                        mediationAdapterClassName = responseInfo.getMediationAdapterClassName();
                    }
                    boolean isMediated = !e_2.a(mediationAdapterClassName);
                    AdMobInterstitialAdUnit adMobInterstitialAdUnit = AdMobInterstitialAdUnit.this;
                    // Example: adapter "com.google.ads.mediation.facebook.FacebookAdapter" yields
                    // "FacebookAdapter native"; with no adapter the name is "AdMob non-mediated",
                    // which onAdOpened maps back to "AdMob".
                    adMobInterstitialAdUnit.loadedMediatedAdName = isMediated ? adMobInterstitialAdUnit.convertAdapterTypeToName(mediationAdapterClassName) : AdMobInterstitialAdUnit.AD_MOB_NAME + " non-mediated";
                    // This hashCode() is the anonymous listener's own, printed as eight uppercase
                    // hex digits.
                    AdMobInterstitialAdUnit.log.l("%s - loaded ad for %s (%08X)", AdMobInterstitialAdUnit.this.getName(), AdMobInterstitialAdUnit.this.getMediatedAdName(), Integer.valueOf(hashCode()));
                    AdMobInterstitialAdUnit.this.notifyLoaded();
                    if (!isMediated) {
                        LoggingAdStatusListener.logInterstitialProviderEvent("InterstitialAdsLoaded", AdMobInterstitialAdUnit.AD_MOB_NAME);
                    }
                }

                public void onAdOpened() {
                    super.onAdOpened();
                    AdMobInterstitialAdUnit.this.notifyDisplayed();
                    // If the shown ad was not served through mediation, the display is credited to
                    // "AdMob".
                    String loadedName = AdMobInterstitialAdUnit.this.loadedMediatedAdName;
                    // NOT_SET covers an open that no recorded load preceded, and it is credited to
                    // "AdMob" as well.
                    boolean notMediated = AdMobInterstitialAdUnit.NOT_SET.equals(loadedName) || (AdMobInterstitialAdUnit.AD_MOB_NAME + " non-mediated").equals(loadedName);
                    String displayedAdName = notMediated ? AdMobInterstitialAdUnit.AD_MOB_NAME : loadedName;
                    LoggingAdStatusListener.logInterstitialProviderEvent("InterstitialAdsDisplayed", displayedAdName);
                }
            });
            return;
        }
        throw new RuntimeException("Interstitial must use Activity!");
    }

    private String convertAdapterTypeToName(String adapterType) {
        // Adapters in the Google mediation package get their simple class name; any other adapter
        // is named after the last custom network that reported RECEIVED, or keeps its full class
        // name when none has.
        if (adapterType.startsWith("com.google.ads.mediation.")) {
            return createNativeAdapterName(adapterType);
        }
        return NOT_SET.equals(this.lastLoadedCustomMediatedAdName) ? adapterType : this.lastLoadedCustomMediatedAdName;
    }

    public static String createNativeAdapterName(String adapterType) {
        // split takes a regex, so the dot is escaped; a name without dots comes back whole, so
        // "Foo" gives "Foo native".
        String[] nameParts = adapterType.split("\\.");
        return nameParts[nameParts.length - 1] + " native";
    }

    public String getName() {
        StringBuilder sb = new StringBuilder();
        sb.append("AdMobInterstitial, ");
        sb.append(this.adUnitId);
        return sb.toString();
    }

    protected void internalLoadAd() {
        // A new request is taken from the helper on each load, and the Requested event is logged
        // once loadAd returns, whatever the load's later outcome.
        this.interstitialAd.loadAd(this.admobMediationHelper.getAdRequest());
        LoggingAdStatusListener.logInterstitialProviderEvent("InterstitialAdsRequested", AD_MOB_NAME);
    }

    protected void internalShowAd() {
        this.interstitialAd.show();
    }

    public boolean isAdLoaded() {
        return this.interstitialAd.isLoaded();
    }

    public void destroyAd() {
    }
}
