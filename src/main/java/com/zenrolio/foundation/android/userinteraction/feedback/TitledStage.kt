package com.zenrolio.foundation.android.userinteraction.feedback

import android.os.Parcelable
import androidx.annotation.StringRes

/**
 * A stage of the feedback flow: title is the string resource shown above it.
 */
abstract class TitledStage(@StringRes val title: Int) : Parcelable
