/*
 * Hosts the FAQ screen and returns a RESULT_OK result to its caller once the user's FAQ task is
 * done. It reads a FaqConfig from the launching intent, applies theme, night mode and orientation
 * before creating views, then wires the view model's flows to the feedback, purchase and
 * subscription launchers. A non-null result from any of those screens, any non-null EventBus
 * event, or a return from the mail app ends the activity through finishWithResult. The
 * emailWasSent flag is kept across recreation in saved state, so a pending close survives a
 * configuration change.
 */
package com.zenrolio.foundation.android.userinteraction.faq

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Parcelable
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.IntentCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import com.zenrolio.foundation.android.userinteraction.faq.config.FaqConfig
import com.zenrolio.foundation.android.userinteraction.faq.databinding.ActivityFaqBinding
import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackActivity
import com.zenrolio.foundation.android.userinteraction.purchase.PurchaseActivity
import com.zenrolio.foundation.android.userinteraction.rating.EmpowerRatingScreen
import com.zenrolio.foundation.android.userinteraction.subscription.SubscriptionActivity
import com.lbrc.PeriodCalendar.R
import java.io.Serializable
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import unnamed.ActivityBindingDelegate
import unnamed.ActivitySetup
import unnamed.ActivityUtils
import unnamed.BaseActivity
import unnamed.ClickFeedbackPlayer
import unnamed.EventBus
import unnamed.FaqContent
import unnamed.FaqFragment
import unnamed.FaqMainViewModel
import unnamed.FaqScreenConfigHolder
import unnamed.ReflectiveViewBinder

public class FaqActivity : BaseActivity(R.layout.activity_faq) {
    /**
     * Any non-null result from the feedback screen closes the FAQ with fromRequestFeature false
     * and no extras; a null result leaves the FAQ open.
     */
    private val feedbackLauncher = registerForActivityResult(FeedbackActivity.FeedbackContract()) { result ->
        if (result != null) {
            finishWithResult(fromRequestFeature = false, extras = null)
        }
    }

    /**
     * Behaves like feedbackLauncher: a non-null purchase result closes the FAQ, and a null one
     * changes nothing.
     */
    private val purchaseLauncher =
        registerForActivityResult(PurchaseActivity.PurchaseContract()) { result ->
            if (result != null) {
                finishWithResult(fromRequestFeature = false, extras = null)
            }
        }

    /**
     * Behaves like the other launchers for the subscription screen.
     */
    private val subscriptionLauncher =
        registerForActivityResult(SubscriptionActivity.SubscriptionContract()) { result ->
            if (result != null) {
                finishWithResult(fromRequestFeature = false, extras = null)
            }
        }

    /**
     * The rating screen takes the app's rating config (its contract's fallback); its result is
     * not read.
     */
    private val ratingLauncher = registerForActivityResult(EmpowerRatingScreen.RatingContract()) { }

    /**
     * The binding is bound on first access, using the root view that the lambda below finds.
     */
    private val binding: ActivityFaqBinding by ActivityBindingDelegate(
        ReflectiveViewBinder(ActivityFaqBinding::class.java) { activity: Activity ->
            // -1 means the binding root is the first child of the content view
            val rootViewId = -1
            // With the constant at -1, the lambda binds to the first child of
            // android.R.id.content, so the activity layout's root must be that child.
            if (rootViewId == -1) {
                (ActivityUtils.requireViewById(this, android.R.id.content) as ViewGroup).getChildAt(0)
            } else {
                ActivityUtils.requireViewById(activity, rootViewId)
            }
        }::bind
    )

