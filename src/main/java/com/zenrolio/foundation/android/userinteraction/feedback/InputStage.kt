package com.zenrolio.foundation.android.userinteraction.feedback

import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

/**
 * A stage where the user types the feedback under the title.
 */
@Parcelize
class InputStage(@StringRes val stageTitleRes: Int) : TitledStage(stageTitleRes)
