/*
 * Shows a themed pop-up with an image, title, optional option list, optional footer and watch,
 * cancel and close buttons, all driven by a RemoveAdsPopUpConfig read from the launching intent.
 * onCreate applies the config's night mode and theme, starts the RewardTracker, draws a rounded
 * surface background and wires each button to set a result code and finish. Every exit passes
 * through finish, which logs the close event unless closeLogged is set and hands userEarnedReward
 * back to the caller. The show event is logged last in onCreate.
 */
package com.zenrolio.foundation.android.rewardedad

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES
import androidx.core.app.ActivityCompat
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.zenrolio.foundation.advertising.admob.AdMobAdProvider
import com.zenrolio.foundation.advertising.admob.rewarded.AdMobRewardedAdUnit
import com.zenrolio.foundation.analytics.UsageEvent
import com.zenrolio.foundation.android.BaseApplication
import com.zenrolio.foundation.android.userinteraction.TextValues
import com.zenrolio.foundation.android.userinteraction.rewarded.databinding.ActivityRemoveAdsPopupBinding
import com.lbrc.PeriodCalendar.R
import unnamed.ActivityBindingDelegate
import unnamed.BaseActivity
import unnamed.ButtonState
import unnamed.ClickFeedbackPlayer
import unnamed.FeaturesListAdapter
import unnamed.ReflectiveViewBinder
import unnamed.getColorStateListFromAttribute
import unnamed.getDimensionFromAttribute

class RemoveAdsPopUpActivity : BaseActivity(R.layout.activity_remove_ads_popup) {
    private val clickFeedback = ClickFeedbackPlayer()
    /**
     * Read only in finish, where it is returned as the USER_EARNED_REWARD extra.
     */
    @JvmField
    var userEarnedReward = false

    val binding: ActivityRemoveAdsPopupBinding by ActivityBindingDelegate(
        ReflectiveViewBinder(ActivityRemoveAdsPopupBinding::class.java) {
            // The binding root is the first child of the content view
            ActivityCompat.requireViewById<ViewGroup>(this, android.R.id.content).getChildAt(0)
        }::bind
    )
    /**
     * First read in onCreate before super.onCreate, so the intent must already carry the config; a
     * missing extra makes requireNotNull throw IllegalArgumentException.
     */
    val config: RemoveAdsPopUpConfig by lazy(LazyThreadSafetyMode.NONE) {
        requireNotNull(intent.getParcelableExtra<RemoveAdsPopUpConfig>(InternalConstants.ARG_DIALOG_CONFIG))
    }

    var closeLogged = false
    @JvmField
    var attempts = 0
    private var exitResultCode = RESULT_OK

    /**
     * Logs the close event unless closeLogged is set, then sets the chosen result code (RESULT_OK
     * by default) with the reward flag on every exit.
     */
    override fun finish() {
        if (closeLogged.not()) BaseApplication.getAnalytics().logEvent(closeEvent)
        val intent = Intent()
        intent.putExtra("USER_EARNED_REWARD", userEarnedReward)
        setResult(exitResultCode, intent)
        super.finish()
        // Called after super.finish so the exit uses a fade instead of the default window
        // animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A null value leaves the delegate's night mode untouched; true or false forces night or
        // day for this activity only.
        config.forceNightMode?.let {
            delegate.localNightMode = if (it) MODE_NIGHT_YES else MODE_NIGHT_NO
        }

        // Theme and night mode are set before super.onCreate, since Android needs the theme in
        // place before any views are created.
        setTheme(config.themeRes)

        super.onCreate(savedInstanceState)
        // Tracking starts only after super.onCreate and gets the config's optional button flags as
        // they are, null included.
        clickFeedback.setup(this, config.showWatchButton, config.showCancelButton)

        // Every corner uses the theme's rewardBackgroundCornerSize and the fill uses colorSurface,
        // so both follow the theme chosen above.
        binding.container.background = MaterialShapeDrawable(
            ShapeAppearanceModel()
                .withCornerSize(
                    AbsoluteCornerSize(
                        getDimensionFromAttribute(
                            R.attr.rewardBackgroundCornerSize
                        )
                    )
                )
        ).apply {
            fillColor = getColorStateListFromAttribute(R.attr.colorSurface)
        }
        binding.closeButton.setOnClickListener {
            setResult(InternalConstants.NO_INTERNET_RESULT)
            exitResultCode = InternalConstants.NO_INTERNET_RESULT
            finish()
        }
        // A listRes of 0 means no list: the whole list container is hidden rather than showing an
        // empty adapter.
        if (config.listRes != 0) {
            binding.recyclerView.adapter = FeaturesListAdapter(resources.getStringArray(config.listRes).toList())
        } else {
            binding.listContainer.visibility = View.GONE
        }
        // The elvis branch runs only when footerText is null, because also returns the non-null
        // value it was given.
        config.footerText?.also { TextValues.setText(binding.footerText, it) } ?: binding.footerText.setVisibility(View.GONE)
        binding.image.setImageResource(config.imageRes)
        TextValues.setText(binding.title, config.title)
        binding.watchButton.text = TextValues.toText(config.watchText, this)
        // The watch button loads the rewarded ad; its listener shows it and records the reward.
        binding.watchButton.setOnClickListener {
            binding.watchButton.state = ButtonState.PROGRESS
            val adUnit = AdMobRewardedAdUnit(this, AdMobAdProvider.TEST_REWARDED_ID, config.tag)
            adUnit.setAdUnitListener(RemoveAdsRewardedAdListener(this, adUnit))
            adUnit.loadAd()
        }
        binding.cancelButton.text = TextValues.toText(config.cancelText, this)
        binding.cancelButton.setOnClickListener {
            setResult(InternalConstants.REFUSED_RESULT)
            exitResultCode = InternalConstants.REFUSED_RESULT
            finish()
        }

        BaseApplication.getAnalytics().logEvent(showEvent)
    }

    /**
     * Event names shared by the reward feature; this class itself logs only the show and close
     * events.
     */
    companion object {
        @JvmField
        val showEvent = UsageEvent("RewardFeatureActivityShow")
        @JvmField
        val closeEvent = UsageEvent("RewardFeatureActivityClose")
        @JvmField
        val loadEvent = UsageEvent("RewardFeatureActivityLoad")
        @JvmField
        val noInternetEvent = UsageEvent("RewardFeatureActivityNoInternet")
        @JvmField
        val interstitialShowEvent = UsageEvent("RewardFeatureInterstitialAdShow")
        @JvmField
        val earnedEvent = UsageEvent("RewardFeatureEarned")
        @JvmField
        val earnedAfter3AttemptsEvent = UsageEvent("RewardFeatureEarnedAfter3Attempts")
        @JvmField
        val nothingToShowEvent = UsageEvent("RewardFeatureNothingToShow")
    }
}