    /**
     * The config is read lazily on first access, which is the first line of onCreate. If the
     * intent lacks KEY_CONFIG, error() throws IllegalStateException.
     */
    val config: FaqConfig by lazy {
        if (!intent.hasExtra(KEY_CONFIG)) {
            error("Intent does not contain a value with the key: $KEY_CONFIG.")
        }
        val extras = intent
        // The branches are tested in order, and the first type that FaqConfig can be assigned to
        // picks the extras accessor. For example, if FaqConfig implements Parcelable, the value is
        // read with getParcelableExtra. If no branch matches, IllegalArgumentException is thrown.
        val value: Any? = when {
            Boolean::class.java.isAssignableFrom(FaqConfig::class.java) -> extras.getBooleanExtra(KEY_CONFIG, false)
            Byte::class.java.isAssignableFrom(FaqConfig::class.java) -> extras.getByteExtra(KEY_CONFIG, 0)
            Short::class.java.isAssignableFrom(FaqConfig::class.java) -> extras.getShortExtra(KEY_CONFIG, 0)
            Char::class.java.isAssignableFrom(FaqConfig::class.java) -> extras.getCharExtra(KEY_CONFIG, ' ')
            Int::class.java.isAssignableFrom(FaqConfig::class.java) -> extras.getIntExtra(KEY_CONFIG, 0)
            Long::class.java.isAssignableFrom(FaqConfig::class.java) -> extras.getLongExtra(KEY_CONFIG, 0L)
            Float::class.java.isAssignableFrom(FaqConfig::class.java) -> extras.getFloatExtra(KEY_CONFIG, 0.0f)
            Double::class.java.isAssignableFrom(FaqConfig::class.java) -> extras.getDoubleExtra(KEY_CONFIG, 0.0)
            String::class.java.isAssignableFrom(FaqConfig::class.java) -> extras.getStringExtra(KEY_CONFIG)
            CharSequence::class.java.isAssignableFrom(FaqConfig::class.java) -> extras.getCharSequenceExtra(KEY_CONFIG)
            Parcelable::class.java.isAssignableFrom(FaqConfig::class.java) ->
                IntentCompat.getParcelableExtra(extras, KEY_CONFIG, Parcelable::class.java)
            Serializable::class.java.isAssignableFrom(FaqConfig::class.java) ->
                extras.getSerializableExtra(KEY_CONFIG)
            Bundle::class.java.isAssignableFrom(FaqConfig::class.java) -> extras.getBundleExtra(KEY_CONFIG)
            BooleanArray::class.java.isAssignableFrom(FaqConfig::class.java) -> extras.getBooleanArrayExtra(KEY_CONFIG)
            ByteArray::class.java.isAssignableFrom(FaqConfig::class.java) -> extras.getByteArrayExtra(KEY_CONFIG)
            CharArray::class.java.isAssignableFrom(FaqConfig::class.java) -> extras.getCharArrayExtra(KEY_CONFIG)
            DoubleArray::class.java.isAssignableFrom(FaqConfig::class.java) -> extras.getDoubleArrayExtra(KEY_CONFIG)
            FloatArray::class.java.isAssignableFrom(FaqConfig::class.java) -> extras.getFloatArrayExtra(KEY_CONFIG)
            IntArray::class.java.isAssignableFrom(FaqConfig::class.java) -> extras.getIntArrayExtra(KEY_CONFIG)
            LongArray::class.java.isAssignableFrom(FaqConfig::class.java) -> extras.getLongArrayExtra(KEY_CONFIG)
            ShortArray::class.java.isAssignableFrom(FaqConfig::class.java) -> extras.getShortArrayExtra(KEY_CONFIG)
            else -> throw IllegalArgumentException(
                "Illegal value type ${FaqConfig::class.java} for key \"$KEY_CONFIG\""
            )
        }
        // The cast throws if the extra was stored as null or as an unrelated type.
        value as FaqConfig
    }

    private val viewModel by viewModels<FaqMainViewModel>()

    /**
     * This flag is set when the mail app returns and is consumed in onResume.
     */
    private var emailWasSent = false

    private val clickFeedback = ClickFeedbackPlayer()

