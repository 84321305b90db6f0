/*
 * Runs a feedback flow in which a first stage lists reasons and picking one either hands off to
 * the purchase or rating screen, closes the screen, or opens a titled stage where the user types
 * text and, optionally, an email. FeedbackStageFragment instances report selection, text and email
 * through callbacks wired in when they attach. The activity keeps stageId, feedbackText and email
 * as shared state that the single bottom button reads. While feedbackText is empty the button
 * advances stages; once text exists it sends, either by opening an email app or by submitting a
 * ticket through ZendeskTicketSender, possibly after a dialog about the email. Results go back as
 * RESULT_OK with boolean extras that FeedbackContract turns into a FeedbackResult.
 */
package com.zenrolio.foundation.android.userinteraction.feedback

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.util.Patterns
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import com.zenrolio.foundation.analytics.UsageEvent
import com.zenrolio.foundation.android.BaseApplication
import com.zenrolio.foundation.android.userinteraction.TextValue
import com.zenrolio.foundation.android.userinteraction.databinding.ActivityFeedbackBinding
import com.zenrolio.foundation.android.userinteraction.dialog.InteractionDialog
import com.zenrolio.foundation.android.userinteraction.dialog.InteractionDialogButton
import com.zenrolio.foundation.android.userinteraction.dialog.InteractionDialogConfig
import com.zenrolio.foundation.android.userinteraction.rating.EmpowerRatingScreen
import com.lbrc.PeriodCalendar.R
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import unnamed.ActivityBindingDelegate
import unnamed.ActivitySetup
import unnamed.ActivityUtils
import unnamed.BaseActivity
import unnamed.ClickFeedbackPlayer
import unnamed.DialogResult
import unnamed.FeedbackCloseEvent
import unnamed.FeedbackEmail
import unnamed.FeedbackOpenEvent
import unnamed.FeedbackSendClickEvent
import unnamed.InteractionConfigProvider
import unnamed.InteractionEvents
import unnamed.ReflectiveViewBinder
import unnamed.ThemeAttributes
import unnamed.WindowInsetsHelper
import unnamed.ZendeskTicketSender

class FeedbackActivity : BaseActivity(R.layout.activity_feedback) {

