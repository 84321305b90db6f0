/*
 * The app's billing side: the products it sells (ProductCatalog), RevenueCat set up once with them
 * (BillingManager: store readiness, offerings, entitlements, purchase), the premium the Flutter
 * side grants (gift, shared), and the paid state all of these report to Purchases.store.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.lbrc.PeriodCalendar.R
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.GetStoreProductsCallback
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PurchaseCallback
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.PurchasesConfiguration
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.ReceiveOfferingsCallback
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.models.StoreTransaction
import com.zenrolio.foundation.android.market.model.OfferingSubscribeConfig
import com.zenrolio.foundation.android.userinteraction.TextValue
import com.zenrolio.foundation.android.userinteraction.purchase.PurchaseConfig
import com.zenrolio.foundation.app.AppServices
import com.zenrolio.foundation.applicationmanagement.market.Product
import com.zenrolio.foundation.general.diagnostics.LogFactory
import com.zenrolio.foundation.time.Clock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import com.revenuecat.purchases.Purchases as RevenueCat

/** The products the app sells, by store id. */
object ProductCatalog {
    @JvmField val monthly = Product.Subscription.Monthly("premium_monthly")
    @JvmField val annual = Product.Subscription.Annual("premium_annual")
    @JvmField val lifetime = Product.Purchase("premium_lifetime")
    @JvmField val gift = Product.Purchase("gift_premium")
    @JvmField val discountGift = Product.Purchase("gift_premium_discount")
    @JvmField val workbook = Product.Purchase("pdf_workbook")
    @JvmField val removeAds = Product.Purchase("remove_ads")
    @JvmField val discountMonthlyProduct = Product.Subscription.Monthly("premium_monthly_discount")
    @JvmField val discountAnnualProduct = Product.Subscription.Annual("premium_annual_discount")
    @JvmField val discountPurchaseProduct = Product.Purchase("premium_lifetime_discount")
    @JvmField val winBackMonthlyProduct = Product.Subscription.Monthly("premium_monthly_win_back")
    @JvmField val winBackAnnualProduct = Product.Subscription.Annual("premium_annual_win_back")
    @JvmField val winBackPurchaseProduct = Product.Purchase("premium_lifetime_win_back")
    @JvmField val milestoneAnnualProduct = Product.Subscription.Annual("premium_annual_milestone")
    @JvmField val milestoneHalfPriceAnnualProduct = Product.Subscription.Annual("premium_annual_milestone_half")
    const val giftOfferingId = "gift"
    const val discountGiftOfferingId = "gift_discount"
    const val discountOfferingId = "discount"

    /** Whether the standard plans sell at a promotional price (then no free trial is tracked). */
    @JvmStatic
    var isPromotional = false

    val allProducts: StateFlow<List<Product>> = MutableStateFlow(listOf(monthly, annual, lifetime, gift, discountGift, workbook, removeAds) + paywallProducts())

    private fun paywallProducts() = listOf(
        discountMonthlyProduct, discountAnnualProduct, discountPurchaseProduct, winBackMonthlyProduct, winBackAnnualProduct,
        winBackPurchaseProduct, milestoneAnnualProduct, milestoneHalfPriceAnnualProduct
    )

    /** Products whose ownership makes the user premium (the subscriptions, or premium for life). */
    val premiumProducts: List<Product> get() = listOf(monthly, annual, lifetime) + paywallProducts()
}

/** Called once the store is ready (RevenueCat configured, products and offerings loaded). */
fun interface ReadyListener {
    fun onReady()
}

/** The offerings as the store reported them. */
class OfferingCatalog(private val offerings: Offerings?) {
    /** One offering and the product it sells (its first package). */
    class PurchaseOffer(val offeringIdentifier: String, val product: Product)

    fun defaultOffering(): Offering? = offerings?.current

    fun offeringIds(): Set<String> = offerings?.all?.keys ?: emptySet()

    /** The premium plans of the named offering (the current one when null), as the paywall takes them. */
    fun standardConfig(identifier: String?): OfferingSubscribeConfig.Standard? {
        val offering = (if (identifier == null) offerings?.current else offerings?.get(identifier)) ?: return null
        val products = premiumProductsOf(offering)
        if (products.isEmpty()) return null
        return OfferingSubscribeConfig.Standard(
            products, null, emptyList(), null, offering.identifier,
            OfferingSubscribeConfig.Orientation.VERTICAL, OfferingSubscribeConfig.Orientation.VERTICAL, false
        )
    }

