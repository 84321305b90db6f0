/*
 * Shows a one-question survey described by a SurveyConfig carried in the launching Intent, and
 * hands the selected response keys back to the caller. start() sends the Show event, logs a show
 * usage event, attaches the config, registers the intent with the application and launches the
 * activity for a result. onCreate applies night mode and theme from the config, sets up click
 * feedback and back handling, then bindViews wires the layout to ResponsesController and
 * ScrollController. Send, postpone, close and back all end in finish(), which sends Destroy and
 * returns the current selection.
 */
package com.zenrolio.foundation.android.userinteraction.survey

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.core.content.IntentCompat
import androidx.core.graphics.TypefaceCompat
import com.lbrc.PeriodCalendar.R
import com.zenrolio.foundation.analytics.UsageEvent
import com.zenrolio.foundation.android.BaseApplication
import com.zenrolio.foundation.android.userinteraction.survey.databinding.ActivitySurveyBinding
import events.SurveyAnalytics
import shared.platform.analytics.core.logging.EventLogger
import surveyui.ResponsesController
import surveyui.ScrollController
import unnamed.ActivityBindingDelegate
import unnamed.BaseActivity
import unnamed.ClickFeedbackPlayer
import unnamed.ReflectiveViewBinder
import java.io.Serializable

internal class SurveyActivity : BaseActivity(R.layout.activity_survey) {
    /**
     * Binds the first child of the content view through ReflectiveViewBinder. It is first read in
     * bindViews, after super.onCreate has run.
     */
    internal val binding by ActivityBindingDelegate(
        (ReflectiveViewBinder(ActivitySurveyBinding::class.java) {
            ActivityCompat.requireViewById<ViewGroup>(this, android.R.id.content).getChildAt(0)
        })::bind,
    )

