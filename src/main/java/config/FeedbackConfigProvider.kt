package config

import android.content.Context
import com.lbrc.PeriodCalendar.R
import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackConfig

/**
 * The app's feedback config: its feedback address and the issues offered under "I experienced
 * an issue".
 */
object FeedbackConfigProvider {
    @JvmStatic
    fun create(context: Context): FeedbackConfig = FeedbackConfig.Builder().apply {
        appEmail = context.getString(R.string.feedback_app_email)
        addIssue(R.string.redist_feedback_app_crashes)
        addIssue(R.string.redist_feedback_something_does_not_work)
        addIssue(R.string.redist_feedback_lots_of_annoying_ads)
    }.build()
}
