package com.zenrolio.foundation.android.userinteraction.feedback

import androidx.annotation.StringRes
import com.lbrc.PeriodCalendar.R
import com.zenrolio.foundation.android.userinteraction.TextValue
import kotlinx.parcelize.Parcelize

/**
 * A stage where the user describes one picked issue: the issue is shown above the input.
 */
@Parcelize
class IssueStage(@StringRes val issue: Int) : TitledStage(R.string.redist_feedback_describe_the_issue) {
    val stageTitleRes: Int get() = title

    val issueTitleText: TextValue get() = TextValue.Res(issue)
}
