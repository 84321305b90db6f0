/*
 * Drives the com.zenrolio/inapp channel through MainActivity's Flutter engine and follows the
 * screens it opens. Each test starts with an empty set of owned product ids, a started
 * MainActivity, and Purchases reading BillingManager's store. Adding "premium_annual" to the owned
 * ids before a call makes purchases succeed. call sends alternating keys and values, idles the
 * main looper for five seconds and returns a ChannelStep.Reply whose text reads like "success:
 * true". nextScreen builds the activity the host started from that intent, and paywall results are
 * handed back with receiveResult to complete a pending reply.
 */
package com.zenrolio.period.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lbrc.PeriodCalendar.R;
import com.zenrolio.foundation.android.userinteraction.purchase.PurchaseActivity;
import com.zenrolio.foundation.android.userinteraction.subscription.SubscriptionActivity;
import com.zenrolio.period.activity.MainActivity;
import com.zenrolio.period.host.AppRunner;
import com.zenrolio.period.host.ChannelStep;
import com.zenrolio.period.premium.PremiumChecker;

import io.flutter.plugin.common.MethodCall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import unnamed.BillingManager;
import unnamed.ProductCatalog;
import unnamed.Purchases;

/** The purchase channel com.zenrolio/inapp as the Dart side calls it on the main screen's engine. */
@RunWith(AppRunner.class)
public class PurchaseChannelTest {

    private MainActivity host;

    @Before
    public void setUp() {
        // Cleared before the activity is built, so app startup sees nothing owned from an earlier
        // test; tearDown clears it again.
        com.revenuecat.purchases.Purchases.getOwnedProductIds().clear();
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets startup work finish before the store is swapped below.
        idle();
        // Other tests set their own store; here what is paid is the billing side's answer.
        Purchases.setStore(BillingManager.getInstance().getStore());
    }

    @After
    public void tearDown() {
        com.revenuecat.purchases.Purchases.getOwnedProductIds().clear();
    }

    private static void idle() {
        // idleFor advances the clock by five seconds, so delayed tasks run as well as ready ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /**
     * Keys sit at even indexes with their values after them, and keys must be Strings. With no
     * pairs, the call sends an empty map rather than null.
     */
    private ChannelStep.Reply call(String method, Object... keysAndValues) {
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        ChannelStep.Reply reply = new ChannelStep.Reply();
        host.getFlutterEngine().getDartExecutor().send("com.zenrolio/inapp", new MethodCall(method, arguments), reply);
        idle();
        return reply;
    }

    private String send(String method, Object... keysAndValues) {
        // The reply text has the form "success: <value>" or "error <code>: <message>", as the
        // assertions below expect.
        return call(method, keysAndValues).text;
    }

    /**
     * Consumes the next started intent and builds the activity from that same intent, so its
     * extras reach the screen. The test fails if the started class is not the expected one.
     */
    private Activity nextScreen(Class<? extends Activity> expected) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return screen;
    }

    @Test
    public void offeringsAndPremiumStateComeFromTheStore() {
        String offerings = send("getRevenueCatOfferings");
        assertTrue(offerings, offerings.contains("{\"identifier\":\"default\",\"hasPaywall\":false,\"isDefault\":true"));
        assertTrue(offerings, offerings.contains("\"identifier\":\"premium_annual\""));
        String state = send("getIapConfiguration", "fetchCurrent", true);
        assertTrue(state, state.contains("\"isPurchased\":false") && state.contains("\"trial\":null"));
        // With nothing bought, the app user id is the store's anonymous id.
        assertTrue(send("getRevenueCatAppUserId").startsWith("success: $RCAnonymousID:"));
    }

    @Test
    public void premiumPurchaseEndsUnpaid() {
        // Nothing is owned, so the purchase answers false and neither premium nor ad-free turns
        // on.
        assertEquals("success: false", send("startPremiumPurchase", "placement", "settings", "feature", "base", "offer", "yearly"));
        assertFalse(PremiumChecker.INSTANCE.isPremiumActive());
        assertFalse(Purchases.isAdFree());
    }

    @Test
    public void storeSetToPaidTurnsPremiumOnAndAdsOff() {
        // Owning premium_annual before the call makes the purchase answer true and turns on
        // premium and ad-free. getIapConfiguration then reports isPurchased true.
        com.revenuecat.purchases.Purchases.getOwnedProductIds().add("premium_annual");
        assertEquals("success: true", send("startPremiumPurchase", "placement", "settings", "feature", "base", "offer", "yearly"));
        assertTrue(PremiumChecker.INSTANCE.isPremiumActive());
        assertTrue(Purchases.isAdFree());
        assertTrue(send("getIapConfiguration").contains("\"isPurchased\":true"));
    }

