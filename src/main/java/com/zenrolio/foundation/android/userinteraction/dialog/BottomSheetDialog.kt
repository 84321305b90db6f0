/*
 * Shows a bottom sheet as its own Activity, configured by a value passed in the launching Intent,
 * and reports what the user did. show() puts the config into an Intent and starts the Activity for
 * a result. onCreate reads the config to set orientation, night mode and theme before the views
 * are built, then setUpViews fills the views, wires listeners and springs the sheet up from below.
 * Every way of dismissing goes through slideOutAndFinish, which springs the sheet down and then
 * calls finish. finish returns selectedButton, which onButtonClick sets, and emits Close.
 */
package com.zenrolio.foundation.android.userinteraction.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import androidx.core.view.isVisible
import androidx.dynamicanimation.animation.DynamicAnimation
import com.lbrc.PeriodCalendar.R
import com.zenrolio.foundation.android.BaseApplication
import com.zenrolio.foundation.android.userinteraction.databinding.ActivityBottomSheetBinding
import java.io.Serializable
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size
import springanimation.doOnEnd
import springanimation.spring
import unnamed.ActivityBindingDelegate
import unnamed.BaseActivity
import unnamed.ClickFeedbackPlayer
import unnamed.InteractionEvents
import unnamed.ReflectiveViewBinder

