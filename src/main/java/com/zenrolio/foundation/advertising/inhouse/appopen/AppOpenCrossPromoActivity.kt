/*
 * Shows a full-screen promotion for another app, built from a config passed in the launching
 * intent's extras. The companion's show starts the screen with a fade and keeps a static dismiss
 * listener, which finish runs once and then clears. onCreate fills in the promoted app's icon,
 * name and feature rows next to this app's own icon and label. It then wires up an install button
 * that opens the Play Store, a delayed continue control, and an optional remove-ads button,
 * logging analytics events for show, click, close and remove-ads actions.
 */
package com.zenrolio.foundation.advertising.inhouse.appopen

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LOCKED
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import com.lbrc.PeriodCalendar.R
import com.zenrolio.foundation.advertising.crosspromo.appopen.AppOpenRemoteCrossPromoConfig
import com.zenrolio.foundation.advertising.inhouse.appopen.databinding.AppOpenCrossPromoActivityBinding
import com.zenrolio.foundation.advertising.inhouse.appopen.databinding.AppOpenCrossPromoFeatureBinding
import com.zenrolio.foundation.advertising.inhouse.appopen.view.AppOpenCrossPromoRootContainer
import com.zenrolio.foundation.android.BaseApplication
import com.zenrolio.foundation.android.UnwantedStartActivityDetector
import com.zenrolio.foundation.android.market.GooglePlayAppStore.GooglePlayStoreIntent
import com.zenrolio.foundation.android.userinteraction.feedback.EmailIntents
import com.zenrolio.foundation.android.userinteraction.purchase.PurchaseActivity
import helpers.ReferrerHelper
import kotlin.math.roundToInt
import kotlin.time.Duration.Companion.milliseconds
import unnamed.BaseActivity
import unnamed.DimensionConverter
import unnamed.PurchaseConfigFactory
import unnamed.bundleOrThrow
import unnamed.viewBinding

class AppOpenCrossPromoActivity : BaseActivity(R.layout.app_open_cross_promo_activity) {

    /**
     * Delegated to bundleOrThrow with KEY_CONFIG, the same key that show uses in putExtra.
     */
    private val config: AppOpenRemoteCrossPromoConfig by bundleOrThrow(KEY_CONFIG)

    private val binding: AppOpenCrossPromoActivityBinding by viewBinding()

    /**
     * The listener runs after super.finish and is then set to null, so a second finish call does
     * not run it again. Clearing it also drops the static reference.
     */
    override fun finish() {
        super.finish()
        dismissListener?.run()
        dismissListener = null
    }

    /**
     * The screen can then only be left through install, continue or remove-ads, each of which
     * calls finish.
     */
    override fun onBackPressed() {
        // Prevent clicking 'back' button by user.
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // lock the screen orientation, except on API level 26
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = SCREEN_ORIENTATION_LOCKED
        }

        super.onCreate(savedInstanceState)

        val interTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        val fontTypeface = Typeface.create("sans-serif", Typeface.NORMAL)

        // The 18dp radius is rounded to whole pixels. At a density of 2.75, 49.5px becomes 50px.
        val shapeModel = binding.appIcon.shapeAppearanceModel.toBuilder()
            .setAllCornerSizes(DimensionConverter.toPixels(TypedValue.COMPLEX_UNIT_DIP, 18f).roundToInt().toFloat())
            .build()
        binding.appIcon.shapeAppearanceModel = shapeModel

        binding.advertisementTextView.typeface = fontTypeface

        binding.appIcon.setImageResource(config.appInfo.iconResId)
        binding.appName.setText(config.appInfo.appNameResId)
        binding.appName.typeface = interTypeface

        // This row shows the running app itself, read from the package manager, not from the
        // config.
        binding.thisAppIcon.setImageDrawable(packageManager.getApplicationIcon(applicationInfo))
        binding.thisAppName.text = applicationInfo.loadLabel(packageManager)
        binding.thisAppName.typeface = interTypeface

        // Each feature is inflated with attachToRoot false and added explicitly. An empty list
        // leaves the container with no rows.
        if (config.appInfo.featuresList.isNotEmpty()) {
            val container = binding.crossPromoFeatures
            val layoutInflater = LayoutInflater.from(this)
            config.appInfo.featuresList.forEach {
                val view = AppOpenCrossPromoFeatureBinding.inflate(layoutInflater, container, false).root
                (view as TextView).setText(it)
                container.addView(view)
            }
        }

