/*
 * The rate-the-app screen: a sheet with five stars. Before a tap it shows the initial level; a
 * tap on a star shows that level's face, title, subtitle and button text. The button sends a
 * rating of at least minRatingToRedirectToStore to the store and a lower one, through
 * runRatingTransition, to the feedback screen with the rating. show starts it only when the
 * config says always or the rating algorithm finds it due; RatingContract starts it and reads
 * its result.
 */
package com.zenrolio.foundation.android.userinteraction.rating

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.IntentCompat
import androidx.lifecycle.lifecycleScope
import com.lbrc.PeriodCalendar.R
import com.zenrolio.foundation.analytics.UsageEvent
import com.zenrolio.foundation.android.BaseApplication
import com.zenrolio.foundation.android.components.RedistButton
import com.zenrolio.foundation.android.userinteraction.TextValue
import com.zenrolio.foundation.android.userinteraction.TextValues
import com.zenrolio.foundation.android.userinteraction.databinding.ActivityRatingEmpowerBinding
import com.zenrolio.foundation.android.userinteraction.feedback.EmailIntents
import com.zenrolio.foundation.android.userinteraction.rating.view.StarView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.ActivityBindingDelegate
import unnamed.ActivityUtils
import unnamed.BaseActivity
import unnamed.ClickFeedbackPlayer
import unnamed.InteractionConfigProvider
import unnamed.RatingStage
import unnamed.ReflectiveViewBinder
import unnamed.SessionCounter
import unnamed.runRatingTransition

/**
 * Takes every setting from the RatingConfig in its intent; nothing further happens until the user
 * taps a star, the button, or closes the sheet.
 */
class EmpowerRatingScreen : BaseActivity(R.layout.activity_rating_empower) {

    /**
     * The binder binds the first child of android.R.id.content, so binding must not be used before
     * the content view exists.
     */
    internal val binding: ActivityRatingEmpowerBinding by ActivityBindingDelegate(
        ReflectiveViewBinder(ActivityRatingEmpowerBinding::class.java) { activity: Activity ->
            (ActivityUtils.requireViewById(activity, android.R.id.content) as ViewGroup).getChildAt(0)
        }::bind,
    )

    /**
     * throwMissingConfig runs when the intent carries no config; newIntent either puts a non-null
     * config in or throws itself.
     */
    internal val config: RatingConfig by lazy {
        IntentCompat.getParcelableExtra(intent, KEY_CONFIG, RatingConfig::class.java)
            ?: ActivityUtils.throwMissingConfig()
    }

    /** 0 until a star is tapped, then 1 to 5. */
    internal var rating = 0

    /** FEEDBACK once the way to the feedback screen has begun; stars no longer react then. */
    internal var stage = RatingStage.RATING

    internal val button: RedistButton get() = findViewById(R.id.button)

    /**
     * Looked up afresh on each read; index 0 is the first star.
     */
    private val stars: List<StarView>
        get() = listOf(R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5).map { findViewById(it) }

    /**
     * Set up in onCreate with the config's vibration and sound switches, then played on star and
     * button taps.
     */
    private val clickFeedback = ClickFeedbackPlayer()

    /**
     * Kept so a new tap can cancel the ripples still running from the previous one.
     */
    private var rippleJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Night mode and theme are applied before super.onCreate, as Android needs for them to
        // affect the views; a null isDarkTheme leaves night mode as it is.
        config.isDarkTheme?.let {
            delegate.localNightMode = if (it) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        }
        setTheme(config.styleResId)
        super.onCreate(savedInstanceState)
        clickFeedback.setup(this, config.isVibrationEnabled, config.isSoundEnabled)

