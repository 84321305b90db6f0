/*
 * Stand-in for the RevenueCat SDK (billing service; not rebuilt here). Written from the calls the
 * project makes, in the SDK's public call forms; only those members exist. No store is reached:
 * the store knows the products the app asks for (getProducts), without prices (0 in the default
 * currency), and offers them in offerings (see getOfferings). Every purchase ends cancelled and nothing
 * is owned, unless code among the tests adds a product id to ownedProductIds.
 */
package com.revenuecat.purchases

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.revenuecat.purchases.models.Period
import com.revenuecat.purchases.models.Price
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.models.StoreTransaction
import com.revenuecat.purchases.models.SubscriptionOptions
import java.text.NumberFormat
import java.util.Date
import java.util.UUID

class PurchasesConfiguration private constructor(val context: Context, val apiKey: String, val appUserID: String?) {
    class Builder(private val context: Context, private val apiKey: String) {
        private var appUserID: String? = null
        fun appUserID(appUserID: String?) = apply { this.appUserID = appUserID }
        fun build() = PurchasesConfiguration(context, apiKey, appUserID)
    }
}

class Purchases private constructor(configuration: PurchasesConfiguration) {

    /** Anonymous ids look like RevenueCat's: "$RCAnonymousID:" and 32 hex digits. */
    val appUserID: String = configuration.appUserID ?: ("\$RCAnonymousID:" + UUID.randomUUID().toString().replace("-", ""))

    private val askedProductIds = linkedSetOf<String>()
    private val attributes = linkedMapOf<String, String?>()
    private val handler = Handler(Looper.getMainLooper())

    /** Answers on the main thread, on a later loop turn, as the SDK does. */
    private fun answer(block: () -> Unit) {
        handler.post(block)
    }

    fun getProducts(productIds: List<String>, callback: GetStoreProductsCallback) {
        synchronized(askedProductIds) { askedProductIds.addAll(productIds) }
        answer { callback.onReceived(productIds.map { StandInProduct(it) }) }
    }

    /**
     * The products the app asked for: all in the current offering ("default"), and each in an
     * offering of its own, named by its product id.
     */
    fun getOfferings(callback: ReceiveOfferingsCallback) {
        val ids = synchronized(askedProductIds) { askedProductIds.toList() }
        val current = Offering("default", "", emptyMap(), ids.map { Package(it, StandInProduct(it), "default") })
        val all = linkedMapOf(current.identifier to current)
        ids.forEach { all[it] = Offering(it, "", emptyMap(), listOf(Package(it, StandInProduct(it), it))) }
        answer { callback.onReceived(Offerings(current, all)) }
    }

    fun getCustomerInfo(callback: ReceiveCustomerInfoCallback) {
        answer { callback.onReceived(customerInfo()) }
    }

    /** Nothing is cached apart from the store, so every policy reads it. */
    fun getCustomerInfo(fetchPolicy: CacheFetchPolicy, callback: ReceiveCustomerInfoCallback) {
        getCustomerInfo(callback)
    }

    fun purchase(params: PurchaseParams, callback: PurchaseCallback) {
        val productId = params.packageToPurchase.product.id
        answer {
            if (productId in ownedProductIds) {
                callback.onCompleted(StoreTransaction(productId, Date()), customerInfo())
            } else {
                callback.onError(PurchasesError(PurchasesErrorCode.PurchaseCancelledError, "Purchase was cancelled."), true)
            }
        }
    }

    fun setAttributes(attributes: Map<String, String?>) {
        synchronized(this.attributes) { this.attributes.putAll(attributes) }
    }

    private fun customerInfo(): CustomerInfo {
        val active = ownedProductIds.associateWith {
            EntitlementInfo(it, true, true, PeriodType.NORMAL, Date(), Date(), null, it)
        }
        return CustomerInfo(appUserID, EntitlementInfos(active, active))
    }

    companion object {
        private var instance: Purchases? = null

        /** Product ids the store reports as owned; only code among the tests adds to it. */
        @JvmStatic
        val ownedProductIds: MutableSet<String> = java.util.concurrent.CopyOnWriteArraySet()

        @JvmStatic
        val isConfigured: Boolean
            get() = instance != null

        @JvmStatic
        val sharedInstance: Purchases
            get() = instance ?: throw UninitializedPropertyAccessException("Purchases has not been configured")

        @JvmStatic
        fun configure(configuration: PurchasesConfiguration): Purchases {
            return Purchases(configuration).also { instance = it }
        }
    }
}

private class StandInProduct(override val id: String) : StoreProduct {
    override val price = Price(NumberFormat.getCurrencyInstance().format(0), 0L, NumberFormat.getCurrencyInstance().currency?.currencyCode ?: "")
    override val period: Period? = null
    override val subscriptionOptions: SubscriptionOptions? = null
}

class PurchaseParams private constructor(val packageToPurchase: Package) {
    class Builder(private val activity: Activity, private val packageToPurchase: Package) {
        fun build() = PurchaseParams(packageToPurchase)
    }
}

class Offerings(val current: Offering?, val all: Map<String, Offering>) {
    operator fun get(identifier: String): Offering? = all[identifier]
    fun getOffering(identifier: String): Offering? = all[identifier]
}

class Offering(
    val identifier: String,
    val serverDescription: String,
    val metadata: Map<String, Any>,
    val availablePackages: List<Package>,
) {
    /** No paywall is designed for any offering here. */
    val paywall: Any? = null
}

class Package(val identifier: String, val product: StoreProduct, val offering: String)

enum class CacheFetchPolicy { CACHE_ONLY, FETCH_CURRENT, NOT_STALE_CACHED_OR_CURRENT, CACHED_OR_FETCHED }

enum class PeriodType { NORMAL, INTRO, TRIAL, PREPAID }

class EntitlementInfo(
    val identifier: String,
    val isActive: Boolean,
    val willRenew: Boolean,
    val periodType: PeriodType,
    val latestPurchaseDate: Date,
    val originalPurchaseDate: Date,
    val expirationDate: Date?,
    val productIdentifier: String,
)

class EntitlementInfos(val all: Map<String, EntitlementInfo>, val active: Map<String, EntitlementInfo>)

class CustomerInfo(val originalAppUserId: String, val entitlements: EntitlementInfos)

enum class PurchasesErrorCode { PurchaseCancelledError, StoreProblemError, ConfigurationError }

class PurchasesError(val code: PurchasesErrorCode, val underlyingErrorMessage: String?) {
    val message: String get() = code.name
}

interface GetStoreProductsCallback {
    fun onReceived(storeProducts: List<StoreProduct>)
    fun onError(error: PurchasesError)
}

interface ReceiveOfferingsCallback {
    fun onReceived(offerings: Offerings)
    fun onError(error: PurchasesError)
}

interface ReceiveCustomerInfoCallback {
    fun onReceived(customerInfo: CustomerInfo)
    fun onError(error: PurchasesError)
}

interface PurchaseCallback {
    fun onCompleted(storeTransaction: StoreTransaction, customerInfo: CustomerInfo)
    fun onError(error: PurchasesError, userCancelled: Boolean)
}