    /**
     * Callbacks are attached in the fragment-attach listener rather than passed as arguments, so
     * fragments the fragment manager restores after recreation get them too; registering in init
     * puts the listener in place before super.onCreate restores any fragment.
     */
    init {
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            if (fragment is FeedbackStageFragment) {
                fragment.onItemSelected = onItemSelected
                fragment.onTextChanged = onTextChanged
                fragment.onEmailChanged = onEmailChanged
            }
        }
    }

    /**
     * Any result from the purchase screen, a cancel included, closes this activity through the
     * overridden finish.
     */
    private val purchaseLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        finish()
    }
    /**
     * A result with emailUnavailable shows showToast(R.string.feedback_mail_setup_needed_toast) and
     * one with ratedOnGooglePlay finishes; the toast and the finish are independent checks: both,
     * one or neither can happen, and with neither the user stays on the current stage.
     */
    private val ratingLauncher =
        registerForActivityResult(EmpowerRatingScreen.RatingContract()) { result ->
            if (result?.emailUnavailable == true) {
                showToast(R.string.feedback_mail_setup_needed_toast)
            }
            if (result?.ratedOnGooglePlay == true) {
                finish()
            }
        }

    // The binding root is the first child of the content view unless a root id is given
    private val binding: ActivityFeedbackBinding by ActivityBindingDelegate(
        ReflectiveViewBinder(ActivityFeedbackBinding::class.java) { activity: Activity ->
            val rootViewId = -1
            if (rootViewId == -1) {
                (ActivityUtils.requireViewById(this, android.R.id.content) as ViewGroup).getChildAt(0)
            } else {
                ActivityUtils.requireViewById(activity, rootViewId)
            }
        }::bind,
    )
    /**
     * Holds the chosen option's string resource id, -1 until something is picked; the same id is
     * the key into config.stages.
     */
    private var stageId = -1
    /**
     * Non-empty text switches the button's click from advancing a stage to sending.
     */
    private var feedbackText = ""
    private var email = ""
    /**
     * Read from the launch intent, so the activity must be started through start or
     * FeedbackContract, which both put KEY_CONFIG.
     */
    private val config: FeedbackConfig by lazy(LazyThreadSafetyMode.NONE) {
        intent.extras?.get(KEY_CONFIG) as FeedbackConfig
    }
    /**
     * Set up in onCreate with the vibration and sound flags, and played on each send click.
     */
    private val clickFeedback = ClickFeedbackPlayer()

    /**
     * Any selection enables the button, since a choice is enough to move on.
     */
    private val onItemSelected: (Int) -> Unit = { selectedStageId ->
        stageId = selectedStageId
        binding.button.isEnabled = true
    }
    /**
     * Text of only spaces keeps the button disabled even though feedbackText is then non-empty.
     */
    private val onTextChanged: (String) -> Unit = { text ->
        feedbackText = text
        binding.button.isEnabled = text.isNotBlank()
    }
    /**
     * Only stored here; it is checked when sending through the ticket path.
     */
    private val onEmailChanged: (String) -> Unit = { text ->
        email = text
    }

    /**
     * Every ordinary close emits the close event and reports RESULT_OK with no data, which
     * FeedbackContract parses into a FeedbackResult with every flag false.
     */
    override fun finish() {
        InteractionEvents.events.tryEmit(FeedbackCloseEvent)
        setResult(RESULT_OK)
        super.finish()
    }

    /**
     * Skips the overridden finish, so send paths keep the result extras they set instead of having
     * them replaced by a result with no data.
     */
    private fun superFinish() {
        super.finish()
    }

    /**
     * Three options leave the stage flow and return early; any other option opens the titled stage
     * stored under its id.
     */
    private fun onOptionSelected() {
        when (stageId) {
            R.string.redist_feedback_lots_of_annoying_ads -> {
                // The purchase screen is started by its class name with the config under its
                // KEY_CONFIG.
                purchaseLauncher.launch(
                    Intent().setClassName(this, PURCHASE_ACTIVITY).putExtra(KEY_CONFIG, config.purchaseConfig),
                )
                return
            }

            R.string.redist_feedback_i_love_your_app -> {
                // The application's rating config with this screen's dark-theme override.
                ratingLauncher.launch(
                    (application as InteractionConfigProvider).createRatingConfig().copy(isDarkTheme = config.isDarkTheme),
                )
                return
            }

            R.string.redist_feedback_i_dont_need_help -> {
                finish()
                return
            }
        }

        // A rating of -1 means no rating led here; otherwise the rating that led to writing
        // feedback is logged.
        if (config.rating != -1) {
            BaseApplication.getAnalytics().logEvent(
                UsageEvent("RatingWriteFeedbackShow", "rating", config.rating.toString()),
            )
        }

        // getValue throws when no stage exists for the id, so every selectable option besides the
        // three above needs an entry in config.stages.
        val stage = config.stages.getValue(stageId) as TitledStage
        val fragment = FeedbackStageFragment.newInstance(stage, config.sendToZendesk)
        showStage(fragment, isFirstStage = false)
        // The new stage starts with no text, so the button stays off until onTextChanged reports
        // non-blank text.
        binding.button.isEnabled = false
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Night mode and theme are set before super.onCreate so the first inflation uses them; a
        // null isDarkTheme leaves night mode as it is.
        config.isDarkTheme?.let {
            delegate.setLocalNightMode(
                if (it) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO,
            )
        }
        setTheme(config.theme)
        // Ticket submission locks the screen to portrait as well, not only the explicit flag.
        if (config.forcePortraitOrientation || config.sendToZendesk) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        super.onCreate(savedInstanceState)
        // The open event and analytics fire only on a fresh start, not after recreation, so one
        // visit counts once.
        if (savedInstanceState == null) {
            InteractionEvents.events.tryEmit(FeedbackOpenEvent)
            Companion.logScreenOpen(config)
        }
        clickFeedback.setup(this, config.isVibrationEnabled, config.isSoundEnabled)

        binding.button.setOnClickListener {
            // With feedbackText empty the click advances from the selected option, otherwise it
            // sends.
            if (feedbackText.isEmpty()) onOptionSelected() else onSendClicked()
        }
        binding.toolbar.setNavigationOnClickListener { finish() }
        // Pads the bottom of the root by the system insets.
        WindowInsetsHelper.applyInsets(binding.root) { padding(bottom = true) }
        // After recreation the fragment manager restores the current stage, so adding one again
        // here would put a second fragment in the container.
        if (savedInstanceState == null) {
            val startFragment = if (config.isSingleFeedbackStage) {
                // In single-stage mode the last entry of config.stages is used, so the map's
                // iteration order decides which stage that is.
                val singleStage = config.stages.entries.last()
                FeedbackStageFragment.newInstance(
                    singleStage.value as TitledStage,
                    config.sendToZendesk,
                )
            } else {
                // The question stage is stored under the key -1
                val questionStage = config.stages.getValue(-1) as QuestionStage
                // Options that cannot apply are dropped: the ads option needs a purchase config,
                // the back-to-app option needs withBackToAppItem, and the love option shows only
                // when rating is -1; every other option stays.
                val filteredItems = questionStage.questionTextItemsRes
                    .filter { option ->
                        when (option) {
                            R.string.redist_feedback_lots_of_annoying_ads ->
                                config.purchaseConfig != null

                            R.string.redist_feedback_i_dont_need_help ->
                                config.withBackToAppItem

                            R.string.redist_feedback_i_love_your_app ->
                                config.rating == -1

                            else -> true
                        }
                    }
                val newStage = QuestionStage(questionStage.title, filteredItems)
                FeedbackStageFragment.newInstance(newStage, config.sendToZendesk)
            }
            showStage(startFragment, isFirstStage = true)
        }
        ActivitySetup.apply(this)
        // Back closes the screen through finish, so the close event and RESULT_OK are reported as
        // for the toolbar's navigation button.
        onBackPressedDispatcher.addCallback(this@FeedbackActivity) {
            finish()
        }
    }

    /**
     * The first stage replaces the container without a back stack entry; each later stage replaces
     * it and is added to the back stack.
     */
    private fun showStage(fragment: FeedbackStageFragment, isFirstStage: Boolean) {
        supportFragmentManager.commit {
            if (!isFirstStage) {
                addToBackStack(null)
            }
            replace(R.id.quiz_container, fragment)
        }
    }

    private fun showToast(@StringRes text: Int) {
        // Inflated with no parent, so the layout params of the XML root are ignored and the popup
        // sizes it to wrap content.
        val contentView = LayoutInflater.from(this).inflate(R.layout.feedback_custom_toast, null)
        contentView.findViewById<TextView>(R.id.toast_text)!!.text = getString(text)
        // The last argument makes the popup non-focusable, so input stays with the activity.
        val popupWindow =
            PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false)
        popupWindow.animationStyle = android.R.style.Animation_Dialog
        // Showing is posted to the decor view so it runs once that view has been processed, not
        // during the current call.
        window.decorView.post {
            popupWindow.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
        }
        // The popup is dismissed after 4000 ms on the main looper, whatever the user does.
        Handler(Looper.getMainLooper()).postDelayed({ popupWindow.dismiss() }, 4000L)
    }

    /**
     * Waits for a positive dialog result and then submits the ticket with whatever email was
     * typed, blank or invalid, and closes. Other results are filtered out, leaving the user on the
     * screen to add or change the email. Collection runs in lifecycleScope, so it stops when the
     * activity is destroyed. Each warning replaces the previous collector, so one send posts one
     * ticket.
     */
    private fun observeResult() {
        resultCollector?.cancel()
        resultCollector = InteractionEvents.dialogResults
            .filterIsInstance<DialogResult.Positive>()
            .onEach {
                val ticketSent = ZendeskTicketSender.send(this@FeedbackActivity, config, stageId, feedbackText, email)
                setResult(
                    RESULT_OK,
                    Intent().apply {
                        putExtra(RESULT_ZENDESK_TICKET_SENT_EXTRA, ticketSent)
                        // Whether an email went with the ticket is judged only by it being
                        // non-blank.
                        putExtra(RESULT_ZENDESK_WITH_EMAIL_EXTRA, email.isNotBlank())
                    },
                )
                // superFinish keeps these extras, which the overridden finish would replace.
                superFinish()
            }
            // Errors of the result stream are ignored
            .catch { }
            .launchIn(lifecycleScope)
    }

    private var resultCollector: Job? = null

    private fun onSendClicked() {
        InteractionEvents.events.tryEmit(FeedbackSendClickEvent)
        clickFeedback.play()

        // Without ticket submission the feedback goes out as an email through an external app.
        if (!config.sendToZendesk) {
            // With stageId -1 there is no chosen option whose string could be logged.
            if (stageId != -1) {
                // The issue is logged in English regardless of the app language
                val defaultLocale = Locale.ENGLISH
                // A copy of the current configuration is changed, so only the locale differs and
                // the activity's own resources stay in the user's language.
                val englishConfiguration = Configuration(resources.configuration)
                englishConfiguration.setLocale(defaultLocale)
                val englishContext = createConfigurationContext(englishConfiguration)
                // The option string may hold HTML markup, which is stripped to plain text; the
                // text is cut to 100 characters for the analytics parameter.
                val englishText = Html.fromHtml(englishContext.getString(stageId), Html.FROM_HTML_MODE_LEGACY)
                    .toString()

                BaseApplication.getAnalytics().logEvent(
                    UsageEvent("RatingSendFeedbackClick", "issue", englishText.take(100)),
                )
            }

            val feedbackEmail = FeedbackEmail(
                this,
                stageId,
                feedbackText,
                config.emailParams,
                config.rating,
            )
            EmailIntents.startIntentSafely(
                this,
                EmailIntents.create(config.appEmail, feedbackEmail.subject, feedbackEmail.body),
            )
            // The screen reports emailSent true and closes right after the email intent is
            // started.
            setResult(
                RESULT_OK,
                Intent().apply { putExtra(RESULT_EMAIL_SENT_EXTRA, true) },
            )
            // superFinish skips the overridden finish, so the close event is emitted here by hand.
            InteractionEvents.events.tryEmit(FeedbackCloseEvent)
            superFinish()
        } else {
            // For a blank email the user is asked to send anyway or add one; any sending happens
            // later in observeResult, so this returns.
            if (email.isBlank()) {
                val builder = InteractionDialogConfig.Builder(TextValue.Res(R.string.redist_feedback_no_email_provided))
                builder.subtitle = TextValue.Res(R.string.redist_feedback_no_email_provided_description)
                builder.isTouchOutsideCancelable = true
                builder.positiveButton = InteractionDialogButton(TextValue.Res(R.string.redist_feedback_send_anyway))
                builder.negativeButton = InteractionDialogButton(TextValue.Res(R.string.redist_feedback_add_email))
                // The dialog theme falls back to the default interaction style when the attribute
                // resolves to 0.
                builder.theme = ThemeAttributes.resolveResourceId(this, R.attr.redistFeedbackInteractionTheme)
                    .takeIf { it != 0 } ?: R.style.Theme_InteractionDialog
                builder.isStatusBarLight = config.isDarkTheme
                InteractionDialog.show(this, builder.build())
                observeResult()
                return
            }

            // A non-blank email is checked against the platform's email pattern, and on a mismatch
            // the email is shown back inside the description.
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                val builder = InteractionDialogConfig.Builder(TextValue.Res(R.string.redist_feedback_invalid_email))
                builder.subtitle = TextValue.Formatted(
                    R.string.redist_feedback_invalid_email_description,
                    *arrayOf(email),
                )
                builder.isTouchOutsideCancelable = true
                builder.positiveButton = InteractionDialogButton(TextValue.Res(R.string.redist_feedback_send_anyway))
                builder.negativeButton = InteractionDialogButton(TextValue.Res(R.string.redist_feedback_change_email))
                builder.theme = ThemeAttributes.resolveResourceId(this, R.attr.redistFeedbackInteractionTheme)
                    .takeIf { it != 0 } ?: R.style.Theme_InteractionDialog
                builder.isStatusBarLight = config.isDarkTheme
                InteractionDialog.show(this, builder.build())
                observeResult()
                return
            }

            // The email is copied into a val before the coroutine starts, so edits made while it
            // runs cannot change what is sent.
            val validEmail = email
            lifecycleScope.launch {
                val ticketSent = ZendeskTicketSender.send(this@FeedbackActivity, config, stageId, feedbackText, validEmail)
                setResult(
                    RESULT_OK,
                    Intent().apply {
                        putExtra(RESULT_ZENDESK_TICKET_SENT_EXTRA, ticketSent)
                        // The email passed both checks here, so the flag is simply true.
                        putExtra(RESULT_ZENDESK_WITH_EMAIL_EXTRA, true)
                    },
                )
                superFinish()
            }
        }
    }

    /**
     * Every flag defaults to false, the value for an ordinary close.
     */
    data class FeedbackResult(
        val emailSent: Boolean = false,
        val zendeskTicketSent: Boolean = false,
        val zendeskWithEmail: Boolean = false,
    )

    companion object {
        private const val KEY_CONFIG = "KEY_CONFIG"
        private const val PURCHASE_ACTIVITY = "com.zenrolio.foundation.android.userinteraction.purchase.PurchaseActivity"

        const val RESULT_EMAIL_SENT_EXTRA = "email_sent"
        const val RESULT_ZENDESK_TICKET_SENT_EXTRA = "zendesk_ticket_sent"
        const val RESULT_ZENDESK_WITH_EMAIL_EXTRA = "zendesk_with_email"

        /**
         * Shared by onCreate and by the direct-email path of start, so the open is logged in both.
         */
        fun logScreenOpen(config: FeedbackConfig) {
            if (config.rating == -1) {
                BaseApplication.getAnalytics().logEvent(UsageEvent("FeedbackScreenOpen"))
            } else {
                BaseApplication.getAnalytics().logEvent(
                    UsageEvent("RatingSelectIssueShow", "rating", config.rating.toString()),
                )
            }
        }

        /**
         * Falls back to the application's feedback config; any exception, including the cast when
         * the application is not an InteractionConfigProvider, goes to throwMissingConfig.
         */
        private fun requireConfig(config: FeedbackConfig?): FeedbackConfig {
            return runCatching {
                config ?: (BaseApplication.getInstance() as InteractionConfigProvider).createFeedbackConfig()
            }.getOrElse { ActivityUtils.throwMissingConfig() }
        }

        /**
         * With openEmailDirectly the screen is skipped: the email app opens at once with no stage
         * or text, and the open is still logged. Otherwise the activity is started for a result
         * with the resolved config.
         */
        fun start(activity: Activity, config: FeedbackConfig?) {
            val fixedConfig = requireConfig(config)
            if (fixedConfig.openEmailDirectly) {
                val feedbackEmail = FeedbackEmail(
                    activity,
                    emailParams = fixedConfig.emailParams,
                    rating = fixedConfig.rating,
                )
                EmailIntents.startIntentSafely(
                    activity,
                    EmailIntents.create(fixedConfig.appEmail, feedbackEmail.subject, feedbackEmail.body),
                )
                logScreenOpen(fixedConfig)
            } else {
                val intent = Intent(null, null, activity, FeedbackActivity::class.java)
                intent.putExtra(KEY_CONFIG, fixedConfig)
                activity.startActivityForResult(intent, 5917, null)
            }
        }
    }

    class FeedbackContract : ActivityResultContract<FeedbackConfig?, FeedbackResult?>() {
        override fun createIntent(
            context: Context,
            input: FeedbackConfig?,
        ): Intent {
            // Resolved here as well, so a null input gets the application's config.
            val fixedConfig = requireConfig(input)
            return Intent(null, null, context, FeedbackActivity::class.java).apply {
                putExtra(KEY_CONFIG, fixedConfig)
            }
        }

        /**
         * Any code other than RESULT_OK, such as a cancel, gives null; a missing intent gives a
         * result with every flag false.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): FeedbackResult? {
            if (resultCode == Activity.RESULT_OK) {
                return FeedbackResult(
                    emailSent = intent?.getBooleanExtra(RESULT_EMAIL_SENT_EXTRA, false) ?: false,
                    zendeskTicketSent = intent?.getBooleanExtra(RESULT_ZENDESK_TICKET_SENT_EXTRA, false) ?: false,
                    zendeskWithEmail = intent?.getBooleanExtra(RESULT_ZENDESK_WITH_EMAIL_EXTRA, false) ?: false,
                )
            } else {
                return null
            }
        }
    }
}
