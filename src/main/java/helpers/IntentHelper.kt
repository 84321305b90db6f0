/*
 * Builds view and send-to intents and hands each to EmailIntents.startIntentSafely.
 */
package helpers

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zenrolio.foundation.android.userinteraction.feedback.EmailIntents

/** Opens pages and e-mails in the apps that handle them. */
object IntentHelper {
    @JvmStatic
    fun openUrl(context: Context, url: String) {
        EmailIntents.startIntentSafely(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    @JvmStatic
    fun sendEmail(context: Context, email: String, subject: String, body: String?) {
        // SENDTO with a mailto address narrows the handlers to e-mail apps; the subject is always
        // set.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")).putExtra(Intent.EXTRA_SUBJECT, subject)
        // A null body leaves the text extra out.
        body?.let { intent.putExtra(Intent.EXTRA_TEXT, it) }
        EmailIntents.startIntentSafely(context, intent)
    }
}
