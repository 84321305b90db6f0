/*
 * Wraps the Play billing library behind InAppPurchaseClient. initialize builds one BillingClient,
 * and each app resume or network availability then starts a setup coroutine, unless one is already
 * running. That coroutine connects, loads SKU details for one-time and subscription products into
 * skuDetailsMap, and reads current purchases, plus cached purchase history when enabled. It then
 * updates the SubscriptionStore and reports through the listener's onInitialized. Purchase results
 * arrive later in onPurchasesUpdated2, which acknowledges them and forwards them to the listener.
 * isReady and launchPurchaseFlow read the client and the details map, so initialize must run
 * before them.
 */
package com.zenrolio.foundation.inapppurchase.googleplay

import android.app.Activity
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import billingcoroutines.queryPurchaseHistoryAwait
import billingcoroutines.queryPurchasesAwait
import billingcoroutines.querySkuDetailsAwait
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.zenrolio.foundation.android.ApplicationDelegateBase
import com.zenrolio.foundation.android.PurchaseFlowNotifier
import com.zenrolio.foundation.applicationmanagement.market.Product
import com.zenrolio.foundation.applicationmanagement.market.SubscriptionStore
import inappclient.InAppPurchaseClient
import inappclient.InAppPurchaseClientListener
import inappmodel.InAppProduct
import inappmodel.InAppPurchaseEvent
import inappmodel.ProductDetails
import inappmodel.PurchaseStorage
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import preferences.PreferencesStore
import services.ServiceLocator
import settings.NamedSettings

/**
 * historyEnabled decides whether setup adds purchase-history SKUs to the purchased set. storage is
 * read only to find subscriptions it holds as purchased.
 */