    /**
     * Throws IllegalStateException when the extra is missing. It then checks at runtime whether
     * SurveyConfig is Parcelable or Serializable to choose the read path, and fails for any other
     * type. Because it is lazy, the first read happens in onCreate, before super.onCreate.
     */
    private val config: SurveyConfig by lazy {
        check(
            intent.hasExtra(
                KEY_CONFIG
            )
        ) { "Intent does not contain a value with the key: $KEY_CONFIG." }
        val extra: Any? = if (Parcelable::class.java.isAssignableFrom(SurveyConfig::class.java)) {
            IntentCompat.getParcelableExtra(intent, KEY_CONFIG, Parcelable::class.java)
        } else if (Serializable::class.java.isAssignableFrom(SurveyConfig::class.java)) {
            // From TIRAMISU on, the typed getter is used. Older APIs use the untyped getter with a
            // safe cast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra(KEY_CONFIG, Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra(KEY_CONFIG) as? Serializable
            }
        } else {
            error("Illegal value type ${SurveyConfig::class.java} for key \"$KEY_CONFIG\"")
        }
        extra as SurveyConfig
    }

    private val clickFeedback = ClickFeedbackPlayer()

    private val scrollController = ScrollController(this)
    private val responsesController = ResponsesController(this)

    /**
     * Values passed to SurveyAnalytics.send. SendClick carries the keys of the responses selected
     * at the moment of the click.
     */
    sealed interface SurveyEvent {
        data class SendClick(val responseKeys: List<String>) : SurveyEvent
        data object PostponeClick : SurveyEvent
        data object CloseClick : SurveyEvent
        data object Show : SurveyEvent
        data object Destroy : SurveyEvent
    }

    private fun bindViews() {
        // Keeps the send button enabled only while at least one response is selected.
        responsesController.setOnResponsesChangedListener { responses ->
            binding.secondaryButton.isEnabled = responses.isNotEmpty()
        }

        with(binding) {
            secondaryButton.text = getString(config.continueButton.textResId)
            secondaryButton.setOnClickListener(::onSendClick)

            // A visible help label gets its typeface rebuilt at weight 500. Otherwise the tip and
            // its icon are both removed from layout.
            if (config.helpLabelVisible) {
                usageTip.typeface = TypefaceCompat.create(this@SurveyActivity, usageTip.typeface, 500, false)
            } else {
                usageTip.visibility = View.GONE
                usageTipIcon.visibility = View.GONE
            }

            // The postpone button is shown and wired only when the config defines one.
            postponeButton.visibility = if (config.postponeButton != null) View.VISIBLE else View.GONE
            config.postponeButton?.let { button ->
                postponeButton.text = getString(button.textResId)
                postponeButton.setOnClickListener(::onPostponeClick)
            }
            toolbar.setNavigationOnClickListener(::onCloseClick)
            contentContainer.addView(responsesController.createQuestionView(config.question))

            // canScrollVertically(-1) is true once content has moved away from the top. This tells
            // the scroll controller which of the two states applies.
            scrollView.scrollChanged = {
                if (binding.scrollView.canScrollVertically(-1)) {
                    scrollController.onScrolledFromTop()
                } else {
                    scrollController.onScrolledToTop()
                }
            }
        }
    }

    private fun onSendClick(view: View) {
        clickFeedback.play()

        // Logs one event per selected key. For example, surveyName "Mood" with keys a and b gives
        // two "MoodSurveySend" events, with result a and then result b. SurveyAnalytics then gets
        // a single SendClick holding both keys.
        val responseKeys = responsesController.selectedResponses().map { it.key }
        responseKeys.forEach { answer ->
            EventLogger.logEvent("${config.surveyName}SurveySend") {
                add("result" to answer)
            }
        }

        SurveyAnalytics.send(SurveyEvent.SendClick(responseKeys))

        // finish() also sends Destroy and sets the activity result.
        finish()
    }

    private fun onPostponeClick(view: View) {
        SurveyAnalytics.send(SurveyEvent.PostponeClick)
        clickFeedback.play()

        BaseApplication.getAnalytics().logEvent(UsageEvent("${config.surveyName}SurveyPostpone"))

        finish()
    }

    private fun onCloseClick(view: View) {
        SurveyAnalytics.send(SurveyEvent.CloseClick)
        clickFeedback.play()

        BaseApplication.getAnalytics().logEvent(UsageEvent("${config.surveyName}SurveyClose"))

        finish()
    }

    /**
     * Every exit path ends here. The result is always RESULT_OK, with the keys selected at that
     * moment under the SURVEY_RESULT extra. A postpone or close therefore returns whatever is
     * selected, which can be an empty list.
     */
    override fun finish() {
        SurveyAnalytics.send(SurveyEvent.Destroy)
        val result = Intent().apply {
            putStringArrayListExtra(
                "com.zenrolio.foundation.android.userinteraction.survey.SURVEY_RESULT",
                ArrayList(responsesController.selectedResponses().map { it.key }),
            )
        }
        setResult(Activity.RESULT_OK, result)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Night mode and theme are applied before super.onCreate so the inflated views pick them
        // up.
        delegate.localNightMode =
            if (config.darkTheme) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        setTheme(config.style)
        super.onCreate(savedInstanceState)

        clickFeedback.setup(this, config.vibrationEnabled, config.soundEnabled)
        // A back press sends CloseClick and finishes. Unlike the toolbar close, it plays no click
        // feedback and logs no UsageEvent.
        onBackPressedDispatcher.addCallback(this) {
            SurveyAnalytics.send(SurveyEvent.CloseClick)
            finish()
        }
        bindViews()
    }

    companion object {

        private const val KEY_CONFIG = "com.zenrolio.foundation.android.userinteraction.survey.KEY_CONFIG"

        fun start(activity: Activity, config: SurveyConfig) {
            SurveyAnalytics.send(SurveyEvent.Show)
            BaseApplication.getAnalytics().logEvent(UsageEvent("${config.surveyName}SurveyShow"))
            val intent = Intent(null, null, activity, SurveyActivity::class.java)
                .putExtra(KEY_CONFIG, config)

            BaseApplication.getInstance().registerInternalIntent(intent)

            // The caller receives the result in onActivityResult under request code 78965.
            activity.startActivityForResult(intent, 78965, null)
        }
    }
}
