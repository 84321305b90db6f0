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
import androidx.lifecycle.lifecycleScope
import com.zenrolio.foundation.android.userinteraction.faq.config.FaqConfig
import com.zenrolio.foundation.android.userinteraction.faq.databinding.ActivityFaqBinding
import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackActivity
import com.zenrolio.foundation.android.userinteraction.purchase.PurchaseActivity
import com.zenrolio.foundation.android.userinteraction.subscription.SubscriptionActivity
import com.lbrc.PeriodCalendar.R
import java.io.Serializable
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import unnamed.ActivityHooks
import unnamed.ActivityViewBinder
import unnamed.ActivityViewBindingProperty
import unnamed.ActivityViews
import unnamed.BaseActivity
import unnamed.CompatUtils
import unnamed.EventBus
import unnamed.FaqFragment
import unnamed.FaqMainViewModel
import unnamed.IntentCompatUtils
import unnamed.WindowInsetsHelper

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
     * The binding is bound on first access, using the root view that the lambda below finds.
     */
    private val binding: ActivityFaqBinding by ActivityViewBindingProperty(
        ActivityViewBinder(ActivityFaqBinding::class.java) { activity: Activity ->
            // -1 means the binding root is the first child of the content view
            val rootViewId = -1
            // With the constant at -1, the lambda binds to the first child of
            // android.R.id.content, so the activity layout's root must be that child.
            if (rootViewId == -1) {
                (ActivityViews.requireViewById(this, android.R.id.content) as ViewGroup).getChildAt(0)
            } else {
                ActivityViews.requireViewById(activity, rootViewId)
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
            String::class.java.isAssignableFrom(FaqConfig::class.java) -> CompatUtils.getStringExtra(KEY_CONFIG, extras)
            CharSequence::class.java.isAssignableFrom(FaqConfig::class.java) -> extras.getCharSequenceExtra(KEY_CONFIG)
            Parcelable::class.java.isAssignableFrom(FaqConfig::class.java) ->
                IntentCompatUtils.getParcelableExtra(extras, KEY_CONFIG, Parcelable::class.java) as Parcelable?
            Serializable::class.java.isAssignableFrom(FaqConfig::class.java) ->
                IntentCompatUtils.getSerializableExtra(KEY_CONFIG, extras)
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
     * This flag is set when the mail app returns and is consumed in onStart.
     */
    private var emailWasSent = false

    private val windowInsets = WindowInsetsHelper()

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

        windowInsets.setup(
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

        // This restores a pending close, so a recreated activity still finishes in onStart.
        emailWasSent = savedInstanceState?.getBoolean(KEY_EMAIL_WAS_SENT) ?: false

        ActivityHooks.register(this)

        // Any non-null event on the shared bus closes the FAQ. The collector is bound to
        // lifecycleScope, so it stops when the activity is destroyed.
        EventBus.events
            .filterNotNull()
            .onEach { finishWithResult(fromRequestFeature = false, extras = null) }
            .launchIn(lifecycleScope)

        // The identity lambda returns the insets unchanged.
        CompatUtils.applyInsets(binding.root) { insets -> insets }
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
     * Clearing the flag before finishing means a later onStart does not repeat the close.
     */
    override fun onStart() {
        super.onStart()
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
     * R.id.fragment_container.
     */
    fun showFragment(fragment: FaqFragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.c()
        transaction.e(fragment, R.id.fragment_container)
        transaction.h()
    }

    public companion object {
        /**
         * onActivityResult compares this request code to detect a return from the mail app.
         */
        private const val MAIL_APP_REQUEST_CODE = 4069
    }
}

/**
 * These keys are file-private: KEY_CONFIG names the intent extra read by config,
 * KEY_EMAIL_WAS_SENT names the saved-state entry, and KEY_FROM_REQUEST_FEATURE names the result
 * extra.
 */
private const val KEY_CONFIG = "KEY_CONFIG"
private const val KEY_EMAIL_WAS_SENT = "KEY_EMAIL_WAS_SENT"
private const val KEY_FROM_REQUEST_FEATURE = "KEY_FROM_REQUEST_FEATURE"