        // Indices start at 0, so the first star reports a rating of 1 and the fifth a rating of 5.
        stars.forEachIndexed { index, star -> star.setOnClickListener { onStarClicked(index + 1) } }
        button.setOnClickListener { onButtonClicked() }
        // Closing, tapping outside and going back all finish without setting a result, which
        // RatingContract reads as null.
        findViewById<View>(R.id.close_button).setOnClickListener { finish() }
        binding.touchOutside.setOnClickListener { finish() }
        onBackPressedDispatcher.addCallback(this) { finish() }
        // With rating still 0 the button stays disabled until a star is tapped.
        showLevel(config.ratingLevelsConfig.default)
        button.isEnabled = false
    }

    private fun onStarClicked(rating: Int) {
        // Once the feedback transition has begun, taps on stars are ignored.
        if (stage != RatingStage.RATING) return
        clickFeedback.play()
        this.rating = rating
        // Ratings 4 and 5 use the positive color, 1 to 3 the negative; e.g. 3 tints stars 1 to 3
        // negative, and color 0, being transparent, leaves stars 4 and 5 untinted.
        val color = getColor(if (rating >= 4) R.color.redist_rating_empower_positive else R.color.redist_rating_empower_negative)
        stars.forEachIndexed { index, star ->
            star.resetRipple()
            star.setColorFilter(if (index < rating) color else 0)
        }
        // Each ripple runs as a child of rippleJob, so cancelling it stops all ripples of the
        // earlier tap.
        rippleJob?.cancel()
        rippleJob = lifecycleScope.launch {
            // Only the filled stars ripple, each passed its index.
            stars.take(rating).forEachIndexed { index, star -> launch { star.playRipple(index) } }
        }
        findViewById<View>(R.id.intro_star).visibility = View.GONE
        // The intro star hides after the first tap; the five-star indicator shows only for a
        // rating of 5.
        findViewById<View>(R.id.five_star_indicator).visibility = if (rating == 5) View.VISIBLE else View.GONE
        // A rating with no level keeps the previously shown level.
        config.ratingLevelsConfig.levelForRating(rating)?.let { showLevel(it) }
        button.isEnabled = true
    }

    private fun showLevel(level: RatingLevel) {
        val face = findViewById<ImageView>(R.id.face_image)
        face.setImageResource(level.image)
        // The face is hidden on the initial level even when showImage is on; RatingLevel is a data
        // class, so this compares by value.
        face.visibility = if (config.showImage && level != config.ratingLevelsConfig.default) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.message_text).text = TextValues.toText(level.title, this)
        val description = findViewById<TextView>(R.id.message_desc_text)
        description.text = level.subtitle?.let { TextValues.toText(it, this) }
        // The subtitle shows only when the config allows it and the level has one, which the
        // initial level does not.
        description.visibility = if (config.showDescription && level.subtitle != null) View.VISIBLE else View.GONE
        button.text = level.primaryButtonText.let {
            // A template button text gets the store name filled in; any other text is resolved as
            // it is.
            if (it is TextValue.Template) TextValues.formatText(it, this, getString(R.string.rating_store_name)) else TextValues.toText(it, this)
        }
    }

    private fun onButtonClicked() {
        clickFeedback.play()
        // The rating is stored before branching, so RatingState.nextStep uses it whichever way the
        // user goes; the button is enabled only after a tap, so rating is 1 to 5 here.
        RatingState.of(config).markRated(rating)
        // e.g. with minRatingToRedirectToStore 4, ratings 4 and 5 open the store and 1 to 3 go to
        // feedback.
        if (rating >= config.minRatingToRedirectToStore) {
            openStore()
        } else {
            // The feedback screen opens e-mail directly only where an e-mail app is present.
            val emailUnavailable = config.openEmailDirectly &&
                !EmailIntents.isIntentResolvable(this, EmailIntents.create("", "", ""))
            // The result is set before the transition starts, so it is in place whenever the
            // activity finishes.
            setResult(RESULT_OK, Intent().putExtra(RESULT_EMAIL_UNAVAILABLE, emailUnavailable))
            // Runs in lifecycleScope, so the transition is cancelled if the activity is destroyed.
            lifecycleScope.launch { runRatingTransition(rating) }
        }
    }

    private fun openStore() {
        // A missing store app is caught and reported as not opened instead of crashing; the
        // analytics event is logged only after startActivity succeeds.
        val opened = try {
            startActivity(config.storeIntent)
            BaseApplication.getAnalytics().logEvent(UsageEvent("RatingEmpowerStoreOpen", "rating", rating.toString()))
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
        // Both outcomes return RESULT_OK, so the caller tells them apart by this extra.
        setResult(RESULT_OK, Intent().putExtra(RESULT_RATED_ON_GOOGLE_PLAY, opened))
        finish()
    }

    /**
     * What RatingContract returns for an OK result; either flag is false when its extra is absent.
     */
    data class RatingResult(
        val emailUnavailable: Boolean = false,
        val ratedOnGooglePlay: Boolean = false,
    )

    companion object {
        private const val KEY_CONFIG = "KEY_CONFIG"
        const val RESULT_EMAIL_UNAVAILABLE = "email_unavailable"
        const val RESULT_RATED_ON_GOOGLE_PLAY = "rated_on_google_play"

        /**
         * A null config is fetched from the application; any failure there, including an
         * application that is not an InteractionConfigProvider, ends in throwMissingConfig.
         */
        private fun newIntent(context: Context, config: RatingConfig?): Intent {
            val fixedConfig = runCatching {
                config ?: (BaseApplication.getInstance() as InteractionConfigProvider).createRatingConfig()
            }.getOrElse { ActivityUtils.throwMissingConfig() }
            return Intent(context, EmpowerRatingScreen::class.java).putExtra(KEY_CONFIG, fixedConfig)
        }

        /**
         * Starts the screen when the config says always or the rating algorithm finds it due, and
         * counts it as shown; a null config (rating not allowed) shows nothing. Returns whether it
         * showed.
         */
        @JvmStatic
        fun show(activity: Activity, config: RatingConfig?): Boolean {
            // A null config means rating is not allowed here.
            if (config == null) return false
            val state = RatingState.of(config)
            val sessions = SessionCounter(activity).sessionCount
            // On its first call isDue records the first visit, so this check counts that visit
            // even when nothing is shown.
            if (!config.showAlways && !state.isDue(config.algorithmParams, sessions)) return false
            activity.startActivity(newIntent(activity, config))
            // Zero enter and exit animations, so the sheet appears without the default activity
            // transition.
            activity.overridePendingTransition(0, 0)
            // Marked after starting, so the next step counts its sessions and days from this
            // session and today.
            state.markShown(sessions)
            BaseApplication.getAnalytics().logEvent(UsageEvent("RatingEmpowerShow"))
            return true
        }
    }

    class RatingContract : ActivityResultContract<RatingConfig?, RatingResult?>() {
        /**
         * A null input makes newIntent fetch the config from the application.
         */
        override fun createIntent(context: Context, input: RatingConfig?): Intent = newIntent(context, input)

        /**
         * Any other result code, such as the sheet being closed, yields null.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): RatingResult? =
            if (resultCode == Activity.RESULT_OK) {
                RatingResult(
                    emailUnavailable = intent?.getBooleanExtra(RESULT_EMAIL_UNAVAILABLE, false) ?: false,
                    ratedOnGooglePlay = intent?.getBooleanExtra(RESULT_RATED_ON_GOOGLE_PLAY, false) ?: false,
                )
            } else {
                null
            }
    }
}
