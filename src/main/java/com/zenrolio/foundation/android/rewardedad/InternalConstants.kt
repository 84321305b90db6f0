package com.zenrolio.foundation.android.rewardedad

/** Intent extra and result codes of the remove-ads pop-up. */
internal object InternalConstants {
    const val ARG_DIALOG_CONFIG = "ARG_DIALOG_CONFIG"
    const val NO_INTERNET_RESULT = 2
    const val REFUSED_RESULT = 3
}
