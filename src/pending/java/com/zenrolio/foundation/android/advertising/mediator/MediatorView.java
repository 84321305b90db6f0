/*
 * Hosts ad unit views in one RelativeLayout and hands each unit to an ad unit mediator.
 * initialize() clears the layout, cancels any earlier run, and adds the first unit at once and
 * each later one 50 ms after the previous through the execution context; a cancelled iterator
 * stops an older chain. Each unit's view is tagged, sized, given the caller's layout rules,
 * hidden, attached and wrapped in AdUnitLogic. An optional diagnostics layout is stretched over
 * the whole view, and window visibility changes toggle contained web views through AdHelper.
 */
package com.zenrolio.foundation.android.advertising.mediator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdDiagnosticsLayout;
import com.zenrolio.foundation.advertising.mediation.AdUnitLogic;
import com.zenrolio.foundation.advertising.mediation.IAdUnitMediator;
import com.zenrolio.foundation.advertising.mediation.IAdUsageLogger;
import com.zenrolio.foundation.advertising.provider.AdUnitFactory;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.advertising.provider.IAdUnitFactory;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.analytics.UsageLogger;
import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.foundation.android.ExceptionClassifier;
import com.zenrolio.foundation.android.UnwantedStartActivityDetector;
import com.zenrolio.foundation.android.advertising.ValueLoader;
import com.zenrolio.foundation.android.advertising.provider.AdHelper;
import com.zenrolio.foundation.android.advertising.provider.AdProviderRegistry;
import com.zenrolio.foundation.android.advertising.headerbidding.BannerBidCoordinator;
import com.zenrolio.foundation.android.ui.views.ViewGroupAdapter;
import com.zenrolio.foundation.android.util.ThrowableUtils;
import com.zenrolio.foundation.common.Iterables;
import com.zenrolio.foundation.common.logging.LogFactory;
import com.zenrolio.foundation.common.logging.Logger;
import com.zenrolio.foundation.ioc.Container;
import com.zenrolio.foundation.layout.ManagedView;
import com.zenrolio.foundation.layout.Point;
import com.zenrolio.foundation.layout.Size;
import com.zenrolio.foundation.services.ads.AdUnitService;

import java.util.Iterator;

import delegates.Action;

@SuppressLint("ViewConstructor")
public class MediatorView extends RelativeLayout {
    private static final Logger LOG = LogFactory.getLogger("AdMediatorView");

    /**
     * Set by initialize and read by addUnit, so units can only be added after initialize assigns
     * it.
     */
    private IAdUnitMediator mediator;
    private AdDiagnosticsLayout diagnosticsLayout;
    /**
     * Chain of the latest initialize call, kept so the next call can cancel it and tell whether it
     * finished.
     */
    private AdConfigIterator configIterator;
    /**
     * Zero until the first onSizeChanged; the diagnostics layout is not placed while either value
     * is zero.
     */
    private int width, height;
    /**
     * Starts false, so the first VISIBLE window state triggers a resume through AdHelper.
     */
    private boolean visible;
    private int[] layoutRules;
    private final IAdUsageLogger usageLogger;
    private final IAdExecutionContext executionContext;
    /**
     * Adapter over this layout, used as the parent for unit views and the diagnostics layout.
     */
    private final ManagedView unitContainer;

    public MediatorView(Context context,
                        IAdUsageLogger usageLogger,
                        IAdExecutionContext executionContext) {

        super(context);

        this.usageLogger = usageLogger;
        this.executionContext = executionContext;

        AdHelper.useSoftwareLayer(this);

        // Recognize crashes coming from third-party SDKs.
        BaseApplication.getInstance().getExceptionHandler().registerClassifier(new SdkErrorClassifier());

        unitContainer = new ViewGroupAdapter(this);
    }

    public void setAdDiagnosticsLayout(AdDiagnosticsLayout adDiagnosticsLayout) {
        // Turns on WebView contents debugging for the whole process on API 19 and above each time
        // a diagnostics layout is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            WebView.setWebContentsDebuggingEnabled(true);

        diagnosticsLayout = adDiagnosticsLayout;
        layoutDiagnostics();
    }

