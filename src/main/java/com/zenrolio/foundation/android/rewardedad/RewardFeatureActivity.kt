/*
 * Shows a reward offer screen built from a RewardedAdsConfig and, when the user taps redistButton,
 * collapses the button into the loading animation and tries to serve a rewarded ad. If the ad
 * fails to load, the screen tries an interstitial, then the native and banner ads screen. If
 * neither is shown, the button expands again as a retry. The reward is recorded in TimeStorage and
 * userEarned when any of these paths succeeds, or once three counted failures have built up. Every
 * exit goes through finish, which returns USER_EARNED_REWARD to the caller that opened the screen
 * with start.
 */
package com.zenrolio.foundation.android.rewardedad

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator

import androidx.core.app.ActivityCompat
import androidx.core.view.get

import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.zenrolio.foundation.advertising.admob.rewarded.AdMobRewardedAdUnit
import com.zenrolio.foundation.advertising.provider.content.AdError
import com.zenrolio.foundation.advertising.provider.content.AdUnitListener
import com.zenrolio.foundation.advertising.provider.content.ContentAdUnit
import com.zenrolio.foundation.analytics.UsageEvent
import com.zenrolio.foundation.android.BaseApplication
import com.zenrolio.foundation.android.rewardedad.adsplayground.NativeAndBannerAdsActivity
import com.zenrolio.foundation.android.userinteraction.rewarded.databinding.ActivityRewardedAdsBinding
import com.zenrolio.foundation.time.Clock
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.lbrc.PeriodCalendar.R

import adshow.ShowOptions

import dialogs.NoInternetDialog

import network.NetworkState

import rewards.AdsFactory
import unnamed.FeaturesListAdapter

import unnamed.ActivityBindingDelegate
import unnamed.BaseActivity
import unnamed.ClickFeedbackPlayer
import com.zenrolio.foundation.android.advertising.integration.interstitial.InterstitialAdsController
import com.zenrolio.foundation.android.advertising.integration.interstitial.InterstitialPlacement
import unnamed.ReflectiveViewBinder
import unnamed.TimeStorage

public class RewardFeatureActivity : BaseActivity(R.layout.activity_rewarded_ads) {
    /**
     * The binding is built by reflection from the first child of the android.R.id.content
     * container, so it can only be used once that layout exists, which is why onCreate touches it
     * only after super.onCreate.
     */
    private val binding: ActivityRewardedAdsBinding by ActivityBindingDelegate(
        ReflectiveViewBinder(
            ActivityRewardedAdsBinding::class.java,
            { _: Activity ->
                ActivityCompat.requireViewById<ViewGroup>(this, android.R.id.content)[0]
            }
        )::bind
    )

    /**
     * Set in onCreate from saved state or the launch intent before any other member reads it.
     */
    private lateinit var config: RewardedAdsConfig
    /**
     * Becomes true when the rewarded ad grants the reward, when a fallback ad is shown, or after
     * three counted failures; finish sends it back as USER_EARNED_REWARD.
     */
    private var userEarned = false
    /**
     * Set once the first AdMob load starts and never cleared, so finish logs closeEvent only when
     * the user leaves without having requested an ad.
     */
    private var adLoadStarted = false
    private val clickFeedback: ClickFeedbackPlayer = ClickFeedbackPlayer()
    /**
     * Full button width captured on the first collapse; startRevealAnimation grows the button back
     * to it, which works because reveal is only reached after a collapse has set it.
     */
    private var buttonWidth: Int? = null
    /**
     * Counts failed loads that happened while the network was up; a failure while offline leaves
     * it unchanged.
     */
    private var attemptCount = 0

    // Tints the whole loading animation with the color from the theme.
    private fun loadImage() {
        // The data field holds the color value itself, because resolveAttribute follows
        // references.
        val customTheme = SimpleColorFilter(
            resolveAttribute(
                R.attr.animationColor
            ).data
        )

        // The "**" key path matches every layer, so the filter overrides all colors in the
        // animation.
        binding.animationView.addValueCallback(
            KeyPath("**"),
            LottieProperty.COLOR_FILTER,
            LottieValueCallback(customTheme)
        )

    }

    /**
     * If the attribute is missing from the theme, the returned TypedValue keeps its default
     * fields.
     */
    private fun resolveAttribute(attr: Int): TypedValue {
        val typedValue = TypedValue()
        theme.resolveAttribute(attr, typedValue, true)
        return typedValue
    }

