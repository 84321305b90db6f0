/*
 * Purchase action that carries a product and an optional offering string.
 */
package unnamed

import com.zenrolio.foundation.applicationmanagement.market.Product

data class StartPurchase(
    val product: Product,
    val offering: String?,
) : PurchaseAction
