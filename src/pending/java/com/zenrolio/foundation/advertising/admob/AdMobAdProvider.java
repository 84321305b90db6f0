/*
 * Registers AdMob with the shared ad-provider registry through a private singleton that the static
 * register method delegates to. Registration runs only if the registry does not already list this
 * class. It adds an initializer that may run asynchronously, a filter that lets AdMob's ad
 * activity be started, and the ad-unit factory, view class and package names for banner
 * configurations. It also holds an optional list of test devices, which initTestDevices adds to a
 * request builder only in debug builds.
 */
package com.zenrolio.foundation.advertising.admob;

import android.app.Application;
import android.content.Intent;
import android.media.MediaCodecList;

import com.zenrolio.foundation.advertising.configuration.AdMobBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.provider.ProviderInitializer;
import com.zenrolio.foundation.android.advertising.provider.IAdProvider;
import com.zenrolio.foundation.android.advertising.provider.AdProviderRegistry;
import com.zenrolio.foundation.android.IntentWhitelistFilter;
import com.zenrolio.foundation.android.UnwantedStartActivityDetector;
import com.zenrolio.foundation.platform.AppInfo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public final class AdMobAdProvider implements IAdProvider {

    public static void register(Application context) {
        instance.registerProvider(context);
    }

    private AdMobAdProvider() {
    }

    @Override
    public void registerProvider(Application app) {

        // Guards against adding the initializer, intent filter and factory mappings twice when
        // register is called more than once.
        if (!AdProviderRegistry.isRegistered(AdMobAdProvider.class)) {
            AdProviderRegistry.registerInitializer(new ProviderInitializer() {
                @Override
                public boolean allowAsyncExecution() {
                    return true;
                }

                @Override
                public void initialize(Application app) {
                    // pre-initialize MediaCodecList
                    MediaCodecList.getCodecCount();
                }
            });

            UnwantedStartActivityDetector.getInstance().addFilter(new IntentWhitelistFilter() {
                @Override
                public boolean shouldAllow(Intent intent) {
                    // Allows only explicit intents whose target class is AdMob's AdActivity;
                    // intents with no component never pass this filter.
                    return intent.getComponent() != null
                            && "com.google.android.gms.ads.AdActivity".equals(intent.getComponent().getClassName());
                }
            });

            AdProviderRegistry.registerAdUnitFactory(AdMobBannerAdUnitConfiguration.class, AdMobAdUnitFactory.class);
            AdProviderRegistry.registerAdViewClass(AdMobBannerAdUnitConfiguration.class, AdView.class);
            // Ties the banner configuration to the package prefixes of the ad SDK.
            AdProviderRegistry.registerAdPackages(AdMobBannerAdUnitConfiguration.class, "com.google.ads",
                    "com.google.android.gms", "com.google.android.gms.ads");
        }
    }

    public static void setTestDevices(String[] devices) {
        // Stores the array as given; it affects only builders passed to initTestDevices after this
        // call.
        testDevices = devices;
    }

    public static void initTestDevices(AdRequest.Builder builder) {
        // Test devices are added only when a list was set and the app reports a debug build;
        // otherwise the builder is left untouched.
        if (testDevices != null && AppInfo.getInstance().isDebug()) {
            for (String device : testDevices) {
                builder.addTestDevice(device);
            }
        }
    }

    private static String[] testDevices;

    /**
     * Created at class initialization, so register can use it right away.
     */
    private static final AdMobAdProvider instance = new AdMobAdProvider();
}
