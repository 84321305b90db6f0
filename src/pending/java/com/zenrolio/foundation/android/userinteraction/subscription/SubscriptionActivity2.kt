/*
 * Hosts the subscription screen: the activity reads a SubscriptionConfig2 from its launching
 * intent, applies night mode, theme and system bar style from it before super.onCreate, and adds
 * SubscriptionFragment2 on first creation. Lifecycle steps go out on EventBus as SubscriptionEvent
 * values: Open on first creation, then Close followed by Destroy on finish. Callers start it
 * through launch, which uses startActivityForResult, or through SubscriptionContract, whose parse
 * reads a purchased flag from the result. Both paths fall back to the application's
 * SubscriptionConfigProvider when no config is passed.
 */
package com.zenrolio.foundation.android.userinteraction.subscription

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatDelegate
import appbase.BaseActivity
import appbase.BaseApplication
import appbase.TrialTracker
import billing.Product
import checks.illegalValue
import com.zenrolio.foundation.android.userinteraction.subscription.model.SubscriptionConfig2
import com.zenrolio.foundation.android.userinteraction.subscription.model.SubscriptionConfigProvider
import com.zenrolio.foundation.android.userinteraction.subscription.model.SubscriptionType2
import compat.IntentExtrasCompat
import contracts.ResultContract
import diagnostics.missingImplementation
import events.EventBus
import extras.readStringExtra
import java.io.Serializable

public class SubscriptionActivity2 : BaseActivity(R.layout.activity_subscription) {
    /**
     * The config is resolved on first access, which happens in onCreate; if the extra is missing,
     * requireExtra's check throws IllegalStateException.
     */
    private val config: SubscriptionConfig2 by requireExtra(EXTRA_CONFIG)

    public companion object {
        private const val EXTRA_CONFIG = "KEY_CONFIG"

        // This request code goes to startActivityForResult; onActivityResult below forwards every
        // result, whatever its code.
        private const val REQUEST_CODE = 3596

        public fun launch(activity: Activity, config: SubscriptionConfig2?) {
            // The config is looked up in order: the explicit argument, then the application if it
            // implements SubscriptionConfigProvider, and otherwise missingImplementation.
            val actualConfig = config ?: (activity.application as? SubscriptionConfigProvider)?.getSubscriptionConfig()
                ?: missingImplementation(SubscriptionConfigProvider::class.java)
            val intent = Intent(null, null, activity, SubscriptionActivity2::class.java).apply {
                putExtra(EXTRA_CONFIG, actualConfig)
            }
            TrialTracker.getInstance().attachTrial(intent)
            activity.startActivityForResult(intent, REQUEST_CODE, null)
        }
    }

    private fun applyNightMode() {
        // Night mode follows config.darkTheme and is chosen in onCreate before setTheme and
        // super.onCreate.
        delegate.L(if (config.darkTheme) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO)
    }

    private fun applySystemBarStyle() {
        // The same style object is passed for both the status bar and the navigation bar.
        val systemBarStyle = if (!config.darkTheme) SystemBarStyle.b(Color.TRANSPARENT, Color.BLACK) else SystemBarStyle.dark(Color.TRANSPARENT)
        enableEdgeToEdge(systemBarStyle, systemBarStyle)
    }