    private fun showRewardedAd() {
        // The network check comes before the attempt limit, so an offline user sees the
        // no-internet dialog even after three failures.
        if (!NetworkState.isConnected()) {
            showNoInternetDialog()
            return
        }

        // After three failed attempts the reward is granted anyway.
        if (attemptCount == 3) {
            // Worked example: three errors while online leave attemptCount at 3; the fourth tap
            // runs the collapse animation, lands here and grants the reward without loading an ad.
            BaseApplication.getAnalytics().logEvent(earnedAfter3AttemptsEvent)
            TimeStorage.instance.save(Clock.currentTimeMillis(), "reward_ad_display_time")
            userEarned = true
            finish()
            return
        }

        BaseApplication.getAnalytics().logEvent(loadEvent)

        // A new ad unit is built on every attempt; the listener below drives everything that
        // happens after loadAd.
        val adUnit = AdMobRewardedAdUnit(
            this,
            config.adMobAdUnitId,
            null
        )

        adUnit.setAdUnitListener(object : AdUnitListener<ContentAdUnit> {
            override fun onLoad(unit: ContentAdUnit) {
                // Skips showing when the activity is already closing, for example after the user
                // tapped outside during the load.
                if (isFinishing) return
                adUnit.showAd()
            }

            override fun onError(unit: ContentAdUnit, error: AdError) {
                // The fallback path instantiates config.adapterClass through its no-argument
                // constructor, and the class must implement AdsFactory for the cast to succeed.
                if (config.adapterClass != null) {
                    val adapterClass = config.adapterClass!!
                    val adsFactory = adapterClass.newInstance() as AdsFactory

                    // The interstitial is tried first; showing it counts as earning the reward and
                    // closes this screen at once.
                    if (tryShowInterstitialAd(
                            adsFactory.getInterstitialController(),
                            adsFactory.getInterstitialPlacement()
                        )
                    ) {
                        TimeStorage.instance.save(Clock.currentTimeMillis(), "reward_ad_display_time")
                        userEarned = true
                        finish()
                        return
                    }

                    // Only when no interstitial is available is the native and banner ads screen
                    // opened, which also grants the reward.
                    if (tryShowNativeBannerAd(
                            this@RewardFeatureActivity,
                            adsFactory
                        )
                    ) {
                        TimeStorage.instance.save(Clock.currentTimeMillis(), "reward_ad_display_time")
                        userEarned = true
                        finish()
                        return
                    }

                    BaseApplication.getAnalytics().logEvent(nothingToShowEvent)
                } else {
                    BaseApplication.getAnalytics().logEvent(nothingToShowEvent)
                }

                if (NetworkState.isConnected()) {
                    attemptCount++
                }

                // Reverses the collapse so the button comes back labelled retry and clickable for
                // another attempt.
                startRevealAnimation()
            }

            override fun onDisplay(unit: ContentAdUnit) {
                BaseApplication.getAnalytics().logEvent(rewardedAdShowEvent)
            }

            // Records the reward but does not close the screen; closing waits for onDismiss, and
            // the flag set here is what finish then returns.
            override fun onUserEarnedReward(unit: ContentAdUnit) {
                BaseApplication.getAnalytics().logEvent(earnedEvent)
                TimeStorage.instance.save(Clock.currentTimeMillis(), "reward_ad_display_time")
                userEarned = true
            }

            override fun onDismiss(unit: ContentAdUnit) {
                finish()
            }
        })

        adUnit.loadAd()
        adLoadStarted = true
    }

