/*
 * The paywall's state: its plans (the config's products, empty slots left out) with their store
 * prices once the store is ready, the selected plan, and the commands the screen carries out
 * (buy the selected plan, close).
 */
package com.zenrolio.foundation.android.userinteraction.subscription

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zenrolio.foundation.android.userinteraction.subscription.model.Promotion
import com.zenrolio.foundation.android.userinteraction.subscription.model.ProductsConfig
import com.zenrolio.foundation.android.userinteraction.subscription.model.SubscriptionConfig
import com.zenrolio.foundation.android.userinteraction.subscription.model.SubscriptionType
import com.zenrolio.foundation.android.userinteraction.subscription.view.Plan
import com.zenrolio.foundation.android.userinteraction.subscription.view.UiState
import com.zenrolio.foundation.applicationmanagement.market.Product
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import unnamed.BillingManager
import unnamed.CloseAction
import unnamed.PurchaseAction
import unnamed.SelectPlanAction
import unnamed.SubscriptionAction
import unnamed.emptyProduct

sealed interface SubscriptionCommand {
    data class Purchase(val product: Product, val offeringIdentifier: String?) : SubscriptionCommand
    data class Close(val purchased: Boolean) : SubscriptionCommand
}

class SubscriptionViewModel(val config: SubscriptionConfig) : ViewModel() {

    private val commandChannel = Channel<SubscriptionCommand>(Channel.BUFFERED)
    val commands: Flow<SubscriptionCommand> = commandChannel.receiveAsFlow()

    private val state = MutableStateFlow(createState(config, null))
    val uiState: StateFlow<UiState> = state

    /** The store is ready: the plans get its prices. */
    fun onProductsReady() {
        val store = BillingManager.getInstance().store
        state.value = createState(config) { store.product(it)?.price?.formatted }.copy(selected = state.value.selected)
    }

    fun onAction(action: SubscriptionAction) {
        when (action) {
            CloseAction -> commandChannel.trySend(SubscriptionCommand.Close(false))
            is SelectPlanAction -> if (action.index in state.value.plans.indices) {
                state.value = state.value.copy(selected = action.index)
            }
            PurchaseAction -> state.value.selectedPlan?.takeIf { state.value.isReady }?.let {
                commandChannel.trySend(SubscriptionCommand.Purchase(it.product, config.offeringIdentifier))
            }
        }
    }

    /** A purchase ended; the paywall closes once the plan is paid. */
    fun onPurchaseFinished(paid: Boolean) {
        if (paid) commandChannel.trySend(SubscriptionCommand.Close(true))
    }

    class Factory(private val config: SubscriptionConfig) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = SubscriptionViewModel(config) as T
    }

    companion object {
        /**
         * The plans of the config with their prices (null: store not ready). The plan selected
         * first: the one the offering selects, else the best offer, else the first.
         */
        @JvmStatic
        fun createState(config: SubscriptionConfig, priceOf: ((Product) -> String?)?): UiState {
            val type = config.type
            val promotions = when (type) {
                is SubscriptionType.Standard -> type.promotions.list
                is SubscriptionType.Discount -> type.promotions.list
                is SubscriptionType.WinBack -> listOf(null, Promotion.Discount.Fixed(type.discountPercent), null)
            }
            val products = type.products
            val style = (products as? ProductsConfig.Standard)?.style ?: (products as? ProductsConfig.Discount)?.style
            val slots = products.products.list.indices.filter { products.products.list[it] != emptyProduct }
            val plans = slots.map { Plan(products.products.list[it], priceOf?.invoke(products.products.list[it]), promotions[it]) }
            val selected = slots.indexOf(style?.selectedProduct).takeIf { it >= 0 }
                ?: plans.indexOfFirst { it.promotion == Promotion.BestOffer }.takeIf { it >= 0 }
                ?: 0
            return UiState(plans, selected, priceOf != null)
        }
    }
}
