package unnamed

import android.view.View
import android.view.ViewTreeObserver
import androidx.dynamicanimation.animation.SpringAnimation
import com.zenrolio.foundation.android.userinteraction.dialog.InteractionDialog

/**
 * After the first layout: fades the dialog in, or slides the sheet up from below its container,
 * and starts the confetti; then it removes itself.
 */
internal class EntranceListener(
    private val view: View,
    private val presentationMode: PresentationMode,
    private val activity: InteractionDialog,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val animation = when (presentationMode) {
            PresentationMode.DIALOG -> {
                view.alpha = 0f
                AnimationUtils.createSpringAnimation(view, SpringAnimation.ALPHA)
            }
            PresentationMode.SHEET -> {
                view.translationY = activity.contentContainer.height.toFloat()
                AnimationUtils.createSpringAnimation(view, SpringAnimation.TRANSLATION_Y)
            }
        }
        animation.spring.setFinalPosition(if (presentationMode == PresentationMode.DIALOG) 1f else 0f)
        animation.start()
        activity.particleSystem
    }
}
