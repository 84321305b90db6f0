package unnamed

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.view.HapticFeedbackConstants

/**
 * Plays the click feedback of a button: a haptic tick when vibration is on, the system click
 * sound when sound is on; null counts as off.
 */
class ClickFeedbackPlayer {
    private var activity: Activity? = null
    private var vibration = false
    private var sound = false

    fun setup(activity: Activity, isVibrationEnabled: Boolean?, isSoundEnabled: Boolean?) {
        this.activity = activity
        vibration = isVibrationEnabled == true
        sound = isSoundEnabled == true
    }

    fun play() {
        val activity = activity ?: return
        if (vibration) {
            activity.window.decorView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        }
        if (sound) {
            (activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
                .playSoundEffect(AudioManager.FX_KEY_CLICK)
        }
    }
}
