/*
 * Checks the features-promotion gate and screen. shouldShow and tryLaunch agree that the default
 * config is due, and tryLaunch starts the screen from a host activity. Once the screen has been
 * shown, the same config is no longer due, while a raised dialog version is.
 */
package com.zenrolio.foundation.android.userinteraction.promotion

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lbrc.PeriodCalendar.R
import config.PromotionConfigProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The "what's new" dialog: shown once while due, with its title and features, then not again. */
@RunWith(RobolectricTestRunner::class)
class FeaturesPromotionActivityTest {

    @Test
    fun showsOnceWhenDue() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val config = PromotionConfigProvider.create()
        assertTrue(FeaturesPromotionActivity.shouldShow(config))
        // True means the screen's intent was started from the host; it is popped just below.
        assertTrue(FeaturesPromotionActivity.tryLaunch(host, config))

        val intent = shadowOf(host).nextStartedActivity
        val promotion = Robolectric.buildActivity(FeaturesPromotionActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = promotion.findViewById<RecyclerView>(R.id.recyclerView)
        // One header row for the app name, then one row per configured feature.
        assertEquals(1 + config.features.size, list.adapter!!.itemCount)
        assertEquals(promotion.getString(R.string.app_name), (list.getChildAt(0) as TextView).text.toString())
        assertEquals(
            promotion.getString(R.string.features_promotion_widgets_title),
            list.getChildAt(1).findViewById<TextView>(R.id.title).text.toString(),
        )

        // The showing above is remembered, so the same config no longer passes the gate.
        assertFalse(FeaturesPromotionActivity.shouldShow(config))
        assertFalse(FeaturesPromotionActivity.tryLaunch(host, config))
        // No second intent was recorded on the host.
        assertNull(shadowOf(host).nextStartedActivity)
        // a newer dialog version is due again
        assertTrue(FeaturesPromotionActivity.shouldShow(config.copy(dialogVersion = 2)))
    }
}
