/*
 * What the purchase plugin hands on: argument checks and events (PluginUtils), the actions it runs
 * once RevenueCat is configured or the wait for it timed out, and the reply built from the
 * customer info (getIapConfiguration).
 */
package unnamed

import android.os.Handler
import com.revenuecat.purchases.CacheFetchPolicy
import com.revenuecat.purchases.CustomerInfo
import com.zenrolio.foundation.analytics.UsageEvent
import com.zenrolio.foundation.android.BaseApplication
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.internal.Ref
import com.revenuecat.purchases.Purchases as RevenueCat

object PluginUtils {
    /** The named argument; a missing one fails the call (Dart sees an error reply). */
    @JvmStatic
    fun requireArgument(call: MethodCall, key: String): Any =
        call.argument<Any>(key) ?: throw IllegalArgumentException("Missing argument '$key' for ${call.method}")

    @JvmStatic
    fun createEvent(name: String) = UsageEvent(name)

    @JvmStatic
    fun logEvent(name: String) = BaseApplication.getAnalytics().logEvent(UsageEvent(name))

    @JvmStatic
    fun logEvent(name: String, key: String, value: String) =
        BaseApplication.getAnalytics().logEvent(UsageEvent(name, key, value))
}

/** Answers one call with what its kind asks for, once purchases are configured or the wait ended. */
class ResultAction(private val result: MethodChannel.Result, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // getIapConfiguration with current data, and its timeout (the cached path).
            0 -> InAppPurchasePlugin.fetchIapConfiguration(CacheFetchPolicy.FETCH_CURRENT, result)
            3 -> InAppPurchasePlugin.fetchIapConfiguration(CacheFetchPolicy.CACHE_ONLY, result)
            // getGiftStorePurchaseIdentifiers: the gift products' store ids; none on timeout.
            1 -> result.success(listOf(ProductCatalog.gift.sku, ProductCatalog.discountGift.sku))
            2 -> result.success(emptyList<String>())
            5 -> result.success(RevenueCat.sharedInstance.appUserID)
            // Timeouts of getOfferData, getRevenueCatAppUserId, setFirebaseUidAttribute and
            // setRevenueCatAttribute.
            else -> result.success(null)
        }
    }
}

/** setFirebaseUidAttribute once configured: the uid becomes a subscriber attribute. */
class StringResultAction(private val value: String, private val result: MethodChannel.Result, private val kind: Int) : () -> Unit {
    override fun invoke() {
        RevenueCat.sharedInstance.setAttributes(mapOf("firebaseUid" to value))
        result.success(null)
    }
}

/**
 * Kind 1, getOfferData: the offering's products with their prices (null when the store has no
 * such offering). Kind 2, setRevenueCatAttribute: key and value become a subscriber attribute.
 */
class ArgumentsResultAction(
    private val first: Any,
    private val second: Any,
    private val result: MethodChannel.Result,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (kind == 2) {
            RevenueCat.sharedInstance.setAttributes(mapOf(first as String to second as String))
            result.success(null)
            return
        }
        val offeringId = second as String
        val offering = BillingManager.getInstance().store.offerings().findOffering(offeringId)
        result.success(offering?.let {
            mapOf(
                "offeringId" to offeringId,
                "products" to it.products.map { product -> InAppPurchasePlugin.productPriceMap(product) + ("productId" to product.id) }
            )
        })
    }
}

/** setSubscriptionMode once configured: the tracking mode becomes a subscriber attribute. */
class ValueAction(private val value: TrackingMode, private val kind: Int) : () -> Unit {
    override fun invoke() {
        RevenueCat.sharedInstance.setAttributes(mapOf("trackingMode" to value.name.lowercase()))
    }
}

/** The host's ready signal ends a wait of whenPurchasesConfigured. */
class ReadyWaiter(
    private val settled: Ref.BooleanRef,
    private val handler: Handler,
    private val listenerRef: Ref.ObjectRef<ReadyListener>,
    private val onReady: () -> Unit,
    private val onTimeout: (() -> Unit)?,
) : ReadyListener {
    override fun onReady() = InAppPurchasePlugin.settleWait(settled, handler, listenerRef, onReady, onTimeout, true)
}

/**
 * Replies to getIapConfiguration with the premium state of the customer's active entitlement;
 * when the customer info could not be read, the trial is reported unknown.
 */
class ConfigurationReplyHandler(private val result: MethodChannel.Result) : (CustomerInfo?, Boolean) -> Unit {
    override fun invoke(customerInfo: CustomerInfo?, failed: Boolean) {
        val info = customerInfo?.entitlements?.active?.values?.firstOrNull()
        result.success(InAppPurchasePlugin.premiumStateMap(info, failed))
    }
}
