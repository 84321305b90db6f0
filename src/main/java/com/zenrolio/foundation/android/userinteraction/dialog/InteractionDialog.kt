/*
 * Shows a transparent-background activity that hosts a dialog or a bottom sheet built from an
 * InteractionDialogConfig carried in the launching Intent. show() parcels the config into the
 * Intent, and the lazy config property reads it back. onCreate applies night mode, theme and
 * orientation, then picks the presentation, which landscape forces to DIALOG. It re-anchors and
 * sizes the content container through its constraint layout params and inserts the view made by
 * the config's viewFactory. Closing from the content goes through the back-press dispatcher, and
 * finish() reports every closing to analytics.
 */
package com.zenrolio.foundation.android.userinteraction.dialog

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.SystemBarStyle
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.app.ActivityCompat
import androidx.core.content.IntentCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updateMarginsRelative
import androidx.dynamicanimation.animation.SpringAnimation
import com.lbrc.PeriodCalendar.R
import nl.dionsegijn.konfetti.KonfettiView
import unnamed.AnimationUtils
import unnamed.BackPressedHandler
import unnamed.BaseActivity
import unnamed.DialogClosedEvent
import unnamed.DialogShownEvent
import unnamed.DismissClickListener
import unnamed.DisplayUnits
import unnamed.EntranceListener
import unnamed.InteractionEvents
import unnamed.KonfettiConfigProvider
import unnamed.PresentationMode
import unnamed.ScreenInfo
import unnamed.SheetListener
import unnamed.SystemBarsHelper

internal class InteractionDialog : BaseActivity(R.layout.activity_interaction_dialog) {

    /**
     * Publishes DialogClosedEvent on every call, before the activity actually finishes, whichever
     * path led to the closing.
     */
    override fun finish() {
        InteractionEvents.events.tryEmit(DialogClosedEvent)
        super.finish()
    }

    /**
     * A null isStatusBarLight falls back to isDarkTheme(). A true result picks the transparent
     * dark style for both bars and false picks the light one, matching the night mode that
     * onCreate forces from the same flag.
     */
    override fun goEdgeToEdge() {
        val systemBarStyle =
            if (config.isStatusBarLight ?: isDarkTheme()) SystemBarStyle.dark(Color.TRANSPARENT)
            else SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
        enableEdgeToEdge(systemBarStyle, systemBarStyle)
    }

    /**
     * LazyThreadSafetyMode.NONE skips locking, so these views must be read on one thread only.
     * onCreate first touches them after super.onCreate.
     */
    private val confettiView: KonfettiView by lazy(LazyThreadSafetyMode.NONE) {
        ActivityCompat.requireViewById<KonfettiView>(this, R.id.konfetti)
    }

    private val closeButtonContainer: View by lazy(LazyThreadSafetyMode.NONE) {
        ActivityCompat.requireViewById<View>(this, R.id.close_button_container)
    }

    val contentContainer: FrameLayout by lazy(LazyThreadSafetyMode.NONE) {
        ActivityCompat.requireViewById<FrameLayout>(this, R.id.content_container)
    }

    /**
     * Read once from the launching Intent. A missing extra throws IllegalStateException, and a
     * Parcelable of another type fails the cast with ClassCastException, so the activity cannot
     * start without an Intent built the way show() builds it.
     */
    val config: InteractionDialogConfig by lazy {
        intent.run {
            if (hasExtra(InteractionDialogConfig.EXTRA_CONFIG)) {
                IntentCompat.getParcelableExtra(
                    this,
                    InteractionDialogConfig.EXTRA_CONFIG,
                    Parcelable::class.java
                ) as InteractionDialogConfig
            } else {
                error("Intent does not contain a value with the key: ${InteractionDialogConfig.EXTRA_CONFIG}.")
            }
        }
    }
    private val systemBarsHelper = SystemBarsHelper()

    /**
     * Created on first access through the provider, which is given this activity: EntranceListener
     * reads it after the first layout, which starts the confetti, and animateEntrance stops it.
     */
    internal val particleSystem by lazy(KonfettiConfigProvider(this, 0))

