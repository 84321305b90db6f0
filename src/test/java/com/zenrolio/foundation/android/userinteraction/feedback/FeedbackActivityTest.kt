/*
 * Drives the feedback screen from FeedbackActivity.start with no config given. launch reads the
 * config the screen would get, lets a test change it with copy, and writes it back before the
 * activity is built. A test then picks an option, taps the bottom button to reach the text step,
 * types, and taps again. The e-mail route ends in an ACTION_SENDTO intent. The ticket route posts
 * to a local HTTP server whose address is handed over through a system property. Dialog answers
 * are pushed into the shared dialogResults flow, because the dialog itself is only a recorded
 * intent. tearDown stops the server and restores the property.
 */
package com.zenrolio.foundation.android.userinteraction.feedback

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.IntentCompat
import androidx.recyclerview.widget.RecyclerView
import com.lbrc.PeriodCalendar.R
import com.sun.net.httpserver.HttpServer
import com.zenrolio.foundation.android.userinteraction.dialog.InteractionDialog
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import unnamed.DialogResult
import unnamed.InteractionEvents

/** The feedback screen: from its start with the app's config to the e-mail intent or the ticket. */
@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {

    /**
     * Set by supportService and stopped in tearDown; null in tests that post no ticket.
     */
    private var server: HttpServer? = null
    /**
     * Read once per test instance, before supportService overwrites it, so tearDown can restore
     * the prior value or clear it when there was none.
     */
    private val ticketAddress: String? = System.getProperty("period.zendeskUrl")

    @After
    fun tearDown() {
        // A delay of zero stops the server at once, freeing its port for the next test.
        server?.stop(0)
        if (ticketAddress == null) System.clearProperty("period.zendeskUrl") else System.setProperty("period.zendeskUrl", ticketAddress)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The intent FeedbackActivity.start sends with the app's config (no config given). */
    private fun startIntent(): Intent {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        FeedbackActivity.start(host, null)
        return shadowOf(host).nextStartedActivity
    }

    private fun launch(intent: Intent, edit: (FeedbackConfig) -> FeedbackConfig = { it }): ActivityController<FeedbackActivity> {
        // The edit runs on the config the start call built, so a test changes only the fields it
        // names and keeps the app's other values.
        val config = IntentCompat.getParcelableExtra(intent, "KEY_CONFIG", FeedbackConfig::class.java)!!
        // Written back into the same intent before building, so the activity reads the edited
        // config in onCreate.
        intent.putExtra("KEY_CONFIG", edit(config))
        return Robolectric.buildActivity(FeedbackActivity::class.java, intent).setup().also { idle() }
    }

    private fun texts(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The option's row, scrolled into the list's laid-out part. */
    private fun option(activity: Activity, text: Int): TextView {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Each position is scrolled to and idled, and the text views then laid out are searched,
        // so an option far down the list is found once its row is drawn.
        for (position in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(position)
            idle()
            texts(list).firstOrNull { it.text == activity.getString(text) }?.let { return it }
        }
        // Reached only when no position brought a matching text into view.
        throw AssertionError("no option " + activity.getString(text))
    }

    private fun button(activity: Activity): ViewGroup = activity.findViewById(R.id.button)!!

    /** A RedistButton takes clicks on the button inside it. */
    private fun ViewGroup.tap() = getChildAt(0).performClick()

    private fun input(activity: Activity): EditText = activity.findViewById(R.id.inputFromEditTextView)!!

    @Test
    fun appConfigOptionTextStageAndEmail() {
        val intent = startIntent()
        assertEquals(FeedbackActivity::class.java.name, intent.component!!.className)
        val activity = launch(intent) { it.copy(emailParams = listOf("notifications=on", "locale=en")) }.get()
        // Only texts actually shown count, so an option left out of the list cannot pass through a
        // hidden view.
        val visible = texts(activity.window.decorView).filter { it.isShown }.map { it.text.toString() }
        assertTrue(visible.contains(activity.getString(R.string.redist_feedback_how_can_we_help_you)))
        // no purchase config: the ads option is left out
        assertFalse(visible.contains(activity.getString(R.string.redist_feedback_lots_of_annoying_ads)))
        // The button stays off until an option is chosen.
        assertFalse(button(activity).isEnabled)

        option(activity, R.string.redist_feedback_i_have_an_idea_to_share).performClick()
        assertTrue(button(activity).isEnabled)
        button(activity).tap()
        idle()
        // The idea option leads to a text step whose title asks for the idea.
        assertEquals(activity.getString(R.string.redist_feedback_tell_us_your_amazing_idea), activity.findViewById<TextView>(R.id.titleText)!!.text.toString())
        // An empty input turns the button off again on this step.
        assertFalse(button(activity).isEnabled)

        input(activity).setText("Please add a dark mode")
        assertTrue(button(activity).isEnabled)
        button(activity).tap()

        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:" + activity.getString(R.string.feedback_app_email), mail.dataString)
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(body, body.startsWith("Please add a dark mode"))
        // Each e-mail param is written on its own line, in the order given, after the typed text.
        assertTrue(body, body.contains("notifications=on\nlocale=en\n"))
        assertTrue(activity.isFinishing)
        // Sending by e-mail finishes the screen with a result flag the caller can read.
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra(FeedbackActivity.RESULT_EMAIL_SENT_EXTRA, false))
    }

    /** A support service on a local port that keeps the tickets' bodies. */
    private fun supportService(): List<String> {
        // The handler runs on the server's thread while the test reads on its own, hence a
        // thread-safe list.
        val received = CopyOnWriteArrayList<String>()
        // Port 0 lets the system pick a free port; its number is read back for the property below.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/tickets") { exchange ->
                received += exchange.requestBody.readBytes().decodeToString()
                // Status 201 with a length of -1 answers without a body, then the exchange is
                // closed.
                exchange.sendResponseHeaders(201, -1)
                exchange.close()
            }
            start()
        }
        // Each test calls this before launching the screen, so the property already points at the
        // local server when the screen starts.
        System.setProperty("period.zendeskUrl", "http://127.0.0.1:${server!!.address.port}/tickets")
        return received
    }

    private fun awaitFinish(activity: Activity) {
        // Ticket posting completes off the main thread, so the loop keeps idling the looper and
        // sleeping until the screen finishes or ten seconds pass. On timeout it just returns, and
        // the assertions that follow fail.
        val deadline = System.currentTimeMillis() + 10_000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun ticketReachesSupportService() {
        val received = supportService()
        val activity = launch(startIntent()) { it.copy(sendToZendesk = true) }.get()
        option(activity, R.string.redist_feedback_function_is_missing).performClick()
        button(activity).tap()
        idle()
        input(activity).setText("Export to PDF")
        // With an address filled in, no warning dialog opens and the ticket is posted straight
        // away.
        activity.findViewById<EditText>(R.id.emailFromEditText)!!.setText("user@example.org")
        button(activity).tap()

        awaitFinish(activity)
        // Exactly one request reached the service.
        assertEquals(1, received.size)
        assertTrue(received[0], received[0].contains("Export to PDF") && received[0].contains("user@example.org"))
        val result = shadowOf(activity).resultIntent
        assertTrue(result.getBooleanExtra(FeedbackActivity.RESULT_ZENDESK_TICKET_SENT_EXTRA, false))
        // The result also records that the ticket carried an e-mail.
        assertTrue(result.getBooleanExtra(FeedbackActivity.RESULT_ZENDESK_WITH_EMAIL_EXTRA, false))
    }

    @Test
    fun sendAnywayAfterTwoWarningsPostsOneTicket() {
        val received = supportService()
        val activity = launch(startIntent()) { it.copy(sendToZendesk = true) }.get()
        option(activity, R.string.redist_feedback_other).performClick()
        button(activity).tap()
        idle()
        input(activity).setText("Two warnings")
        // The dialog is only a recorded intent here, so its answers are emitted straight into the
        // flow the screen listens to.
        val results = InteractionEvents.dialogResults as MutableSharedFlow<DialogResult>
        // blank e-mail: "Add e-mail"; then an invalid address: "Send anyway"
        button(activity).tap()
        idle()
        // A negative answer to the first warning keeps the screen open so an address can be typed.
        results.tryEmit(DialogResult.Negative)
        idle()
        activity.findViewById<EditText>(R.id.emailFromEditText)!!.setText("user@")
        button(activity).tap()
        idle()
        // A positive answer to the second warning sends the ticket despite the invalid address.
        results.tryEmit(DialogResult.Positive)
        awaitFinish(activity)
        // Extra time after finishing, so a second post of the same text would also have arrived
        // and been counted.
        Thread.sleep(300)
        // (screens of other tests, finished but not destroyed, may still send their own text)
        assertEquals(1, received.count { it.contains("Two warnings") })
    }

    @Test
    fun rules() {
        // blank text keeps the button off
        val activity = launch(startIntent()).get()
        option(activity, R.string.redist_feedback_other).performClick()
        button(activity).tap()
        idle()
        input(activity).setText("   ")
        assertFalse(button(activity).isEnabled)
        input(activity).setText("")
        assertFalse(button(activity).isEnabled)

        // "I don't need help" closes with a plain RESULT_OK
        val second = launch(startIntent()).get()
        option(second, R.string.redist_feedback_i_dont_need_help).performClick()
        button(second).tap()
        assertTrue(second.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(second).resultCode)
        // The contract turns RESULT_OK with no data into a result whose e-mail flag is false, and
        // a cancel into null.
        assertFalse(FeedbackActivity.FeedbackContract().parseResult(Activity.RESULT_OK, null)!!.emailSent)
        assertNull(FeedbackActivity.FeedbackContract().parseResult(Activity.RESULT_CANCELED, null))

        // tickets without an e-mail: the warning dialog opens and nothing is sent before its answer
        val third = launch(startIntent()) { it.copy(sendToZendesk = true) }.get()
        option(third, R.string.redist_feedback_other).performClick()
        button(third).tap()
        idle()
        input(third).setText("Hello")
        button(third).tap()
        // Tapping send without an address starts the dialog instead of posting, and the screen
        // stays open.
        val dialog = shadowOf(third).nextStartedActivity
        assertNotNull(dialog)
        assertEquals(InteractionDialog::class.java.name, dialog.component!!.className)
        assertFalse(third.isFinishing)
        // "send anyway": the ticket is tried (no service listens there) and the screen closes
        (InteractionEvents.dialogResults as MutableSharedFlow<DialogResult>).tryEmit(DialogResult.Positive)
        awaitFinish(third)
        assertTrue(third.isFinishing)
        // With true as the default, this passes only if the flag is present and false, so the
        // unreachable post is reported as not sent.
        assertFalse(shadowOf(third).resultIntent.getBooleanExtra(FeedbackActivity.RESULT_ZENDESK_TICKET_SENT_EXTRA, true))
    }
}