public open class GooglePlayInAppPurchaseClient(
    private val storage: PurchaseStorage,
    private val historyEnabled: Boolean = false,
) : InAppPurchaseClient {

    /**
     * Set once by the first initialize call. Every listener callback before that would throw,
     * because the property is lateinit.
     */
    private lateinit var inAppPurchaseClientListener: InAppPurchaseClientListener

    /**
     * Null until initialize. A non-null value marks the client as initialized and blocks repeat
     * initialization.
     */
    private var billingClient: BillingClient? = null

    /**
     * Non-null while a setup coroutine runs. It is cleared on completion, so a later resume or
     * network event can run setup again.
     */
    private var setupJob: Job? = null

    private val products = mutableListOf<InAppProduct>()

    /**
     * Holds only products whose SKU came back from the last successful details query. It is
     * rebuilt from scratch on each setup.
     */
    private val skuDetailsMap = mutableMapOf<InAppProduct, SkuDetails>()

    /**
     * Becomes true after the first successful details load and is never reset. isReady needs it,
     * together with a ready billing client.
     */
    private var skuDetailsLoaded = false

    private val subscriptionStore: SubscriptionStore = SubscriptionStore(
        NamedSettings(PreferencesStore(), "subscriptionLogger"),
        ServiceLocator.get().logger
    )

    /**
     * checkNotNull throws IllegalStateException when called before initialize has created the
     * client.
     */
    private val requireBillingClient: BillingClient
        get() = checkNotNull(billingClient)

    override fun getProductDetails(product: InAppProduct): ProductDetails? {
        // Products without loaded details, or queried before setup finished, give null.
        val skuDetails = skuDetailsMap[product] ?: return null
        return ProductDetails(product.id, skuDetails.b(), skuDetails.c())
    }

    override fun isSupported(): Boolean {
        return true
    }

    /**
     * Only the first call takes effect. Later calls return early and ignore their product list and
     * listener.
     */
    override fun initialize(productList: List<InAppProduct>, inAppPurchaseClientListener: InAppPurchaseClientListener) {
        if (billingClient != null) {
            return
        }

        this.inAppPurchaseClientListener = inAppPurchaseClientListener
        products += productList

        billingClient = BillingClient.newBuilder(ApplicationDelegateBase.getInstance())
            .enablePendingPurchases()
            .setListener(::onPurchasesUpdated2)
            .build()

        // Setup itself is not started here. It runs on the first resume or network availability
        // event.
        registerConnectivityCallback()

        ApplicationDelegateBase.getInstance().appLifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                startSetupPurchaseJob()
            }
        })
    }

    /**
     * Lets regained network connectivity retry setup, alongside the resume trigger.
     */
    private fun registerConnectivityCallback() {
        val application = ApplicationDelegateBase.getInstance()
        val connectivityManager = ContextCompat.getSystemService(application, ConnectivityManager::class.java)
            ?: error("The service ${ConnectivityManager::class.java.simpleName} could not be retrieved.")

        // registerNetworkCallback throws SecurityException when the app lacks network-state
        // permission. The error is reported and setup then relies on the resume trigger only.
        try {
            connectivityManager.registerNetworkCallback(
                NetworkRequest.Builder().build(),
                object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        // Network callbacks can arrive on another thread. Running
                        // startSetupPurchaseJob on the main thread keeps every read and write of
                        // setupJob on one thread.
                        if (Looper.getMainLooper() == Looper.myLooper()) {
                            startSetupPurchaseJob()
                        } else {
                            Handler(Looper.getMainLooper()).post {
                                this@GooglePlayInAppPurchaseClient.startSetupPurchaseJob()
                            }
                        }
                    }
                })
        } catch (e: SecurityException) {
            ServiceLocator.get().logger.reportError("RD-1423", e)
        }
    }

    /**
     * Each run reconnects, re-queries everything and reports onInitialized again. Any failed query
     * sends FailedToQuery and ends the run without onInitialized.
     */
    private fun startSetupPurchaseJob() {
        if (setupJob != null) {
            return
        }

        // MainScope runs the coroutine on the main thread, so the shared maps and lists are
        // touched from one thread.
        setupJob = MainScope().launch {
            if (!awaitBillingSetup()) {
                return@launch
            }

            // Query in-app products
            val inAppProductsIds = products.filterIsInstance<Product.Purchase>().map { it.id }
            // The query is skipped for an empty ID list. A null details list under OK counts as
            // empty.
            val inAppSkuDetailsList = if (inAppProductsIds.isEmpty()) {
                emptyList<SkuDetails>()
            } else {
                val params = SkuDetailsParams.newBuilder()
                    .setSkusList(inAppProductsIds)
                    .setType(BillingClient.SkuType.INAPP)
                    .build()
                val result = requireBillingClient.querySkuDetailsAwait(params)
                if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    result.skuDetailsList ?: emptyList()
                } else {
                    inAppPurchaseClientListener.onEvent(InAppPurchaseEvent.FailedToQuery)
                    logError("Failed to query SKU details, resultCode: ${result.billingResult.responseCode}")
                    return@launch
                }
            }

            // Query subscription products
            val subProductsIds = products.filterIsInstance<Product.Subscription>().map { it.id }
            val subSkuDetailsList = if (subProductsIds.isEmpty()) {
                emptyList<SkuDetails>()
            } else {
                val params = SkuDetailsParams.newBuilder()
                    .setSkusList(subProductsIds)
                    .setType(BillingClient.SkuType.SUBS)
                    .build()
                val result = requireBillingClient.querySkuDetailsAwait(params)
                if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    result.skuDetailsList ?: emptyList()
                } else {
                    inAppPurchaseClientListener.onEvent(InAppPurchaseEvent.FailedToQuery)
                    logError("Failed to query SKU details, resultCode: ${result.billingResult.responseCode}")
                    return@launch
                }
            }

            // Both queries must succeed before the map is replaced. A failure on the second leaves
            // the previous details in place.
            updateSkuDetails(inAppSkuDetailsList.toSet() + subSkuDetailsList.toSet())

            // Query in-app purchases
            val inAppPurchaseResult =
                requireBillingClient.queryPurchasesAwait(BillingClient.SkuType.INAPP)
            val inAppPurchasedSkus =
                if (inAppPurchaseResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // Only purchases whose b() equals PURCHASED count. Other states add no SKUs.
                    inAppPurchaseResult.purchases.filter { it.b() == Purchase.PurchaseState.PURCHASED }
                } else {
                    inAppPurchaseClientListener.onEvent(InAppPurchaseEvent.FailedToQuery)
                    logError("Failed to query purchases, resultCode: ${inAppPurchaseResult.billingResult.responseCode}")
                    return@launch
                }.flatMap { it.skus }.toSet()

            // Query subs purchases
            val subsPurchaseResult =
                requireBillingClient.queryPurchasesAwait(BillingClient.SkuType.SUBS)
            val subsPurchasedSkus =
                if (subsPurchaseResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    val purchasesList = subsPurchaseResult.purchases
                        .filter { it.b() == Purchase.PurchaseState.PURCHASED }
                    for (purchase in purchasesList) {
                        // When g() is false, the purchase goes through acknowledgePurchase. The
                        // result comes back later in onAcknowledgeResult.
                        if (!purchase.g()) {
                            acknowledgePurchase(purchase)
                        }

                        for (sku in purchase.skus) {
                            val product = findProduct(sku) ?: continue
                            if (product !is Product.Subscription) {
                                continue
                            }

                            // A subscription is marked active only if its SKU matches a known
                            // Subscription product with loaded details. Other SKUs are skipped but
                            // still count as purchased.
                            val details = skuDetailsMap[product] ?: continue
                            subscriptionStore.onSubscriptionActive(product, purchase.c(), details.e())
                        }
                    }
                    purchasesList
                } else {
                    inAppPurchaseClientListener.onEvent(InAppPurchaseEvent.FailedToQuery)
                    logError("Failed to query purchases, resultCode: ${subsPurchaseResult.billingResult.responseCode}")
                    return@launch
                }.flatMap { it.skus }.toSet()

            // Query in-app purchase history
            val inAppHistorySkus =
                if (!historyEnabled) {
                    emptySet()
                } else {
                    // A null result from a failed history query ends the run through the trailing
                    // elvis return, before any missing-subscription checks.
                    queryInAppPurchaseHistoryRecords()
                } ?: return@launch

            // Subscriptions stored as purchased but missing from every queried SKU set
            val allPurchasedSkus = inAppPurchasedSkus + subsPurchasedSkus + inAppHistorySkus
            // A subscription that storage holds as purchased but that is absent from the union is
            // reported missing. Example: storage holds "s1" and the union is {"p1"}, so
            // onSubscriptionMissing(s1) is called.
            for (subscription in products.filterIsInstance<Product.Subscription>()) {
                if (!storage.isPurchased(subscription) || allPurchasedSkus.contains(subscription.id)) {
                    continue
                }

                subscriptionStore.onSubscriptionMissing(subscription)
            }

            // Products are taken from the details map, so any product whose details failed to load
            // is absent from this list.
            inAppPurchaseClientListener.onInitialized(
                skuDetailsMap.keys.toList(),
                allPurchasedSkus.toList()
            )
        }.also {
            // The job reference is cleared on normal completion, early return or cancellation
            // alike.
            it.invokeOnCompletion {
                setupJob = null
            }
        }
    }

    /**
     * When not ready, the call fails with an event instead of launching. The actual outcome
     * arrives later through onPurchasesUpdated2.
     */
    override fun launchPurchaseFlow(activity: Activity, product: InAppProduct) {
        if (!isReady()) {
            inAppPurchaseClientListener.onEvent(InAppPurchaseEvent.FailedToPurchase)
            return
        }

        // A product is unknown when setup returned no details for it. That case is reported as an
        // exception as well as a failed purchase.
        val skuDetails = skuDetailsMap[product] ?: run {
            reportException(RuntimeException("Trying to purchase unknown sku: ${product.id}"))
            inAppPurchaseClientListener.onEvent(InAppPurchaseEvent.FailedToPurchase)
            return
        }

        PurchaseFlowNotifier.getInstance().onPurchaseFlowStarted()

        val flowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .build()
        requireBillingClient.launchBillingFlow(activity, flowParams)
    }

    /**
     * Throws before initialize, because requireBillingClient does.
     */
    override fun isReady(): Boolean = requireBillingClient.isReady() && skuDetailsLoaded

    private fun findProduct(sku: String): InAppProduct? {
        return products.find { it.id == sku }
    }

    /**
     * Suspends until the connection setup finishes and resumes with true only for an OK response
     * code. A non-OK code also sends FailedToConnect.
     */
    private suspend fun awaitBillingSetup() = suspendCancellableCoroutine<Boolean> { continuation ->
        requireBillingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                logDebug("Disconnected from service")
            }

            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                    inAppPurchaseClientListener.onEvent(InAppPurchaseEvent.FailedToConnect)
                    logError("onBillingSetupFinished() got unknown resultCode: ${result.responseCode}")
                }

                // isActive is false once the continuation is resumed or cancelled. This stops a
                // repeated setup callback from resuming it a second time.
                if (continuation.isActive) {
                    continuation.resume(result.responseCode == BillingClient.BillingResponseCode.OK)
                }
            }
        })
    }

    /**
     * Returns the set of in-app SKUs ever bought, or null when the history query fails.
     */
    private suspend fun queryInAppPurchaseHistoryRecords(): Set<String>? {
        val settings = ApplicationDelegateBase.getApplicationSettings()
        // Once stored, the cached set is returned without asking Play again, even on later setups.
        if (settings.contains(IN_APP_PURCHASE_HISTORY_RECORDS))
            return settings.getStringSet(IN_APP_PURCHASE_HISTORY_RECORDS, emptySet())

        val result = requireBillingClient.queryPurchaseHistoryAwait(BillingClient.SkuType.INAPP)
        if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            val records = result.purchaseHistoryRecords.orEmpty()
            val skus = records.flatMap { it.skus }.toSet()

            // Only a successful query is cached. A failure leaves the key unset, so the next setup
            // retries.
            settings.setStringSet(IN_APP_PURCHASE_HISTORY_RECORDS, skus)
            return skus
        } else {
            inAppPurchaseClientListener.onEvent(InAppPurchaseEvent.FailedToQuery)
            logError("Failed to query In-app purchase history async, resultCode: ${result.billingResult.responseCode}")
            return null
        }
    }

    /**
     * Receives every purchase-flow result registered on the billing client. A null purchase list
     * is treated as empty.
     */
    private fun onPurchasesUpdated2(result: BillingResult, purchasesList: List<Purchase>?) =
        when (result.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                val purchases = purchasesList.orEmpty()
                for (purchase in purchases) {
                    // Purchases in any state other than PURCHASED are ignored.
                    if (purchase.b() != Purchase.PurchaseState.PURCHASED) {
                        continue
                    }

                    if (!purchase.g()) {
                        acknowledgePurchase(purchase)
                    }

                    // SKUs that match no configured product are dropped. A purchase with two known
                    // SKUs notifies the listener twice.
                    val products = purchase.skus
                        .mapNotNull { findProduct(it) }

                    for (product in products) {
                        inAppPurchaseClientListener.onPurchased(product)

                        if (product is Product.Subscription) {
                            subscriptionStore.onSubscriptionPurchased(product)
                        }
                    }
                }
            }
            // Already-owned items are reported as purchased but are not acknowledged and not
            // passed to subscriptionStore.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                val purchases = purchasesList.orEmpty()
                for (purchase in purchases) {
                    if (purchase.b() != Purchase.PurchaseState.PURCHASED) {
                        continue
                    }
                    val products = purchase.skus
                        .mapNotNull { findProduct(it) }

                    for (product in products) {
                        inAppPurchaseClientListener.onPurchased(product)
                    }
                }
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                logDebug("User canceled the purchase flow")

                inAppPurchaseClientListener.onEvent(InAppPurchaseEvent.PurchaseFlowCanceled)
            }
            // Both service-level failures map to FailedToPurchase without logging, unlike the else
            // branch.
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
            -> {
                inAppPurchaseClientListener.onEvent(InAppPurchaseEvent.FailedToPurchase)
            }
            else -> {
                logError("onPurchasesUpdated() got unknown resultCode: ${result.responseCode}")
                inAppPurchaseClientListener.onEvent(InAppPurchaseEvent.FailedToPurchase)
            }
        }

    /**
     * Example: details for "a" and "b" with only "a" configured leaves one entry, "a". The loaded
     * flag is set even when the result is empty.
     */
    private fun updateSkuDetails(details: Set<SkuDetails>) {
        skuDetailsMap.clear()
        for (item in details) {
            val sku = item.sku

            val product = findProduct(sku) ?: continue
            skuDetailsMap[product] = item
        }

        skuDetailsLoaded = true
    }

    /**
     * Sends the acknowledgement asynchronously. The outcome is handled in onAcknowledgeResult.
     */
    private fun acknowledgePurchase(purchase: Purchase) {
        // The request is skipped only when the companion flag is false and debug mode is on. With
        // the flag's initial value of true, acknowledgement always proceeds.
        if (!shouldSkipAcknowledgementInDebug && ServiceLocator.get().isDebugEnabled) {
            logDebug("Skipping acknowledgement for ${purchase.skus}")
            return
        }

        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        requireBillingClient.acknowledgePurchase(params, ::onAcknowledgeResult)
    }

    /**
     * A non-OK code is both logged and reported as an exception. Nothing is retried here.
     */
    private fun onAcknowledgeResult(result: BillingResult) {
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            logError("Failed to acknowledge purchase, status code: ${result.responseCode}")
            reportException(RuntimeException("Failed to acknowledge purchase"))
        }
    }

    private fun reportException(exception: Throwable) {
        ServiceLocator.get().logger.reportException(exception)
    }

    private fun logError(message: String) {
        ServiceLocator.get().logger.logError(message)
    }

    /**
     * Nothing is written unless debug mode is enabled.
     */
    private fun logDebug(message: String) {
        if (ServiceLocator.get().isDebugEnabled) {
            ServiceLocator.get().logger.logError(message)
            Log.i("GooglePlayInApp", message)
        }
    }

    companion object {

        /**
         * Settings key for the cached set of purchase-history SKUs.
         */
        private const val IN_APP_PURCHASE_HISTORY_RECORDS = "IN_APP_PURCHASE_HISTORY_RECORDS"

        private var shouldSkipAcknowledgementInDebug = true

    }
}
