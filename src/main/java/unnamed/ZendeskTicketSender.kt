package unnamed

import android.content.Context
import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackConfig
import com.zenrolio.foundation.general.diagnostics.LogFactory
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Sends the feedback as a support ticket: a JSON request (requester e-mail, subject, body) posted
 * to the support service at the address in the setting `period.zendeskUrl`. True when the service
 * accepted it (2xx); false when no address is set or the request failed.
 */
object ZendeskTicketSender {
    private val log = LogFactory.getLog("ZendeskTicketSender")

    suspend fun send(context: Context, config: FeedbackConfig, stageId: Int, feedbackText: String, email: String): Boolean {
        val address = System.getProperty("period.zendeskUrl")
        if (address.isNullOrBlank()) {
            log.warn("No support ticket address (period.zendeskUrl)")
            return false
        }
        val feedbackEmail = FeedbackEmail(context, stageId, feedbackText, config.emailParams, config.rating)
        val ticket = JSONObject().put(
            "request",
            JSONObject()
                .put("requester", JSONObject().put("email", email))
                .put("subject", feedbackEmail.subject)
                .put("comment", JSONObject().put("body", feedbackEmail.body))
                .put("recipient", config.appEmail),
        )
        return withContext(Dispatchers.IO) {
            try {
                val connection = URL(address).openConnection() as HttpURLConnection
                try {
                    connection.requestMethod = "POST"
                    connection.doOutput = true
                    connection.connectTimeout = 10_000
                    connection.readTimeout = 10_000
                    connection.setRequestProperty("Content-Type", "application/json")
                    connection.outputStream.use { it.write(ticket.toString().toByteArray()) }
                    val code = connection.responseCode
                    code in 200..299
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                log.error("Support ticket not sent" as Any, e)
                false
            }
        }
    }
}
