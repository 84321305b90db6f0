/*
 * Bridges Flutter method calls on one channel to the native billing, subscription and win-back
 * screens, and sends premium-state and price data back as maps and lists. Most handlers read call
 * arguments, check that a host activity is attached, cast it to PurchaseHostActivity and start a
 * purchase or screen. Calls that need purchases to be configured go through
 * whenPurchasesConfigured. It either runs at once or waits for the host's ready listeners, with a
 * three-second timeout, and settleWait lets only the first outcome through. The pending
 * premium-purchase reply is shared state: startPremiumPurchase stores it and notifyResult answers
 * it once, on the main thread.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.zenrolio.foundation.android.userinteraction.TextValue
import com.zenrolio.foundation.android.userinteraction.dialog.InteractionDialog
import com.zenrolio.foundation.android.userinteraction.dialog.InteractionDialogButton
import com.zenrolio.foundation.android.userinteraction.dialog.InteractionDialogConfig
import com.zenrolio.foundation.android.userinteraction.dialog.InteractionDialogImage
import com.zenrolio.foundation.android.userinteraction.purchase.PurchaseActivity
import com.zenrolio.foundation.android.userinteraction.subscription.SubscriptionActivity
import com.zenrolio.foundation.applicationmanagement.market.Product
import com.lbrc.PeriodCalendar.R
import com.revenuecat.purchases.EntitlementInfo
import com.revenuecat.purchases.CacheFetchPolicy
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PeriodType
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.models.Period
import com.revenuecat.purchases.models.StoreProduct
import com.zenrolio.foundation.app.AppServices
import com.zenrolio.foundation.general.diagnostics.LogFactory
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach

/**
 * Flutter bridge for in-app purchases on the `com.zenrolio/inapp` channel.
 */
object InAppPurchasePlugin : FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {

    private val log = LogFactory.getLog("InAppPurchasePlugin")

    /**
     * Created in onAttachedToEngine and set back to null in onDetachedFromEngine, so it is
     * non-null only while the engine is attached.
     */
    @JvmField
    var channel: MethodChannel? = null

    /**
     * Set on attach and reattach and cleared on both kinds of detach. Handlers check it for null
     * and then cast it to PurchaseHostActivity, and that cast throws ClassCastException if the
     * attached activity is not one.
     */
    @JvmField
    var activity: PluginActivity? = null

    /** Reply of the premium purchase currently in progress, if any. */
    @JvmField
    var pendingResult: MethodChannel.Result? = null

    /** Settles the pending premium-purchase reply on the main thread; no-op when none is pending. */
    @JvmStatic
    fun notifyResult(granted: Boolean) {
        val pending = pendingResult ?: return
        // Cleared before the reply is posted, so a second notifyResult finds nothing and each Dart
        // future gets at most one answer.
        pendingResult = null
        // Flutter requires Result methods to be called on the platform main thread, so the reply
        // is posted even when the caller is already there, and it arrives on a later loop turn.
        Handler(Looper.getMainLooper()).post { pending.success(granted) }
    }

    /** Replies with the gift prices, waiting for the store to become ready first. */
    @JvmStatic
    fun replyGiftPrices(isDiscount: Boolean, result: MethodChannel.Result) {
        val host = activity
        if (host == null) {
            // With no host there is nothing to read prices from, so Dart gets an empty list rather
            // than waiting.
            result.success(emptyList<Any>())
            return
        }
        if (!BillingManager.getInstance().store.isReady()) {
            // The listener calls this method again, which re-reads activity and readiness. If the
            // store is still not ready at that point, another listener is queued and the reply is
            // delayed again.
            val listener = ReadyListener { replyGiftPrices(isDiscount, result) }
            (host as PurchaseHostActivity).readyListeners.add(listener)
            return
        }
        val purchaseHost = host as PurchaseHostActivity
        // Discount requests get the host's discount gift prices, and all others get the regular
        // gift prices.
        result.success(if (isDiscount) purchaseHost.discountGiftPrices else purchaseHost.giftPrices)
    }

