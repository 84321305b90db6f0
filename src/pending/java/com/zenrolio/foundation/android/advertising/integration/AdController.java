/*
 * Builds a dependency-injection scope named "Ads" from the activity, the configuration types and
 * the app store, and creates an AdManager from it, registering itself as that manager's
 * diagnostics listener. Callers then call configureAds with a maximum size: the first call sizes
 * the container and defers startAds until the platform dispatcher reports idle, and later calls
 * start ads straight away. updateAdDisplayState hands this controller's ad host to, or takes it
 * back from, an AdControlSite that is static and so shared by every instance. destroy tears the
 * ads down and unregisters the listener. Subclasses can replace the settings provider, purchase
 * store and location provider through the protected factory methods.
 */
package com.zenrolio.foundation.android.advertising.integration;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.zenrolio.foundation.advertising.AdControlSite;
import com.zenrolio.foundation.advertising.IAdHost;
import com.zenrolio.foundation.advertising.LoggingAdControlSite;
import com.zenrolio.foundation.advertising.admob.settings.GoogleTagManagerAdSettingsDownloader;
import com.zenrolio.foundation.advertising.location.ILocationProvider;
import com.zenrolio.foundation.advertising.location.NullLocationProvider;
import com.zenrolio.foundation.advertising.mediation.AdDiagnosticsLayout;
import com.zenrolio.foundation.advertising.mediation.IAdDiagnostics;
import com.zenrolio.foundation.advertising.mediation.IAdDiagnosticsLayoutFactory;
import com.zenrolio.foundation.advertising.mediation.IAdUsageLogger;
import com.zenrolio.foundation.advertising.mediation.SimpleAdUsageLogger;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.advertising.settings.GoogleTagManagerAdSettingsProvider;
import com.zenrolio.foundation.advertising.settings.IAdConfiguration;
import com.zenrolio.foundation.advertising.settings.IAdConfigurator;
import com.zenrolio.foundation.advertising.settings.IAdSettingsDownloader;
import com.zenrolio.foundation.analytics.logging.LogManager;
import com.zenrolio.foundation.analytics.logging.Logger;
import com.zenrolio.foundation.android.ads.AdManager;
import com.zenrolio.foundation.android.advertising.AdSettingsProvider;
import com.zenrolio.foundation.android.advertising.mediator.DiagnosticsLayout;
import com.zenrolio.foundation.android.advertising.headerbidding.FrameGravityFixer;
import com.zenrolio.foundation.android.market.AndroidAppStore;
import com.zenrolio.foundation.android.market.DefaultPurchaseStore;
import com.zenrolio.foundation.android.platform.PlatformDispatcher;
import com.zenrolio.foundation.bootstrap.Bootstrapper;
import com.zenrolio.foundation.commerce.purchase.PurchaseStore;
import com.zenrolio.foundation.commerce.store.AppStore;
import com.zenrolio.foundation.commerce.store.AppStoreInfo;
import com.zenrolio.foundation.features.FeatureSwitch;
import com.zenrolio.foundation.geometry.Size;
import com.zenrolio.foundation.injection.ContainerBuilder;
import com.zenrolio.foundation.injection.core.Container;
import com.zenrolio.foundation.injection.factory.InstanceFactory;

public abstract class AdController implements IAdDiagnostics
{
        /**
         * Static, so one logger and one control site are shared by every AdController in the
         * process.
         */
        private static final Logger log;
	private static final AdControlSite adControlSite;
    private final AdManager adManager;
    private final AdContainer adContainer;
    private final IAdHost adHost;
    private final PlatformDispatcher dispatcher;
    private final IUserTargetingInformation userTargeting;
    /**
     * Set to true only inside the idle action of initializeOnIdle, not when that action is
     * scheduled.
     */
    private boolean initialized;
    /**
     * Stops setCurrentlyDisplayingAd from resetting the container background on every displayed
     * ad.
     */
    private boolean backgroundSet;

    static
    {
        log = LogManager.getLogger("ZenrolioAds");
        adControlSite = new LoggingAdControlSite();
    }

    public AdController(Activity activity, Class<? extends IAdConfigurator> configuratorClass, Class<? extends IAdConfiguration> configClass, AndroidAppStore appStore, AdContainer adContainer)
    {
        log.debug("constructor");
        this.adContainer = adContainer;
        Container container = buildContainer(activity, configuratorClass, configClass, appStore);
        // The manager comes from the container, so it receives the bindings made in
        // buildContainer; the diagnostics registration here is undone in destroy.
        adManager = container.create(AdManager.class);
        adManager.addDiagnostics(this);
        adHost = adManager;
        dispatcher = container.resolve(PlatformDispatcher.class);
        userTargeting = container.resolve(IUserTargetingInformation.class);
    }

    public void configureAdContainer(Size adSize)
    {
        log.debug("configureAdContainer");
        adManager.configure(adSize);
        // The height is read only after configure(adSize) has run.
        int h = adManager.getAdHeight();
        // The ad view is attached only once; repeated calls only update the container height.
        if (!adContainer.hasAdView())
        {
            adContainer.setAdView(adManager.getAdView());
        }
        adContainer.setAdHeight(h);
    }

    public void setAdDividerColor(int color)
    {
        adContainer.setDividerColor(color);
    }