    /**
     * Night mode, theme and orientation are applied before super.onCreate, so they are in place
     * before the layout's views are created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        config.isDarkTheme?.let {
            delegate.localNightMode = if (it) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        }
        setTheme(config.themeResId)
        if (config.forcePortraitOrientation) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        super.onCreate(savedInstanceState)

        clickFeedback.setup(
            this,
            config.isVibrationEnabled,
            config.isSoundEnabled,
        )

        binding.toolbar.setNavigationOnClickListener {
            viewModel.onBackButtonClicked()
        }

        // Each collector skips null values and launches its contract for every non-null input. The
        // three screens run under different lifecycle states: created, resumed and started.
        lifecycleScope.launchWhenCreated {
            viewModel.openContactScreen
                .filterNotNull()
                .collect { feedbackLauncher.launch(it) }
        }

        lifecycleScope.launchWhenResumed {
            viewModel.openSubscriptionScreen
                .filterNotNull()
                .collect { subscriptionLauncher.launch(it) }
        }

        lifecycleScope.launchWhenStarted {
            viewModel.openPurchaseScreen
                .filterNotNull()
                .collect { purchaseLauncher.launch(it) }
        }

        lifecycleScope.launchWhenStarted {
            viewModel.openRatingScreen
                .filterNotNull()
                .collect { ratingLauncher.launch(null) }
        }

        // The how-to, issues and subscription how-to lists open over the current screen, and
        // the toolbar's back goes one screen back.
        viewModel.openScreen.filterNotNull().onEach { showFragment(it) }.launchIn(lifecycleScope)
        viewModel.back.onEach { onBackPressedDispatcher.onBackPressed() }.launchIn(lifecycleScope)

        // This restores a pending close, so a recreated activity still finishes in onStart.
        emailWasSent = savedInstanceState?.getBoolean(KEY_EMAIL_WAS_SENT) ?: false

        ActivitySetup.apply(this)

        // Any non-null event on the shared bus closes the FAQ. The collector is bound to
        // lifecycleScope, so it stops when the activity is destroyed.
        EventBus.events
            .filterNotNull()
            .onEach { finishWithResult(fromRequestFeature = false, extras = null) }
            .launchIn(lifecycleScope)

        // The identity lambda returns the insets unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets -> insets }
    }

    /**
     * The flag is written into outState before the superclass saves it, so onCreate can restore
     * it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState.apply {
            putBoolean(KEY_EMAIL_WAS_SENT, emailWasSent)
        })
    }

    /**
     * Checked on resume, since a result is delivered after onStart and before onResume. Clearing
     * the flag before finishing means a later onResume does not repeat the close.
     */
    override fun onResume() {
        super.onResume()
        if (emailWasSent) {
            emailWasSent = false
            finishWithResult(fromRequestFeature = false, extras = null)
        }
    }

    /**
     * Only the mail app's request code marks the email as sent. The result code and data are
     * ignored, so any return from the mail app counts.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == MAIL_APP_REQUEST_CODE) {
            emailWasSent = true
        }
    }

    /**
     * The result is always RESULT_OK. The extras are merged after KEY_FROM_REQUEST_FEATURE is set,
     * so an entry with that key in extras replaces the flag. The fade transition is applied right
     * after finish().
     */
    fun finishWithResult(fromRequestFeature: Boolean, extras: Bundle?) {
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra(KEY_FROM_REQUEST_FEATURE, fromRequestFeature)
            if (extras != null) {
                putExtras(extras)
            }
        })
        finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * A new transaction is started on supportFragmentManager, and the fragment is placed in
     * R.id.fragment_container; back returns to the screen it replaced.
     */
    fun showFragment(fragment: FaqFragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.addToBackStack(null)
        transaction.replace(R.id.fragment_container, fragment)
        transaction.commit()
    }

    public companion object {
        /**
         * onActivityResult compares this request code to detect a return from the mail app.
         */
        private const val MAIL_APP_REQUEST_CODE = 4069

        /**
         * Opens the FAQ with the app's content (FaqContent kind 21) on FaqConfig.DEFAULT; the
         * email params go with any feedback sent from it.
         */
        fun start(activity: Activity, emailParams: () -> List<String>) {
            val holder = FaqScreenConfigHolder()
            FaqContent(21.toByte()).invoke(holder)
            val config = FaqConfig.DEFAULT.copy(screenConfigs = holder.screens, emailParams = emailParams())
            activity.startActivity(Intent(activity, FaqActivity::class.java).putExtra(KEY_CONFIG, config))
        }
    }
}

/**
 * KEY_CONFIG names the intent extra read by config (and by FaqMainViewModel); the other keys are
 * file-private: KEY_EMAIL_WAS_SENT names the saved-state entry, and KEY_FROM_REQUEST_FEATURE
 * names the result extra.
 */
const val KEY_CONFIG = "KEY_CONFIG"
private const val KEY_EMAIL_WAS_SENT = "KEY_EMAIL_WAS_SENT"
private const val KEY_FROM_REQUEST_FEATURE = "KEY_FROM_REQUEST_FEATURE"
