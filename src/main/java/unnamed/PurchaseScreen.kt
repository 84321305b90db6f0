/*
 * What the remove-ads screen (PurchaseActivity) needs: its feature rows, the window's proportions
 * that place its headline, and the purchase service it buys through, whose offers it observes.
 */
package unnamed

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.lbrc.PeriodCalendar.R
import com.zenrolio.foundation.android.userinteraction.purchase.PurchaseActivity
import com.zenrolio.foundation.applicationmanagement.market.Product

class PurchaseFeature(val title: CharSequence, val summary: CharSequence)

/** One item_purchase_feature row per feature. */
class PurchaseFeatureAdapter(private val features: List<PurchaseFeature>) : RecyclerView.Adapter<PurchaseFeatureAdapter.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val summary: TextView = view.findViewById(R.id.summary)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_purchase_feature, parent, false))

    override fun getItemCount() = features.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.title.text = features[position].title
        holder.summary.text = features[position].summary
    }
}

class WindowSize(val smallestDp: Int)

/** relativeHeight: the window's height over its width. */
class WindowProperties(val windowSize: WindowSize, val relativeHeight: Float)

fun Activity.getWindowProperties(): WindowProperties {
    val configuration = resources.configuration
    return WindowProperties(
        WindowSize(configuration.smallestScreenWidthDp),
        configuration.screenHeightDp.toFloat() / configuration.screenWidthDp.coerceAtLeast(1)
    )
}

/** Height-over-width ratios from which a window counts as tall or medium. */
object LayoutBreakpoints {
    const val TALL = 2.0f
    const val MEDIUM = 1.7f
}

/** The store's prices and what it says is owned. */
class ProductOffers(private val prices: Map<String, String>, private val owned: Set<String>) {
    fun priceOf(product: Product): String? = prices[product.sku]

    fun isPurchased(product: Product): Boolean = product.sku in owned
}

/** Buys for the remove-ads screen and publishes the offers once the store is ready and after each purchase. */
class PurchaseService {
    private val offers = MutableLiveData<ProductOffers>()

    /** The store, its offerings and readiness. */
    val remoteConfig: BillingManager.Store get() = BillingManager.getInstance().store

    fun offerings(): LiveData<ProductOffers> {
        BillingManager.getInstance().whenReady { publish() }
        return offers
    }

    fun purchase(activity: PurchaseActivity) {
        BillingManager.getInstance().purchase(activity, activity.config.product, activity.config.offering) { publish() }
    }

    /** [listener] hears once the store is ready, unless [owner] is gone by then. */
    fun addListener(owner: LifecycleOwner, listener: ReadyListener) {
        BillingManager.getInstance().whenReady {
            if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) listener.onReady()
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(): PurchaseService = AppContainer.getInstance()
    }

    private fun publish() {
        val billing = BillingManager.getInstance()
        val products = ProductCatalog.allProducts.value
        offers.postValue(ProductOffers(
            products.mapNotNull { product -> billing.store.product(product)?.let { product.sku to it.price.formatted } }.toMap(),
            products.filter { billing.entitlements.isPurchased(it) }.map { it.sku }.toSet()
        ))
    }
}

/** Shows the product's price; once it is owned, the screen reports the purchase and closes. */
class PurchaseObserver(private val activity: PurchaseActivity) : Observer<ProductOffers> {
    override fun onChanged(value: ProductOffers) {
        activity.binding.price.text = value.priceOf(activity.config.product) ?: ""
        if (value.isPurchased(activity.config.product)) {
            activity.purchased = true
            activity.finish()
        }
    }
}
