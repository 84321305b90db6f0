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
import com.zenrolio.foundation.android.userinteraction.rewarded.databinding.ActivityRemoveAdsPopupBinding
import com.zenrolio.foundation.android.userinteraction.setText
import com.zenrolio.foundation.android.userinteraction.toText
import com.lbrc.PeriodCalendar.R
import unnamed.BaseActivity
import unnamed.Event
import unnamed.EventLogger
import unnamed.FixedCornerSize
import unnamed.OptionsAdapter
import unnamed.RewardTracker
import unnamed.ShapeAppearanceBuilder
import unnamed.ShapeBackgroundDrawable
import unnamed.ThemeHelper
import unnamed.ViewBinderHolder
import unnamed.ViewBindingProperty

class RemoveAdsPopUpActivity : BaseActivity(R.layout.activity_remove_ads_popup) {
    private val rewardTracker = RewardTracker()
    /**
     * Read only in finish, where it is returned as the USER_EARNED_REWARD extra.
     */
    var userEarnedReward = false

    private val binding: ActivityRemoveAdsPopupBinding by ViewBindingProperty(
        ViewBinderHolder(ActivityRemoveAdsPopupBinding::class.java) {
            // The binding root is the first child of the content view
            ActivityCompat.requireViewById<ViewGroup>(this, android.R.id.content).getChildAt(0)
        }::bind
    )
    /**
     * First read in onCreate before super.onCreate, so the intent must already carry the config; a
     * missing extra makes requireNotNull throw IllegalArgumentException.
     */
    private val config: RemoveAdsPopUpConfig by lazy(LazyThreadSafetyMode.NONE) {
        requireNotNull(intent.getParcelableExtra<RemoveAdsPopUpConfig>(InternalConstants.ARG_DIALOG_CONFIG))
    }

    var closeLogged = false
    var attempts = 0

    /**
     * Logs the close event unless closeLogged is set, then sets RESULT_OK with the reward flag on
     * every exit.
     */
    override fun finish() {
        if (closeLogged.not()) EventLogger.logEvent(closeEvent)
        val intent = Intent()
        intent.putExtra("USER_EARNED_REWARD", userEarnedReward)
        setResult(RESULT_OK, intent)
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
        rewardTracker.track(this, config.showWatchButton, config.showCancelButton)

        // Every corner uses the theme's rewardBackgroundCornerSize and the fill uses colorSurface,
        // so both follow the theme chosen above.
        binding.container.background = ShapeBackgroundDrawable(
            ShapeAppearanceBuilder()
                .setAllCorners(
                    FixedCornerSize(
                        ThemeHelper.getDimension(
                            this,
                            R.attr.rewardBackgroundCornerSize
                        )
                    )
                )
        ).apply {
            setFillColor(ThemeHelper.getColor(this@RemoveAdsPopUpActivity, R.attr.colorSurface))
        }
        binding.closeButton.setOnClickListener {
            setResult(InternalConstants.NO_INTERNET_RESULT)
            finish()
        }
        // A listRes of 0 means no list: the whole list container is hidden rather than showing an
        // empty adapter.
        if (config.listRes != 0) {
            binding.recyclerView.adapter = OptionsAdapter(resources.getStringArray(config.listRes).toList())
        } else {
            binding.listContainer.visibility = View.GONE
        }
        // The elvis branch runs only when footerText is null, because also returns the non-null
        // value it was given.
        config.footerText?.also { binding.footerText.setText(it) } ?: binding.footerText.setVisibility(View.GONE)
        binding.image.setImageResource(config.imageRes)
        binding.title.setText(config.title)
        binding.watchButton.text = config.watchText.toText(this)
        binding.watchButton.setOnClickListener {
            setResult(RESULT_OK)
            finish()
        }
        binding.cancelButton.text = config.cancelText.toText(this)
        binding.cancelButton.setOnClickListener {
            setResult(InternalConstants.REFUSED_RESULT)
            finish()
        }

        EventLogger.logEvent(showEvent)
    }

    /**
     * Event names shared by the reward feature; this class itself logs only the show and close
     * events.
     */
    companion object {
        val showEvent = Event("RewardFeatureActivityShow")
        val closeEvent = Event("RewardFeatureActivityClose")
        val loadEvent = Event("RewardFeatureActivityLoad")
        val noInternetEvent = Event("RewardFeatureActivityNoInternet")
        val interstitialShowEvent = Event("RewardFeatureInterstitialAdShow")
        val earnedEvent = Event("RewardFeatureEarned")
        val earnedAfter3AttemptsEvent = Event("RewardFeatureEarnedAfter3Attempts")
        val nothingToShowEvent = Event("RewardFeatureNothingToShow")
    }
}