    private void layoutDiagnostics() {
        if (diagnosticsLayout != null) {
            if (width != 0 && height != 0) {
                // Attaches only while the overlay's native view has no parent, so calls from size
                // changes do not attach it again.
                if (((View) diagnosticsLayout.getView().getNativeView()).getParent() == null)
                    diagnosticsLayout.SetParent(getView());

                diagnosticsLayout.setPosition(Point.ORIGIN);
                diagnosticsLayout.setSize(new Size(width, height));

                diagnosticsLayout.ApplyLayout(Point.ORIGIN);
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        boolean isCurrentlyVisible = (visibility == VISIBLE);

        // Acts only on transitions to or from VISIBLE; going from INVISIBLE to GONE changes
        // nothing, since both count as not visible.
        if (visible != isCurrentlyVisible) {
            AdHelper.setWebViewsResumed(this, isCurrentlyVisible);
            visible = isCurrentlyVisible;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Each new gesture starts with ACTION_DOWN and opens the detector's long interaction
        // window. The default handling's result is returned, so the event is not intercepted here.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            UnwantedStartActivityDetector.getInstance().setLongInteractionWindow();

        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        width = w;
        height = h;
        layoutDiagnostics();
    }

    /**
     * Initializes the ad view with the configuration of ad units collection.
     * The first ad unit is created right away; each following one is scheduled
     * on the UI thread after the previous one.
     *
     * @param adConfigurations Ad units configurations.
     * @param rules            A set of layout rules that should be applied to all the ad unit views
     *                         that are created by the view to make it properly positioned by its parent.
     * @param adUnitMediator   ad unit mediator.
     * @param adUnitFactory    ad unit factory.
     */
    public void initialize(Iterable<AdUnitConfiguration> adConfigurations, int[] rules, IAdUnitMediator adUnitMediator, final IAdUnitFactory adUnitFactory) {
        // The matching end is logged by addUnits when the chain runs out, or below when a
        // still-running chain is replaced.
        usageLogger.logStartInitializeAds();

        LOG.debug("Initializing with %d ad configurations", Iterables.count(adConfigurations));

        try {
            // Removes every child view of this layout without requesting a layout pass;
            // layoutDiagnostics then re-attaches the overlay if it lost its parent.
            removeAllViewsInLayout();
            layoutDiagnostics();

            final AdConfigIterator iterator = new AdConfigIterator(adConfigurations);

            if (configIterator != null) {
                // Cancel previous iteration; a finished run has already logged its end.
                if (configIterator.hasNext())
                    usageLogger.logEndInitializeAds();
                // Cancelling makes the old iterator's hasNext false, so its pending scheduled
                // addUnits call adds nothing.
                configIterator.cancel();
            }

            // These fields are set before addUnits because addUnit reads layoutRules and mediator
            // for every unit.
            configIterator = iterator;
            layoutRules = rules;
            mediator = adUnitMediator;

            addUnits(iterator, adUnitFactory);

        } catch (RuntimeException runtimeException) {
            // Exceptions from clearing the layout or adding the first unit are logged, not
            // rethrown. Later units are added from scheduled calls outside this try.
            usageLogger.logInternalError("ErrorInitializingAds", runtimeException);
        }
    }

    /**
     * Builds a dependency container holding the given objects by type, with the activity
     * registered as both Activity and Context. The built container goes to AdUnitFactory along
     * with the usage logger.
     */
    public static IAdUnitFactory createUnitFactory(Activity activity,
                                                   UsageLogger usageLogger,
                                                   IAdExecutionContext executionContext,
                                                   BannerBidCoordinator bidCoordinator,
                                                   IUserTargetingInformation userTargetingInformation,
                                                   ValueLoader targetingInfoStore,
                                                   AdUnitService adUnitService) {

        Container unitContainer = new Container("AdUnitContainer");
        unitContainer.register(Activity.class).toInstance(activity);
        unitContainer.register(Context.class).toInstance(activity);
        unitContainer.register(UsageLogger.class).toInstance(usageLogger);
        unitContainer.register(IAdExecutionContext.class).toInstance(executionContext);
        unitContainer.register(BannerBidCoordinator.class).toInstance(bidCoordinator);
        unitContainer.register(IUserTargetingInformation.class).toInstance(userTargetingInformation);
        unitContainer.register(ValueLoader.class).toInstance(targetingInfoStore);
        unitContainer.register(AdUnitService.class).toInstance(adUnitService);

        return new AdUnitFactory(usageLogger,
                                 unitContainer.build());
    }

    /**
     * Adds one unit, then schedules itself 50 ms later for the next. With three configurations, A
     * is added now, B about 50 ms later and C about 100 ms later, and the end is logged in the
     * call that adds C.
     */
    private void addUnits(final AdConfigIterator adConfigs, final IAdUnitFactory adUnitFactory) {
        if (adConfigs.hasNext()) {
            addUnit(adConfigs.nextConfiguration(), adUnitFactory);

            if (adConfigs.hasNext())
                executionContext.scheduleOnUiThread(new Action() {
                    public void Invoke() {
                        addUnits(adConfigs, adUnitFactory);
                    }
                }, 50);

            else
                usageLogger.logEndInitializeAds();
        }
    }

    /**
     * An error handler which recognizes 3rd party advertising SDK errors and crashes.
     */
    private static class SdkErrorClassifier implements ExceptionClassifier {

        private static final String[] SDK_PACKAGES = {
                "com.att.ads",
                "com.google.analytics.tracking",
                "com.google.android.gms.analytics",
                "com.flurry",
                "com.ironsource",
                "com.syrodex.sdk",
                "com.zenrolio.foundation.advertising",
                "com.millennialmedia"
        };

        @Override
        public String classify(Throwable t) {
            // Returns the first namespace that ThrowableUtils finds in the stack trace. Registry
            // namespaces are checked first, so they win when both lists match; null means neither
            // list matched.
            for (String namespace : AdProviderRegistry.getNamespaces())
                if (ThrowableUtils.stackTraceContains(t, namespace))
                    return namespace;

            for (String namespace : SDK_PACKAGES)
                if (ThrowableUtils.stackTraceContains(t, namespace))
                    return namespace;

            return null;
        }
    }

    /**
     * Wraps a configuration iterator with a cancel flag, and once cancelled hasNext stays false.
     * nextConfiguration does not check the flag, so callers test hasNext first, as addUnits does.
     */
    private static class AdConfigIterator implements Iterator {

        private Iterator<AdUnitConfiguration> configs;
        private boolean cancelled;

        public AdConfigIterator(Iterable<AdUnitConfiguration> configs) {
            this.configs = configs.iterator();
            this.cancelled = false;
        }

        public void cancel() {
            cancelled = true;
        }

        @Override
        public boolean hasNext() {
            return !cancelled && configs.hasNext();
        }

        public AdUnitConfiguration nextConfiguration() {
            return configs.next();
        }

        @Override
        public void remove() {
        }

        @Override
        public Object next() {
            return nextConfiguration();
        }
    }

    private void addUnit(AdUnitConfiguration adConfig, IAdUnitFactory adUnitFactory) {
        // Only a show rate of exactly 0 skips the unit, before the factory is called; skipped
        // units still advance the chain.
        if (adConfig.getShowRate() == 0f) {
            LOG.warn("Ignoring ad unit of type %s because the show rate is 0.0", adConfig.getSettingsName());
            return;
        }

        LOG.debug("Creating %s ad unit", adConfig.getSettingsName());

        IAdUnit adUnit;

        adUnit = adUnitFactory.create(adConfig);
        // The factory may return null, in which case the unit is skipped and nothing is attached.
        if (adUnit == null) {
            LOG.warn("Ignoring ad unit of type %s because ad unit could not be created", adConfig.getSettingsName());
            return;
        }

        ManagedView view = adUnit.getView();
        View platformView = (View) view.getNativeView();

        platformView.setTag(adConfig.getId());
        AdHelper.applyAdSize(platformView, adConfig.getFixedSizeDp());
        AdHelper.useSoftwareLayer(platformView);

        ViewGroup.LayoutParams parentLayoutParams = platformView.getLayoutParams();
        RelativeLayout.LayoutParams platformViewLayoutParams;

        // Existing RelativeLayout params are reused so values the unit already set are kept;
        // params of any other kind are replaced by wrap_content params.
        if (parentLayoutParams instanceof RelativeLayout.LayoutParams) {
            platformViewLayoutParams = (RelativeLayout.LayoutParams) parentLayoutParams;
        } else {
            platformViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Rules are added on top of any the reused params already carry; with null rules none are
        // added.
        if (layoutRules != null)
            for (int rule : layoutRules)
                platformViewLayoutParams.addRule(rule);

        platformView.setLayoutParams(platformViewLayoutParams);

        // Units are attached hidden; nothing in this class makes them visible.
        platformView.setVisibility(INVISIBLE);

        view.setParent(getView());

        AdUnitLogic adLogic = new AdUnitLogic(adUnit,
                                              adConfig.getId(),
                                              adConfig.getShowRate(),
                                              adConfig.getSoftTimeoutSeconds(),
                                              adConfig.getSettingsName());

        // Needs the mediator set by initialize. The logic object carries the ID, show rate, soft
        // timeout and settings name.
        mediator.add(adLogic);
    }

    private ManagedView getView() {
        return unitContainer;
    }
}