    /**
     * Undoes the collapse: the loading animation shrinks and fades out while the round button
     * scales up and fades in, then the button widens back to buttonWidth.
     */
    private fun startRevealAnimation() {
        binding.animationView.visibility = View.VISIBLE
        binding.redistButton.visibility = View.VISIBLE

        // The set's 300 ms duration is applied to each child, so this 150 ms value is replaced and
        // both animations run for 300 ms.
        val contentAnimation = ValueAnimator.ofFloat(0f, 1f)
        contentAnimation.duration = 150
        contentAnimation.addUpdateListener {
            // As the value goes from 0 to 1, the animation view loses alpha and scale while the
            // button fades in; at 0.5 both sit at half opacity.
            binding.animationView.alpha = 1 - it.animatedValue as Float
            binding.animationView.scaleY = 1 - it.animatedValue as Float
            binding.animationView.scaleX = 1 - it.animatedValue as Float
            binding.redistButton.alpha = it.animatedValue as Float
        }

        val buttonAnimation = ValueAnimator.ofFloat(0f, 1f)
        buttonAnimation.addUpdateListener {
            binding.redistButton.scaleY = it.animatedValue as Float
            binding.redistButton.scaleX = it.animatedValue as Float
        }

        val animatorSet = AnimatorSet()
        animatorSet.duration = 300
        animatorSet.interpolator = DecelerateInterpolator()
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Starts from the current height because the collapse left the button as wide as
                // it is tall.
                val annotation = ValueAnimator.ofInt(
                    binding.redistButton.height,
                    buttonWidth!!
                )
                annotation.addUpdateListener {
                    val layoutParams = binding.redistButton.layoutParams
                    layoutParams.width = it.animatedValue as Int
                    binding.redistButton.layoutParams = layoutParams
                }

                annotation.duration = 300
                annotation.interpolator = DecelerateInterpolator()
                annotation.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        binding.animationView.visibility = View.INVISIBLE
                        // The button becomes clickable again only here, once it has its full width
                        // back.
                        binding.redistButton.setText(R.string.retry)
                        binding.redistButton.isClickable = true
                    }
                })
                annotation.start()
            }
        })
        animatorSet.playTogether(buttonAnimation, contentAnimation)
        animatorSet.start()
    }

    /**
     * Squeezes the button's width down to its height, then shrinks it away while the loading
     * animation fades and grows in, and starts the ad request only when all of this has finished.
     */
    private fun startCollapseAnimation() {
        if (buttonWidth == null) {
            buttonWidth = binding.redistButton.width
        }

        val buttonAnimation = ValueAnimator.ofInt(
            binding.redistButton.width,
            binding.redistButton.height
        )

        buttonAnimation.addUpdateListener {
            val layoutParams = binding.redistButton.layoutParams
            layoutParams.width = it.animatedValue as Int
            binding.redistButton.layoutParams = layoutParams
        }

        buttonAnimation.duration = 300
        buttonAnimation.interpolator = DecelerateInterpolator()
        buttonAnimation.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                binding.animationView.visibility = View.VISIBLE
                // Made visible at zero alpha so the fade-in below starts from nothing.
                binding.animationView.alpha = 0f

                val buttonScaleAnimation = ValueAnimator.ofFloat(1f, 0f)
                buttonScaleAnimation.addUpdateListener {
                    binding.redistButton.scaleY = it.animatedValue as Float
                    binding.redistButton.scaleX = it.animatedValue as Float
                }

                val contentAnimation = ValueAnimator.ofFloat(1f, 0f)
                // The content starts 150 ms after the button begins shrinking; with the set's 300
                // ms applied to both, the button is gone at 300 ms and the content finishes at 450
                // ms.
                contentAnimation.startDelay = 150
                contentAnimation.addUpdateListener {
                    // The value runs from 1 to 0 here, so the animation view rises to full alpha
                    // and scale while the button fades out.
                    binding.animationView.alpha = 1 - it.animatedValue as Float
                    binding.animationView.scaleY = 1 - it.animatedValue as Float
                    binding.animationView.scaleX = 1 - it.animatedValue as Float
                    binding.redistButton.alpha = it.animatedValue as Float
                }

                val animatorSet = AnimatorSet()
                animatorSet.duration = 300
                animatorSet.interpolator = DecelerateInterpolator()
                animatorSet.playTogether(buttonScaleAnimation, contentAnimation)
                animatorSet.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        binding.redistButton.visibility = View.INVISIBLE
                        // The ad request starts only after the animation ends, so the loading view
                        // is fully shown before any result can trigger the reveal.
                        showRewardedAd()
                    }
                })
                animatorSet.start()
            }
        })
        buttonAnimation.start()
    }

    private fun tryShowInterstitialAd(
        interstitialController: InterstitialAdsController?,
        imageFetcher: InterstitialPlacement?
    ): Boolean {
        // Returns true only when both the controller and the placement exist and the controller
        // reports an ad for that placement; the result of showAd itself is not checked.
        return if (interstitialController != null && imageFetcher != null && interstitialController.isAdAvailable(
                imageFetcher
            )
        ) {
            BaseApplication.getAnalytics().logEvent(interstitialAdShowEvent)
            interstitialController.showAd(
                imageFetcher,
                ShowOptions("RewardedAds", imageFetcher.isPoststitial())
            )
            true
        } else {
            false
        }
    }

    private fun tryShowNativeBannerAd(
        activity: Activity,
        adsFactory: AdsFactory
    ): Boolean {
        // config.adapterClass is non-null here because the only caller is inside the non-null
        // branch of onError.
        return if (adsFactory.getNativeAdsProvider().isAvailable()) {
            BaseApplication.getAnalytics().logEvent(nativeBannerAdShowEvent)
            NativeAndBannerAdsActivity.start(
                activity,
                config.adapterClass!!,
                config.nativeAdsSetting
            )
            true
        } else {
            false
        }
    }

    private fun showNoInternetDialog() {
        BaseApplication.getAnalytics().logEvent(noInternetEvent)

        // Hides the screen's content so that only the dialog is visible; the dialog's callback
        // closes the activity rather than showing the content again.
        val view = ActivityCompat.requireViewById<ViewGroup>(
            this, android.R.id.content)[0]
        view.visibility = View.GONE

        NoInternetDialog.show(
            this,
            R.string.no_internet,
            resolveAttribute(
                R.attr.dialogTheme
            ).resourceId,
            config.closeOnReward,
            config.closeOnReward
        ) {
            this.finish()
        }
    }

    override fun finish() {
        // Without an ad request, this close counts as the user leaving the offer.
        if (!adLoadStarted) {
            BaseApplication.getAnalytics().logEvent(closeEvent)
        }

        val intent = Intent()
        intent.putExtra("USER_EARNED_REWARD", userEarned)
        // Every exit returns the same fixed result code, so the caller must read
        // USER_EARNED_REWARD to tell whether the reward was earned.
        setResult(-1, intent)
        super.finish()
        // Called after super.finish so the fade replaces the default close transition.
        overridePendingTransition(
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A fixed orientation is requested on every API level except 26.
        if (Build.VERSION.SDK_INT != 26)
            requestedOrientation = 7

        // Saved state takes priority over the launch extras, so a recreated activity uses the
        // config written in onSaveInstanceState; if neither holds KEY_CONFIG, the !! throws.
        config = (savedInstanceState ?: intent.extras)
            ?.getParcelable<RewardedAdsConfig>("KEY_CONFIG")!!

        // The theme must be applied before super.onCreate so that the layout and the theme
        // attributes resolved below come from the config's theme.
        setTheme(config.themeResId)

        super.onCreate(savedInstanceState)

        clickFeedback.setup(
            this, config.closeOnReward, config.skipVisible
        )

        loadImage()

        // Rounded corners come from the theme's cornerRadius dimension, converted to pixels with
        // the display metrics.
        binding.contentLayout.background = MaterialShapeDrawable(
            ShapeAppearanceModel().withCornerSize(
                AbsoluteCornerSize(
                    resolveAttribute(
                        R.attr.cornerRadius
                    ).getDimension(resources.displayMetrics)
                )
            )
        ).apply {
            fillColor = ColorStateList.valueOf(
                resolveAttribute(R.attr.backgroundColor).data
            )
        }

        // Tapping the root closes the screen, returning whatever userEarned holds at that point.
        binding.root.setOnClickListener {
            finish()
        }

        binding.iconImage.setOnClickListener {
            clickFeedback.play()
            finish()
        }

        // An empty features list hides its whole container instead of showing an empty list.
        if (config.features.isNotEmpty()) {
            binding.recyclerView.adapter = FeaturesListAdapter(
                config.features
            )
        } else {
            binding.containerLayout.visibility = View.GONE
        }

        if (config.description.isNotEmpty()) {
            binding.descriptionText.text = config.description
        } else {
            binding.descriptionText.visibility = View.GONE
        }

        // The title, button text and image come from resource ids stored in config.style,
        // config.rewardAmount and config.priority.
        binding.titleText.setText(config.style)
        binding.redistButton.setText(config.rewardAmount)
        binding.imageView.setImageResource(config.priority)
        binding.redistButton.setOnClickListener {
            clickFeedback.play()
            // Clearing the text and clickability before the collapse keeps a second tap from
            // starting another ad request while one is in progress.
            binding.redistButton.text = null
            binding.redistButton.isClickable = false
            startCollapseAnimation()
        }

        BaseApplication.getAnalytics().logEvent(showEvent)
    }

    /**
     * Only config is saved; userEarned, attemptCount and the other fields start again from their
     * initial values when the activity is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(
            outState.apply {
                putParcelable("KEY_CONFIG", config)
            }
        )
    }

    companion object {
        private val showEvent = UsageEvent("RewardFeatureActivityShow")
        private val closeEvent = UsageEvent("RewardFeatureActivityClose")
        private val loadEvent = UsageEvent("RewardFeatureActivityLoad")
        private val noInternetEvent = UsageEvent("RewardFeatureActivityNoInternet")
        private val rewardedAdShowEvent = UsageEvent("RewardFeatureRewardedAdShow")
        private val interstitialAdShowEvent = UsageEvent("RewardFeatureInterstitialAdShow")
        private val nativeBannerAdShowEvent = UsageEvent("RewardFeatureNativeBannerAdShow")
        private val earnedEvent = UsageEvent("RewardFeatureEarned")
        private val earnedAfter3AttemptsEvent = UsageEvent("RewardFeatureEarnedAfter3Attempts")
        private val nothingToShowEvent = UsageEvent("RewardFeatureNothingToShow")

        // Opens the reward screen for a result; the result intent carries USER_EARNED_REWARD.
        fun start(context: Activity, config: RewardedAdsConfig) {
            val intent = Intent(context, RewardFeatureActivity::class.java)
            intent.putExtra("KEY_CONFIG", config)
            BaseApplication.getInstance().registerInternalIntent(intent)
            // The caller's onActivityResult receives the reward flag under request code 3784.
            context.startActivityForResult(intent, 3784)
            context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }
}
