/*
 * Shows a congratulations screen whose content and behaviour come from a CongratulationsConfig
 * carried in the launching intent. onCreate applies the config's night mode and theme before the
 * superclass sets up the layout. It then fills in the title, the description or a feature list,
 * and the button text, and starts the celebration effects. Tapping the backdrop, the close button
 * or the main button all lead to finish, which reports RESULT_OK and fades the screen out.
 */
package com.zenrolio.foundation.android.userinteraction.congratulations

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.zenrolio.foundation.android.userinteraction.congratulations.databinding.ActivityCongratulationsBinding
import com.zenrolio.foundation.android.userinteraction.TextValues
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.lbrc.PeriodCalendar.R
import unnamed.ActivityBindingDelegate
import unnamed.ActivityUtils
import unnamed.CelebrationHelper
import com.zenrolio.foundation.analytics.UsageEvent
import com.zenrolio.foundation.android.BaseApplication
import unnamed.FeaturesListAdapter
import unnamed.ReflectiveViewBinder
import unnamed.getColorStateListFromAttribute
import unnamed.getDimensionFromAttribute

internal class CongratulationsActivity : AppCompatActivity(R.layout.activity_congratulations) {

    private val binding by ActivityBindingDelegate(
        (ReflectiveViewBinder(ActivityCongratulationsBinding::class.java) { activity: Activity ->
            val rootViewId = -1
            // rootViewId is fixed at -1, so the binding always takes the first child of
            // android.R.id.content, which is the root of the layout given to the constructor.
            if (rootViewId == -1) {
                // The binding root is the first child of the content frame
                (ActivityUtils.requireViewById(this, android.R.id.content) as ViewGroup).getChildAt(0)
            } else {
                ActivityUtils.requireViewById(activity, rootViewId)
            }
        })::bind
    )

    private val config by lazy(LazyThreadSafetyMode.NONE) {
        // The config is read on first use. requireNotNull throws if the intent has no KEY_CONFIG
        // extra, so the activity must always be started with one.
        requireNotNull(intent.getParcelableExtra<CongratulationsConfig>(KEY_CONFIG))
    }

    private val celebrationHelper = CelebrationHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The night mode and theme must be set before super.onCreate so the layout is built with
        // them. A null isDarkTheme leaves the current night mode unchanged.
        config.isDarkTheme?.let { isDarkTheme ->
            val mode = if (isDarkTheme) {
                AppCompatDelegate.MODE_NIGHT_YES
            } else {
                AppCompatDelegate.MODE_NIGHT_NO
            }
            delegate.setLocalNightMode(mode)
        }
        setTheme(config.styleResId)

        super.onCreate(savedInstanceState)

        BaseApplication.getAnalytics().logEvent(UsageEvent("CongratulationsScreenShow"))

        val isVibrationEnabled = config.isVibrationEnabled
        val isSoundEnabled = config.isSoundEnabled

        celebrationHelper.apply(
            activity = this,
            isVibrationEnabled = isVibrationEnabled,
            isSoundEnabled = isSoundEnabled
        )

        binding.root.setOnClickListener {
            finish()
        }

        binding.closeButton.setOnClickListener {
            finish()
        }

        binding.closeButton.isVisible = config.isCloseButtonEnabled

        TextValues.setText(binding.title, config.title)

        // A non-empty feature list replaces the description entirely, and the description text is
        // then never set.
        if (config.featuresList.isEmpty()) {
            TextValues.setText(binding.description, config.description)
        } else {
            binding.description.isGone = true
            binding.features.isVisible = true
            binding.features.adapter = FeaturesListAdapter(config.featuresList)
        }

        binding.button.text = TextValues.toText(config.buttonText, this)
        binding.button.setOnClickListener {
            finish()
        }

        // The container gets a rounded surface-colored background, with its corner radius read
        // from a theme attribute.
        binding.container.background = MaterialShapeDrawable(
            ShapeAppearanceModel()
                .withCornerSize(AbsoluteCornerSize(getDimensionFromAttribute(R.attr.congratulationsBackgroundCornerSize)))
        ).apply {
            fillColor = this@CongratulationsActivity.getColorStateListFromAttribute(R.attr.colorSurface)
        }

        if (config.isConfettiEnabled) {
            // The confetti is posted to the root view, so it runs on the UI thread at least 100 ms
            // later.
            binding.root.postDelayed({ celebrationHelper.burstConfetti(binding.root) }, 100)
        }
    }

    override fun finish() {
        // The backdrop and both buttons end here, so the caller receives RESULT_OK on each of
        // those paths. The transition override after super.finish swaps the closing animation for
        // a fade.
        setResult(RESULT_OK)
        super.finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    companion object {
        private const val KEY_CONFIG = "KEY_CONFIG"
    }
}
