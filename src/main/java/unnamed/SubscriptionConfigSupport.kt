/*
 * What BaseSubscriptionConfigProvider builds the paywall config from: the offer modes, the
 * features the paywall can be opened for, the loyalty milestone offer, the plan layout and the
 * conversions of a store offering's settings into the paywall's model.
 */
package unnamed

import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.os.Parcel
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.zenrolio.foundation.android.market.model.OfferingSubscribeConfig
import com.zenrolio.foundation.android.userinteraction.subscription.model.Products
import com.zenrolio.foundation.android.userinteraction.subscription.model.ProductsConfig
import com.zenrolio.foundation.android.userinteraction.subscription.model.ProductsStyle
import com.zenrolio.foundation.android.userinteraction.subscription.model.Promotion
import com.zenrolio.foundation.android.userinteraction.subscription.model.Promotions
import com.zenrolio.foundation.android.userinteraction.subscription.model.TrialProducts
import com.zenrolio.foundation.applicationmanagement.market.Product
import com.zenrolio.foundation.android.market.model.Promotion as OfferingPromotion

/** Which paywall is built: the plain one, a discount, or the win-back offer. */
enum class OfferMode { STANDARD, DISCOUNT, WIN_BACK }

enum class Orientation { HORIZONTAL, VERTICAL }

/** The label after the app name in the default title. */
enum class TitleStyle { PRO, PREMIUM }

/** What the paywall was opened for (the category Dart names), each under its key. */
enum class TrackerFeature(val key: String) {
    PREDICTIONS("predictions"),
    PREGNANCY("pregnancy"),
    FERTILITY("fertility"),
    UPS_AND_DOWNS("ups_and_downs"),
    UPS_AND_DOWNS_PREGNANCY("ups_and_downs_pregnancy"),
    REPORTS("reports"),
    PARTNER("partner");

    companion object {
        @JvmField
        val byKey: Map<String, TrackerFeature> = entries.associateBy { it.key }
    }
}

/** The premium settings remote config switches; category: the anniversary look. */
class PremiumConfigHolder {
    @JvmField
    var category = false

    companion object {
        @JvmStatic
        val instance = PremiumConfigHolder()
    }
}

/** The discount a loyalty milestone earns: half price from a year of use on, else 30 percent. */
class MilestoneOffer(milestone: Int) {
    val discount: Int = if (milestone >= HALF_PRICE_MILESTONE) 50 else 30
    val offeringId: String = "milestone_$discount"

    companion object {
        private const val HALF_PRICE_MILESTONE = 12

        /** The one annual plan of the offer, with its trial product when there is one. */
        @JvmStatic
        fun createProductsConfig(annual: Product, trial: Product?): ProductsConfig.Discount =
            ProductsConfig.Discount(
                Products(annual, emptyProduct, emptyProduct),
                trialProducts = trial?.let { TrialProducts.Standard(it, emptyProduct, emptyProduct) },
            )
    }
}

/** How the discount block looks for an offer tier. */
class DiscountBlockStyle(
    @DrawableRes val imageRes: Int,
    val expiryTextOpacity: Float,
    val expiryText: CharSequence?,
    @ColorInt val expiryTextColor: Int,
    @ColorInt val expiryTimeBackgroundColor: Int,
)

/** Fills a plan slot that has no product; the paywall shows no plan for it. */
@JvmField
val emptyProduct: Product = Product.Purchase("")

fun createProductsStyle(config: OfferingSubscribeConfig): ProductsStyle = ProductsStyle(config.selectedProduct)

fun toOrientation(orientation: OfferingSubscribeConfig.Orientation): Orientation = when (orientation) {
    OfferingSubscribeConfig.Orientation.HORIZONTAL -> Orientation.HORIZONTAL
    OfferingSubscribeConfig.Orientation.VERTICAL -> Orientation.VERTICAL
}

/** The offering's promotions by plan slot (their position). */
fun createPromotions(config: OfferingSubscribeConfig, isStandard: Boolean): Promotions {
    val slots = arrayOfNulls<Promotion>(3)
    config.promotions.filter { it.position in slots.indices }.forEach {
        slots[it.position] = when (it) {
            is OfferingPromotion.BestOffer -> Promotion.BestOffer
            is OfferingPromotion.Popular -> Promotion.Popular
            is OfferingPromotion.Discount -> Promotion.Discount.Fixed(it.discount)
        }
    }
    return Promotions(slots[0], slots[1], slots[2])
}

/** Android TV has no touch screen for the paywall's animations. */
fun isTv(): Boolean = com.zenrolio.foundation.android.BaseApplication.getInstance().packageManager
    .hasSystemFeature(PackageManager.FEATURE_LEANBACK)

/** Variable fonts need API 26. */
fun isFontVariationSupported(): Boolean = android.os.Build.VERSION.SDK_INT >= 26 && FontLoader.fontsLoaded

/** The application context under any wrappers. */
fun ContextWrapper.getActualApplicationContext(): Context = applicationContext ?: this

/** Writes the list's size and hands back the list, whose items the caller then writes. */
fun <T> List<T>.parcelIterator(dest: Parcel): List<T> {
    dest.writeInt(size)
    return this
}