    override fun finish() {
        with(EventBus) {
            // Close is always posted before Destroy. Both are posted on every call to finish,
            // before the activity actually finishes.
            post(SubscriptionEvent.Close)
            post(SubscriptionEvent.Destroy)
        }
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Theme setup must come before super.onCreate so the views created there use it. This
        // first read of config also triggers the lazy lookup of the intent extra.
        applyNightMode()
        setTheme(config.theme)
        applySystemBarStyle()
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the existing fragment, so Open is posted and
        // a new fragment is added only when the activity is first created.
        if (savedInstanceState == null) {
            EventBus.post(SubscriptionEvent.Open(config.type))
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            val subscriptionFragment = SubscriptionFragment2.newInstance(config)
            fragmentTransaction.n(R.id.fragmentContainer, subscriptionFragment)
            fragmentTransaction.commit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go to whichever fragment is in fragmentContainer, normally the
        // SubscriptionFragment2 added in onCreate.
        val fragmentByTag = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        if (fragmentByTag != null) {
            fragmentByTag.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Purchase is declared here but is not posted by this activity.
     */
    public sealed interface SubscriptionEvent {

        data class Open(val type: SubscriptionType2) : SubscriptionEvent

        data class Purchase(val product: Product) : SubscriptionEvent

        data object Close : SubscriptionEvent

        data object Destroy : SubscriptionEvent
    }

    public class SubscriptionContract : ResultContract<SubscriptionConfig2?, Boolean>() {

        override fun buildIntent(context: Context, value: SubscriptionConfig2?): Intent = Companion.buildIntent(context, value)

        override fun parse(resultCode: Int, data: Intent?): Boolean {
            // -1 is Activity.RESULT_OK. Any other code, a null intent, or a missing extra gives
            // false.
            return if (resultCode == -1 && data != null) {
                data.getBooleanExtra("com.zenrolio.foundation.android.userinteraction.subscription.EXTRA_PURCHASED", false)
            } else false
        }

        public companion object {

            public fun buildIntent(context: Context, config: SubscriptionConfig2?): Intent {
                val resultConfig = runCatching {
                    // runCatching also catches a ClassCastException when the application is not a
                    // SubscriptionConfigProvider, and any exception from getSubscriptionConfig.
                    // Both cases are sent to missingImplementation.
                    config ?: (BaseApplication.getInstance() as SubscriptionConfigProvider).getSubscriptionConfig()
                }.getOrElse { missingImplementation(SubscriptionConfigProvider::class.java) }
                return Intent(null, null, context, SubscriptionActivity2::class.java).apply {
                    putExtra(EXTRA_CONFIG, resultConfig)
                }
            }
        }
    }
}

// Lazily reads a required intent extra, choosing the getter by the requested type.
private inline fun <reified T : Any> Activity.requireExtra(key: String): Lazy<T> = lazy {
    // Absent keys fail here, so the default values below matter only when the stored value has a
    // different type.
    check(intent.hasExtra(key)) { "Intent does not contain a value with the key: $key." }
    val value: Any? = with(intent) {
        // Branches are checked in order and the first match wins; for example, a type that is both
        // Parcelable and Serializable is read as Parcelable.
        when {
            Boolean::class.java.isAssignableFrom(T::class.java) -> getBooleanExtra(key, false)
            Byte::class.java.isAssignableFrom(T::class.java) -> getByteExtra(key, 0)
            Short::class.java.isAssignableFrom(T::class.java) -> getShortExtra(key, 0)
            Char::class.java.isAssignableFrom(T::class.java) -> getCharExtra(key, ' ')
            Int::class.java.isAssignableFrom(T::class.java) -> getIntExtra(key, 0)
            Long::class.java.isAssignableFrom(T::class.java) -> getLongExtra(key, 0L)
            Float::class.java.isAssignableFrom(T::class.java) -> getFloatExtra(key, 0f)
            Double::class.java.isAssignableFrom(T::class.java) -> getDoubleExtra(key, 0.0)
            String::class.java.isAssignableFrom(T::class.java) -> readStringExtra(this, key)
            CharSequence::class.java.isAssignableFrom(T::class.java) -> getCharSequenceExtra(key)
            // Reading with Parcelable.class accepts any parcelable; the concrete type is checked
            // by the final cast.
            Parcelable::class.java.isAssignableFrom(T::class.java) ->
                IntentExtrasCompat.getParcelableExtra(this, key, Parcelable::class.java)
            Serializable::class.java.isAssignableFrom(T::class.java) ->
                if (Build.VERSION.SDK_INT >= 33) {
                    getSerializableExtra(key, Serializable::class.java)
                } else {
                    getSerializableExtra(key) as? Serializable
                }
            Bundle::class.java.isAssignableFrom(T::class.java) -> getBundleExtra(key)
            BooleanArray::class.java.isAssignableFrom(T::class.java) -> getBooleanArrayExtra(key)
            ByteArray::class.java.isAssignableFrom(T::class.java) -> getByteArrayExtra(key)
            CharArray::class.java.isAssignableFrom(T::class.java) -> getCharArrayExtra(key)
            DoubleArray::class.java.isAssignableFrom(T::class.java) -> getDoubleArrayExtra(key)
            FloatArray::class.java.isAssignableFrom(T::class.java) -> getFloatArrayExtra(key)
            IntArray::class.java.isAssignableFrom(T::class.java) -> getIntArrayExtra(key)
            LongArray::class.java.isAssignableFrom(T::class.java) -> getLongArrayExtra(key)
            ShortArray::class.java.isAssignableFrom(T::class.java) -> getShortArrayExtra(key)
            else -> illegalValue("Illegal value type ${T::class.java} for key \"$key\"")
        }
    }
    // Because T is reified and non-null, this cast throws when the value is null or is not a T.
    value as T
}