    /**
     * Configures the ad container and initializes the ad manager.
     *
     * @param adSize The maximum ad size to initialize the ad manager with.
     */
    public void configureAds(Size adSize)
    {
        log.debug("configureAds");
        configureAdContainer(adSize);
        // Because initialized becomes true only when the idle action runs, a second call before
        // then schedules another idle start.
        if (!initialized)
        {
            initializeOnIdle();
        }
        else
        {
            adManager.startAds();
        }
    }

    public void updateAdDisplayState(boolean active)
    {
        log.debug("updateAdDisplayState");
        if (active)
        {
            activate();
        }
        else
        {
            deactivate();
        }
    }

    public void destroy()
    {
        log.debug("destroy");
        adHost.destroyAds();
        adManager.removeDiagnostics(this);
    }

    /**
     * The first ad reported as displaying turns the container background black once; the other
     * diagnostics callbacks below do nothing.
     */
    @Override
    public void setCurrentlyDisplayingAd(String providerName, String ad)
    {
        if (!backgroundSet)
        {
            adContainer.setBackgroundColor(Color.BLACK);
            backgroundSet = true;
        }
    }

    @Override
    public void beginPreparingAd()
    {
    }

    @Override
    public void setAdSearchStatus(String providerName, String status)
    {
    }

    @Override
    public void setAdProviderFailedStatus(String providerName, String message)
    {
    }

    @Override
    public void setAdProviderStatus(String providerName, String status, String message)
    {
    }

    @Override
    public void setAdSequencerStatus(String status)
    {
    }

    private Container buildContainer(final Activity activity, Class<? extends IAdConfigurator> configuratorClass, Class<? extends IAdConfiguration> configClass, AndroidAppStore appStore)
    {
        // Bindings go into a child scope of the bootstrapper's root builder, so each controller
        // gets its own container.
        ContainerBuilder builder = new Bootstrapper(null).getRootBuilder().createScope("Ads");
        builder.bind(Activity.class).toInstance(activity);
        // The activity itself serves as the Context; createAdsProvider switches to its application
        // context.
        builder.bind(Context.class).toInstance(activity);
        builder.bind(IAdConfiguration.class).toType(configClass);
        builder.bind(IAdConfigurator.class).toType(configuratorClass);
        builder.bind(AndroidAppStore.class).toInstance(appStore);
        // Both interfaces resolve to the same AndroidAppStore instance bound on the line above.
        builder.bind(AppStore.class).toExisting(AndroidAppStore.class);
        builder.bind(AppStoreInfo.class).toExisting(AndroidAppStore.class);
        // The factory defers to the overridable createAdsProvider and runs when the provider is
        // resolved, not while the container is built.
        builder.bind(AdSettingsProvider.class).toFactory(new InstanceFactory()
        {
            @Override
            public Object create(Container container)
            {
                return provide(container);
            }

            public AdSettingsProvider provide(Container container)
            {
                return createAdsProvider(container);
            }
        });

        builder.bind(IAdUsageLogger.class).toType(SimpleAdUsageLogger.class);
        builder.bind(IAdDiagnosticsLayoutFactory.class).toInstance(new IAdDiagnosticsLayoutFactory() {

            @Override
            public AdDiagnosticsLayout create() {
                return new DiagnosticsLayout(activity);
            }

        });

        builder.bind(IAdSettingsDownloader.class).toType(GoogleTagManagerAdSettingsDownloader.class);

        // Unlike the settings provider, these three instances are created while the container is
        // built; the overridable hooks therefore run inside the AdController constructor, before a
        // subclass's own field initializers have run.
        builder.bind(IUserTargetingInformation.class).toInstance(FrameGravityFixer.getTargetingType());
        builder.bind(ILocationProvider.class).toInstance(createLocationProvider());
        builder.bind(PurchaseStore.class).toInstance(createAppStore());

        return builder.build();
    }

    protected AdSettingsProvider createAdsProvider(Container container)
    {
        // Uses the application context, so the provider does not hold the activity.
        Context context = container.resolve(Context.class).getApplicationContext();
        AndroidAppStore appStore = container.resolve(AndroidAppStore.class);
        return new GoogleTagManagerAdSettingsProvider(context, appStore);
    }

    protected PurchaseStore createAppStore()
    {
        return new DefaultPurchaseStore();
    }

    /**
     * Override to change or disable your app's location provider.
     */
    protected ILocationProvider createLocationProvider()
    {
        return new NullLocationProvider();
    }

    private void activate()
    {
        log.debug("activate");
        adControlSite.setAdHost(adHost);
        adControlSite.resumeAds();
    }

    private void deactivate()
    {
        log.debug("deactivate");
        // If another controller has since claimed the shared site, only this host is paused and
        // the other registration is left in place.
        if (adControlSite.containsSameAdHost(adHost))
        {
            adControlSite.pauseAds();
            adControlSite.setAdHost(null);
        }
        else
        {
            adHost.pauseAds();
        }
    }

    private void initializeOnIdle()
    {
        log.debug("initializeOnIdle");
        dispatcher.invokeOnIdle(new Callbacks.Action()
        {
            @Override
            public void Invoke()
            {
                initialized = true;
                adManager.startAds();
            }
        });

        // Ads are prepared at once when the feature switch is on, while starting still waits for
        // idle.
        if (FeatureSwitch.getInstance().isEnabled())
        {
        	adManager.prepareAds();
        }
    }

    public IUserTargetingInformation getUserTargetingInformation()
    {
        return userTargeting;
    }
}
