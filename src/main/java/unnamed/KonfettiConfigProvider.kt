package unnamed

import android.graphics.Color
import androidx.core.app.ActivityCompat
import androidx.dynamicanimation.animation.DynamicAnimation
import com.lbrc.PeriodCalendar.R
import com.zenrolio.foundation.android.userinteraction.dialog.InteractionDialog
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.ParticleSystem
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

/**
 * The confetti of the interaction dialog: as a provider (kind 0) it builds the particle system on
 * the dialog's confetti view and bursts it from the top edge; as the end listener of the leaving
 * animation (kind 1) it finishes the dialog without a window animation.
 */
internal class KonfettiConfigProvider(
    private val dialog: InteractionDialog,
    private val kind: Int,
) : () -> ParticleSystem, DynamicAnimation.OnAnimationEndListener {

    override fun invoke(): ParticleSystem =
        burstKonfetti(ActivityCompat.requireViewById<KonfettiView>(dialog, R.id.konfetti))

    override fun onAnimationEnd(animation: DynamicAnimation<*>?, canceled: Boolean, value: Float, velocity: Float) {
        dialog.finish()
        @Suppress("DEPRECATION")
        dialog.overridePendingTransition(0, 0)
    }
}

/** Bursts the app's confetti (also the congratulations screen's) from the top edge of the view. */
internal fun burstKonfetti(view: KonfettiView): ParticleSystem =
    view.build().apply {
        addColors(Color.parseColor("#D81B60"), Color.parseColor("#FFC107"), Color.parseColor("#03A9F4"))
        setDirection(0.0, 359.0)
        setSpeed(1f, 5f)
        setFadeOutEnabled(true)
        setTimeToLive(2000L)
        addShapes(Shape.Square, Shape.Circle)
        addSizes(Size(12, 5f))
        setPosition(-50f, view.width + 50f, -50f, -50f)
        burst(100)
    }
