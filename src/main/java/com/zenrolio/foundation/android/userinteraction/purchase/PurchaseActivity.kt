/*
 * Shows a purchase offer configured by a PurchaseConfig that arrives in the launching Intent.
 * onCreate applies the night mode, theme and orientation before super.onCreate, then places the
 * headline by window size and builds a list of two or three features. That list is shown as
 * inflated rows in landscape or through an adapter otherwise, after which the activity observes
 * offerings and logs an open event. finish always returns RESULT_OK with the purchased flag and
 * placement, and PurchaseContract builds the launching Intent and turns that result into a
 * Boolean.
 */
package com.zenrolio.foundation.android.userinteraction.purchase

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.IntentCompat
import com.zenrolio.foundation.analytics.UsageEvent
import com.zenrolio.foundation.android.BaseApplication
import com.zenrolio.foundation.android.userinteraction.TextValues
import com.zenrolio.foundation.android.userinteraction.databinding.ActivityPurchaseBinding
import com.lbrc.PeriodCalendar.R
import java.util.Calendar
import unnamed.ActivityBindingDelegate
import unnamed.ActivityUtils
import unnamed.AppContainer
import unnamed.BaseActivity
import unnamed.ClickFeedbackPlayer
import unnamed.LayoutBreakpoints
import unnamed.PurchaseConfigFactory
import unnamed.PurchaseFeature
import unnamed.PurchaseFeatureAdapter
import unnamed.PurchaseObserver
import unnamed.ReflectiveViewBinder
import unnamed.WindowInsetsHelper
import unnamed.getWindowProperties

class PurchaseActivity : BaseActivity(R.layout.activity_purchase) {

    /**
     * rootViewId is fixed at -1, so the root is always the first child of android.R.id.content.
     */
    val binding: ActivityPurchaseBinding by ActivityBindingDelegate(
        ReflectiveViewBinder(ActivityPurchaseBinding::class.java, { activity: Activity ->
            val rootViewId = -1
            if (rootViewId == -1) {
                (ActivityUtils.requireViewById(this, android.R.id.content) as ViewGroup).getChildAt(0)
            } else {
                ActivityUtils.requireViewById(activity, rootViewId)
            }
        })::bind
    )
    /**
     * Lazy without synchronization; the first read happens in onCreate before super.onCreate, so
     * the config is available for theme setup.
     */
    val config by lazy(LazyThreadSafetyMode.NONE) {
        IntentCompat.getParcelableExtra(intent, KEY_CONFIG, PurchaseConfig::class.java)!!
    }
    val clickFeedback = ClickFeedbackPlayer()
    /**
     * Starts false and is what finish reports as EXTRA_PURCHASED.
     */
    var purchased: Boolean = false
    val startTimeMillis = Calendar.getInstance().timeInMillis

    override fun onCreate(savedInstanceState: Bundle?) {
        // Night mode, theme and orientation are applied before super.onCreate so that the inflated
        // layout already uses them.
        val isDarkTheme = config.isDarkTheme
        if (isDarkTheme != null) {
            val nightMode = if (isDarkTheme) {
                AppCompatDelegate.MODE_NIGHT_YES
            } else {
                AppCompatDelegate.MODE_NIGHT_NO
            }
            delegate.localNightMode = nightMode
        }

        setTheme(config.theme)

        if (config.forcePortraitOrientation) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }

        super.onCreate(savedInstanceState)

        val isVibrationEnabled = config.isVibrationEnabled
        val isSoundEnabled = config.isSoundEnabled
        clickFeedback.setup(this, isVibrationEnabled, isSoundEnabled)

        binding.features?.let { WindowInsetsHelper.applyInsets(it) { padding(bottom = true) } }
        binding.closeButton.setOnClickListener { finish() }
        binding.purchaseButton.setOnClickListener { AppContainer.getInstance().purchase(this) }

        val windowProperties = getWindowProperties()
        val purchaseTextTop = findViewById<TextView>(R.id.title)
        val relativeHeight = windowProperties.relativeHeight

