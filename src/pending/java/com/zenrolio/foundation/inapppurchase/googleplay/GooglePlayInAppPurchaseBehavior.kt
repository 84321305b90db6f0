/*
 * Connects Google Play Billing to the app's MarketBehavior contract, keeping the billing client,
 * product catalog and loaded sku details in the companion so every instance shares one connection.
 * initialize must run once before any instance is used. Attaching an instance registers a
 * lifecycle observer whose onCreate adds the instance to the shared list and starts a setup run. A
 * setup run connects, loads sku details for in-app and subscription products, queries owned
 * purchases and optionally the cached purchase history, then reconciles them with PurchaseStorage.
 * Purchase updates from the billing client and network-available callbacks also pass through the
 * companion and fan out to every registered instance.
 */
package com.zenrolio.foundation.inapppurchase.googleplay

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.SkuType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.Purchase.PurchaseState
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.zenrolio.foundation.android.ApplicationDelegateBase
import com.zenrolio.foundation.android.AppStateTracker
import com.zenrolio.foundation.android.market.MarketBehavior
import com.zenrolio.foundation.android.market.MarketBehaviorHelper
import com.zenrolio.foundation.android.market.SkuReadyListener
import com.zenrolio.foundation.applicationmanagement.market.InAppProduct
import com.zenrolio.foundation.applicationmanagement.market.MarketListener
import com.zenrolio.foundation.applicationmanagement.market.ProductType
import com.zenrolio.foundation.applicationmanagement.market.PurchaseStatus
import com.zenrolio.foundation.applicationmanagement.market.PurchaseStatusUpdater
import com.zenrolio.foundation.applicationmanagement.market.PurchaseStorage
import com.zenrolio.foundation.applicationmanagement.market.SkuInfo
import shared.foundation.core.environment.Environment
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Instances hold only their per-screen listeners. All billing state is static, so two live
 * instances see the same readiness, sku details and purchase results.
 */
