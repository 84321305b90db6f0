/* The paywall title of a feature: one string resource. */
package com.zenrolio.period.iap

import android.content.Context
import androidx.annotation.StringRes
import com.zenrolio.foundation.android.userinteraction.subscription.model.TitleProvider
import kotlinx.parcelize.Parcelize

@Parcelize
class ResTitleProvider(@StringRes private val resId: Int) : TitleProvider {
    override fun getTitle(context: Context): CharSequence = context.getString(resId)
}