    /** Collects the premium-state flags reported to Flutter. */
    @JvmStatic
    fun premiumStateMap(info: EntitlementInfo?, trialUnknown: Boolean): HashMap<String, Any?> {
        val isPurchased = PremiumStatus.isPurchased()
        val isOwnPremium = PremiumStatus.isOwnPremium()
        // Own premium without any purchased subscription is a lifetime purchase.
        val isForeverPremium = if (PremiumStatus.isOwnPremium()) {
            val manager = BillingManager.getInstance()
            // Only subscription products are checked. If the catalog has none, `none` is true and
            // any own premium counts as forever.
            val subscriptions = ProductCatalog.allProducts.value.filterIsInstance<Product.Subscription>()
            subscriptions.none { manager.entitlements.isPurchased(it) }
        } else {
            false
        }
        val isSharedPremium = PremiumStatus.isSharedPremium()
        val isGiftPremium = PurchaseCallbackHolder.isPremiumActive()
        // An expiry of 0 is reported as null. setGiftPremium stores 0 when Dart sends no
        // expiresAtMs, so "no expiry" reaches Dart as null.
        val giftPremiumExpiresAtMs: Long? = if (PurchaseCallbackHolder.isPremiumActive()) {
            val expiresAt = PurchaseCallbackHolder.expiresAt
            if (expiresAt == 0L) null else expiresAt
        } else {
            null
        }
        val isWorkbookPurchased = BillingManager.getInstance().entitlements.isPurchased(ProductCatalog.workbook)
        val isWinBackActive = WinBackState.isActive()

        var subscription: Map<String, Any>? = null
        if (info != null) {
            val sku = info.productIdentifier.substringBefore(':')
            val product = ProductCatalog.allProducts.value.firstOrNull { it.sku == sku }
            // Only Monthly and Annual products give a period. Any other product, or no match at
            // all, leaves subscription null.
            val period = when (product) {
                is Product.Subscription.Monthly -> "monthly"
                is Product.Subscription.Annual -> "annual"
                else -> null
            }
            if (period != null) {
                val expirationDate = info.expirationDate
                // An entitlement without an expiration date yields no subscription map even when
                // its product is monthly or annual.
                if (expirationDate != null) {
                    subscription = mapOf(
                        "period" to period,
                        "startDateMs" to info.originalPurchaseDate.time,
                        "expirationDateMs" to expirationDate.time
                    )
                }
            }
        }

        val state = hashMapOf<String, Any?>(
            "isPurchased" to isPurchased,
            "isOwnPremium" to isOwnPremium,
            "isForeverPremium" to isForeverPremium,
            "isSharedPremium" to isSharedPremium,
            "isGiftPremium" to isGiftPremium,
            "giftPremiumExpiresAtMs" to giftPremiumExpiresAtMs,
            "isWorkbookPurchased" to isWorkbookPurchased,
            "isWinBackActive" to isWinBackActive,
            "subscription" to subscription
        )
        // On this early return the map has no "trial" key at all, instead of "trial" mapped to
        // null, so the two cases can be told apart.
        if (trialUnknown) {
            state["trialUnknown"] = true
            return state
        }
        // Trial data comes from the same entitlement and is null when info is null or has no
        // expiration date.
        var trial: Map<String, Any>? = null
        if (info != null) {
            val expirationDate = info.expirationDate
            if (expirationDate != null) {
                trial = mapOf(
                    "latestPurchaseDateMs" to info.latestPurchaseDate.time,
                    "expirationDateMs" to expirationDate.time,
                    "isTrial" to (info.periodType == PeriodType.TRIAL),
                    "willRenew" to info.willRenew
                )
            }
        }
        state["trial"] = trial
        return state
    }

