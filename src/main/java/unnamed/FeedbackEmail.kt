package unnamed

import android.content.Context
import android.os.Build
import com.lbrc.PeriodCalendar.R
import com.zenrolio.foundation.android.util.ApplicationInfoHelper

/**
 * Subject and body of a feedback e-mail. The subject names the app and its version; the body is
 * the typed text, then the picked option (stageId, -1 for none), the rating (-1 for none), the
 * e-mail params one a line and the device.
 */
class FeedbackEmail(
    context: Context,
    stageId: Int = -1,
    feedbackText: String = "",
    emailParams: List<String> = emptyList(),
    rating: Int = -1,
) {
    val subject: String = context.getString(
        R.string.redist_feedback_email_subject,
        ApplicationInfoHelper.getAppName(context),
        ApplicationInfoHelper.getAppVersion(context),
    )

    val body: String = buildString {
        if (feedbackText.isNotEmpty()) append(feedbackText).append("\n\n")
        append("---\n")
        if (stageId != -1) append("Issue: ").append(context.getString(stageId)).append('\n')
        if (rating != -1) append("Rating: ").append(rating).append('\n')
        emailParams.forEach { append(it).append('\n') }
        append("Android ").append(Build.VERSION.RELEASE).append(' ').append(Build.MODEL).append('\n')
    }
}
