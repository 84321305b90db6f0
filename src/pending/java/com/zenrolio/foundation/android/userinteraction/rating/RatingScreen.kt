/*
 * Shows a bottom-sheet rating screen where the user picks one to five stars and submits, sending
 * low ratings to in-app feedback and high ratings to the store. The RatingConfig arrives as a
 * Parcelable extra under KEY_CONFIG; onCreate applies night mode, theme and orientation from it
 * before setupViews wires clicks and springs the sheet up from below. Each star selection writes
 * the shared selectedStars field, which drives star tint, face image and text, and the fireworks
 * sequence that runs as a coroutine in lifecycleScope. On submit, selectedStars is compared with
 * storeRatingThreshold: below it the sheet expands to full screen and FeedbackActivity opens;
 * otherwise the store opens and RESULT_OK is set. The companion's launchIfEligible decides whether
 * to start the screen, and RatingResultContract picks this class or EmpowerRatingScreen and maps
 * the result to a Boolean.
 */
package com.zenrolio.foundation.android.userinteraction.rating

import analytics.logError
import analytics.logEvent
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContract
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import androidx.core.util.TypedValueCompat
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.lifecycle.lifecycleScope
import androidx.transition.TransitionManager
import binder.ActivityViewBinder
import click.ClickGuard
import com.airbnb.lottie.LottieAnimationView
import com.zenrolio.foundation.android.ApplicationDelegateBase
import com.zenrolio.foundation.android.BaseActivity
import com.zenrolio.foundation.android.userinteraction.R
import com.zenrolio.foundation.android.userinteraction.UserInteractionBus
import com.zenrolio.foundation.android.userinteraction.databinding.ActivityRatingBinding
import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackActivity
import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackConfigProvider
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import common.simpleLazy
import kotlin.coroutines.resume
import kotlin.math.roundToInt
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import motion.doOnEnd
import motion.spring
import screen.canShowDialog
import store.canOpenStore
import store.launchStore
import theme.resolveColor
import transition.ShowContentTransition
import transition.StarSelectionTransition
import util.TextResources
import util.throwMissingProvider
import viewbinding.viewBinding

/**
 * Finishes through dismissWithAnimation, the feedback and store paths, or at once in onCreate when
 * the config extra is missing on API M.
 */
class RatingScreen : BaseActivity(R.layout.activity_rating) {

    /**
     * Binds against the first child of the content frame, so it works only after the layout has
     * been placed there.
     */
    private val binding: ActivityRatingBinding by viewBinding(
        ActivityViewBinder(
            ActivityRatingBinding::class.java,
            { _: Activity ->
                (ActivityCompat.requireViewById<View>(this, android.R.id.content) as ViewGroup).getChildAt(0)
            }
        )::bind
    )
    /**
     * First access throws IllegalStateException if the extra is missing, and the cast throws if
     * the extra holds a different Parcelable type.
     */
    private val config: RatingConfig by lazy {
        check(intent.hasExtra("KEY_CONFIG")) { "Intent does not contain a value with the key: KEY_CONFIG." }
        IntentCompat.getParcelableExtra(intent, "KEY_CONFIG", Parcelable::class.java) as RatingConfig
    }
    /**
     * Built on first use, so the tracker reads isDebugMode from the config only when something is
     * logged.
     */
    private val tracker by simpleLazy { RatingTracker(config.isDebugMode) }

    private val clickGuard = ClickGuard()

    private val lowRatingColor by lazy { ContextCompat.getColor(this, R.color.rating_low) }

    private val highRatingColor by lazy { ContextCompat.getColor(this, R.color.rating_high) }

    private val defaultTextColor by lazy { ContextCompat.getColor(this, R.color.rating_default_text) }

    /**
     * Ratings 1 and 2 give the low color and 3 to 5 the high color; the initial -1 would also map
     * to low.
     */
    private val currentStarColor
        get() = if (selectedStars < 3) lowRatingColor else highRatingColor

    /**
     * -1 means nothing is selected yet; selectRating stores 1 to 5.
     */
    private var selectedStars = -1

