/*
 * Shows a full-screen list that promotes app features, driven entirely by a
 * FeaturesPromotionConfig passed in the launching intent. Companion functions build a
 * PromotionModel to decide whether to show the screen, start the activity with the config under
 * KEY_CONFIG, and record the showing. The activity then reads the config back lazily, applies
 * night mode and theme before super.onCreate, and fills a RecyclerView with a title followed by
 * the features. The toolbar navigation and the main button each log their own analytics event,
 * play click feedback and finish.
 */
package com.zenrolio.foundation.android.userinteraction.promotion

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.IntentCompat
import com.lbrc.PeriodCalendar.R
import com.zenrolio.foundation.analytics.UsageLogger
import com.zenrolio.foundation.android.BaseApplication
import com.zenrolio.foundation.android.userinteraction.promotion.config.FeaturesPromotionConfig
import com.zenrolio.foundation.android.userinteraction.promotion.databinding.ActivityFeaturesPromotionBinding
import com.zenrolio.foundation.app.AppServices
import promotion.FeaturesPromotionAdapter
import promotion.PromotionEvents
import promotion.PromotionModelBase
import storage.PromotionSettings
import unnamed.ActivityBindingDelegate
import unnamed.ActivityUtils
import unnamed.BaseActivity
import unnamed.ClickFeedbackPlayer
import unnamed.ReflectiveViewBinder
import unnamed.ThemeColors
import unnamed.WindowInsetsHelper

class FeaturesPromotionActivity : BaseActivity(R.layout.activity_features_promotion) {

    /**
     * Binds to the first child of the window's content view, which is the root inflated from the
     * layout passed to BaseActivity.
     */
    private val binding: ActivityFeaturesPromotionBinding by ActivityBindingDelegate(
        (ReflectiveViewBinder(ActivityFeaturesPromotionBinding::class.java) {
            (ActivityUtils.requireViewById(this, android.R.id.content) as ViewGroup).getChildAt(0)
        })::bind,
    )

    private val config: FeaturesPromotionConfig by lazy {
        // Read lazily on first use; start() stores the config under the same key, and a missing or
        // wrong-typed extra throws IllegalStateException instead of yielding null.
        IntentCompat.getParcelableExtra(intent, "KEY_CONFIG", FeaturesPromotionConfig::class.java)
            ?: error(
                "Intent does not contain a parcelable value with the key: KEY_CONFIG.",
            )
    }

    /**
     * When isDarkTheme is null the local night mode is left untouched, so the app-wide setting
     * applies; true forces night and false forces day.
     */
    private fun applyNightMode() {
        val isDarkTheme = config.isDarkTheme
        if (isDarkTheme != null) {
            delegate.localNightMode = if (isDarkTheme) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        }
    }

    private val clickFeedback = ClickFeedbackPlayer()

    private fun setupViews() {
        binding.redistButton.text = getString(config.buttonText)
        binding.recyclerView.adapter = adapter

        // close the activity when the navigation button is clicked
        binding.toolbar.setNavigationOnClickListener { onBackClicked() }

        // apply action to the button
        binding.redistButton.setOnClickListener { onButtonClicked() }

        WindowInsetsHelper.applyInsets(binding.root) { padding(top = true, bottom = true) }
    }

    private fun setupScrollListener() {
        val scrollListener = object : RecyclerView.OnScrollListener() {

            // Running total of vertical offsets, where zero means back at the starting position
            // and hides the toolbar shadow; for example, dy of +40 then -40 gives 0.
            private var scrollY = 0
            // -1 until the first scroll state change
            private var scrollState = -1

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                scrollState = newState
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollY += dy
                // SCROLL_STATE_IDLE is 0 and every scroll state is 0 or more, so this only skips
                // shadow updates until the first state change, while earlier offsets still add to
                // scrollY.
                if (scrollState >= RecyclerView.SCROLL_STATE_IDLE) {
                    binding.toolbar.setShadowVisibility(scrollY != 0)
                }
            }
        }

