/*
 * Opens the interaction dialog in dialog and sheet presentation and checks three things: where its
 * content sits, which result each button emits, and when a tap outside closes it. A collector on
 * InteractionEvents.dialogResults, started with the test instance, appends every result to results
 * and is cancelled after the test. open builds a config with a title, a message, yes and no
 * buttons, the mode and the outside-tap flag. It then shows the dialog from a host and builds it
 * from the started intent, and settle idles the main looper for three seconds.
 */
package com.zenrolio.foundation.android.userinteraction.dialog

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.lbrc.PeriodCalendar.R
import com.zenrolio.foundation.android.userinteraction.TextValue
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.DialogResult
import unnamed.InteractionEvents
import unnamed.PresentationMode

/** The interaction dialog in both presentation modes; its buttons report their result. */
@RunWith(RobolectricTestRunner::class)
class InteractionDialogTest {

    private val results = mutableListOf<DialogResult>()
    /**
     * An Unconfined launch runs the collector on the calling thread until its first suspension, so
     * it is already collecting before any dialog opens.
     */
    private val collector: Job = CoroutineScope(Dispatchers.Unconfined).launch {
        InteractionEvents.dialogResults.collect { results += it }
    }

    @After
    fun tearDown() = collector.cancel()

    private fun open(presentation: PresentationMode, outsideCancelable: Boolean = true): InteractionDialog {
        val config = InteractionDialogConfig.Builder(TextValue.Raw("Title")).apply {
            subtitle = TextValue.Raw("Message")
            positiveButton = InteractionDialogButton(TextValue.Raw("Yes"))
            negativeButton = InteractionDialogButton(TextValue.Raw("No"))
            isTouchOutsideCancelable = outsideCancelable
            this.presentation = presentation
        }.build()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        InteractionDialog.show(host, config)
        // show starts an activity, and its intent is taken from the host's started queue.
        val intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(InteractionDialog::class.java, intent).setup().get().also { settle() }
    }

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

    /** A RedistButton takes clicks on the button inside it. */
    private fun tap(button: ViewGroup) = button.getChildAt(0).performClick()

    /**
     * The content container's constraint params tell the two presentation modes apart.
     */
    private fun params(dialog: InteractionDialog) = dialog.contentContainer.layoutParams as ConstraintLayout.LayoutParams

    @Test
    fun dialogModePrimaryButtonIsPositive() {
        val dialog = open(PresentationMode.DIALOG)
        assertEquals("Title", dialog.findViewById<TextView>(R.id.title)!!.text.toString())
        assertEquals("Message", dialog.findViewById<TextView>(R.id.message)!!.text.toString())
        // Dialog mode pins the content's top to the parent.
        assertEquals(ConstraintSet.PARENT_ID, params(dialog).topToTop)
        tap(dialog.findViewById(R.id.primary_button)!!)
        settle()
        // In dialog mode the primary button emits Positive.
        assertEquals(listOf(DialogResult.Positive), results)
        assertTrue(dialog.isFinishing)
    }

    @Test
    fun sheetModeSecondaryButtonIsNegativeAndOutsideTap() {
        val sheet = open(PresentationMode.SHEET)
        // Sheet mode unsets the top constraint and pins the bottom to the parent, so the content
        // sits at the bottom.
        assertEquals(ConstraintSet.UNSET, params(sheet).topToTop)
        assertEquals(ConstraintSet.PARENT_ID, params(sheet).bottomToBottom)
        tap(sheet.findViewById(R.id.secondary_button)!!)
        settle()
        // In sheet mode the secondary button emits Negative.
        assertEquals(listOf(DialogResult.Negative), results)
        assertTrue(sheet.isFinishing)

        // a tap outside closes only a dialog that allows it, and reports no button result
        val cancelable = open(PresentationMode.SHEET)
        cancelable.findViewById<View>(R.id.touch_outside)!!.performClick()
        settle()
        assertTrue(cancelable.isFinishing)
        // A dialog with outside cancel switched off stays open after the same tap.
        val fixed = open(PresentationMode.DIALOG, outsideCancelable = false)
        fixed.findViewById<View>(R.id.touch_outside)!!.performClick()
        settle()
        assertFalse(fixed.isFinishing)
        // results still holds only the earlier Negative, so neither outside tap emitted a result.
        assertEquals(listOf(DialogResult.Negative), results)
    }
}
