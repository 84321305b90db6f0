/*
 * A text view that reports a touch as consumed only when handled is set during the superclass's
 * handling of that event, so unclaimed touches go back to the parent views.
 */
package com.zenrolio.foundation.android.userinteraction.faq.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView

class FaqHowToDescriptionTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {
    // Reset before each event; the event counts as consumed only if this is set while super handles it.
    var handled = false

    override fun onTouchEvent(event: MotionEvent): Boolean {
        handled = false
        super.onTouchEvent(event)
        // Returning false for ACTION_DOWN means the rest of that gesture is not delivered to this
        // view.
        return handled
    }
}
