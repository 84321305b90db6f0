/*
 * The host the purchase plugin works with: the Flutter activity of the main screen (HostActivity
 * extends it). It starts the billing side, runs the plugin's ready listeners once the store is
 * ready, keeps the state of the purchases it starts and answers them when they end.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import com.zenrolio.foundation.android.userinteraction.subscription.SubscriptionActivity
import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.MethodChannel

/** An activity the app's Flutter plugins attach to. */
interface PluginActivity

abstract class PurchaseHostActivity : FlutterActivity(), PluginActivity {

    /** Waiting for the store; each is run once it is ready (and may remove itself before). */
    @JvmField
    val readyListeners: MutableList<ReadyListener> = java.util.concurrent.CopyOnWriteArrayList()

    @JvmField
    var subscriptionCallback: SubscriptionResultCallback? = null
    @JvmField
    var subscriptionStarted = false
    @JvmField
    var subscriptionPlacement: String? = null
    @JvmField
    var giftPurchaseStarted = false
    @JvmField
    var purchasePlacement: String? = null

    /** Price fields of the gift, of the discounted gift and the workbook's price, once the store knows them. */
    val giftPrices: Map<String, Any?>? get() = priceOf(ProductCatalog.gift)
    val discountGiftPrices: Map<String, Any?>? get() = priceOf(ProductCatalog.discountGift)
    val workbookPrice: String? get() = BillingManager.getInstance().store.product(ProductCatalog.workbook)?.price?.formatted

    private fun priceOf(product: com.zenrolio.foundation.applicationmanagement.market.Product) =
        BillingManager.getInstance().store.product(product)?.let { InAppPurchasePlugin.productPriceMap(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val billing = BillingManager.getInstance()
        billing.start(this)
        billing.whenReady { readyListeners.forEach { it.onReady() } }
    }

    /** A premium purchase ended: the plugin answers Dart. */
    fun finishPremiumPurchase(granted: Boolean) {
        purchasePlacement = null
        giftPurchaseStarted = false
        InAppPurchasePlugin.notifyResult(granted)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SubscriptionActivity.REQUEST_CODE && subscriptionStarted) {
            subscriptionStarted = false
            subscriptionCallback?.reply()
            subscriptionCallback = null
        }
    }
}

/** Answers startSubscription when the paywall closes: whether premium is now active. */
class SubscriptionResultCallback(private val result: MethodChannel.Result) {
    fun reply() = result.success(Purchases.isPremiumActive())
}
