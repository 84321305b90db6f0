package com.zenrolio.foundation.android.userinteraction.faq.screen.list.howto

import android.os.Parcelable

/**
 * A question of a FAQ list and its answer, as string resources.
 */
interface Problem : Parcelable {
    val titleRes: Int
    val descriptionRes: Int
}