        // Below 600 smallest dp, taller windows push the headline lower, for example 0.3 at TALL
        // or above, 0.25 at MEDIUM and 0.2 otherwise; larger screens always use 0.33.
        if (windowProperties.windowSize.smallestDp < 600) {
            val layoutParams = purchaseTextTop.layoutParams as ConstraintLayout.LayoutParams

            layoutParams.verticalBias = when {
                relativeHeight >= LayoutBreakpoints.TALL -> 0.3f
                relativeHeight >= LayoutBreakpoints.MEDIUM -> 0.25f
                else -> 0.2f
            }
            purchaseTextTop.layoutParams = layoutParams
        } else {
            val layoutParams = purchaseTextTop.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.verticalBias = 0.33f
            purchaseTextTop.layoutParams = layoutParams
        }

        val featureTitle = TextValues.toText(config.featureTitle, this)
        val featureSummary = TextValues.toText(config.featureSummary, this)

        val noAds = PurchaseFeature(
            getString(R.string.purchase_no_ads)!!,
            getString(R.string.purchase_no_ads_summary)!!
        )

        // takeIf gives null when both texts are blank, and listOfNotNull then drops it, so the
        // list holds 2 or 3 entries.
        val addedFeature = PurchaseFeature(
            featureTitle,
            featureSummary
        ).takeIf { !(featureTitle.isBlank() && featureSummary.isBlank()) }

        val supportTitle = getString(R.string.purchase_support_us)
        // A blank custom summary falls back to the default support text formatted with the app
        // name.
        val supportSummary = TextValues.toText(config.supportSummary, this)
            .ifBlank {
                getString(
                    R.string.purchase_support_us_summary,
                    TextValues.toText(config.appName, this)
                )
            }

        val supportUs = PurchaseFeature(
            supportTitle,
            supportSummary
        )

        val noAdsList = listOfNotNull(noAds, addedFeature, supportUs)

        // Landscape inflates one row per feature into featuresLayout, and other orientations use
        // featuresList; both are nullable, so a missing view silently skips that step.
        if ((resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            val inflater = LayoutInflater.from(this)
            binding.landMainContent?.run {
                noAdsList.forEach {
                    val view = inflater.inflate(R.layout.item_purchase_feature, this, false)
                    view.findViewById<TextView>(R.id.title)
                        .text = it.title
                    view.findViewById<TextView>(R.id.summary)
                        .text = it.summary
                    addView(view)
                }
            }
        } else {
            binding.features?.adapter =
                PurchaseFeatureAdapter(noAdsList)
        }

        // Content inset padding is applied only outside landscape.
        if ((resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE)) {
            WindowInsetsHelper.applyInsets(binding.root) { padding(left = true, right = true) }
        }

        AppContainer.getInstance()
            .offerings()
            .observe(this, PurchaseObserver(this))

        BaseApplication.getAnalytics().logEvent(UsageEvent("PurchaseOpen", "placement", config.placement))

    }

    /**
     * Every exit, including the close button, returns RESULT_OK, so the caller tells a purchase
     * apart only by EXTRA_PURCHASED.
     */
    override fun finish() {
        val intent = Intent().apply {
            putExtra(EXTRA_PURCHASED, purchased)
            putExtra(EXTRA_PLACEMENT, config.placement)
        }
        setResult(RESULT_OK, intent)
        super.finish()
    }

    companion object {
        private const val KEY_CONFIG = "KEY_CONFIG"

        private const val EXTRA_PURCHASED =
            "com.zenrolio.foundation.android.userinteraction.EXTRA_PURCHASED"

        private const val EXTRA_PLACEMENT =
            "com.zenrolio.foundation.android.userinteraction.EXTRA_PLACEMENT"
    }

    class PurchaseContract : ActivityResultContract<PurchaseConfig?, Boolean>() {

        override fun createIntent(context: Context, input: PurchaseConfig?): Intent {
            return newIntent(context, input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            // Gives false for any other result code, a null intent or a missing extra.
            return resultCode == Activity.RESULT_OK && intent != null &&
                    intent.getBooleanExtra(EXTRA_PURCHASED, false)
        }

        companion object {
            fun newIntent(context: Context, config: PurchaseConfig?): Intent {
                // A null config falls back to the app's config for the "FAQ" placement.
                val purchaseConfig = config ?: PurchaseConfigFactory.create("FAQ")

                // An explicit Intent with no action and no data, aimed only at PurchaseActivity.
                val intent = Intent(null, null, context, PurchaseActivity::class.java)
                intent.putExtra(KEY_CONFIG, purchaseConfig)
                return intent
            }
        }
    }

}
