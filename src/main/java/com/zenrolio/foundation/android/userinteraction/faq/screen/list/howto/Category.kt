package com.zenrolio.foundation.android.userinteraction.faq.screen.list.howto

import android.os.Parcelable

/**
 * A titled group of problems in a FAQ list; a title of -1 shows no heading.
 */
interface Category : Parcelable {
    val titleRes: Int
    val problems: List<Problem>
}
