package unnamed

import android.app.Activity
import android.view.View
import com.lbrc.PeriodCalendar.R
import nl.dionsegijn.konfetti.KonfettiView

/**
 * The celebration of the congratulations screen: the haptic tick and click sound on show (each
 * when enabled) and the confetti burst on the screen's confetti view.
 */
class CelebrationHelper {
    private val player = ClickFeedbackPlayer()

    fun apply(activity: Activity, isVibrationEnabled: Boolean?, isSoundEnabled: Boolean?) {
        player.setup(activity, isVibrationEnabled, isSoundEnabled)
        player.play()
    }

    fun burstConfetti(root: View) {
        burstKonfetti(root.findViewById<KonfettiView>(R.id.konfetti))
    }
}
