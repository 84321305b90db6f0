/*
 * Owns one MediatorView banner and rebuilds its ad pipeline when the ad size changes.
 * onAdSizeChanged marks a reload and clears the cached configuration; the next refreshAds reads a
 * configuration for the measured size, initializes the view with a new mediator and ad unit
 * factory, wraps a new sequencer in an AdViewHost and replaces the previous host. Pause and resume
 * state lives in adsResumed and is reapplied to each new host, and the IAdHost calls delegate to
 * the current host while one exists. Diagnostics listeners, the logger and an optional overlay
 * layout, all receive events through one aggregator.
 */
package com.zenrolio.foundation.android.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.IAdHost;
import com.zenrolio.foundation.advertising.SimpleAdSequencer;
import com.zenrolio.foundation.advertising.configuration.AdMediatorConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdSizeClass;
import com.zenrolio.foundation.advertising.mediation.AdDiagnosticsAggregator;
import com.zenrolio.foundation.advertising.mediation.AdDiagnosticsLayout;
import com.zenrolio.foundation.advertising.mediation.AdUnitMediator;
import com.zenrolio.foundation.advertising.mediation.IAdDiagnostics;
import com.zenrolio.foundation.advertising.mediation.IAdDiagnosticsLayoutFactory;
import com.zenrolio.foundation.advertising.mediation.IAdUsageLogger;
import com.zenrolio.foundation.advertising.provider.IAdUnitFactory;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.advertising.settings.IAdConfiguration;
import com.zenrolio.foundation.advertising.settings.IAdConfigurator;
import com.zenrolio.foundation.analytics.UsageLogger;
import com.zenrolio.foundation.android.ads.metrics.DensityConverter;
import com.zenrolio.foundation.android.advertising.ValueLoader;
import com.zenrolio.foundation.android.advertising.provider.AdExecutionContext;
import com.zenrolio.foundation.android.advertising.diagnostics.AdDiagnosticsBinder;
import com.zenrolio.foundation.android.advertising.mediator.MediatorView;
import com.zenrolio.foundation.android.lifecycle.Cleaner;
import com.zenrolio.foundation.layout.LayoutArea;
import com.zenrolio.foundation.layout.Size;
import com.zenrolio.foundation.tasks.Task;
import com.zenrolio.foundation.tasks.TaskScheduler;

public class AdController implements IAdHost {

    private final MediatorView adView;
    private final IAdConfigurator adConfigurator;

    /**
     * Cached by getConfiguration and cleared by onAdSizeChanged, so a size change forces a fresh
     * lookup.
     */
    private AdMediatorConfiguration mediatorConfiguration;
    /**
     * Last size given to onAdSizeChanged; starts as Size.EMPTY.
     */
    private Size adSize;
    private int adHeight;
    /**
     * Set by onAdSizeChanged and cleared at the end of refreshAds; refreshAds rebuilds nothing
     * while it is false.
     */
    private boolean reloadPending;

    private final IAdExecutionContext executionContext;
    private final Activity activity;
    private final UsageLogger logger;
    private final Cleaner cleaner;

    /**
     * False until resumeAds, so a host built before then starts paused.
     */
    private boolean adsResumed;
    private final IAdUsageLogger usageLogger;
    private final IAdDiagnosticsLayoutFactory diagnosticsLayoutFactory;
    private final ValueLoader adContext;
    private final IUserTargetingInformation targetingInformation;
    private final com.zenrolio.foundation.platform.ads.AdServices adServices;
    private final AdDiagnosticsAggregator diagnosticsAggregator;