    /** The discount offering's premium plans, with the discount its metadata names. */
    fun discountConfig(): OfferingSubscribeConfig.Discount? {
        val offering = offerings?.get(ProductCatalog.discountOfferingId) ?: return null
        val products = premiumProductsOf(offering)
        val discount = (offering.metadata["discount"] as? Number)?.toInt() ?: return null
        if (products.isEmpty()) return null
        return OfferingSubscribeConfig.Discount(
            products, null, emptyList(), discount, offering.identifier,
            OfferingSubscribeConfig.Orientation.VERTICAL, OfferingSubscribeConfig.Orientation.VERTICAL, false
        )
    }

    private fun premiumProductsOf(offering: Offering): List<Product> =
        offering.availablePackages.mapNotNull { pkg -> ProductCatalog.premiumProducts.firstOrNull { it.sku == pkg.product.id } }

    fun findOffering(identifier: String): OfferingInfo? = offerings?.get(identifier)?.let { OfferingInfo(it) }

    fun findPurchaseConfig(identifier: String): PurchaseOffer? {
        val pkg = offerings?.get(identifier)?.availablePackages?.firstOrNull() ?: return null
        val product = ProductCatalog.allProducts.value.firstOrNull { it.sku == pkg.product.id } ?: return null
        return PurchaseOffer(identifier, product)
    }

    /** The package that sells [product], in the named offering or else in any. */
    fun findPackage(product: Product, offeringIdentifier: String?): Package? {
        val candidates = offeringIdentifier?.let { offerings?.get(it) }?.let { listOf(it) }
            ?: offerings?.all?.values ?: emptyList()
        return candidates.flatMap { it.availablePackages }.firstOrNull { it.product.id == product.sku }
    }
}

class OfferingInfo(private val offering: Offering) {
    val identifier: String get() = offering.identifier
    val hasPaywall: Boolean get() = offering.paywall != null
    val metadata: Map<String, Any> get() = offering.metadata
    val products: List<StoreProduct> get() = offering.availablePackages.map { it.product }
}

/** RevenueCat for the app: set up once, it loads products, offerings and what is owned. */
class BillingManager private constructor() {

    /** The store's state, and what is paid as the store and the Flutter side's grants say. */
    inner class Store : Purchases.Store {
        fun isReady(): Boolean = ready

        fun offerings(): OfferingCatalog = catalog

        /** The store's product for [product], once loaded. */
        fun product(product: Product): StoreProduct? = storeProducts[product.sku]

        override fun isPremiumActive() = PremiumStatus.isPurchased() || PremiumStatus.isSharedPremium() || PurchaseCallbackHolder.isPremiumActive()

        override fun isAdFree() = isPremiumActive() || entitlements.isPurchased(ProductCatalog.removeAds)
    }

    inner class Entitlements {
        fun isPurchased(product: Product): Boolean = product.sku in owned
    }

    val store = Store()
    val entitlements = Entitlements()

    @Volatile private var ready = false
    @Volatile private var catalog = OfferingCatalog(null)
    @Volatile private var storeProducts: Map<String, StoreProduct> = emptyMap()
    @Volatile private var owned: Set<String> = emptySet()
    private val readyListeners = mutableListOf<ReadyListener>()
    private var started = false

    /**
     * Configures RevenueCat (the first commit holds no API key, so none is given) and loads the
     * products, offerings and customer info; listeners then hear that the store is ready. From the
     * first start on, what is paid is answered from here. Later starts (a new host) read the
     * customer info again.
     */
    fun start(context: Context) {
        synchronized(this) {
            if (started) {
                refreshCustomerInfo {}
                return
            }
            started = true
        }
        Purchases.store = store
        RevenueCat.configure(PurchasesConfiguration.Builder(context.applicationContext, "").build())
        val purchases = RevenueCat.sharedInstance
        purchases.getProducts(ProductCatalog.allProducts.value.map { it.sku }, object : GetStoreProductsCallback {
            override fun onReceived(storeProducts: List<StoreProduct>) {
                this@BillingManager.storeProducts = storeProducts.associateBy { it.id }
                purchases.getOfferings(object : ReceiveOfferingsCallback {
                    override fun onReceived(offerings: Offerings) {
                        catalog = OfferingCatalog(offerings)
                        refreshCustomerInfo { setReady() }
                    }

                    override fun onError(error: PurchasesError) = fail("offerings", error)
                })
            }

            override fun onError(error: PurchasesError) = fail("products", error)
        })
    }

    private fun fail(what: String, error: PurchasesError) {
        log.warn("Billing: no %s (%s)", what, error.message)
    }

    private fun setReady() {
        val listeners = synchronized(this) {
            ready = true
            readyListeners.toList().also { readyListeners.clear() }
        }
        listeners.forEach { it.onReady() }
    }