        binding.recyclerView.addOnScrollListener(scrollListener)
    }

    /**
     * System back logs its own event and bypasses finishPromotion, so no click feedback plays.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        BaseApplication.getAnalytics().logEvent(PromotionEvents.backPressEvent())
    }

    private fun onBackClicked() {
        BaseApplication.getAnalytics().logEvent(PromotionEvents.navigationClickEvent())
        finishPromotion()
    }

    private fun onButtonClicked() {
        BaseApplication.getAnalytics().logEvent(PromotionEvents.buttonClickEvent())
        finishPromotion()
    }

    private fun finishPromotion() {
        clickFeedback.play()
        finish()
    }

    /**
     * The spanned title sits at position 0, followed by each Feature in config order; an empty
     * feature list leaves only the title.
     */
    private fun createItems(): List<Any> = mutableListOf<Any>().apply {
            add(buildTitle(this@FeaturesPromotionActivity, config))
            addAll(config.features)
        }

    private val adapter by lazy {
        FeaturesPromotionAdapter(createItems())
    }

    /**
     * Night mode and theme are set before super.onCreate so they are in effect for the base class
     * setup; click feedback and views are set up afterwards.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        applyNightMode()
        setTheme(config.theme)
        super.onCreate(savedInstanceState)
        clickFeedback.setup(this, config.isVibrationEnabled, config.isSoundEnabled)
        setupViews()
        setupScrollListener()
    }

    /**
     * Supplies PromotionModelBase with a settings store over the app storage, the config and
     * analytics; the show and mark-shown decisions come from the base class.
     */
    private class PromotionModel(
        private val config: FeaturesPromotionConfig
    ) : PromotionModelBase() {

        private val settings: PromotionSettings = PromotionSettings(AppServices.getInstance().getSettings().getStorage())
        private val analytics: UsageLogger = BaseApplication.getAnalytics()

        override fun getSettings(): PromotionSettings = settings
        override fun getConfig(): FeaturesPromotionConfig = config
        override fun getAnalytics(): UsageLogger = analytics
    }

    companion object {

        /**
         * Produces the app name, then, if a suffix is set, a space and the suffix tinted with the
         * default color of featuresPromotionSuffixColor; an unresolvable attribute falls back to
         * color 0, which is fully transparent.
         */
        fun buildTitle(context: Context, config: FeaturesPromotionConfig): CharSequence {
            return buildSpannedString {
                append(context.getString(config.appName))
                config.appNameSuffix?.let { nameSuffix ->
                    append(" ")
                    inSpans(
                        ForegroundColorSpan(ThemeColors.resolveColorStateList(context, R.attr.featuresPromotionSuffixColor)?.defaultColor ?: 0),
                        builderAction = {
                            append(context.getString(nameSuffix))
                        },
                    )
                }
            }
        }

        /**
         * Only checks: unlike tryLaunch it neither logs, starts the activity nor marks the
         * promotion as shown.
         */
        fun shouldShow(
            config: FeaturesPromotionConfig,
        ): Boolean {
            return createModel(config).shouldShow()
        }

        fun launch(
            activity: Activity,
            config: FeaturesPromotionConfig,
        ) {
            start(activity, config)
        }

        /**
         * Returns true after logging the show event, starting the activity and calling markShown,
         * in that order; returns false with no side effects when the model declines.
         */
        fun tryLaunch(
            activity: Activity,
            config: FeaturesPromotionConfig,
        ): Boolean {
            val viewModel = createModel(config)

            return if (viewModel.shouldShow()) {
                BaseApplication.getAnalytics().logEvent(PromotionEvents.showEvent())
                start(activity, config)
                viewModel.markShown()
                true
            } else {
                false
            }
        }

        private fun createModel(
            config: FeaturesPromotionConfig,
        ): PromotionModelBase {
            return PromotionModel(config)
        }

        private fun start(
            activity: Activity,
            config: FeaturesPromotionConfig,
        ) {
            // Explicit intent with no action or data that targets this activity; the config
            // travels as a parcelable extra.
            val intent = Intent(null, null, activity, FeaturesPromotionActivity::class.java)
            intent.putExtra("KEY_CONFIG", config)
            activity.startActivity(intent)
        }
    }
}
