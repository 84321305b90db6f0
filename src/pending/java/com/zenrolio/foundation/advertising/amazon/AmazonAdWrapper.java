/*
 * AdLayout subclass that holds its own targeting options, maps a requested dp size to one of three
 * Amazon banner sizes, and sizes itself to the available space while keeping the banner's aspect
 * ratio. The create overload that takes an available space picks the size (optionally upgrading
 * 600x90 to 728x90), builds the view through the simpler create, tags it and applies the space.
 * The simpler create runs one-time SDK registration first. Once a space has been applied the
 * layout size is locked, and later setLayoutParams calls keep the current width and height. Every
 * load clears a retry throttle before handing off to AdLayout.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.device.ads.legacy.AdError;
import com.amazon.device.ads.legacy.AdLayout;
import com.amazon.device.ads.legacy.AdListener;
import com.amazon.device.ads.legacy.AdRegistration;
import com.amazon.device.ads.legacy.AdSize;
import com.amazon.device.ads.legacy.AdTargetingOptions;
import com.amazon.device.ads.legacy.HackMobileAdsInfoStore;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.l.b.d;
import com.zenrolio.foundation.android.v.c.a;
import com.zenrolio.foundation.android.v.c.c;

import g.a.c.f.e_2;
import g.a.c.h.q;

@SuppressLint("ViewConstructor")
public class AmazonAdWrapper extends AdLayout {

    /**
     * Name passed to allowLocationForProvider; its answer decides whether geolocation is enabled
     * in the targeting options.
     */
    public static final String PROVIDER_NAME = "AmazonLocationTest";
    /**
     * Makes AdRegistration.setAppKey run only on the first ensureInitialized call in the process.
     */
    private static boolean initialized;
    private final AdTargetingOptions adTargetingOptions;
    /**
     * Set by the first setAvailableSpacePixels call; from then on setLayoutParams keeps the size
     * already applied.
     */
    private boolean layoutSizeLocked;

    private AmazonAdWrapper(Activity activity, AdSize adSize, AdListener adListener,
                            AdTargetingOptions adTargetingOptions) {
        super(activity, adSize);
        this.adTargetingOptions = adTargetingOptions;
        setListener(adListener);
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Tries 320x50, 728x90 and 600x90 in that order; a size that matches none of them throws
     * UnsupportedOperationException, so callers must pass one of these three.
     */
    private static AdSize calculateAdSize(q adSizeDp) {
        if (AdUnitConfiguration.ADSIZE_320x50.c(adSizeDp)) {
            return AdSize.SIZE_320x50;
        }

        if (AdUnitConfiguration.ADSIZE_728x90.c(adSizeDp)) {
            return AdSize.SIZE_728x90;
        }

        if (AdUnitConfiguration.ADSIZE_600x90.c(adSizeDp)) {
            return AdSize.SIZE_600x90;
        }

        throw new UnsupportedOperationException("Unexpected ad size.");
    }

    public static void configureAdTargetingOptions(AdTargetingOptions targetingOptions, String adUnitId,
                                                   double reservePrice, IUserTargetingInformation userTargetingInformation) {
        // Example: a reservePrice of 0.25 becomes 250,000 micros; 0.0, anything up to 0.001, and
        // NaN (which optDouble returns for a missing key) all fail the comparison and set no
        // floor.
        if (reservePrice > 0.001) {
            long priceMicros = (long) (reservePrice * 1000000);
            targetingOptions.setFloorPrice(priceMicros);
        }
        // The ad unit id is sent as the "appId" advanced option.
        targetingOptions.setAdvancedOption("appId", adUnitId);
        targetingOptions.enableGeoLocation(userTargetingInformation.allowLocationForProvider(PROVIDER_NAME));
    }

    public static AmazonAdWrapper create(Activity activity, AdSize adSize, AdListener adListener,
                                         AdTargetingOptions adTargetingOptions) {
        ensureInitialized();
        return new AmazonAdWrapper(activity, adSize, adListener, adTargetingOptions);
    }

    public static void ensureInitialized() {
        if (!initialized) {
            AdRegistration.setAppKey("dummy");
            initialized = true;
        }
    }

    public static String formatFailureMessage(AdError error) {
        return e_2.b(error.getCode().toString(), " - ", error.getMessage());
    }

    /**
     * The only change made is from 600x90 to 728x90, and only when allowed and when 728x90 fits;
     * the check compares by identity with the ADSIZE_600x90 constant.
     */
    private static q getAdSizeDpToUse(q adSize, q availableSpace,
                                                                          boolean allow728x90Ad) {
        if (adSize == AdUnitConfiguration.ADSIZE_600x90
                && AdUnitConfiguration.fitsInSpace(AdUnitConfiguration.ADSIZE_728x90, availableSpace)
                && allow728x90Ad) {
            adSize = AdUnitConfiguration.ADSIZE_728x90;
        }
        return adSize;
    }

    private void maximizeAdView() {
        if (getVisibility() != View.VISIBLE) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                setLayoutParams(lp);
            }
        }
    }

    /**
     * The aspect ratio comes from the ad's own size, with a float cast to avoid integer division:
     * 320x50 gives 6.4 and 728x90 about 8.09.
     */
    private void setAvailableSpacePixels(q availableSpacePixels) {
        AdSize adSize = getAdSize();
        int width = adSize.getWidth();
        int height = adSize.getHeight();
        float aspectRatio = (float) width / height;

        a.t(this, availableSpacePixels.d(aspectRatio));

        layoutSizeLocked = true;
    }

    public String getSearchModifier() {
        return getSearchModifier(adTargetingOptions);
    }

    @Override
    public boolean loadAd() {
        return loadAd(adTargetingOptions);
    }

    public void setAvailableSpace(q availableSpace) {
        c converter = new c(getContext());
        q availableSpacePixels = converter.b(availableSpace);
        setAvailableSpacePixels(availableSpacePixels);
    }

    public void setAvailableSpaceAuto() {
        // Reads the parent's measured size, so this works only once the parent has been measured;
        // when not attached it returns early, and the size stays unlocked.
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }

        q availableSpacePixels =
                new q(parent.getMeasuredWidth(), parent.getMeasuredHeight());
        setAvailableSpacePixels(availableSpacePixels);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // While locked, the incoming width and height are replaced with the current ones, so no
        // caller can resize the view; the other fields of params still apply.
        if (layoutSizeLocked) {
            ViewGroup.LayoutParams currentLayoutParams = getLayoutParams();
            if (currentLayoutParams != null) {
                params.height = currentLayoutParams.height;
                params.width = currentLayoutParams.width;
            }
        }
        super.setLayoutParams(params);
    }

    public static String getSearchModifier(AdTargetingOptions adTargetingOptions) {
        return d.b(adTargetingOptions.isGeoLocationEnabled(), false);
    }

    @Override
    public boolean loadAd(AdTargetingOptions adTargetingOptions) {
        // Clears the retry throttle before each load, including loads made through the no-argument
        // overload, which delegates here.
        HackMobileAdsInfoStore.clearRetryThrottle();
        return super.loadAd(adTargetingOptions);
    }

    /**
     * Picks the dp size, maps it to an AdSize (which throws if unsupported), then applies the
     * available space, which also locks the layout size.
     */
    public static AmazonAdWrapper create(Activity activity, AdListener adListener,
                                         q availableSpace, q adSizeDp, AdTargetingOptions adTargetingOptions,
                                         boolean allow728x90) {
        q adSizeDpToUse = getAdSizeDpToUse(adSizeDp, availableSpace, allow728x90);
        AdSize nativeAdSize = calculateAdSize(adSizeDpToUse);
        AmazonAdWrapper adView = create(activity, nativeAdSize, adListener, adTargetingOptions);
        adView.setTag("Amazon Ads");
        adView.setAvailableSpace(availableSpace);
        return adView;
    }
}
