/* What the paywall shows of its plans: each plan with its store price (null until the store knows it) and which is selected. */
package com.zenrolio.foundation.android.userinteraction.subscription.view

import com.zenrolio.foundation.android.userinteraction.subscription.model.Promotion
import com.zenrolio.foundation.applicationmanagement.market.Product

data class Plan(val product: Product, val price: String?, val promotion: Promotion?)

data class UiState(val plans: List<Plan>, val selected: Int, val isReady: Boolean) {
    val selectedPlan: Plan? get() = plans.getOrNull(selected)
}