    /** Whether the store is ready; logs the placement when it is not. */
    @JvmStatic
    fun isSubscriptionReady(placement: String): Boolean {
        if (BillingManager.getInstance().store.isReady()) {
            return true
        }
        // Logs on every call that finds the store not ready, including calls whose caller goes on
        // anyway.
        PluginUtils.logEvent("SubscriptionNotReady", "placement", placement)
        return false
    }

    /** Price fields and trial length in days for one store product. */
    @JvmStatic
    fun productPriceMap(ic: StoreProduct): HashMap<String, Any?> {
        // Takes the free phase of the first subscription option that has one. With no options or
        // no free phase, trialDays is null.
        val phase = ic.subscriptionOptions?.firstNotNullOfOrNull { it.freePhase }
        val trialPeriod = phase?.billingPeriod
        return hashMapOf(
            "price" to ic.price.formatted,
            "priceMicros" to ic.price.amountMicros,
            "trialDays" to trialPeriod?.let {
                // Units are converted with fixed lengths. A 2-week trial gives 14, a 1-month trial
                // gives 30 whatever the calendar month, and a 1-year trial gives 365. Any other
                // unit passes its value through unchanged.
                when (it.unit) {
                    Period.Unit.YEAR -> it.value * 365
                    Period.Unit.MONTH -> it.value * 30
                    Period.Unit.WEEK -> it.value * 7
                    else -> it.value
                }
            }
        )
    }

    /**
     * Runs [onReady] once RevenueCat is configured; waits up to three seconds for
     * the host's ready signal and runs [onTimeout] otherwise.
     */
    @JvmStatic
    fun whenPurchasesConfigured(onReady: () -> Unit, onTimeout: (() -> Unit)?) {
        // When this check is true, onReady runs synchronously on the caller's thread and no
        // listener or timer is created.
        if (com.revenuecat.purchases.Purchases.isConfigured) {
            onReady()
            return
        }
        val handler = Handler(Looper.getMainLooper())
        // These Ref boxes are mutable holders shared by the listener and the timeout lambda, so
        // both see the same settled flag and listener.
        val settled = Ref.BooleanRef()
        val listenerRef = Ref.ObjectRef<ReadyListener>()
        val listener = ReadyWaiter(settled, handler, listenerRef, onReady, onTimeout)
        // Assigned after construction because the listener must be reachable from settleWait so it
        // can be removed from the host's list.
        listenerRef.element = listener
        val host = activity
        // With no host attached, no listener is registered, so the posted timeout is the only call
        // shown here that settles the wait.
        if (host != null) {
            (host as PurchaseHostActivity).readyListeners.add(listener)
        }
        // After 3000 ms, settleWait runs with ready = false and calls onTimeout, unless the wait
        // was already settled.
        handler.postDelayed({ settleWait(settled, handler, listenerRef, onReady, onTimeout, false) }, 3000L)
    }

    /** Finishes a wait started by [whenPurchasesConfigured]; only the first call has an effect. */
    @JvmStatic
    fun settleWait(
        settled: Ref.BooleanRef,
        handler: Handler,
        listenerRef: Ref.ObjectRef<ReadyListener>,
        onReady: () -> Unit,
        onTimeout: (() -> Unit)?,
        ready: Boolean
    ) {
        // The first call wins. Later calls, such as a timeout that fires after the ready path,
        // return here without doing anything.
        if (settled.element) {
            return
        }
        settled.element = true
        // Removes the pending timeout posted through this Handler. Each wait creates its own
        // Handler, so timers of other waits are untouched.
        handler.removeCallbacksAndMessages(null)
        // Removes the listener from whichever host is attached now, which may differ from the one
        // it was added to.
        val listener: ReadyListener? = listenerRef.element
        if (listener != null) {
            val host = activity
            if (host != null) {
                (host as PurchaseHostActivity).readyListeners.remove(listener)
            }
        }
        if (ready) {
            onReady()
            return
        }
        // onTimeout may be null, as in setSubscriptionMode, and then a timeout only ends the wait.
        onTimeout?.invoke()
    }

