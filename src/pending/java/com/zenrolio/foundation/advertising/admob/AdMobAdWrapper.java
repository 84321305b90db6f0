package com.zenrolio.foundation.advertising.admob;

import android.content.Context;
import android.location.Location;
import android.os.Build;

import com.zenrolio.foundation.advertising.provider.Gender;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.headerbidding.FrameGravityFixer;
import com.zenrolio.foundation.android.advertising.provider.AdUnitHelper;
import com.zenrolio.foundation.geometry.SizeF;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Owns a single AdView. pause, resume and destroy forward to it directly.
 */
public class AdMobAdWrapper {

    public static final String PROVIDER_NAME = "AdMob";

    private final IUserTargetingInformation userTargetingInformation;
    private AdView adView;

    public AdMobAdWrapper(Context context, String adUnitId, SizeF size,
            IUserTargetingInformation userTargetingInformation) {
        this.userTargetingInformation = userTargetingInformation;

        adView = new AdView(context);
        adView.setAdUnitId(adUnitId);
        // The view size comes from the given SizeF, converted with SizeF.toInt, not from a
        // predefined AdSize.
        adView.setAdSize(new AdSize(SizeF.toInt(size.width), SizeF.toInt(size.height)));

        FrameGravityFixer.getAdUnit(adView);
    }

    public AdView getView() {
        return adView;
    }

    public void pause() {
        adView.pause();
    }

    public void resume() {
        adView.resume();
    }

    public void destroy() {
        adView.destroy();
    }

    public void loadAd() {
        AdRequest.Builder builder = createAdRequestBuilder(userTargetingInformation);
        loadAd(builder.build());
    }

    public void loadAd(AdRequest adRequest) {
        // On API 13 only, a NoClassDefFoundError from loadAd is turned into a RuntimeException, so
        // handlers catching Exception see it. Only the message is kept, not the cause.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR2) {

            // rethrow NoClassDefFoundError as a RuntimeException on API 13
            try {
                adView.loadAd(adRequest);

            } catch (NoClassDefFoundError e) {
                throw new RuntimeException(e.toString());
            }

        } else {
            adView.loadAd(adRequest);
        }
    }

    /**
     * Test devices go in first. Location is set only when one exists for this provider, and gender
     * only when known.
     */
    public static AdRequest.Builder createAdRequestBuilder(IUserTargetingInformation userTargetingInformation) {
        AdRequest.Builder builder = new AdRequest.Builder();
        AdMobAdProvider.initTestDevices(builder);

        Location location = AdUnitHelper.getLocation(userTargetingInformation, PROVIDER_NAME);
        if (location != null) {
            builder.setLocation(location);
        }

        Gender gender = userTargetingInformation.getGender();
        if (gender != Gender.UNKNOWN) {
            // Any known gender other than MALE is sent as female.
            builder.setGender(gender == Gender.MALE ? AdRequest.GENDER_MALE : AdRequest.GENDER_FEMALE);
        }

        return builder;
    }

    /**
     * Location is checked through getLocationForProvider, while the request uses
     * AdUnitHelper.getLocation.
     */
    public String getSearchModifier() {
        boolean hasLocation = userTargetingInformation.getLocationForProvider(PROVIDER_NAME) != null;
        boolean hasGender = userTargetingInformation.getGender() != Gender.UNKNOWN;
        return AdUnitHelper.getSearchModifier(hasLocation, hasGender);
    }
}
