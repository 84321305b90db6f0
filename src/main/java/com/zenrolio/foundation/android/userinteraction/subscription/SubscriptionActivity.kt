/*
 * The subscription paywall. start opens it for a result with its config; the host hears when it
 * closes (EXTRA_PURCHASED: whether premium was bought). Its body is SubscriptionFragment.
 */
package com.zenrolio.foundation.android.userinteraction.subscription

import android.app.Activity
import android.content.Context
import androidx.activity.result.contract.ActivityResultContract
import android.os.Bundle
import androidx.core.content.IntentCompat
import android.content.Intent
import com.lbrc.PeriodCalendar.R
import com.zenrolio.foundation.android.userinteraction.subscription.model.SubscriptionConfig
import unnamed.BaseActivity
import unnamed.SubscriptionProvider

class SubscriptionActivity : BaseActivity(R.layout.activity_subscription) {

    /** The config it was started with; opened without one (e.g. from the FAQ), the app's current settings. */
    val config: SubscriptionConfig by lazy(LazyThreadSafetyMode.NONE) {
        IntentCompat.getParcelableExtra(intent, KEY_CONFIG, SubscriptionConfig::class.java)
            ?: SubscriptionProvider.settings.buildConfig(this, "default", "base", null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(config.theme)
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, SubscriptionFragment.newInstance(config))
                .commit()
        }
    }

    companion object {
        const val REQUEST_CODE = 2547
        private const val KEY_CONFIG = "KEY_CONFIG"
        const val EXTRA_PURCHASED = "com.zenrolio.foundation.android.userinteraction.subscription.EXTRA_PURCHASED"

        @JvmStatic
        fun start(activity: Activity, config: SubscriptionConfig) {
            activity.startActivityForResult(
                Intent(activity, SubscriptionActivity::class.java).putExtra(KEY_CONFIG, config),
                REQUEST_CODE
            )
        }
    }

    /** Starts the paywall with its config (none: the app's current settings) and reads whether premium was bought. */
    class SubscriptionContract : ActivityResultContract<SubscriptionConfig?, Boolean>() {
        override fun createIntent(context: Context, input: SubscriptionConfig?): Intent =
            Intent(context, SubscriptionActivity::class.java).apply { input?.let { putExtra(KEY_CONFIG, it) } }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean =
            resultCode == Activity.RESULT_OK && intent?.getBooleanExtra(EXTRA_PURCHASED, false) == true
    }
}