open class GooglePlayInAppPurchaseBehavior(
) : MarketBehavior {
    companion object {
        /**
         * Cache key for the set of sku ids found in in-app purchase history. Once an entry exists,
         * the history is read from the cache instead of the billing client.
         */
        private const val IN_APP_PURCHASE_HISTORY_RECORDS = "IN_APP_PURCHASE_HISTORY_RECORDS"

        /**
         * Non-null while a setup run is active. ClearSetupJobHandler resets it when the run ends,
         * so a later trigger can start a new run.
         */
        private var setupJob: Job? = null
        /**
         * Assigned only by initialize. Reading it earlier, for example through isReady or
         * purchase, throws UninitializedPropertyAccessException.
         */
        private lateinit var billingClient: BillingClient
        /**
         * Set to true after the first successful sku details load. Nothing here sets it back to
         * false.
         */
        private var billingReady = false
        /**
         * Keyed by catalog product. Only products whose productId matched a returned sku appear
         * here, and purchase refuses any product missing from this map.
         */
        private val skuDetailsMap = mutableMapOf<InAppProduct, SkuDetails>()
        private val ownedProducts = mutableSetOf<InAppProduct>()

        /**
         * Instances whose lifecycle owner has been created and not yet destroyed. Every status
         * callback is broadcast to all of them.
         */
        private val behaviors = mutableListOf<GooglePlayInAppPurchaseBehavior>()
        private lateinit var purchaseStorage: PurchaseStorage
        /**
         * When true, setup also treats skus from in-app purchase history as owned, on top of the
         * current purchases.
         */
        private var purchaseHistoryEnabled = false
        /**
         * Gates acknowledgement in handlePurchasesUpdated2 and is what isRestoreEnabled reports.
         */
        private var restoreEnabled = true

        /**
         * Read once, when the companion is first initialized.
         */
        private val debugLogging = Environment.instance().isDebugEnabled

        private lateinit var inAppProducts: List<InAppProduct>

        private fun notifyBehaviorPurchaseStatus(
            behavior: GooglePlayInAppPurchaseBehavior,
            purchaseStatus: PurchaseStatus,
        ) {
            behavior.notifyPurchaseStatus(purchaseStatus)
        }

        /**
         * Rebuilds the map from scratch on each call, so a product the store no longer returns
         * loses its details. Example: the store returns "a" and "x" and the catalog holds "a" and
         * "b", so only "a" is mapped. Readiness is set even if no sku matched.
         */
        private fun updateSkuDetails(skuDetails: Set<SkuDetails>) {
            skuDetailsMap.clear()
            skuDetails.forEach { skuDetail ->
                findProductBySku(skuDetail.sku)
                    ?.let { product ->
                        skuDetailsMap[product] = skuDetail
                    }

            }
            billingReady = true
        }

        private fun hasSkuDetails(sku: InAppProduct): Boolean = skuDetailsMap.keys.contains(sku)

        // inapp only
        private suspend fun queryInAppPurchaseHistoryRecords(): Set<String>? {
            // If the cache already holds an entry, it is returned even when empty and the billing
            // client is not asked. Otherwise history is queried once.
            val cache = ApplicationDelegateBase.getCache()
            return if (cache.contains(IN_APP_PURCHASE_HISTORY_RECORDS)) {
                cache.get(IN_APP_PURCHASE_HISTORY_RECORDS, emptySet())
            } else {
                // Turns the callback API into a suspension that resumes with the result code and
                // the record list together.
                val (queryInAppPurchaseHistoryResult, inAppPurchaseHistoryRecords) =
                    suspendCancellableCoroutine<Pair<BillingResult, List<PurchaseHistoryRecord>?>> { cont ->
                        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP) { res, list ->
                            cont.resume(res to list)
                        }
                    }
                if (queryInAppPurchaseHistoryResult.responseCode == BillingResponseCode.OK) {
                    // Flattens every record's sku list into one distinct set. The set is cached
                    // only on success, so a failed query is retried on the next setup run.
                    inAppPurchaseHistoryRecords.orEmpty().flatMap { it.skus }.toSet().also {
                        cache.put(IN_APP_PURCHASE_HISTORY_RECORDS, it)
                    }
                } else {
                    // On failure, every registered instance gets ConnectionError, and null tells
                    // startSetupPurchaseJobAsync to stop.
                    behaviors.forEach {
                        notifyBehaviorPurchaseStatus(
                            it,
                            PurchaseStatus.ConnectionError
                        )
                    }
                    logInfo("Failed to query In-app purchase history async, resultCode: ${queryInAppPurchaseHistoryResult.responseCode}")
                    null
                }
            }
        }


        /**
         * Requests only catalog products of the given type. If there are none, it returns an empty
         * list without calling the store, which lets setup continue.
         */
        private suspend fun queryProductDetails(skuType: ProductType): List<SkuDetails>? {
            val skuList = inAppProducts.filter { it.type == skuType }.map { it.productId }
            if (skuList.isEmpty()) return emptyList()

            // Any type other than INAPP is queried as SUBS.
            val billingType =
                if (skuType == ProductType.INAPP) SkuType.INAPP else SkuType.SUBS
            val params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(billingType)
                .build()
            val (skuDetailsResult, skuDetailsList) =
                suspendCancellableCoroutine<Pair<BillingResult, List<SkuDetails>?>> { cont ->
                    billingClient.querySkuDetailsAsync(params) { result, detailsList ->
                        cont.resume(result to detailsList)
                    }
                }
            // An empty store answer becomes an empty list. Only a non-OK code yields null, after
            // ConnectionError has been sent.
            return if (skuDetailsResult.responseCode == BillingResponseCode.OK)
                skuDetailsList.orEmpty()
            else {
                behaviors.forEach {
                    notifyBehaviorPurchaseStatus(
                        it,
                        PurchaseStatus.ConnectionError
                    )
                }
                logInfo("Failed to query SKU details, resultCode: ${skuDetailsResult.responseCode}")
                null
            }
        }

        /**
         * Returns distinct sku ids from purchases in the PURCHASED state, so pending purchases do
         * not count. Example: purchases [a,b] PURCHASED, [b] PURCHASED and [c] PENDING give [a,b].
         */
        private suspend fun queryPurchaseDetails(skuType: ProductType): List<String>? {
            val billingType =
                if (skuType == ProductType.INAPP) SkuType.INAPP else SkuType.SUBS
            val (queryPurchasesResult, purchasesList) =
                suspendCancellableCoroutine<Pair<BillingResult, List<Purchase>>> { cont ->
                    billingClient.queryPurchasesAsync(billingType) { res, list ->
                        cont.resume(res to list)
                    }
                }

            return if (queryPurchasesResult.responseCode == BillingResponseCode.OK) {
                purchasesList.orEmpty().filter {
                    it.purchaseState == PurchaseState.PURCHASED
                }.fold(ArrayList<String>()) { res, purchase ->
                    res.addAll(purchase.skus)
                    res
                }.distinct()
            } else {
                behaviors.forEach {
                    notifyBehaviorPurchaseStatus(
                        it,
                        PurchaseStatus.ConnectionError
                    )
                }
                logInfo("Failed to query purchases, resultCode: ${queryPurchasesResult.responseCode}")
                null
            }
        }

        /**
         * Every time a network matching the request becomes available, NetworkAvailableCallback
         * starts another setup run.
         */
        private fun registerNetworkCallback2() {
            val cm =
                ApplicationDelegateBase.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            cm.registerNetworkCallback(
                NetworkRequest.Builder().build(),
                NetworkAvailableCallback()
            ) // TODO: unregister
        }

        /**
         * Runs nothing until at least one instance is registered. While a run is active, extra
         * triggers are ignored.
         */
        private fun startSetupPurchaseJob() {
            if (behaviors.isEmpty())
                return
            val job = setupJob
            if (job != null) {
                // setup is already in progress
                return
            }
            // Launched on MainScope, so the run starts on the main thread and the billing
            // callbacks resume it there.
            setupJob = MainScope().launch {
                startSetupPurchaseJobAsync()
            }
            // Fires however the run ends, whether it completes, returns early or fails, so
            // setupJob never stays stuck.
            setupJob?.invokeOnCompletion(ClearSetupJobHandler)
        }

        private object ClearSetupJobHandler : (Throwable?) -> Unit {
            override fun invoke(cause: Throwable?) {
                setupJob = null
            }
        }

        /**
         * Each step returning false or null ends the run early and leaves earlier results in
         * place. For example, sku details are already updated even if the purchase query then
         * fails. The next trigger starts again from connecting.
         */
        private suspend fun startSetupPurchaseJobAsync() {
            // connect to billingClient
            val isConnected = connectBillingClient()
            if (!isConnected) return

            // fill products details
            val inAppSkuDetails = queryProductDetails(
                ProductType.INAPP
            ) ?: return
            val subsSkuDetails = queryProductDetails(
                ProductType.SUBSCRIPTION
            ) ?: return

            // toSet removes a detail object if it appears in both lists.
            val allSkuDetails = (inAppSkuDetails + subsSkuDetails).toSet()
            updateSkuDetails(allSkuDetails)

            // refresh products related to the skus
            val purchasedInApp = queryPurchaseDetails(
                ProductType.INAPP
            ) ?: return
            val purchasedSubs = queryPurchaseDetails(
                ProductType.SUBSCRIPTION
            ) ?: return

            // inapp only
            val inAppPurchaseHistoryRecords = if (!purchaseHistoryEnabled) {
                emptySet()
            } else {
                queryInAppPurchaseHistoryRecords() ?: return
            }

            // Union of in-app, subscription and history skus. A sku found only in history still
            // counts as owned, which blocks revocation of that product.
            val allPurchases = (purchasedInApp + purchasedSubs + inAppPurchaseHistoryRecords).toSet()
            processPurchases(allSkuDetails, allPurchases)
        }

        /**
         * Suspends until BillingSetupListener resumes it. The result is true only for an OK setup
         * code.
         */
        private suspend fun connectBillingClient(): Boolean {
            return suspendCancellableCoroutine<Boolean> { cont ->
                billingClient.startConnection(BillingSetupListener(cont))
            }
        }

        /**
         * Only the first call has an effect. Later calls return early without replacing the
         * storage, product list or history flag. The client is built with pending purchases
         * enabled and handlePurchasesUpdated2 as its update listener.
         */
        fun initialize(
            purchaseStorage: PurchaseStorage,
            products: List<InAppProduct>,
            purchaseHistoryEnabled: Boolean = false
        ) {
            if (this::billingClient.isInitialized) {
                return
            }
            val builder = BillingClient
                .newBuilder(ApplicationDelegateBase.getInstance())
            billingClient = builder
                .enablePendingPurchases()
                .setListener(::handlePurchasesUpdated2)
                .build()
            registerNetworkCallback2()
            Companion.purchaseStorage = purchaseStorage
            Companion.inAppProducts = products
            Companion.purchaseHistoryEnabled = purchaseHistoryEnabled
        }

        /**
         * Matches productId exactly. Returns null for skus outside the catalog, which the
         * mapNotNull callers then drop.
         */
        protected fun findProductBySku(productSku: String) =
            inAppProducts.find { it.productId == productSku }

        /**
         * Receives purchase results from launchBillingFlow and other store-side updates. Instances
         * are notified per product through their updaters, or through a shared status for errors.
         */
        private fun handlePurchasesUpdated2(
            result: BillingResult,
            purchaseList: MutableList<Purchase>?
        ) {
            when (result.responseCode) {
                BillingResponseCode.OK -> {
                    purchaseList?.forEach {
                        // Only purchased, unacknowledged purchases are acknowledged, and only
                        // while restoreEnabled is true. A failed acknowledgement is logged but not
                        // reported to the instances.
                        if (it.purchaseState == PurchaseState.PURCHASED && !it.isAcknowledged && restoreEnabled) {
                            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(it.purchaseToken).build()
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams) { res ->
                                if (res.responseCode != BillingResponseCode.OK) {
                                    logInfo(
                                        "Failed to acknowledge purchase, " +
                                                "status code: ${res.responseCode}"
                                    )
                                    logError(
                                        RuntimeException("Failed to acknowledge purchase")
                                    )
                                }
                            }
                        }

                        // Runs without waiting for the asynchronous acknowledgement, so storage
                        // and onProductPurchased are updated before its result is known.
                        if (it.purchaseState == PurchaseState.PURCHASED) {
                            it.skus.mapNotNull(::findProductBySku).forEach { iapp ->
                                purchaseStorage.add(iapp)
                                behaviors.forEach { b ->
                                    b.purchaseStatusUpdater?.onProductPurchased(iapp)
                                }
                            }
                        }
                    }
                }
                BillingResponseCode.USER_CANCELED -> {
                    // Just log it. UI is not modified.
                    logDebugInfo("User canceled the purchase flow")
                }
                // Both unavailable codes are reported the same way, as AppNotPurchasedError.
                BillingResponseCode.SERVICE_UNAVAILABLE,
                BillingResponseCode.BILLING_UNAVAILABLE -> {
                    behaviors.forEach {
                        notifyBehaviorPurchaseStatus(
                            it,
                            PurchaseStatus.AppNotPurchasedError
                        )
                    }
                }
                // An already-owned result is treated as a restore for every catalog sku in the
                // list. Purchase state is not checked on this path.
                BillingResponseCode.ITEM_ALREADY_OWNED -> {
                    purchaseList?.forEach {
                        it.skus.mapNotNull(::findProductBySku).forEach { iapp ->
                            purchaseStorage.add(iapp)
                            behaviors.forEach { b ->
                                b.purchaseStatusUpdater?.onProductRestored(iapp)
                            }
                        }
                    }
                }
                else -> {
                    // Every other code, including errors not named above, becomes
                    // PurchaseResponseError for all instances.
                    logInfo("onPurchasesUpdated() got unknown resultCode: ${result.responseCode}")
                    behaviors.forEach {
                        notifyBehaviorPurchaseStatus(
                            it,
                            PurchaseStatus.PurchaseResponseError
                        )
                    }
                }
            }
        }

        fun isRestoreEnabled() = restoreEnabled

        /**
         * Compares each catalog product against the owned sku set on Dispatchers.Default, so
         * updater and sku listener callbacks here run off the main thread.
         */
        private suspend fun processPurchases(
            skuDetails: Set<SkuDetails>,
            purchases: Set<String>
        ) = withContext(Dispatchers.Default) {
            for (product in inAppProducts) {
                // Revocation case: a product stored as purchased but missing from the owned set is
                // removed and reported. Example: "pro" is stored but not returned, so
                // onProductRevoked(pro) fires. The test id "android.test.purchased" is never
                // revoked.
                if (isPurchased(product) && product.productId !in purchases && product.productId != "android.test.purchased") {
                    purchaseStorage.remove(product)
                    behaviors.forEach {
                        it.purchaseStatusUpdater?.onProductRevoked(
                            product
                        )
                    }
                    ownedProducts.add(product)
                } else if (product.productId in purchases) {
                    if (hasSkuDetails(product)) {
                        if (!isPurchased(product)) {
                            purchaseStorage.add(product)
                            behaviors.forEach {
                                it.purchaseStatusUpdater?.onProductRestored(
                                    product
                                )
                            }
                            logDebugInfo("Sku purchasing was restored: $product.sku")
                        }
                    } else {
                        logDebugInfo("Found unknown sku: $product.sku")
                    }
                } else {
                    if (hasSkuDetails(product)) {
                        ownedProducts.add(product)
                    }
                }
            }

            // Builds the data handed to the sku listeners from the sku, price and title of every
            // detail in this run.
            val details = skuDetails.map { details ->
                SkuInfo(
                    details.sku,
                    details.price,
                    details.title,
                )
            }

            // All registered instances get the same list, but only those with a sku listener set
            // receive it.
            behaviors.forEach { it.skuReadyListener?.onSkuDetailsReady(details) }
        }

        private fun isPurchased(product: InAppProduct): Boolean =
            purchaseStorage.isPurchased(product)

        private fun logError(error: Throwable) {
            Environment.instance().logger.error(error)
        }

        private fun logInfo(message: String) {
            Environment.instance().logger.info(message)
        }

        /**
         * Writes only when debug logging was enabled at the moment the companion was initialized.
         */
        protected fun logDebugInfo(message: String) {
            if (debugLogging) {
                Environment.instance().logger.info(message)
            }
        }

        /**
         * onAvailable can arrive on a non-main thread. Calls are moved to the main looper so
         * setupJob and behaviors are touched from the same thread the setup run uses.
         */
        private class NetworkAvailableCallback : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    refreshOnMainThread()
                } else {
                    val mainThreadHandler = Handler(Looper.getMainLooper())
                    mainThreadHandler.post {
                        refreshOnMainThread()
                    }
                }
            }

            private fun refreshOnMainThread() {
                startSetupPurchaseJob()
            }
        }

        /**
         * Links the billing connection callback to the continuation suspended in
         * connectBillingClient.
         */
        private class BillingSetupListener(
            private val cont: CancellableContinuation<Boolean>
        ) : BillingClientStateListener {

            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode != BillingResponseCode.OK) {
                    behaviors.forEach {
                        notifyBehaviorPurchaseStatus(
                            it,
                            PurchaseStatus.ConnectionError
                        )
                    }
                    logInfo("onBillingSetupFinished() got unknown resultCode: ${result.responseCode}")
                }
                // The listener can be called after the continuation was already resumed or
                // cancelled. The isActive guard means such later calls only notify and log,
                // without resuming again.
                if (cont.isActive) {
                    cont.resume(result.responseCode == BillingResponseCode.OK)
                }
            }

            /**
             * Only logs. No reconnect happens here; the next setup run calls startConnection
             * again.
             */
            override fun onBillingServiceDisconnected() {
                logDebugInfo("Disconnected from service")
            }
        }
    }

    /**
     * Ties membership in behaviors to the owner's lifecycle. Adding this observer to an owner that
     * is already created triggers onCreate right away, which registers the instance and starts
     * setup.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            behaviors += this@GooglePlayInAppPurchaseBehavior
            startSetupPurchaseJob()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            // Removal is the only way an instance leaves behaviors. detach alone keeps it listed.
            behaviors -= this@GooglePlayInAppPurchaseBehavior
        }
    }

    private var skuReadyListener: SkuReadyListener? = null
    private var purchaseStatusUpdater: PurchaseStatusUpdater? = null


    /**
     * Reaches only the updater currently attached. After detach, the status is silently dropped.
     */
    private fun notifyPurchaseStatus(purchaseStatus: PurchaseStatus) {
        purchaseStatusUpdater?.onStatusChanged(purchaseStatus)
    }

    override fun isSupported(): Boolean = true

    /**
     * Needs both a live client connection and at least one completed sku details load.
     */
    override fun isReady(): Boolean = billingClient.isReady && billingReady

    override fun handleActivityResult(
        requestCode: Int,
        result: Int,
        data: Any?
    ) = false


    /**
     * The updater is stored before the observer is added, so it is already in place when onCreate
     * may run immediately and register this instance.
     */
    override fun attach(
        activity: Activity,
        lifecycleOwner: LifecycleOwner,
        purchaseStatusUpdater: PurchaseStatusUpdater
    ) {
        this.purchaseStatusUpdater = purchaseStatusUpdater
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    }

    /**
     * Clears the updater but leaves the instance in behaviors until onDestroy. Broadcasts still
     * reach the instance and are dropped by the null check.
     */
    override fun detach() {
        purchaseStatusUpdater = null
    }

    /**
     * Checks run in order: readiness first, then known sku details. Each failure reports a status
     * and stops. The outcome of a launched flow arrives later through handlePurchasesUpdated2, not
     * here.
     */
    override fun purchase(activity: Any, product: InAppProduct) {
        if (!isReady()) {
            notifyPurchaseStatus(PurchaseStatus.ConnectionError)
            return
        }

        val skuDetails = skuDetailsMap[product]
        if (skuDetails == null) {
            logError(RuntimeException("Trying to purchase unknown sku: ${product.productId}"))
            notifyPurchaseStatus(PurchaseStatus.AppNotPurchasedError)
            return
        }

        AppStateTracker.instance().beginPurchase()

        val flowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails).build()
        // The activity argument must be an Activity; any other object throws ClassCastException
        // here.
        billingClient.launchBillingFlow(activity as Activity, flowParams)
    }

    override fun setListener(listener: MarketListener) = Unit

    /**
     * Reads the local storage only and makes no store query. A product counts as owned only after
     * setup or a purchase update has stored it.
     */
    override fun isPurchased(product: InAppProduct): Boolean = purchaseStorage.isPurchased(product)

    /**
     * Used by processPurchases, which calls it on a background dispatcher.
     */
    override fun setSkuReadyListener(listener: SkuReadyListener) {
        skuReadyListener = listener
    }

    override fun attachStatusUpdater(activity: Activity, purchaseStatusUpdater: PurchaseStatusUpdater) {
        MarketBehaviorHelper.attach(this, activity, purchaseStatusUpdater)
    }
}