    public AdController(Activity activity,
                        UsageLogger logger,
                        IAdConfigurator adConfigurator,
                        IAdConfiguration config,
                        TaskScheduler scheduler,
                        IAdUsageLogger usageLogger,
                        Cleaner cleaner,
                        IAdDiagnosticsLayoutFactory diagnosticsLayoutFactory,
                        ValueLoader adContext,
                        IUserTargetingInformation targetingInformation,
                        com.zenrolio.foundation.platform.ads.AdServices adServices) {

        this.activity = activity;
        this.logger = logger;
        this.adConfigurator = adConfigurator;
        this.scheduler = scheduler;
        this.usageLogger = usageLogger;
        this.cleaner = cleaner;
        // Built on the same cleaner that destroyAds calls cleanUp on.
        this.executionContext = new AdExecutionContext(this.cleaner);
        this.diagnosticsLayoutFactory = diagnosticsLayoutFactory;
        this.targetingInformation = targetingInformation;
        this.adContext = adContext;
        this.adServices = adServices;

        adView = new MediatorView(this.activity, this.usageLogger, this.executionContext);
        adView.setBackgroundColor(0xff000000);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        adView.setLayoutParams(new android.widget.FrameLayout.LayoutParams(-1, -2));

        diagnosticsAggregator = new AdDiagnosticsAggregator();

        adSize = Size.EMPTY;

        if (config.isAdLoggerEnabled()) {
        	// The shared diagnostics logger is added only when the configuration enables it, while
        	// bindDiagnostics below runs regardless.
        	enableDiagnosticsLogging(adContext);
        }

        bindDiagnostics(adContext);
    }

    public View getView() {
        return adView;
    }

    /**
     * Set once the shared logger is in the aggregator.
     */
    private boolean loggerAttached;
    public void addDiagnosticsListener(IAdDiagnostics listener) {
    	diagnosticsAggregator.addDiagnosticsListener(listener);
    }

    public void removeDiagnosticsListener(IAdDiagnostics listener) {
    	diagnosticsAggregator.removeDiagnosticsListener(listener);
    }

    private void enableDiagnosticsLogging(ValueLoader adContext) {
        // Keeps this controller from adding the singleton logger to the aggregator twice.
        if (!loggerAttached) {
        	com.zenrolio.foundation.android.advertising.diagnostics.AdDiagnosticsLogger logger = com.zenrolio.foundation.android.advertising.diagnostics.AdDiagnosticsLogger.getInstance();
            logger.setAdContext(adContext);
            logger.enable();
            diagnosticsAggregator.addDiagnosticsListener(logger);
        	loggerAttached = true;
        }
    }
    
    private void bindDiagnostics(ValueLoader adContext) {
        AdDiagnosticsBinder.bind(com.zenrolio.foundation.android.advertising.diagnostics.AdDiagnosticsLogger.getInstance(), adContext);
    }

    private boolean settingsUpdated;
    private final TaskScheduler scheduler;

    private AdViewHost adViewHost;

    /**
     * Created once on the first showDiagnosticsLayout and kept as an aggregator listener from then
     * on.
     */
    private AdDiagnosticsLayout diagnosticsLayout;

    public void refreshAds() {
        // The settings update is submitted once per controller; the flag is set right after
        // submission, so a failed update is logged and not retried here.
        if (!settingsUpdated) {
            scheduler.submit(new Task() {
                @Override
                public void run() {
                    try {
                        adConfigurator.updateSettings();
                    } catch (Exception e) {
                        logger.logError("Error getting ad configuration.", e);
                    }
                }
            }, null, "UpdateSettings");

            settingsUpdated = true;
        }

        // Without a pending reload, nothing is rebuilt.
        if (reloadPending) {
            // getConfiguration reads adView's measured size, so this needs a measured view; before
            // measurement those sizes are 0.
            AdMediatorConfiguration configuration = getConfiguration();
            if (configuration.showDiagnostics()) {
                showDiagnosticsLayout();
            }

            int[] unitImplementers = { 12, 14 };
            AdUnitMediator mediator = new AdUnitMediator(usageLogger, executionContext, diagnosticsAggregator);
            com.zenrolio.foundation.android.advertising.headerbidding.BannerBidCoordinator bidCoordinator = new com.zenrolio.foundation.android.advertising.headerbidding.BannerBidCoordinator(executionContext);
            IAdUnitFactory adsProvider = MediatorView.createAdUnitFactory(activity, logger, executionContext, bidCoordinator, targetingInformation, adContext, adServices);
            adView.initialize(configuration.getAdUnitConfigurations(), unitImplementers, mediator, adsProvider);
            SimpleAdSequencer sequencer = new SimpleAdSequencer(mediator, configuration.getDefaultAdRefreshIntervalSeconds(), executionContext, diagnosticsAggregator);

            // The new host is built before the old one is destroyed; both wrap the same adView,
            // which initialize has just reconfigured.
            AdViewHost newAdViewHost = new AdViewHost(sequencer, adView);
            if (adViewHost != null){
                adViewHost.destroyAds();
            }
            adViewHost = newAdViewHost;

            // Brings the new host in line with the last pauseAds or resumeAds call.
            updatePlayback();
            reloadPending = false;
        }
    }