    /** Runs [listener] once the store is ready (at once when it already is). */
    fun whenReady(listener: ReadyListener) {
        synchronized(this) {
            if (!ready) {
                readyListeners.add(listener)
                return
            }
        }
        listener.onReady()
    }

    private fun refreshCustomerInfo(then: () -> Unit) {
        RevenueCat.sharedInstance.getCustomerInfo(object : ReceiveCustomerInfoCallback {
            override fun onReceived(customerInfo: CustomerInfo) {
                update(customerInfo)
                then()
            }

            override fun onError(error: PurchasesError) {
                fail("customer info", error)
                then()
            }
        })
    }

    private fun update(customerInfo: CustomerInfo) {
        owned = customerInfo.entitlements.active.values.filter { it.isActive }.map { it.productIdentifier.substringBefore(':') }.toSet()
    }

    /**
     * Buys [product] (from the named offering when given). The host hears the outcome through
     * finishPremiumPurchase; [onDone] too.
     */
    @JvmOverloads
    fun purchase(activity: Activity, product: Product, offeringIdentifier: String?, onDone: ((Boolean) -> Unit)? = null) {
        val host = activity as? PurchaseHostActivity
        val pkg = catalog.findPackage(product, offeringIdentifier)
        if (!RevenueCat.isConfigured || pkg == null) {
            log.warn("Billing: %s is not on sale", product.sku)
            host?.finishPremiumPurchase(false)
            onDone?.invoke(false)
            return
        }
        RevenueCat.sharedInstance.purchase(PurchaseParams.Builder(activity, pkg).build(), object : PurchaseCallback {
            override fun onCompleted(storeTransaction: StoreTransaction, customerInfo: CustomerInfo) {
                update(customerInfo)
                val paid = entitlements.isPurchased(product)
                host?.finishPremiumPurchase(paid)
                onDone?.invoke(paid)
            }

            override fun onError(error: PurchasesError, userCancelled: Boolean) {
                log.info("Billing: purchase of %s ended: %s", product.sku, error.message)
                host?.finishPremiumPurchase(false)
                onDone?.invoke(false)
            }
        })
    }

    companion object {
        private val log = LogFactory.getLog("BillingManager")
        private val instance = BillingManager()

        @JvmStatic
        fun getInstance(): BillingManager = instance
    }
}

/** Premium as the store knows it. */
object PremiumStatus {
    /** Any premium product owned. */
    @JvmStatic
    fun isPurchased(): Boolean = ProductCatalog.premiumProducts.any { BillingManager.getInstance().entitlements.isPurchased(it) }

    /** Premium bought on this account (not shared by a partner or given as a gift). */
    @JvmStatic
    fun isOwnPremium(): Boolean = isPurchased()

    @JvmStatic
    fun isSharedPremium(): Boolean = SharedPremiumStore.isPremiumActive()
}

/** Premium granted for a time (expiresAt 0: no end), as the Flutter side reports it. */
open class GrantedPremium(private val activeKey: String, private val expiresKey: String) {
    @JvmField var active = false
    @JvmField var expiresAt = 0L
    @JvmField var loaded = false

    @Synchronized
    fun isPremiumActive(): Boolean {
        if (!loaded) {
            val storage = AppServices.getInstance().settings.storage
            active = storage.getInt(activeKey, 0) != 0
            expiresAt = storage.getString(expiresKey, "0").toLongOrNull() ?: 0L
            loaded = true
        }
        return active && (expiresAt == 0L || expiresAt > Clock.now())
    }
}

/** Premium given as a gift. */
object PurchaseCallbackHolder : GrantedPremium("gift.premiumActive", "gift.premiumExpiresAt")

/** Premium shared by a partner. */
object SharedPremiumStore : GrantedPremium("partner.sharedPremiumActive", "partner.sharedPremiumExpiresAt")

/** The remove-ads screen's config for a placement. */
object PurchaseConfigFactory {
    @JvmStatic
    fun create(placement: String): PurchaseConfig {
        val builder = PurchaseConfig.Builder(ProductCatalog.removeAds, TextValue.Res(R.string.app_name))
        builder.placement = placement
        return PurchaseConfig(
            builder.product, builder.appName, builder.featureTitle, builder.featureSummary, builder.supportSummary,
            builder.placement, builder.theme, builder.noInternetDialogTheme, builder.isDarkTheme, null, null,
            builder.offering, builder.forcePortraitOrientation
        )
    }
}

/** Set when the host opens a native screen, so its next resume is not taken as a return to the app. */
object ResumeState {
    @JvmStatic
    var ignoreNextResume = false
}