    /**
     * Holds the fireworks coroutine so startFireworks can skip starting a second run while one is
     * active.
     */
    private var animationJob: Job? = null

    /**
     * Built fresh on each read, in left-to-right order, so a star's index plus one is its rating.
     */
    private val starViews: List<ImageView>
        get() = binding.run {
            listOf(
                star1,
                star2,
                star3,
                star4,
                star5,
            )
        }

    // Views that fade out while the sheet expands towards the feedback screen
    private val fadingViews: List<View>
        get() = listOf<View>(*starViews.toTypedArray(), binding.faceImage, binding.faceText)

    /**
     * Keyed by rating 1 to 5; getValue throws for any other key, so it is read only after a
     * selection.
     */
    private val faceStates = mapOf(
        1 to FaceState(R.drawable.ic_face_1, R.string.rating_face_1),
        2 to FaceState(R.drawable.ic_face_2, R.string.rating_face_2),
        3 to FaceState(R.drawable.ic_face_3, R.string.rating_face_3),
        4 to FaceState(R.drawable.ic_face_4, R.string.rating_face_4),
        5 to FaceState(R.drawable.ic_face_5, R.string.rating_face_5),
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate still runs before finish because an activity must call it; returning here
        // keeps the lazy config, which would throw, from being read.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M && !intent.hasExtra("KEY_CONFIG")) {
            logError("RD-1251", IllegalStateException("No rating config in intent"))
            super.onCreate(savedInstanceState)
            finish()
            return
        }

        // Portrait is locked only when the config asks for it, and never on API O.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O && config.isPortraitOnly) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }

        // Night mode and theme are set before super.onCreate so the views inflated afterwards pick
        // them up.
        delegate.localNightMode =
            if (config.isDarkMode) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        setTheme(config.themeResId)
        super.onCreate(savedInstanceState)