public class BottomSheetDialog : BaseActivity(R.layout.activity_bottom_sheet) {
    /**
     * Binds the generated binding to the first child of the window's content view.
     */
    private val binding: ActivityBottomSheetBinding by ActivityBindingDelegate(
        (ReflectiveViewBinder(ActivityBottomSheetBinding::class.java) {
            (ActivityCompat.requireViewById<View>(this, android.R.id.content) as ViewGroup).getChildAt(0)
        })::bind
    )
    /**
     * Throws at first access when the extra is missing, so a bad launch fails in onCreate, where
     * config is first read.
     */
    private val config: BottomSheetDialogConfig by lazy {
        if (!intent.hasExtra(EXTRA_CONFIG)) {
            throw IllegalStateException("Intent does not contain a value with the key: $EXTRA_CONFIG.")
        }
        // The type is fixed, so the same branch is taken on every launch; Parcelable is tested
        // before Serializable, so a type that implements both is read as a Parcelable.
        val type = BottomSheetDialogConfig::class.java
        val key = EXTRA_CONFIG
        // The extra is read with the accessor that matches the config's type.
        val extra: Any? = with(intent) {
            when {
                Boolean::class.java.isAssignableFrom(type) -> getBooleanExtra(key, false)
                Byte::class.java.isAssignableFrom(type) -> getByteExtra(key, 0)
                Short::class.java.isAssignableFrom(type) -> getShortExtra(key, 0)
                Char::class.java.isAssignableFrom(type) -> getCharExtra(key, ' ')
                Int::class.java.isAssignableFrom(type) -> getIntExtra(key, 0)
                Long::class.java.isAssignableFrom(type) -> getLongExtra(key, 0L)
                Float::class.java.isAssignableFrom(type) -> getFloatExtra(key, 0.0f)
                Double::class.java.isAssignableFrom(type) -> getDoubleExtra(key, 0.0)
                String::class.java.isAssignableFrom(type) -> getStringExtra(key)
                CharSequence::class.java.isAssignableFrom(type) -> getCharSequenceExtra(key)
                Parcelable::class.java.isAssignableFrom(type) ->
                    IntentCompat.getParcelableExtra(this, key, Parcelable::class.java)
                Serializable::class.java.isAssignableFrom(type) ->
                    if (Build.VERSION.SDK_INT >= 33) {
                        getSerializableExtra(key, Serializable::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        getSerializableExtra(key) as? Serializable
                    }
                Bundle::class.java.isAssignableFrom(type) -> getBundleExtra(key)
                BooleanArray::class.java.isAssignableFrom(type) -> getBooleanArrayExtra(key)
                ByteArray::class.java.isAssignableFrom(type) -> getByteArrayExtra(key)
                CharArray::class.java.isAssignableFrom(type) -> getCharArrayExtra(key)
                DoubleArray::class.java.isAssignableFrom(type) -> getDoubleArrayExtra(key)
                FloatArray::class.java.isAssignableFrom(type) -> getFloatArrayExtra(key)
                IntArray::class.java.isAssignableFrom(type) -> getIntArrayExtra(key)
                LongArray::class.java.isAssignableFrom(type) -> getLongArrayExtra(key)
                ShortArray::class.java.isAssignableFrom(type) -> getShortArrayExtra(key)
                else -> error("Illegal value type $type for key \"$key\"")
            }
        }
        // Throws if the read returned null or an object of another type.
        extra as BottomSheetDialogConfig
    }
    private val clickFeedback = ClickFeedbackPlayer()
    /**
     * Stays NONE unless a button was tapped, so back, outside and navigation dismissals return
     * NONE.
     */
    private var selectedButton = ButtonType.NONE
    /**
     * Built on first use; slideOutAndFinish calls stop() on it, so it is built even when confetti
     * is turned off. Particles go in any direction from 0 to 359 degrees and live for 1500 ms.
     */
    private val effect by lazy {
        binding.confettiView.build().addColors(
            0xF05D72,
            0xFFE560,
            0xD1F7FF,
            0x5BB5CF
        ).addShapes(
            Shape.Square,
            Shape.Circle,
            Shape.DrawableShape(checkNotNull(ContextCompat.getDrawable(this, R.drawable.confetti_shape_first)), true),
            Shape.DrawableShape(checkNotNull(ContextCompat.getDrawable(this, R.drawable.confetti_shape_second)), true),
            Shape.DrawableShape(checkNotNull(ContextCompat.getDrawable(this, R.drawable.confetti_shape_third)), true)
        ).addSizes(
            Size(12, 6.0f),
            Size(10, 5.0f),
            Size(8, 4.0f)
        ).setDirection(0.0, 359.0).setTimeToLive(1500L).setFadeOutEnabled(true).setSpeed(2.0f, 5.0f)
    }

    private fun setUpViews() {
        with(binding) {
            // Without this flag a tap on the handle does nothing.
            if (config.isCloseOnTouchOutside) {
                handleView.setOnClickListener { onOutsideClick() }
            }
            toolbar.setNavigationOnClickListener { onNavigationClick() }
            iconView.isVisible = config.image != null
            config.image?.let {
                iconView.setImageResource(it.resId)
            }
            titleView.text = config.title
            messageView.isVisible = config.message != null
            messageView.text = config.message
            primaryButton.isVisible = config.primaryButton != null
            config.primaryButton?.let {
                primaryButton.text = getString(it.textResId)
            }
            secondaryButton.isVisible = config.secondaryButton != null
            config.secondaryButton?.let {
                secondaryButton.text = getString(it.textResId)
            }
            // One listener serves both buttons; onButtonClick tells them apart by the view it
            // receives.
            val listener = View.OnClickListener {
                onButtonClick(it)
            }
            primaryButton.setOnClickListener(listener)
            secondaryButton.setOnClickListener(listener)
            root.apply {
                // Waits for layout so that content has its measured height before the sheet is
                // placed.
                viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Removed at once so that the entrance animation runs only once, not on
                        // every later layout.
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        // Pushes the sheet down by its own height so it starts hidden; a 600 px
                        // content starts at translationY 600 and springs to 0.
                        translationY = content.height.toFloat()
                        val animation = spring(this@apply, DynamicAnimation.TRANSLATION_Y)
                        // Stops any animation already running on the view before the end action is
                        // attached.
                        animation.cancel()
                        doOnEnd(animation) {
                            if (config.showConfetti) effect.setPosition(-50f, root.width + 50f, -150f, -150f).burst(400)
                        }.animateToFinalPosition(0f)
                    }
                })
            }
        }
    }

    private fun slideOutAndFinish() {
        // Stops new confetti before the sheet leaves.
        effect.stop()
        // Springs the sheet back down by the content height and closes the Activity only when the
        // animation ends.
        doOnEnd(
            spring(
                binding.root,
                DynamicAnimation.TRANSLATION_Y
            )
        ) {
            finish()
        }.animateToFinalPosition(binding.content.height.toFloat())
    }

    private fun onOutsideClick() {
        slideOutAndFinish()
    }

    private fun onNavigationClick() {
        // Plays the tap feedback before the exit animation starts.
        clickFeedback.play()
        slideOutAndFinish()
    }

    private fun onButtonClick(view: View) {
        clickFeedback.play()
        // Matches the clicked view against both buttons by reference.
        selectedButton = when (view) {
            binding.primaryButton -> ButtonType.PRIMARY
            binding.secondaryButton -> ButtonType.SECONDARY
            else -> ButtonType.NONE
        }
        // Emitted before the exit animation, so observers get ButtonClick first and then Close
        // from finish.
        InteractionEvents.events.tryEmit(Result.ButtonClick(selectedButton))
        slideOutAndFinish()
    }

    /**
     * Every dismissal ends here with RESULT_OK, also when no button was pressed; the enum is put
     * in the result under a fixed key.
     */
    override fun finish() {
        val data = Intent().apply {
            putExtra("com.zenrolio.foundation.android.userinteraction.BOTTOM_SHEET_RESULT", selectedButton)
        }
        setResult(RESULT_OK, data)
        // Close is emitted on every finish, whatever the reason.
        InteractionEvents.events.tryEmit(Result.Close)
        super.finish()
    }

    override fun onBackPressed() {
        slideOutAndFinish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Locks the screen to portrait on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        // Night mode and theme are set before super.onCreate so the views are built with them;
        // this is also where config is first read.
        delegate.localNightMode =
            if (config.darkTheme) AppCompatDelegate.MODE_NIGHT_YES
            else AppCompatDelegate.MODE_NIGHT_NO
        setTheme(config.themeResId)

        super.onCreate(savedInstanceState)

        // Show is emitted only on first creation, not when the Activity is recreated with saved
        // state.
        if (savedInstanceState == null) {
            InteractionEvents.events.tryEmit(Result.Show)
        }

        // Makes the window background transparent so that only the sheet is drawn.
        window.setBackgroundDrawable(ColorDrawable(0))
        // Must run before any click handler calls play().
        clickFeedback.setup(this, config.vibrationEnabled, config.soundEnabled)

        // Runs last, after the theme and window setup.
        setUpViews()
    }

    enum class ButtonType { NONE, PRIMARY, SECONDARY }

    /**
     * Events go out through InteractionEvents in the order Show, then ButtonClick if a button was
     * tapped, then Close.
     */
    sealed interface Result {
        data object Show : Result
        data object Close : Result

        data class ButtonClick(val button: ButtonType) : Result
    }

    public companion object {
        private const val EXTRA_CONFIG = "com.zenrolio.foundation.android.userinteraction.EXTRA_CONFIG"

        /**
         * The caller gets the result in onActivityResult with request code 25698.
         */
        @SuppressLint("WrongConstant")
        public fun show(context: Activity, config: BottomSheetDialogConfig) {
            Intent(null, null, context, BottomSheetDialog::class.java).also {
                it.putExtra(EXTRA_CONFIG, config)
                // Registers the Intent with the application before it is started.
                BaseApplication.getInstance().registerInternalIntent(it)
                context.startActivityForResult(it, 25698, null)
                // Turns off the system transition so the spring animation is the only motion seen.
                context.overridePendingTransition(0, 0)
            }
        }
    }
}