    @Test
    public void removeAdsScreenBuysUnpaid() {
        // performUpgrade answers null at once and opens PurchaseActivity, whose features list has
        // two items.
        assertEquals("success: null", send("performUpgrade"));
        PurchaseActivity screen = (PurchaseActivity) nextScreen(PurchaseActivity.class);
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) screen.findViewById(R.id.features)).getAdapter().getItemCount());
        // With nothing owned, tapping buy leaves the screen open. Closing it sets a result that
        // PurchaseContract parses as not purchased.
        screen.findViewById(R.id.purchase_button).performClick();
        idle();
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.close_button).performClick();
        assertFalse(new PurchaseActivity.PurchaseContract().parseResult(shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent()));
        assertFalse(Purchases.isAdFree());
    }

    @Test
    public void winBackShowsTheOfferDialog() {
        assertEquals("success: null", send("showWinBack"));
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The dialog class is checked by name and loaded by reflection; a missing class turns into
        // an AssertionError.
        assertEquals("com.zenrolio.foundation.android.userinteraction.dialog.InteractionDialog", intent.getComponent().getClassName());
        Activity dialog;
        try {
            dialog = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        idle();
        TextView title = dialog.findViewById(R.id.title);
        assertEquals(dialog.getString(R.string.subscription_win_back_pre_survey_title), title.getText().toString());
    }

    private SubscriptionActivity openPaywall(ChannelStep.Reply reply) {
        // startSubscription does not answer until the paywall returns, so the reply still holds
        // its initial text.
        assertEquals("(no reply yet)", reply.text);
        SubscriptionActivity paywall = (SubscriptionActivity) nextScreen(SubscriptionActivity.class);
        // The plan row is the first child of plansContainer and holds three plans. The middle one
        // is annual, shows the store's formatted price and is selected from the start.
        ViewGroup plans = (ViewGroup) ((ViewGroup) paywall.findViewById(R.id.plansContainer)).getChildAt(0);
        assertEquals(3, plans.getChildCount());
        TextView annualPrice = plans.getChildAt(1).findViewById(R.id.price);
        assertEquals(BillingManager.getInstance().getStore().product(ProductCatalog.annual).getPrice().getFormatted(), annualPrice.getText().toString());
        assertTrue(plans.getChildAt(1).isSelected());
        return paywall;
    }

    @Test
    public void paywallShowsTheAppsPlansAndBuysUnpaid() {
        ChannelStep.Reply reply = call("startSubscription", "placement", "settings", "feature", "base", "checkReadyToPurchase", true);
        SubscriptionActivity paywall = openPaywall(reply);
        paywall.findViewById(R.id.purchaseButton).performClick();
        idle();
        assertFalse(paywall.isFinishing());
        assertFalse(PremiumChecker.INSTANCE.isPremiumActive());
        // Closing finishes the paywall. Its result is handed to the host by hand, and only then
        // does the pending reply answer false.
        paywall.findViewById(R.id.closeButtonContainer).performClick();
        idle();
        assertTrue(paywall.isFinishing());
        shadowOf(host).receiveResult(paywall.getIntent(), shadowOf(paywall).getResultCode(), shadowOf(paywall).getResultIntent());
        assertEquals("success: false", reply.text);
    }

    @Test
    public void paywallPaidByTheStoreTurnsPremiumOn() {
        com.revenuecat.purchases.Purchases.getOwnedProductIds().add("premium_annual");
        ChannelStep.Reply reply = call("startSubscription", "placement", "settings", "feature", "base", "checkReadyToPurchase", true);
        SubscriptionActivity paywall = openPaywall(reply);
        paywall.findViewById(R.id.purchaseButton).performClick();
        idle();
        // With premium_annual owned, buying finishes the paywall by itself with EXTRA_PURCHASED
        // true. Passing that result to the host answers true and turns premium on.
        assertTrue(paywall.isFinishing());
        assertTrue(shadowOf(paywall).getResultIntent().getBooleanExtra(SubscriptionActivity.EXTRA_PURCHASED, false));
        shadowOf(host).receiveResult(paywall.getIntent(), shadowOf(paywall).getResultCode(), shadowOf(paywall).getResultIntent());
        assertEquals("success: true", reply.text);
        assertTrue(PremiumChecker.INSTANCE.isPremiumActive());
    }

    @Test
    public void paywallNoticeFollowsTheSelectedPlan() {
        SubscriptionActivity paywall = openPaywall(call("startSubscription", "placement", "settings", "feature", "base", "checkReadyToPurchase", true));
        TextView notice = paywall.findViewById(R.id.noticeText);
        // For the preselected annual plan the notice is subscription_notice with 24. Tapping the
        // third plan switches it to subscription_notice_forever.
        assertEquals(paywall.getString(R.string.subscription_notice, 24), notice.getText().toString());
        ViewGroup plans = (ViewGroup) ((ViewGroup) paywall.findViewById(R.id.plansContainer)).getChildAt(0);
        plans.getChildAt(2).performClick();
        idle();
        assertEquals(paywall.getString(R.string.subscription_notice_forever), notice.getText().toString());
    }

    @Test
    public void badArgumentsAndUnknownOffers() {
        // A missing placement gives an error reply naming it. The offer "lifetime" makes
        // startPremiumPurchase answer false and getOfferData answer null.
        assertTrue(send("startSubscription").startsWith("error error: Missing argument 'placement'"));
        assertEquals("success: false", send("startPremiumPurchase", "placement", "settings", "feature", "base", "offer", "lifetime"));
        assertEquals("success: null", send("getOfferData", "offer", "lifetime"));
    }

    @Test
    public void paywallSettingsAreStoredAndAnswered() {
        assertEquals("success: null", send("setSubscriptionType", "type", "fertility"));
        // The view value "nope" is still accepted. The type and discount are stored in
        // SubscriptionProvider's settings as category fertility and milestone 30.
        assertEquals("success: null", send("setSubscriptionDiscount", "discount", 30, "discountExpiresDate", 2000000000000L, "view", "nope"));
        assertEquals("fertility", unnamed.SubscriptionProvider.getSettings().category);
        assertEquals(30, unnamed.SubscriptionProvider.getSettings().milestone);
        // Restores the base category and a zero discount, because these settings live in
        // SubscriptionProvider and would otherwise carry into later tests.
        send("setSubscriptionType", "type", "base");
        send("setSubscriptionDiscount", "discount", 0, "discountExpiresDate", 0L, "view", "base");
    }
}