    /** Fetches the offerings with the given policy and replies with the IAP configuration. */
    @JvmStatic
    fun fetchIapConfiguration(source: CacheFetchPolicy, result: MethodChannel.Result) {
        val reply = ConfigurationReplyHandler(result)
        // When the check fails, the reply handler is called at once with (null, true) and no fetch
        // starts.
        if (!com.revenuecat.purchases.Purchases.isConfigured) {
            reply.invoke(null, true)
            return
        }
        // The success and error callbacks both call the same reply handler, so Dart gets exactly
        // one answer from whichever path completes. The given CacheFetchPolicy decides the fetch;
        // getIapConfiguration passes CACHE_ONLY unless Dart asks for current data.
        com.revenuecat.purchases.Purchases.sharedInstance.getCustomerInfo(source, object : ReceiveCustomerInfoCallback {
            override fun onReceived(customerInfo: CustomerInfo) = reply.invoke(customerInfo, false)

            override fun onError(error: PurchasesError) = reply.invoke(null, true)
        })
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // The cast throws if the host activity is not a PluginActivity.
        activity = binding.activity as PluginActivity
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Dart must open a channel with the same name for these calls to arrive here.
        channel = MethodChannel(binding.binaryMessenger, "com.zenrolio/inapp")
        channel?.setMethodCallHandler(this)
    }

    override fun onDetachedFromActivity() {
        // The host is going away for good, so any pending purchase is answered false instead of
        // being left open.
        notifyResult(false)
        activity = null
    }

