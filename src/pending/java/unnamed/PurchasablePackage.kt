/*
 * Groups a package's identifier, type, store product and presenting offering context with an
 * optional web checkout URL, and gives it value equality across all five fields.
 */
package unnamed

import com.revenuecat.purchases.PresentedOfferingContext
import java.net.URL

class PurchasablePackage @JvmOverloads constructor(
    val identifier: String,
    val packageType: PackageType,
    val product: StoreProduct,
    val presentedOfferingContext: PresentedOfferingContext,
    val webCheckoutURL: URL? = null,
) {
    /**
     * Builds the context from a bare id and always leaves webCheckoutURL null.
     */
    constructor(
        identifier: String,
        packageType: PackageType,
        product: StoreProduct,
        presentedOfferingContextId: String,
    ) : this(identifier, packageType, product, PresentedOfferingContext(presentedOfferingContextId), null)

    /**
     * Compares every field, so two packages that differ only in webCheckoutURL are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PurchasablePackage) return false

        if (identifier != other.identifier) return false
        if (packageType != other.packageType) return false
        if (product != other.product) return false
        if (presentedOfferingContext != other.presentedOfferingContext) return false
        if (webCheckoutURL != other.webCheckoutURL) return false

        return true
    }

    /**
     * Mixes the same five fields with a multiplier of 31, so equal packages hash equally; a null
     * URL contributes 0.
     */
    override fun hashCode(): Int {
        var result = identifier.hashCode()
        result = 31 * result + packageType.hashCode()
        result = 31 * result + product.hashCode()
        result = 31 * result + presentedOfferingContext.hashCode()
        result = 31 * result + (webCheckoutURL?.hashCode() ?: 0)
        return result
    }

    /**
     * The text begins with "Package(" rather than the class name.
     */
    override fun toString(): String {
        return "Package(identifier=$identifier, packageType=$packageType, product=$product, " +
            "presentedOfferingContext=$presentedOfferingContext, webCheckoutURL=$webCheckoutURL)"
    }
}
