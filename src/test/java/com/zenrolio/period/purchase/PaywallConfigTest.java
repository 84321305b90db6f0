/*
 * Checks the SubscriptionConfig that PeriodSubscriptionConfigProvider.buildConfig produces from a
 * placement, a feature category and an optional discount end. The provider's fields milestone,
 * timestampMillis, offerType and source are set between builds, and each build reads them at call
 * time, so one provider is reused and changed step by step within a test. The paywall kind is read
 * by casting getType() to Standard, Discount or WinBack, the plans by their slot in Products, and
 * the title through the type's title provider. SubscriptionViewModel.createState and an
 * unconfigured SubscriptionActivity show which plan starts selected and which settings apply by
 * default.
 */
package com.zenrolio.period.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;

import org.robolectric.RuntimeEnvironment;

import com.lbrc.PeriodCalendar.R;
import com.zenrolio.foundation.android.userinteraction.subscription.SubscriptionActivity;
import com.zenrolio.foundation.android.userinteraction.subscription.SubscriptionViewModel;
import com.zenrolio.foundation.android.userinteraction.subscription.model.Products;
import com.zenrolio.foundation.android.userinteraction.subscription.model.ProductsConfig;
import com.zenrolio.foundation.android.userinteraction.subscription.model.ProductsStyle;
import com.zenrolio.foundation.android.userinteraction.subscription.model.Promotions;
import com.zenrolio.foundation.android.userinteraction.subscription.view.UiState;
import com.zenrolio.foundation.android.userinteraction.subscription.model.SubscriptionConfig;
import com.zenrolio.foundation.android.userinteraction.subscription.model.SubscriptionType;
import com.zenrolio.foundation.time.Clock;
import com.zenrolio.period.iap.PeriodSubscriptionConfigProvider;

import org.junit.Test;
import static org.junit.Assert.assertFalse;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.OfferType;
import unnamed.Orientation;
import unnamed.SubscriptionConfigSupportKt;
import unnamed.ProductCatalog;
import unnamed.TrackingMode;

/** Which paywall the app's settings give: its kind, its plans and its title. */
@RunWith(RobolectricTestRunner.class)
public class PaywallConfigTest {

    /**
     * Wraps the Robolectric application; the same context also resolves the expected title
     * strings.
     */
    private final ContextWrapper context = new ContextWrapper(RuntimeEnvironment.getApplication());

    private SubscriptionConfig build(PeriodSubscriptionConfigProvider provider, String category, Long discountEnd) {
        // Placement is always "settings" here, and the config keeps it as its placement.
        return provider.buildConfig(context, "settings", category, discountEnd);
    }

    @Test
    public void offerModeFollowsTheSettings() {
        PeriodSubscriptionConfigProvider provider = new PeriodSubscriptionConfigProvider();
        SubscriptionConfig standard = build(provider, "base", null);
        Products plans = standard.getType().getProducts().getProducts();
        // The standard paywall puts the monthly plan first and lifetime third; the second slot is
        // not checked here.
        assertEquals(ProductCatalog.monthly, plans.getFirst());
        assertEquals(ProductCatalog.lifetime, plans.getThird());
        assertEquals("settings", standard.getPlacement());

        // A discount whose end has passed leaves the standard paywall.
        provider.milestone = 40;
        // With milestone 40, an end one second in the past still gives Standard. An end one minute
        // ahead gives Discount with the milestone as its percentage, so milestone 40 yields
        // discount 40 with the discount annual plan in the second slot.
        provider.timestampMillis = Clock.now() - 1000;
        assertTrue(build(provider, "base", null).getType() instanceof SubscriptionType.Standard);
        provider.timestampMillis = Clock.now() + 60_000;
        SubscriptionType.Discount discount = (SubscriptionType.Discount) build(provider, "base", null).getType();
        assertEquals(40, discount.getDiscountBlockConfig().getDiscount());
        assertEquals(ProductCatalog.discountAnnualProduct, discount.getProducts().getProducts().getSecond());

        // A discount end date from the caller forces the default 30 percent discount.
        provider.milestone = 0;
        // timestampMillis still points a minute ahead from the step above, so the milestone of 0
        // and the caller's end date are the only changes.
        SubscriptionType.Discount forced = (SubscriptionType.Discount) build(provider, "base", Clock.now() + 60_000).getType();
        assertEquals(30, forced.getDiscountBlockConfig().getDiscount());

        provider.offerType = OfferType.WIN_BACK;
        // This build keeps milestone 0 and the future timestamp from earlier steps; the WIN_BACK
        // offer type turns it into WinBack, with the win-back annual plan second.
        SubscriptionType.WinBack winBack = (SubscriptionType.WinBack) build(provider, "base", null).getType();
        assertEquals(ProductCatalog.winBackAnnualProduct, winBack.getProducts().getProducts().getSecond());
    }