        binding.installButton.setOnClickListener {
            val referrer = ReferrerHelper.getReferrer(this)!!

            // FLAG_ACTIVITY_NEW_TASK makes the store open in its own task. finish below then runs
            // the dismiss listener.
            val intent = GooglePlayStoreIntent(this, config.appInfo.appId, referrer, "AppOpenCrossPromo")
                .apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }

            EmailIntents.startIntentSafely(this, intent)

            BaseApplication.getAnalytics().logEvent(AppOpenCrossPromoEvents.click(this, config.appInfo, config.showRemoveAds))

            finish()
        }

        // The continue control stays hidden until 1500 ms after onCreate posts this block. It then
        // springs its alpha from 0 to 1, while the progress indicator springs to 0 and becomes
        // GONE.
        binding.continueLayout.postDelayed({
            // slowly load close button
            binding.continueToApp.isVisible = true
            binding.continueToApp.alpha = 0f
            SpringAnimation(binding.continueToApp, DynamicAnimation.ALPHA).addEndListener { _, _, _, _ ->
                // allow click to continue button only when full animation happened
                binding.continueLayout.isClickable = true
                binding.continueLayout.isFocusable = true
                // The listener is attached only in the end callback, so a tap during the fade does
                // nothing.
                binding.continueLayout.setOnClickListener {
                    BaseApplication.getAnalytics().logEvent(AppOpenCrossPromoEvents.close(this, config.appInfo, config.showRemoveAds))
                    finish()
                }
            }.animateToFinalPosition(1f)

            // slowly hide progress bar
            SpringAnimation(binding.progressIndicator, DynamicAnimation.ALPHA).addEndListener { _, _, _, _ ->
                binding.progressIndicator.isVisible = false
            }.animateToFinalPosition(0f)
        }, MIN_CLOSE_BUTTON_DELAY_TIME_MS.inWholeMilliseconds)

        val rootContainer = binding.root as AppOpenCrossPromoRootContainer
        // The listener removes itself on its first call, so the check runs once after the first
        // layout pass.
        rootContainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                rootContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // use the short continue text when this app's name is ellipsized
                val thisAppNameLayout = binding.thisAppName.layout
                if (thisAppNameLayout != null) {
                    // This counts ellipsized characters on the first line. Any value above zero
                    // means the name was cut off, so the shorter continue label is used to leave
                    // room.
                    val lines = thisAppNameLayout.getEllipsisCount(0)
                    if (lines > 0) {
                        binding.continueToApp.setText(R.string.localization_continue)
                    }
                }
            }
        })

        // The remove-ads button appears only when the config enables it and the screen is in
        // portrait. Its click opens the purchase screen and then finishes this one.
        if (config.showRemoveAds && resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            BaseApplication.getAnalytics().logEvent(AppOpenCrossPromoEvents.removeAdsShow())
            binding.root.showRemoveAdsButton(true)
            binding.removeAdsText.setText(config.removeAdsText)
            binding.removeAdsText.typeface = interTypeface
            binding.removeAds.setOnClickListener {
                BaseApplication.getAnalytics().logEvent(AppOpenCrossPromoEvents.removeAdsClick())
                startActivity(PurchaseActivity.PurchaseContract.newIntent(this, PurchaseConfigFactory.create("crossPromoAppOpen")))
                finish()
            }
        }

        // Logged on every onCreate, so a recreated activity logs another show event.
        BaseApplication.getAnalytics().logEvent(AppOpenCrossPromoEvents.show(this, config.appInfo, config.showRemoveAds))
    }

    companion object {
        const val KEY_CONFIG = "KEY_CONFIG"
        /**
         * Static, so it holds at most one listener. A second show call replaces the first listener
         * before the first screen finishes.
         */
        private var dismissListener: Runnable? = null
        private val MIN_CLOSE_BUTTON_DELAY_TIME_MS = 1_500L.milliseconds

        /**
         * The intent is passed to the detector's allowStart before being started. The fade
         * transition is applied right after startActivity.
         */
        fun show(activity: Activity, config: AppOpenRemoteCrossPromoConfig, dismissListener: Runnable? = null) {
            val intent = Intent(activity, AppOpenCrossPromoActivity::class.java).apply {
                putExtra(KEY_CONFIG, config)
                UnwantedStartActivityDetector.getInstance().allowStart(this)
            }

            activity.startActivity(intent)

            @Suppress("DEPRECATION")
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)

            // Stored after startActivity returns. finish is only called from click handlers that
            // run later on the main thread.
            AppOpenCrossPromoActivity.dismissListener = dismissListener
        }
    }
}