    override fun onDetachedFromActivityForConfigChanges() {
        // Unlike a full detach, the pending purchase reply is kept, so it can still be answered
        // after onReattachedToActivityForConfigChanges.
        activity = null
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Drops the pending purchase reply without answering it.
        pendingResult = null
        channel?.setMethodCallHandler(null)
        channel = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "getRevenueCatAppUserId" -> whenPurchasesConfigured(
                ResultAction(result, 5),
                ResultAction(result, 6)
            )

            "isTrialReminderOffer" -> result.success(false)

            "getRevenueCatOfferings" -> {
                val catalog = BillingManager.getInstance().store.offerings()
                val defaultOfferingId = catalog.defaultOffering()?.identifier
                // Identifiers are sorted so Dart receives offerings in a stable order. Metadata
                // values are turned into strings so the map holds only codec-friendly types.
                val offerings = catalog.offeringIds().sorted().map { identifier ->
                    val offering = catalog.findOffering(identifier)
                    mapOf<String, Any>(
                        "identifier" to identifier,
                        "hasPaywall" to (offering?.hasPaywall ?: false),
                        "isDefault" to (identifier == defaultOfferingId),
                        "metadata" to (offering?.metadata?.mapValues { it.value.toString() } ?: emptyMap())
                    )
                }
                result.success(offerings)
            }

            "setFirebaseUidAttribute" -> {
                val uid = PluginUtils.requireArgument(call, "uid") as String
                // An empty uid is answered with null at once, without waiting for configuration.
                if (uid.isEmpty()) {
                    result.success(null)
                    return
                }

                // Configured path and timeout path each get their own action, and both hold the
                // same result.
                whenPurchasesConfigured(StringResultAction(uid, result, 11), ResultAction(result, 7))
            }

            "getIapConfiguration" -> {
                // The comparison with true sends a missing, false or non-Boolean argument to the
                // cache-only path.
                if (call.argument<Any?>("fetchCurrent") == true) {
                    whenPurchasesConfigured(ResultAction(result, 0), ResultAction(result, 3))
                    return
                }
                fetchIapConfiguration(CacheFetchPolicy.CACHE_ONLY, result)
            }

            "showRevenueCatPaywallForOffering" -> {
                val offeringId = PluginUtils.requireArgument(call, "offeringId") as String
                val placement = PluginUtils.requireArgument(call, "placement") as String
                if (offeringId.isEmpty() || activity == null) {
                    result.success(false)
                } else {
                    result.success(false)
                }
            }

            "getWorkbookPrice" -> {
                val host = activity
                result.success(if (host != null) (host as PurchaseHostActivity).workbookPrice else null)
            }

            "setGiftPremium" -> {
                val active = PluginUtils.requireArgument(call, "active") as Boolean
                // Dart integers may arrive as Integer or Long, so the value is read as Number and
                // widened.
                val expiresAtMs = call.argument<Number>("expiresAtMs")?.toLong()
                // The three fields and both preference writes change inside one lock on the
                // holder.
                synchronized(PurchaseCallbackHolder) {
                    PurchaseCallbackHolder.active = active
                    // A missing expiry is stored as 0, which premiumStateMap later reports as
                    // null.
                    PurchaseCallbackHolder.expiresAt = expiresAtMs ?: 0L
                    PurchaseCallbackHolder.loaded = true
                    val store = AppServices.getInstance().settings.storage
                    store.setInt("gift.premiumActive", if (PurchaseCallbackHolder.active) 1 else 0)
                    // The expiry is persisted as its decimal text; for example, 1700000000000L
                    // becomes "1700000000000".
                    store.setString("gift.premiumExpiresAt", PurchaseCallbackHolder.expiresAt.toString())
                }
                result.success(null)
            }

            "getGiftPrice" -> replyGiftPrices(
                PluginUtils.requireArgument(call, "isDiscount") as Boolean,
                result
            )

            "startPremiumPurchase" -> {
                val placementIdentifier = PluginUtils.requireArgument(call, "placement") as String
                val feature = PluginUtils.requireArgument(call, "feature") as String
                val offer = PluginUtils.requireArgument(call, "offer") as String
                // parse returns null for an unknown offer string, which leads to the false reply
                // at the end of this branch.
                val offerRole = PremiumOfferParser.parse(offer)
                val host = activity
                // isSubscriptionReady is checked last, so its log event fires only when the offer
                // parsed and a host is attached.
                if (offerRole != null && host != null && isSubscriptionReady(placementIdentifier)) {
                    // Any earlier pending purchase is answered false before its reply is replaced,
                    // so its Dart future does not hang.
                    notifyResult(false)
                    pendingResult = result
                    val revenueCatOfferingId = offerRole.offeringId()
                    val requestedYearly = offerRole == PremiumOffer.PREMIUM_YEARLY
                    val purchaseHost = host as PurchaseHostActivity
                    val proOffering = BillingManager.getInstance().store.offerings()
                        .findPurchaseConfig(revenueCatOfferingId)
                    if (proOffering == null) {
                        log.error("startPremiumPurchase" as Any, IllegalStateException("Paywall-less pro offering is unavailable"))
                        // The purchase is not started here; the host's finishPremiumPurchase
                        // receives false.
                        purchaseHost.finishPremiumPurchase(false)
                        return
                    }
                    purchaseHost.purchasePlacement = placementIdentifier
                    // Only the yearly offer logs the open events; other offers go straight to the
                    // purchase.
                    if (requestedYearly) {
                        PluginUtils.logEvent("SubscriptionOpenNewSubsMain")
                        PluginUtils.logEvent("SubscriptionOpen", "placement", placementIdentifier)
                    }
                    ResumeState.ignoreNextResume = true
                    // No reply is sent here. pendingResult stays stored until notifyResult answers
                    // it.
                    BillingManager.getInstance().purchase(
                        purchaseHost,
                        proOffering.product,
                        proOffering.offeringIdentifier
                    )
                    return
                }
                result.success(false)
            }

            "setSharedPremium" -> {
                val active = PluginUtils.requireArgument(call, "active") as Boolean
                val expiresAtMs = call.argument<Number>("expiresAtMs")?.toLong()
                // Works like setGiftPremium but uses SharedPremiumStore and its own preference
                // keys.
                synchronized(SharedPremiumStore) {
                    SharedPremiumStore.active = active
                    SharedPremiumStore.expiresAt = expiresAtMs ?: 0L
                    SharedPremiumStore.loaded = true
                    val store = AppServices.getInstance().settings.storage
                    store.setInt("partner.sharedPremiumActive", if (SharedPremiumStore.active) 1 else 0)
                    store.setString("partner.sharedPremiumExpiresAt", SharedPremiumStore.expiresAt.toString())
                }
                result.success(null)
            }

            "setSubscriptionMode" -> {
                val id = PluginUtils.requireArgument(call, "id") as Int
                val mode = TrackingMode.fromId(id)
                val config = SubscriptionProvider.settings
                config.source = mode
                // The mode is stored at once and also handed to a deferred action. The null
                // onTimeout means a timeout runs nothing, and Dart is answered right away either
                // way.
                whenPurchasesConfigured(ValueAction(mode, 22), null)
                result.success(null)
            }

            "setSubscriptionType" -> {
                val type = PluginUtils.requireArgument(call, "type") as String
                SubscriptionProvider.settings.category = type
                result.success(null)
            }

            "performUpgrade" -> {
                val host = activity
                if (host != null) {
                    val purchaseHost = host as PurchaseHostActivity
                    val config = PurchaseConfigFactory.create("Settings")
                    // The request code comes back to the host with the activity result, as
                    // startActivityForResult does.
                    purchaseHost.startActivityForResult(
                        PurchaseActivity.PurchaseContract.newIntent(purchaseHost, config),
                        2546
                    )
                    ResumeState.ignoreNextResume = true
                }
                // Answers null straight away, not when the upgrade screen finishes.
                result.success(null)
            }

            "setSubscriptionDiscount" -> {
                // Any Number is accepted and truncated to Int; for example, 15.7 becomes 15.
                val discount = (PluginUtils.requireArgument(call, "discount") as Number).toInt()
                val discountExpiresDate = (PluginUtils.requireArgument(call, "discountExpiresDate") as Number).toLong()
                val viewId = PluginUtils.requireArgument(call, "view") as String

                val config = SubscriptionProvider.settings
                config.timestampMillis = discountExpiresDate
                config.milestone = discount
                // A view id with no matching OfferType falls back to BASE.
                config.offerType = OfferType.all.find { it.id == viewId } ?: OfferType.BASE
                result.success(null)
            }

            "getGiftStorePurchaseIdentifiers" -> whenPurchasesConfigured(
                ResultAction(result, 1),
                ResultAction(result, 2)
            )

            "startSubscription" -> {
                val placementIdentifier = PluginUtils.requireArgument(call, "placement") as String
                val feature = PluginUtils.requireArgument(call, "feature") as String
                val checkReadyToPurchase = PluginUtils.requireArgument(call, "checkReadyToPurchase") as Boolean
                val discountEndDate = call.argument<Number>("discountEndDate")?.toLong()

                // isSubscriptionReady runs first, so it logs even when checkReadyToPurchase is
                // false. The early null reply happens only when the store is not ready and the
                // flag is true.
                if (!isSubscriptionReady(placementIdentifier) && checkReadyToPurchase) {
                    result.success(null)
                    return
                }

                // Missing fonts on onboarding are only logged; the subscription screen still
                // opens.
                if (placementIdentifier == "onboarding" && !FontLoader.fontsLoaded) {
                    PluginUtils.logEvent("SubscriptionFontsNotReady", "placement", placementIdentifier)
                }

                val host = activity
                if (host != null) {
                    // The result is stored on the host inside this callback rather than answered
                    // here.
                    val premiumBridgeResult = SubscriptionResultCallback(result)
                    val purchaseHost = host as PurchaseHostActivity
                    purchaseHost.subscriptionCallback = premiumBridgeResult
                    purchaseHost.subscriptionStarted = true
                    purchaseHost.subscriptionPlacement = placementIdentifier
                    val config = SubscriptionProvider.settings.buildConfig(
                        purchaseHost,
                        placementIdentifier,
                        feature,
                        discountEndDate
                    )
                    SubscriptionActivity.start(purchaseHost, config)
                    ResumeState.ignoreNextResume = true
                }
            }

            "startGiftPurchase" -> {
                val host = activity
                if (host != null) {
                    val isDiscount = PluginUtils.requireArgument(call, "isDiscount") as Boolean
                    val purchaseHost = host as PurchaseHostActivity
                    purchaseHost.giftPurchaseStarted = true

                    // The discount flag picks both the product and the offering identifier used to
                    // look up the offering.
                    val (product, offeringIdentifier) =
                        if (isDiscount) {
                            ProductCatalog.discountGift to ProductCatalog.discountGiftOfferingId
                        } else {
                            ProductCatalog.gift to ProductCatalog.giftOfferingId
                        }

                    val offeringConfig = BillingManager.getInstance().store.offerings()
                        .findPurchaseConfig(offeringIdentifier)
                    // The offering is used only if it sells the same product the catalog names.
                    val giftOffering = offeringConfig?.takeIf { it.product == product }
                    // A found offering with a different product is logged. Either way, the
                    // purchase then runs with a null offering identifier, as it does when no
                    // offering exists.
                    if (offeringConfig != null && giftOffering == null) {
                        log.error("startGiftPurchase" as Any, IllegalStateException("Gift offering holds a foreign product"))
                    }
                    BillingManager.getInstance().purchase(purchaseHost, product, giftOffering?.offeringIdentifier)
                }
                result.success(null)
            }

            "startWorkbookPurchase" -> {
                val host = activity
                if (host != null) {
                    val purchaseHost = host as PurchaseHostActivity
                    val manager = BillingManager.getInstance()
                    // Looked up by a fixed offering name. If it is absent, the catalog's workbook
                    // product is bought without an offering identifier.
                    val workbookOffering = BillingManager.getInstance().store.offerings()
                        .findPurchaseConfig("PDF Workbook")
                    if (workbookOffering != null) {
                        manager.purchase(purchaseHost, workbookOffering.product, workbookOffering.offeringIdentifier)
                    } else {
                        manager.purchase(purchaseHost, ProductCatalog.workbook, null)
                    }
                }
                result.success(null)
            }

            "setSubscriptionAppRole" -> {
                val type = PluginUtils.requireArgument(call, "role") as String

                // Unknown roles fall back to the owner.
                SubscriptionProvider.settings.audience = AudienceType.all.find { it.id == type } ?: AudienceType.OWNER

                result.success(null)
            }

            "showWinBack" -> {
                val host = activity
                if (host != null) {
                    val purchaseHost = host as PurchaseHostActivity
                    val config = SubscriptionProvider.settings.buildConfig(purchaseHost, "default", "base", null)
                    val isDarkTheme = AppTheme.current.isDark
                    // Uses the app theme when fonts are loaded and the system-font variant
                    // otherwise.
                    val themeResId = if (FontLoader.fontsLoaded) {
                        R.style.Theme_InteractionDialog_App
                    } else {
                        R.style.Theme_InteractionDialog_App_SystemFont
                    }
                    val dialogParams = WinBackDialogParams(
                        isDarkTheme = isDarkTheme,
                        themeResId = themeResId,
                        subscriptionConfig = config
                    )

                    // Count how often the win-back offer has been shown and when it was shown last.
                    val currentTimeMillis = System.currentTimeMillis()
                    val prefs = WinBackPreferences.prefs
                    val editor = prefs.edit()
                    // Increments the stored count, for example from 2 to 3. A missing value counts
                    // as 0, so the first show stores 1.
                    editor.putInt("show_count", prefs.getInt("show_count", 0) + 1)
                    editor.putLong("last_show_timestamp", currentTimeMillis)
                    // apply writes to disk in the background; the in-memory values change at once.
                    editor.apply()

                    val events = WinBackEvents(
                        PluginUtils.createEvent("WinBackPreOfferShow"),
                        PluginUtils.createEvent("WinBackPreOfferClose"),
                        PluginUtils.createEvent("WinBackPreOfferGetDiscountClick"),
                        PluginUtils.createEvent("WinBackPreOfferSkipDealClick")
                    )
                    val texts = WinBackTexts(
                        R.string.subscription_win_back_title,
                        R.string.subscription_win_back_get_discount,
                        R.string.subscription_win_back_skip_deal
                    )
                    val onAction = WinBackAction(purchaseHost, dialogParams, 0)

                    // Handle the dialog's results on the main thread.
                    val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())
                    val dialogResults = merge(InteractionEvents.events, InteractionEvents.dialogResults)
                    val handler = WinBackEventHandler(events, onAction, scope)
                    // Collection starts before InteractionDialog.show, so the handler is already
                    // attached when the dialog can emit results.
                    dialogResults.onEach { handler.handle(it) }.launchIn(scope)

                    val builder = InteractionDialogConfig.Builder(
                        TextValue.Res(R.string.subscription_win_back_pre_survey_title)
                    )
                    // The dialog's title is the pre-survey string, while texts.titleResId is shown
                    // as the message.
                    builder.subtitle = TextValue.Res(texts.titleResId)
                    builder.image = InteractionDialogImage(R.drawable.subscription_win_back_pre_survey_image)
                    builder.positiveButton = InteractionDialogButton(TextValue.Res(texts.positiveResId))
                    builder.negativeButton = InteractionDialogButton(TextValue.Res(texts.negativeResId))
                    builder.isStatusBarLight = dialogParams.isDarkTheme
                    builder.vibrationEnabled = dialogParams.vibrationEnabled
                    builder.soundEnabled = dialogParams.soundEnabled
                    builder.theme = dialogParams.themeResId
                    builder.presentation = PresentationMode.SHEET
                    val dialogConfig = builder.build()
                    InteractionDialog.show(purchaseHost, dialogConfig)
                    // Set after the dialog is shown, as the other screen-launching branches also
                    // do.
                    ResumeState.ignoreNextResume = true
                }
                // Answers null at once, without waiting for the user's choice in the dialog.
                result.success(null)
            }

            "getOfferData" -> {
                val offerId = PluginUtils.requireArgument(call, "offer") as String
                val premiumOffer = PremiumOfferParser.parse(offerId)

                // An unknown offer id is answered with null, without waiting for configuration.
                if (premiumOffer == null) {
                    result.success(null)
                    return
                }

                val offeringId = premiumOffer.offeringId()
                whenPurchasesConfigured(
                    ArgumentsResultAction(premiumOffer, offeringId, result, 1),
                    ResultAction(result, 4)
                )
            }

            "setRevenueCatAttribute" -> {
                val key = PluginUtils.requireArgument(call, "key") as String
                val value = PluginUtils.requireArgument(call, "value") as String
                // Only a non-empty key and value wait for configuration; otherwise Dart gets null
                // immediately.
                if (key.isNotEmpty() && value.isNotEmpty()) {
                    whenPurchasesConfigured(
                        ArgumentsResultAction(key, value, result, 2),
                        ResultAction(result, 8)
                    )
                } else {
                    result.success(null)
                }
            }

            else -> {
            }
        }
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        // Restores the host after a configuration change; the pending purchase reply kept at
        // detach can then be answered.
        activity = binding.activity as PluginActivity
    }
}