    @Test
    public void loyaltyMilestonesSellOneAnnualPlan() {
        PeriodSubscriptionConfigProvider provider = new PeriodSubscriptionConfigProvider();
        provider.offerType = OfferType.LOYAL_MILESTONE;
        provider.timestampMillis = Clock.now() + 60_000;
        provider.milestone = 6;
        // Under LOYAL_MILESTONE the first slot depends on the milestone: 6 gives
        // milestoneAnnualProduct and 12 gives milestoneHalfPriceAnnualProduct.
        assertEquals(ProductCatalog.milestoneAnnualProduct, build(provider, "base", null).getType().getProducts().getProducts().getFirst());
        provider.milestone = 12;
        assertEquals(ProductCatalog.milestoneHalfPriceAnnualProduct, build(provider, "base", null).getType().getProducts().getProducts().getFirst());
    }

    @Test
    public void titleFollowsTheFeatureAndTrackingMode() {
        PeriodSubscriptionConfigProvider provider = new PeriodSubscriptionConfigProvider();
        provider.source = TrackingMode.CONCEIVE;
        // The fertility category reads the tracking mode: CONCEIVE gives the pregnancy title and
        // TRACKING gives the fertility title.
        CharSequence title = build(provider, "fertility", null).getType().getTitleProvider().getTitle(context);
        assertEquals(context.getString(R.string.subscription_title_pregnancy), title.toString());
        provider.source = TrackingMode.TRACKING;
        title = build(provider, "fertility", null).getType().getTitleProvider().getTitle(context);
        assertEquals(context.getString(R.string.subscription_title_fertility), title.toString());
        title = build(provider, "unknown", null).getType().getTitleProvider().getTitle(context);
        // An unknown category gets a title starting with the app name; the title itself is the
        // failure message, so a failure shows the actual text.
        assertTrue(title.toString(), title.toString().startsWith(context.getString(R.string.app_name)));
    }

    @Test
    public void firstSelectedPlanIsTheOfferingsElseTheBestOffer() {
        PeriodSubscriptionConfigProvider provider = new PeriodSubscriptionConfigProvider();
        SubscriptionConfig config = build(provider, "base", null);
        // With no offering passed, the standard config selects index 1, the middle slot.
        assertEquals(1, SubscriptionViewModel.createState(config, null).getSelected());
        SubscriptionType.Standard standard = (SubscriptionType.Standard) config.getType();
        // The offering's plans are monthly, the empty product and lifetime, in that slot order.
        ProductsConfig.Standard products = new ProductsConfig.Standard(
                new Products(ProductCatalog.monthly, SubscriptionConfigSupportKt.emptyProduct, ProductCatalog.lifetime),
                Orientation.VERTICAL, null, new ProductsStyle(2), false, false);
        // Only the type changes: the title provider, image, features and post-trial text come from
        // the base Standard config.
        SubscriptionConfig offering = copyWith(config, new SubscriptionType.Standard(standard.getTitleProvider(), standard.getImage(),
                null, null, products, new Promotions(), standard.getFeatures(), null, standard.getPostTrialText(), null, true));
        UiState state = SubscriptionViewModel.createState(offering, null);
        // The empty slot is left out; the offering's third slot is the second plan shown.
        assertEquals(2, state.getPlans().size());
        // With the empty slot dropped, lifetime is the plan selected in this state.
        assertEquals(ProductCatalog.lifetime, state.getSelectedPlan().getProduct());
        assertFalse(state.isReady());
    }

    @Test
    public void paywallOpenedWithoutConfigUsesTheAppsSettings() {
        SubscriptionActivity paywall = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        // A paywall started without a config falls back to placement "default" and a Standard
        // type.
        assertEquals("default", paywall.getConfig().getPlacement());
        assertTrue(paywall.getConfig().getType() instanceof SubscriptionType.Standard);
    }

    private static SubscriptionConfig copyWith(SubscriptionConfig c, SubscriptionType type) {
        // Passes every other value from the getters of c, so the copy differs from c only in its
        // type.
        return new SubscriptionConfig(type, c.getTheme(), c.getPlacement(), c.getDarkTheme(), c.getAnalyticsType(), c.getNoInternetDialogTheme(),
                c.getInteractionDialogTheme(), c.isAnniversaryEnabled(), c.isVibrationEnabled(), c.isSoundEnabled(), c.getOfferingIdentifier(), c.getAnalyticsVariant());
    }
}
