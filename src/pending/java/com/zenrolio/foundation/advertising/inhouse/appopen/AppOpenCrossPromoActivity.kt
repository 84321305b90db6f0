package com.zenrolio.foundation.advertising.inhouse.appopen

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LOCKED
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.core.view.isVisible

import com.zenrolio.foundation.advertising.inhouse.appopen.databinding.AppOpenCrossPromoActivityBinding
import com.zenrolio.foundation.advertising.inhouse.appopen.view.AppOpenCrossPromoRootContainer

import c8.l_2

import f1.k_2

import i7.e_2
import i7.u_2

import ia.f_2
import ia.h_2

import kotlin.math.roundToInt
import kotlin.time.Duration.Companion.milliseconds

import w7.g_2

class AppOpenCrossPromoActivity : e_2(R.layout.app_open_cross_promo_activity) {

    private val config: AppOpenCrossPromoConfig by bundleOrThrow(KEY_CONFIG)

    private val binding: AppOpenCrossPromoActivityBinding by viewBinding()

    override fun finish() {
        super.finish()
        // The listener is static, so clearing it after one run means a later finish() of this or
        // another instance cannot fire the same callback twice.
        dismissListener?.run()
        dismissListener = null
    }

    /**
     * With back disabled, the only ways to leave are install, remove ads, or continue after its
     * delay.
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

        val typefaces = o6.a_2.b
        val interTypeface = o6.b_2.d(this, typefaces.e())
        val fontTypeface = o6.b_2.d(this, typefaces.c())

        // Corner radius is 18 converted with the system display metrics and rounded to a whole
        // pixel. At density 2.0 that gives 36px.
        val shapeModel = binding.appIcon.shapeAppearanceModel.toBuilder()
            .setAllCornerSizes(k_2.b(18, Resources.getSystem().displayMetrics).roundToInt().toFloat())
            .build()
        binding.appIcon.shapeAppearanceModel = shapeModel

        binding.advertisementTextView.typeface = fontTypeface

        binding.appIcon.setImageResource(config.app.iconResId)
        binding.appName.setText(config.app.appNameResId)
        binding.appName.typeface = interTypeface

        binding.thisAppIcon.setImageDrawable(packageManager.getApplicationIcon(applicationInfo))
        binding.thisAppName.text = h_2.b(this)
        binding.thisAppName.typeface = interTypeface

        if (config.app.featuresList.isNotEmpty()) {
            val container = binding.crossPromoFeatures
            val layoutInflater = LayoutInflater.from(this)
            config.app.featuresList.forEach {
                val view = layoutInflater.inflate(R.layout.app_open_cross_promo_feature, container, false)
                (view as TextView).setText(it)
                container.addView(view)
            }
        }

        binding.installButton.setOnClickListener {
            // The non-null assertion throws if no referrer is available, so a tap on install then
            // crashes and does not open the store.
            val referrer = h_2.c(this)!!

            val intent = c8.d_2.b.b(this, config.app.appId, referrer, "AppOpenCrossPromo")
                .apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }

            f_2.a(this, intent)

            g_2.n(AppOpenCrossPromoEvents.click(this, config.app, config.showRemoveAds))

            finish()
        }

        // The continue control stays hidden and unclickable for at least 1500 ms, and it only
        // accepts clicks after its fade-in ends. The user therefore sees the promo before they can
        // dismiss it.
        binding.continueLayout.postDelayed({
            // slowly load close button
            binding.continueToApp.isVisible = true
            binding.continueToApp.alpha = 0f
            g6.a_2.d(g6.a_2.c(binding.continueToApp, u1.b_2.x)) {
                // allow click to continue button only when full animation happened
                binding.continueLayout.isClickable = true
                binding.continueLayout.isFocusable = true
                binding.continueLayout.setOnClickListener {
                    g_2.n(AppOpenCrossPromoEvents.close(this, config.app, config.showRemoveAds))
                    finish()
                }
            }.t(1f)

            // slowly hide progress bar
            g6.a_2.d(g6.a_2.c(binding.progressIndicator, u1.b_2.x)) {
                binding.progressIndicator.isVisible = true
            }.t(0f)
        }, MIN_CLOSE_BUTTON_DELAY_TIME_MS.inWholeMilliseconds)

        val rootContainer = binding.root as AppOpenCrossPromoRootContainer
        rootContainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed on the first callback, so the text check runs once, on the first
                // measured layout, and not on every relayout.
                rootContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // use the short continue text when this app's name is ellipsized
                val thisAppNameLayout = binding.thisAppName.layout
                if (thisAppNameLayout != null) {
                    // Only the first line is checked. Any ellipsized characters there mean the
                    // name did not fit, so the shorter continue label is used.
                    val lines = thisAppNameLayout.getEllipsisCount(0)
                    if (lines > 0) {
                        binding.continueToApp.setText(R.string.localization_continue)
                    }
                }
            }
        })

        // The remove-ads button is shown, and its show event logged, only in portrait. In
        // landscape the flag is ignored.
        if (config.showRemoveAds && resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            g_2.n(AppOpenCrossPromoEvents.removeAdsShow())
            binding.root.showRemoveAdsButton(true)
            binding.removeAdsText.setText(config.removeAdsText)
            binding.removeAdsText.typeface = interTypeface
            binding.removeAds.setOnClickListener {
                g_2.n(AppOpenCrossPromoEvents.removeAdsClick())
                l_2.g.a().m().c(this, "crossPromoAppOpen")
                finish()
            }
        }

        // The show event is logged on every onCreate, including recreation after a configuration
        // change, because the Build check above skips the orientation lock on API 26.
        g_2.n(AppOpenCrossPromoEvents.show(this, config.app, config.showRemoveAds))
    }

    companion object {
        const val KEY_CONFIG = "KEY_CONFIG"
        private var dismissListener: Runnable? = null
        private val MIN_CLOSE_BUTTON_DELAY_TIME_MS = 1_500L.milliseconds

        fun show(activity: Activity, config: AppOpenCrossPromoConfig, dismissListener: Runnable? = null) {
            val intent = Intent(activity, AppOpenCrossPromoActivity::class.java).apply {
                putExtra(KEY_CONFIG, config)
                u_2.e().m(this)
            }

            activity.startActivity(intent)

            @Suppress("DEPRECATION")
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)

            // Stored after startActivity returns; this is safe because the new activity cannot
            // finish before the current main-thread work completes, so finish() always sees the
            // listener set here.
            AppOpenCrossPromoActivity.dismissListener = dismissListener
        }
    }
}
