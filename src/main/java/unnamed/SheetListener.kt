package unnamed

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.activity.ComponentActivity

/**
 * Drag of the sheet: it follows the finger downwards, closes (as back does) when dragged past a
 * third of its height and springs back otherwise. Touches on the sheet never reach the area
 * outside it.
 */
class SheetListener(private val activity: ComponentActivity) : View.OnTouchListener {
    private var startY = 0f

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> startY = event.rawY
            MotionEvent.ACTION_MOVE -> view.translationY = (event.rawY - startY).coerceAtLeast(0f)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (view.translationY > view.height / 3f) {
                    activity.onBackPressedDispatcher.onBackPressed()
                } else {
                    view.animate().translationY(0f).start()
                }
            }
        }
        return true
    }
}
