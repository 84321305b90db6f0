/*
 * Tests the in-house banner unit that InHouseAdUnitFactory creates from a CrossPromoConfiguration.
 * Each requestAd replaces the content of the unit's own view. In this test the calls produce, in
 * turn, a cross-promo app, the subscription banner, the next cross-promo app and the upgrade
 * banner. The view is read through reflection, since the test places no host on screen. Every
 * click is checked twice: by the activity it starts and by the listener's click count.
 */
package com.zenrolio.foundation.advertising.inhouse

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lbrc.PeriodCalendar.R
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration
import com.zenrolio.foundation.advertising.configuration.InHouseAdUnitConfiguration
import com.zenrolio.foundation.advertising.inhouse.view.InHouseUpgradeView
import com.zenrolio.foundation.advertising.provider.SimpleBannerAdUnitListener
import com.zenrolio.foundation.android.advertising.provider.AdUnitBase
import com.zenrolio.foundation.android.userinteraction.TextValue
import com.zenrolio.foundation.android.userinteraction.purchase.PurchaseActivity
import com.zenrolio.foundation.android.userinteraction.subscription.SubscriptionActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.CrossPromoConfiguration
import unnamed.CrossPromoSubscribeBannerType
import unnamed.SubscriptionBannerConfiguration
import upgrade.UpgradeViewConfig

/** The in-house banner, registered at start-up: cross-promo banners take turns with the subscription and remove-ads banners. */
@RunWith(RobolectricTestRunner::class)
class InHouseBannerTest {

    /**
     * The theme is set on the instance before setup(), so the banner views are inflated with it.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).also { it.get().setTheme(R.style.Theme_AppOpenCrossPromo) }.setup().get()
    private val upgrade = UpgradeViewConfig(R.drawable.in_house_period_icon, R.color.cross_promo_banner_background,
        R.color.redist_text_primary_light, R.color.cross_promo_banner_button_text, R.color.cross_promo_banner_button_bg)

    @Test
    fun registeredAtStartAndEachVariantDrawsAndLeadsWhereItSays() {
        assertEquals("InHouse", AdUnitConfiguration.getProviderName(InHouseAdUnitConfiguration::class.java))
        var clicks = 0
        val subscription = SubscriptionBannerConfiguration(CrossPromoSubscribeBannerType.CROWN, TextValue.Raw("Go premium"),
            R.color.redist_text_primary_light, R.color.cross_promo_banner_background)
        // Builds the unit through the factory, as the app would, rather than constructing it
        // directly.
        val unit = InHouseAdUnitFactory(activity, CrossPromoConfiguration(upgrade, subscription)).create(InHouseAdUnitConfiguration())
        unit.addListener(object : SimpleBannerAdUnitListener() {
            override fun onAdClicked() { clicks++ }
        })
        // The unit's own view, which its host would place on screen.
        val container = AdUnitBase::class.java.getDeclaredField("nativeAdView").apply { isAccessible = true }.get(unit) as ViewGroup

        // First request: a cross-promo banner for the first app.
        unit.requestAd()
        assertEquals("Flashlight", container.findViewById<TextView>(R.id.in_house_title).text.toString())
        assertEquals(activity.getString(R.string.cross_promotion_flashlight), container.findViewById<TextView>(R.id.in_house_description).text.toString())
        container.findViewById<View>(R.id.in_house_install_button).performClick()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("com.zenrolio.flashlight", store.data!!.getQueryParameter("id"))

        // Second request: the subscription banner, showing the configured raw text.
        unit.requestAd()
        assertEquals("Go premium", container.findViewById<TextView>(R.id.text).text.toString())
        container.getChildAt(0).performClick()
        assertEquals(SubscriptionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // Cross-promo turn again: the next app with a promotion text.
        unit.requestAd()
        assertEquals("Fraction Calculator", container.findViewById<TextView>(R.id.in_house_title).text.toString())

        // Fourth request: the upgrade banner.
        unit.requestAd()
        val upgradeView = container.getChildAt(0) as InHouseUpgradeView
        // The view is measured, laid out and drawn at 720×150 so that its layout and drawing code
        // runs, as it would on screen.
        upgradeView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY))
        upgradeView.layout(0, 0, 720, 150)
        upgradeView.draw(Canvas(Bitmap.createBitmap(720, 150, Bitmap.Config.ARGB_8888)))
        assertEquals(activity.getString(R.string.localization_upgrade_short), upgradeView.button.text.toString())
        upgradeView.button.performClick()
        assertEquals(PurchaseActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // One click each from the install, subscription and upgrade banners.
        assertEquals(3, clicks)
    }
}
