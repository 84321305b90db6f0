/*
 * Wraps the AdMarvel banner view together with the partner id, site id and targeting source it was
 * built with, so requestNewAd can be called with no arguments. create first runs a one-time SDK
 * initialization, shared by all instances through a static flag. It then builds the view with
 * animations off and with ads kept from expanding or opening without a click. Each request
 * rebuilds the parameter map from the current targeting information. The search modifier uses the
 * same location and gender checks, so both reflect which targeting fields were available.
 */
package com.zenrolio.foundation.advertising.admarvel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelView;
import com.zenrolio.foundation.advertising.location.Location;
import com.zenrolio.foundation.advertising.provider.Gender;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.foundation.android.advertising.provider.AdUnitHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@SuppressLint("ViewConstructor")
public class AdMarvelAdWrapper extends AdMarvelView {
    /**
     * Set by the first ensureInitialized call and never reset, so AdMarvelUtils.initialize runs at
     * most once per process.
     */
    private static boolean initialized;
    private final IUserTargetingInformation userTargetingInformation;
    private final String partnerId;
    private final String siteId;
    /**
     * Key under which the location is looked up from the targeting information, both for request
     * parameters and for the search modifier.
     */
    public static final String PROVIDER_NAME = "AdMarvelLocationTest";

    /**
     * Private, so construction always goes through create, which initializes the SDK first.
     */
    private AdMarvelAdWrapper(Context context, String partnerId, String siteId, IUserTargetingInformation userTargetingInformation) {
        super(context);
        this.partnerId = partnerId;
        this.siteId = siteId;
        this.userTargetingInformation = userTargetingInformation;
        this.setDisableAnimation(true);
        this.allowAdsToExpandOrOpenWithoutClick(false);
    }

    public static AdMarvelAdWrapper create(Context context, String partnerId, String siteId, IUserTargetingInformation userTargetingInformation) {
        ensureInitialized(context);
        return new AdMarvelAdWrapper(context, partnerId, siteId, userTargetingInformation);
    }

    /**
     * The app version is always included, while location and gender are added only when known.
     * Example: latitude 40.712776 and longitude -74.005974 give GEOLOCATION "40.7128,-74.0060".
     * Locale.US keeps the decimal separator a dot whatever the device locale.
     */
    public static Map<String, Object> createRequestParams(IUserTargetingInformation userTargetingInformation) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("APP_VERSION", BaseApplication.getInstance().getVersionName());
        Location location = userTargetingInformation.getLocationForProvider(PROVIDER_NAME);
        if (location != null) {
            params.put("GEOLOCATION", String.format(Locale.US, "%.4f,%.4f", location.getLatitude(), location.getLongitude()));
        }

        Gender gender = userTargetingInformation.getGender();
        if (gender != Gender.UNKNOWN) {
            // Any known gender other than MALE is sent as "f".
            params.put("GENDER", gender == Gender.MALE ? "m" : "f");
        }

        return params;
    }

    public static void ensureInitialized(Context context) {
        if (initialized == false) {
            // The context must be an Activity, or the cast throws. The second argument is passed
            // as null.
            AdMarvelUtils.initialize(((Activity) context), null);
            initialized = true;
        }
    }

    public static String formatFailureMessage(AdMarvelUtils.ErrorReason errorReason) {
        return "Failed to receive ad with cause " + errorReason.toString();
    }

    public static String getSearchModifier(IUserTargetingInformation info) {
        // Mirrors the checks in createRequestParams, so the modifier reports whether location and
        // gender were available for this request.
        return AdUnitHelper.getSearchModifier(info.getLocationForProvider(PROVIDER_NAME) != null, info.getGender() != Gender.UNKNOWN);
    }

    public void requestNewAd() {
        requestNewAd(AdMarvelAdWrapper.createRequestParams(this.userTargetingInformation), this.partnerId, this.siteId);
    }

    public String getSearchModifier() {
        return getSearchModifier(this.userTargetingInformation);
    }
}