        clickGuard.setup(config.isVibrationEnabled, config.isSoundEnabled)
        // A transparent window lets only the sheet cover the activity underneath.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setupViews()
    }

    private fun setupViews() {
        binding.closeButton.setOnClickListener { dismissWithAnimation() }

        // With five stars preselected the stars get no click listeners; the rating is fixed to
        // five by the post near the end of this method.
        if (!config.isFiveStarsPreselected) {
            starViews.forEach { starView ->
                starView.setOnClickListener { onStarClicked(it) }
            }
        }

        setupBackground()

        // The fireworks view is sized from star5, so this waits for star5's first layout when it
        // has none yet; the listener removes itself so it runs only once.
        if (ViewCompat.isLaidOut(binding.star5) && !binding.star5.isLayoutRequested) {
            adjustFireworksSize(binding.star5)
        } else {
            binding.star5.run {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        adjustFireworksSize(v)
                    }
                })
            }
        }

        binding.ratingButton.setOnClickListener { onSubmitClicked(it) }

        // Runs once after the first layout: the root is pushed down by the sheet height, then
        // springs back to 0.
        val rootView = binding.root
        rootView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val startTranslation = binding.background.height.toFloat()
                rootView.translationY = startTranslation

                val updateListener = object : DynamicAnimation.OnAnimationUpdateListener {
                    // Guards showContent so the container is revealed only once.
                    private var isContentShown = false

                    private fun showContent() {
                        isContentShown = true
                        val set = ConstraintSet()
                        set.clone(binding.root)
                        set.setVisibility(R.id.ratingContainer, View.VISIBLE)
                        // With five stars preselected the container appears without the show
                        // transition.
                        if (!config.isFiveStarsPreselected) {
                            TransitionManager.beginDelayedTransition(binding.root, ShowContentTransition())
                        }
                        set.applyTo(binding.root)
                    }

                    override fun onAnimationUpdate(animation: DynamicAnimation<*>, value: Float, velocity: Float) {
                        // Content is revealed once the sheet has covered 10% of its travel, e.g.
                        // start 800 px reveals at 720 px or less; corner interpolation runs 1 -
                        // value/start, so 400 of 800 gives 0.5 and rest gives 1.
                        if (value <= startTranslation * 0.9f && !isContentShown) {
                            binding.root.post { showContent() }
                        }
                        (binding.background.background as? MaterialShapeDrawable)
                            ?.setInterpolation(1 - value / startTranslation)
                    }
                }

                val springAnimation = rootView.spring(DynamicAnimation.TRANSLATION_Y)
                springAnimation.d()
                springAnimation.addUpdateListener(updateListener).animateToFinalPosition(0f)
            }
        })

        if (config.isFiveStarsPreselected) {
            // Posted so the preselection runs on a later turn of the message loop, after setup has
            // finished.
            binding.star5.post {
                selectRating(binding.star5)
            }
        }
    }

    /**
     * Top corners are rounded by 30 dp using system display metrics, and the fill is the theme's
     * colorSurface.
     */
    private fun setupBackground() {
        binding.background.background = MaterialShapeDrawable(
            ShapeAppearanceModel.builder()
                .setTopLeftCorner(
                    CornerFamily.ROUNDED,
                    TypedValueCompat.dpToPx(30f, Resources.getSystem().displayMetrics)
                )
                .setTopRightCorner(
                    CornerFamily.ROUNDED,
                    TypedValueCompat.dpToPx(30f, Resources.getSystem().displayMetrics)
                )
                .build()
        ).also {
            it.fillColor = ColorStateList.valueOf(resolveColor(R.attr.colorSurface))
        }
    }

    /**
     * Fireworks are 2.5 times star5, e.g. a 48×48 px star gives a 120×120 px view.
     */
    private fun adjustFireworksSize(star: View) {
        binding.fireworks.updateLayoutParams {
            height = (star.height * 2.5f).toInt()
            width = (star.width * 2.5f).toInt()
        }
    }

    private fun onStarClicked(v: View) {
        clickGuard.onClick()
        selectRating(v)
    }

    private fun selectRating(v: View) {
        // Clicking star3 gives index 2, so rating 3; tapping the current rating again returns
        // early with no transition or fireworks replay.
        val selectedStars = starViews.indexOf(v) + 1

        if (this.selectedStars == selectedStars) {
            return
        }

        this.selectedStars = selectedStars

        // Constraints are cloned from the root so only visibility changes; the delayed transition
        // must begin before applyTo for the change to animate.
        val set = ConstraintSet().apply {
            clone(binding.root)
            setVisibility(R.id.fireworks, View.VISIBLE)
            setVisibility(R.id.starsFlow, View.VISIBLE)
            setVisibility(R.id.faceImage, View.VISIBLE)
            setVisibility(R.id.faceText, View.VISIBLE)
            setVisibility(R.id.background, View.VISIBLE)
        }

        updateStarColors()
        updateFaceImage()
        updateFaceText()

        // In preselected mode the face image is hidden and the combined message view is shown
        // instead.
        if (config.isFiveStarsPreselected) {
            set.setVisibility(R.id.faceImage, View.GONE)
            set.setVisibility(R.id.messageView, View.VISIBLE)
        }

        TransitionManager.beginDelayedTransition(binding.root, StarSelectionTransition())

        set.applyTo(binding.root)
    }

    private fun updateFaceImage() {
        if (!config.isFiveStarsPreselected) {
            // In preselected mode the image is always the fifth face, since selectedStars is 5
            // there anyway.
            binding.faceImage.setImageResource(faceStates.getValue(selectedStars).faceRes)
        } else {
            binding.faceImage.setImageResource(R.drawable.ic_face_5)
        }
    }

    private fun updateFaceText() {
        if (config.isFiveStarsPreselected) {
            // The message is the formatted title, a newline, then the body text.
            binding.messageView.text = TextUtils.concat(
                TextResources.getFormattedText(this, R.string.rating_message_title),
                "\n",
                getString(R.string.rating_message_text)
            )
        } else {
            binding.faceText.setText(faceStates.getValue(selectedStars).faceTextRes)
        }
        // Only ratings 1 and 2 tint the face text, with the low color; ratings 3 to 5 use the
        // default text color.
        val textColor = if (selectedStars != 1 && selectedStars != 2) defaultTextColor else currentStarColor
        binding.faceText.setTextColor(textColor)
    }

    private fun updateStarColors() {
        // For rating 3, stars 1 to 3 are tinted and stars 4 and 5 cleared; the tint is posted
        // while the clear happens at once.
        val filledStars = starViews.take(selectedStars)
        filledStars.forEach { starView ->
            starView.post {
                starView.setColorFilter(currentStarColor)
            }
        }
        val unfilledStars = starViews.takeLast(starViews.size - selectedStars)
        unfilledStars.forEach { starView ->
            starView.clearColorFilter()
        }

        // Fireworks play only when the user taps the fifth star, not in preselected mode.
        if (selectedStars == 5 && !config.isFiveStarsPreselected) {
            startFireworks()
        }
    }

    private fun startFireworks() {
        if (animationJob?.isActive != true) {
            animationJob = playFireworksAnimation()
        }
    }


    private fun onSubmitClicked(v: View) {
        clickGuard.onClick()
        // For example, with threshold 4 a rating of 3 goes to feedback and 4 or 5 to the store.
        if (selectedStars < config.storeRatingThreshold) {
            // Move to issues screen
            goToIssues()
        } else {
            // Move to store rating
            openStore(this)
        }
    }

    /**
     * Star5 and fireworks grow to 1.5× with a small shift, star5 flips through zero X scale and
     * back, and the Lottie fireworks play; after the fireworks end, star5 eases back to its rest
     * size and position.
     */
    private fun playFireworksAnimation() = lifecycleScope.launch {
        // The 0 to 1 ints are unused; only animatedFraction drives the updates.
        val scaleAnimator = ValueAnimator.ofInt(0, 1).apply {
            interpolator = t0.b_2()
            duration = 180
        }

        val translateX = TypedValueCompat.dpToPx(
            binding.star5.width * 0.06f,
            Resources.getSystem().displayMetrics
        )
        // The Y offset is negated, so the shift goes right and up.
        val translateY = TypedValueCompat.dpToPx(
            -binding.star5.height * 0.06f,
            Resources.getSystem().displayMetrics
        )

        scaleAnimator.addUpdateListener { animation ->
            binding.star5.run {
                // Scale is 1 + 0.5 × fraction, e.g. fraction 0.5 gives 1.25.
                scaleX = animation.animatedFraction * 0.5f + 1f
                scaleY = animation.animatedFraction * 0.5f + 1f

                this.translationX = animation.animatedFraction * translateX
                this.translationY = animation.animatedFraction * translateY
            }

            binding.fireworks.run {
                scaleX = animation.animatedFraction * 0.5f + 1f
                scaleY = animation.animatedFraction * 0.5f + 1f

                this.translationX = translateX * animation.animatedFraction
                this.translationY = translateY * animation.animatedFraction
            }
        }

        scaleAnimator.start()
        scaleAnimator.awaitEnd()

        val shrinkAnimator = ObjectAnimator.ofFloat(binding.star5, View.SCALE_X, 0f).apply {
            interpolator = t0.b_2()
            duration = 80
        }
        shrinkAnimator.start()
        shrinkAnimator.awaitEnd()

        // Not awaited, so the grow plays at the same time as the fireworks.
        val growAnimator = ObjectAnimator.ofFloat(binding.star5, View.SCALE_X, 1.5f).apply {
            interpolator = t0.b_2()
            duration = 80
        }
        growAnimator.start()

        binding.fireworks.playAnimation()
        awaitLottieCompletion(binding.fireworks)

        binding.star5.animate()
            .setInterpolator(t0.b_2())
            .setDuration(180)
            .scaleY(1f)
            .scaleX(1f)
            .translationY(0f)
            .translationX(0f)
            .await()
    }

    /**
     * Suspends until ResumeOnEndListener resumes or cancels; cancelling the coroutine also cancels
     * the animator.
     */
    private suspend fun Animator.awaitEnd() =
        suspendCancellableCoroutine<Unit> { continuation ->
            continuation.invokeOnCancellation { cancel() }
            addListener(ResumeOnEndListener(continuation))
        }

    /**
     * Resumes from the end action; cancelling the coroutine cancels the property animation.
     */
    private suspend fun ViewPropertyAnimator.await() =
        suspendCancellableCoroutine<Unit> { continuation ->
            continuation.invokeOnCancellation { cancel() }
            withEndAction {
                continuation.resume(Unit)
            }
        }

    /**
     * Suspends until the Lottie animation ends; coroutine cancellation stops the animation.
     */
    private suspend fun awaitLottieCompletion(view: LottieAnimationView) =
        suspendCancellableCoroutine<Unit> { continuation ->
            continuation.invokeOnCancellation { view.cancelAnimation() }
            view.addAnimatorListener(ResumeOnEndListener(continuation))
        }

    private fun dismissWithAnimation() {
        // Springs the root down by the sheet height, the same distance it rose from, and finishes
        // when the spring ends.
        val height = binding.background.height.toFloat()
        binding.root.spring(DynamicAnimation.TRANSLATION_Y)
            .doOnEnd { finish() }
            .animateToFinalPosition(height)
    }

    /**
     * Logs the feedback choice, then grows the sheet from its own height to the root's height
     * while widening it and fading the stars and face.
     */
    private fun goToIssues() = lifecycleScope.launch {
        tracker.log(RatingAction.FEEDBACK)

        val layoutAnimator = ValueAnimator.ofInt(
            binding.background.height,
            binding.root.height,
        ).apply {
            interpolator = t0.b_2()
        }

        layoutAnimator.addHeightAnimation()
        layoutAnimator.addWidthAnimation()

        // Submit is disabled before animating so a second tap cannot start another expansion or
        // launch.
        disableSubmit()
        layoutAnimator.start()
        layoutAnimator.awaitEnd()

        // Runs only if the expansion ends normally; a cancelled animator cancels this coroutine
        // first.
        sendFeedbackAndFinish()
    }

    private fun ValueAnimator.addHeightAnimation() {
        addUpdateListener {
            binding.background.updateLayoutParams<ConstraintLayout.LayoutParams> {
                // Clearing the bottom constraint lets the explicit height set here decide the
                // size.
                bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                height = it.animatedValue as Int
            }

            fadingViews.forEach { view ->
                view.alpha = 1 - it.animatedFraction
            }

            (binding.background.background as? MaterialShapeDrawable)?.run {
                // Corners go from fully rounded to square as the sheet fills the screen.
                setInterpolation(1 - it.animatedFraction)
            }
        }
    }

    private fun ValueAnimator.addWidthAnimation() {
        // Start width is captured when the listener is added; e.g. 600 px to a 1080 px root at
        // fraction 0.5 gives 840 px.
        val startWidth = binding.background.width
        val widthDiff = binding.root.width - startWidth
        addUpdateListener {
            binding.background.updateLayoutParams<ConstraintLayout.LayoutParams> {
                endToEnd = ConstraintLayout.LayoutParams.UNSET
                width = startWidth + (widthDiff * it.animatedFraction).roundToInt()
            }
        }
    }

    /**
     * Waits 200 ms after disabling submit and logging, then opens the store only if one can handle
     * the link.
     */
    private fun openStore(context: Context) = lifecycleScope.launch {
        disableSubmit()
        tracker.log(RatingAction.RATE_APP)
        delay(200)

        if (canOpenStore(context, config.storeLink)) {
            logEvent(
                RatingEvents.storeOpened(selectedStars)
            )
            launchStore(context, config.storeLink)
        }

        // The event and RESULT_OK are sent whether or not the store could be opened.
        UserInteractionBus.post(RatedInStoreEvent)

        setResult(RESULT_OK)
        finish()
    }

    private fun openFeedback() {
        // Copies the config's tags and appends the rating, e.g. "2" for two stars.
        val extendedTags = config.extendedTags.toMutableList()
        extendedTags.add(selectedStars.toString())

        // Throws ClassCastException if the application does not implement FeedbackConfigProvider.
        val feedbackConfig = (application as FeedbackConfigProvider).getFeedbackConfig()
        val purchaseConfig = config.purchaseConfig
        FeedbackActivity.start(
            this,
            feedbackConfig.copy(
                isDarkMode = config.isDarkMode,
                extendedTags = extendedTags,
                selectedStarsCount = selectedStars,
                purchaseConfig = purchaseConfig,
                isVibrationEnabled = config.isVibrationEnabled,
                isSoundEnabled = config.isSoundEnabled,
                enableScreenshots = config.enableScreenshots,
            )
        )
    }

    private fun sendFeedbackAndFinish() {
        openFeedback()

        // Both transition animations are set to 0, so the screen leaves without one.
        overridePendingTransition(0, 0)
        finish()
    }

    override fun onBackPressed() {
        dismissWithAnimation()
    }

    private fun disableSubmit() {
        binding.ratingButton.isEnabled = false
    }

    /**
     * Pairs a face drawable with its caption for one rating.
     */
    private data class FaceState(
        @DrawableRes val faceRes: Int,
        @StringRes val faceTextRes: Int
    )

    // Resumes the continuation when the animation ends, or cancels it when the animation was cancelled
    private class ResumeOnEndListener(
        private val continuation: CancellableContinuation<Unit>
    ) : AnimatorListenerAdapter() {
        /**
         * An Animator cancel triggers onAnimationCancel and then onAnimationEnd, so this flag lets
         * the end callback tell the two apart.
         */
        private var isEndedNormally = true

        override fun onAnimationCancel(animation: Animator) {
            isEndedNormally = false
        }

        /**
         * Removes itself so a reused animator does not resume a finished continuation, and checks
         * isActive so a continuation is never resumed twice.
         */
        override fun onAnimationEnd(animation: Animator) {
            animation.removeListener(this)
            if (continuation.isActive) {
                if (isEndedNormally) {
                    continuation.resume(Unit)
                } else {
                    continuation.cancel()
                }
            }
        }
    }

    companion object {
        /**
         * Returns true only when the screen was started; it returns false in multi-window mode on
         * API N and above, when canShowDialog refuses, or when the rating condition is not met.
         */
        fun launchIfEligible(
            activity: Activity,
            config: RatingConfig? = null,
        ): Boolean {

            // Uses the given config, or else the application delegate's provider; a failed lookup
            // or cast goes to throwMissingProvider.
            val currentConfig = runCatching {
                config ?: (ApplicationDelegateBase.getInstance() as RatingConfigProvider).getRatingConfig()
            }.getOrElse {
                throwMissingProvider(RatingConfigProvider::class.java)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode) {
                return false
            }

            if (!canShowDialog(activity)) {
                return false
            }

            val ratingTracker = RatingTracker(currentConfig.isDebugMode)

            if (ratingCondition(currentConfig).isSatisfied()) {
                val intent = RatingResultContract.newIntent(activity, currentConfig)
                // Starts for a result with request code 3635 and no transition, then logs the
                // screen and marks it shown.
                activity.startActivityForResult(intent, 3635)
                activity.overridePendingTransition(0, 0)

                logEvent(
                    RatingEvents.screenShown()
                )

                ratingTracker.markShown()
                return true
            }

            return false
        }
    }

    /**
     * Yields true only for RESULT_OK, which only the store path sets; close, back and feedback
     * finish without a result and yield false.
     */
    class RatingResultContract : ActivityResultContract<RatingConfig, Boolean>() {
        override fun createIntent(context: Context, input: RatingConfig) =
            newIntent(context, input)

        override fun parseResult(resultCode: Int, intent: Intent?) =
            resultCode == Activity.RESULT_OK

        companion object {
            fun newIntent(context: Context, input: RatingConfig): Intent {
                // useClassicRatingScreen picks this class; otherwise EmpowerRatingScreen gets the
                // same extra key.
                return if (input.useClassicRatingScreen) {
                    Intent(context, RatingScreen::class.java)
                        .putExtra("KEY_CONFIG", input)
                } else {
                    Intent(context, EmpowerRatingScreen::class.java)
                        .putExtra("KEY_CONFIG", input)
                }
            }
        }
    }
}