    private AdMediatorConfiguration getConfiguration() {
        if (mediatorConfiguration == null) {
            DensityConverter metrics = new DensityConverter(activity);
            // Measured pixels are converted to dp, and the rounded dp height picks the size class.
            Size size = metrics.toDp(new Size(adView.getMeasuredWidth(), adView.getMeasuredHeight()));
            int height = Size.round(size.height);
            AdSizeClass sizeClass = AdSizeClass.fromHeight(height);
            mediatorConfiguration = adConfigurator.getAdConfiguration(size, sizeClass);
        }

        return mediatorConfiguration;
    }

    public void showDiagnosticsLayout() {
        if (diagnosticsLayout == null) {
            diagnosticsLayout = diagnosticsLayoutFactory.create();
            diagnosticsAggregator.addDiagnosticsListener(diagnosticsLayout);
            adView.setAdDiagnosticsLayout(diagnosticsLayout);
        }
    }

    public void onAdSizeChanged(Size size) {
        adHeight = computeAdHeight(activity, size);
        // adHeight is recomputed on every call, but a reload is only marked when no configuration
        // is cached or the size differs; repeating the same size after a configuration was loaded
        // changes only adHeight.
        if ((mediatorConfiguration == null) || !adSize.isEqualTo(size)) {
            mediatorConfiguration = null;
            reloadPending = true;
            adSize = size;
        }
    }

    public static int computeAdHeight(Context context, Size adView) {
        DensityConverter metrics = new DensityConverter(context);
        adView = metrics.toDp(adView);
        // Example: a 400 dp tall view gives 80 dp, and a 200 dp view gives 40 dp raised to the 50
        // dp floor; AdHelper then sizes the ad for that height and the result returns in pixels.
        float height = Math.max(50.0F, adView.height * 0.2F);

        Size canvasSize = com.zenrolio.foundation.android.advertising.provider.AdHelper.calculateAdSize(new Size(adView.width, height));
        return Size.round(metrics.toPixels(canvasSize.getHeight()));
    }

    public int getAdHeight() {
        return adHeight;
    }

    @Override
    public void restoreAdsView() {
        // Delegates to the current host; before the first reload these view calls do nothing.
        if (adViewHost != null) {
            adViewHost.restoreAdsView();
        }
    }

    @Override
    public void switchAdsView(LayoutArea area) {
        if (adViewHost != null) {
            adViewHost.switchAdsView(area);
        }
    }

    @Override
    public void pauseAds() {
        adsResumed = false;
        updatePlayback();
    }

    /**
     * Does nothing until refreshAds has created a host; the flag is kept so that later host gets
     * the right state.
     */
    private void updatePlayback() {
        if (adViewHost != null) {
            if (adsResumed) {
                adViewHost.resumeAds();
            }
            else {
                adViewHost.pauseAds();
            }
        }
    }

    @Override
    public void resumeAds() {
        adsResumed = true;
        updatePlayback();
    }

    @Override
    public void destroyAds() {
        // Destroys the current host's sequencer, then runs the cleaner; the host reference stays
        // set afterwards.
        if (adViewHost != null) {
            adViewHost.destroyAds();
        }
        cleaner.cleanUp();
    }
}