    companion object {
        // Starts this activity with an explicit Intent that carries the config and asks for a
        // result with a fixed request code. overridePendingTransition(0, 0) turns off the default
        // window animation.
        fun show(activity: Activity, config: InteractionDialogConfig) {
            Intent(null, null, activity, InteractionDialog::class.java).apply {
                putExtra(InteractionDialogConfig.EXTRA_CONFIG, config)
                activity.startActivityForResult(this, 25698, null)
            }
            activity.overridePendingTransition(0, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // True forces night mode on, false forces it off, and null leaves the delegate's mode
        // alone. This and setTheme run before super.onCreate, so they are in place before the base
        // class sets up the activity.
        config.isStatusBarLight?.also {
            delegate.localNightMode =
                if (it) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        }
        setTheme(config.theme)

        // Requests sensor-based portrait when locked, except on API 26, where no orientation is
        // requested.
        if (config.isOrientationLocked && Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }

        super.onCreate(savedInstanceState)

        // Null only on first creation, so recreation after a configuration change does not publish
        // a second shown event.
        if (savedInstanceState == null) {
            InteractionEvents.events.tryEmit(DialogShownEvent)
        }

        window.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        systemBarsHelper.setup(this, config.isNavigationBarLight, config.isEdgeToEdge)

        // Landscape always overrides the configured mode with DIALOG. animateEntrance repeats this
        // rule, and the two must stay in agreement.
        val isTablet =
            resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // In landscape the dialog form is always used
        val presentation = if (isTablet) PresentationMode.DIALOG else config.presentation

        if (presentation == PresentationMode.SHEET) {
            contentContainer.setOnTouchListener(SheetListener(this))
        }

        val background = when (presentation) {
            PresentationMode.DIALOG -> R.drawable.redist_interaction_dialog_background
            PresentationMode.SHEET -> R.drawable.redist_interaction_sheet_background
        }
        contentContainer.background =
            checkNotNull(getDrawable(background))

        // All four parent constraints from the XML are cleared first. DIALOG then pins all four
        // sides, which centers the container, while SHEET leaves the top free so the container
        // rests on the bottom edge.
        contentContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
            bottomToBottom = ConstraintSet.UNSET
            topToTop = ConstraintSet.UNSET
            startToStart = ConstraintSet.UNSET
            endToEnd = ConstraintSet.UNSET

            when (presentation) {
                PresentationMode.DIALOG -> {
                    bottomToBottom = ConstraintSet.PARENT_ID
                    endToEnd = ConstraintSet.PARENT_ID
                    topToTop = ConstraintSet.PARENT_ID
                    startToStart = ConstraintSet.PARENT_ID
                }

                PresentationMode.SHEET -> {
                    endToEnd = ConstraintSet.PARENT_ID
                    bottomToBottom = ConstraintSet.PARENT_ID
                    startToStart = ConstraintSet.PARENT_ID
                }
            }

            // There are three sizing cases. A landscape dialog gets width 0 (match constraints),
            // capped by matchConstraintMaxWidth, with top and bottom margins; since landscape
            // always means DIALOG, the second condition holds whenever the first does. Otherwise,
            // a screen width above 600 from ScreenInfo gets a fixed, centered width from
            // redist_content_max_width. Anything narrower keeps its width and gets side margins:
            // 24 scaled units for a dialog, none for a sheet. Example: a portrait phone 360 wide
            // showing a SHEET lands in the last branch and spans edge to edge.
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE &&
                presentation == PresentationMode.DIALOG
            ) {
                matchConstraintMaxWidth = DisplayUnits.applyDimension(1, 500f)
                width = 0
                topMargin = DisplayUnits.applyDimension(1, 20f)
                bottomMargin = DisplayUnits.applyDimension(1, 20f)
            } else if (ScreenInfo.getScreenSizeInDp(this@InteractionDialog).width > 600) {
                width = resources.getDimensionPixelSize(R.dimen.redist_content_max_width)
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            } else {
                val margin = when (presentation) {
                    PresentationMode.DIALOG -> DisplayUnits.applyDimension(1, 24f)
                    PresentationMode.SHEET -> 0
                }
                updateMarginsRelative(
                    start = margin,
                    end = margin,
                )
            }
        }

        // Takes the first child of the system content frame, which is the root of the inflated
        // layout. Its tree observer calls the listener after each global layout pass.
        val rootView =
            (ActivityCompat.requireViewById<View>(this, android.R.id.content) as ViewGroup).getChildAt(0)
        rootView.viewTreeObserver.addOnGlobalLayoutListener(
            EntranceListener(
                view = rootView,
                presentationMode = presentation,
                activity = this,
            )
        )

        // When this is off, the outside area gets no click listener, so taps there do nothing.
        if (config.isTouchOutsideCancelable) {
            findViewById<View>(R.id.touch_outside)!!.setOnClickListener(DismissClickListener(this, 0))
        }

        // Visibility is set first and isVisible is read back, so the click listener is attached
        // only when the button is shown.
        closeButtonContainer.apply {
            visibility = if (config.isCloseButtonVisible) View.VISIBLE else View.GONE
            if (isVisible) {
                setOnClickListener(DismissClickListener(this@InteractionDialog, 1))
            }
        }

        // The viewFactory builds the dialog body. Its close action goes through
        // onBackPressedDispatcher, so closing from inside the content reaches the same callback as
        // the system back button.
        val customView = config.viewFactory.createDialogView(config, this) {
            onBackPressedDispatcher.onBackPressed()
        }
        contentContainer.addView(customView)

        // The callback is tied to this activity's lifecycle and is only active while the activity
        // is at least started.
        onBackPressedDispatcher.addCallback(this, onBackPressed = BackPressedHandler(this, 24))
    }

    /**
     * Springs the root view toward alpha 0 for a dialog, or down by the content container's height
     * for a sheet. Example: a sheet container 480 pixels tall gives a final translationY of 480f.
     * The end listener is added before start, so it is registered before the animation can end.
     */
    fun animateEntrance() {
        val presentation =
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                PresentationMode.DIALOG
            } else {
                config.presentation
            }

        // Reading particleSystem creates it if needed, and then it is removed from the confetti
        // view.
        val system = particleSystem
        confettiView.stop(system)

        val animation = when (presentation) {
            PresentationMode.DIALOG -> {
                val rootView =
                    (ActivityCompat.requireViewById<View>(this, android.R.id.content) as ViewGroup).getChildAt(0)
                AnimationUtils.createSpringAnimation(rootView, SpringAnimation.ALPHA).apply {
                    spring.setFinalPosition(0f)
                }
            }

            PresentationMode.SHEET -> {
                // Height is read at call time, so this must run after the container is laid out;
                // before layout it is 0 and the sheet would not move.
                val height = contentContainer.height.toFloat()
                val rootView =
                    (ActivityCompat.requireViewById<View>(this, android.R.id.content) as ViewGroup).getChildAt(0)
                AnimationUtils.createSpringAnimation(rootView, SpringAnimation.TRANSLATION_Y).apply {
                    spring.setFinalPosition(height)
                }
            }
        }
        AnimationUtils.addEndListener(animation, KonfettiConfigProvider(this, 1))
        animation.start()
    }
}
