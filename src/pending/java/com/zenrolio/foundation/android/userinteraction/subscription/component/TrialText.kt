/*
 * Shows the trial terms for whichever offering it is given: subscriptions get a formatted line
 * with the trial, the price and a billing period word, and any other product gets one fixed
 * message. All of this runs inside the listener property, which has the same (ProductOffering) ->
 * Unit type as VerticalPlansView.onPlanSelectedListener, so it can be assigned there directly.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.zenrolio.foundation.android.userinteraction.subscription.model.ProductOffering
import com.zenrolio.foundation.applicationmanagement.market.Product.Subscription
import com.zenrolio.foundation.applicationmanagement.market.SubscriptionDurations
import resources.Plurals
import resources.Strings

class TrialText @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attributeSet, defStyleAttr) {
    /**
     * A value property holding a lambda, so it can be passed on as a callback; each call replaces
     * the whole text.
     */
    val onPlanSelectedListener: (ProductOffering) -> Unit = { selectedOffering ->
        text = if (selectedOffering.product is Subscription) {
            // Arguments fill Strings.trialInfo in this order: trial, price, period. Trimonthly and
            // Semiannual use the month count twice, once to choose the plural form and once to
            // fill its placeholder.
            this.context.getString(
                Strings.trialInfo,
                selectedOffering.trial,
                selectedOffering.price,
                when (selectedOffering.product as Subscription) {
                    is Subscription.Weekly -> this.context.getString(Strings.periodWeek)
                    is Subscription.Monthly -> this.context.getString(Strings.periodMonth)
                    is Subscription.Trimonthly, is Subscription.Semiannual -> resources.getQuantityString(
                        Plurals.periodMonths,
                        SubscriptionDurations.monthCount(selectedOffering.product as Subscription),
                        SubscriptionDurations.monthCount(selectedOffering.product as Subscription)
                    )
                    is Subscription.Annual -> this.context.getString(Strings.periodYear)
                }
            )
        } else {
            // Trial and price are ignored here.
            this.context.getString(Strings.nonSubscriptionInfo)
        }
    }
}
