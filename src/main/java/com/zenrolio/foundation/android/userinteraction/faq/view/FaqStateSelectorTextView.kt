/*
 * A text view that dims to half opacity while a finger is down and returns to full opacity when
 * the touch ends, then leaves the event to normal handling.
 */
package com.zenrolio.foundation.android.userinteraction.faq.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView

public class FaqStateSelectorTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN ->
                alpha = 0.5f

            // ACTION_CANCEL is listed so the view does not stay dimmed when a parent takes over
            // the gesture.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                alpha = 1f
        }

        return super.onTouchEvent(event)
    }
}
