/*
 * Carries the settings for an offering subscription screen across Android components as a
 * Parcelable, in two variants that share the same properties. Standard adds an optional list of
 * trial products, and Discount adds an integer discount. Each variant writes its fields by hand in
 * a fixed order, and its nested Creator reads them back in exactly that order, so writeToParcel
 * and createFromParcel must always change together. Lists are written as a count followed by each
 * element, nullable values as a 0 or 1 marker int before the value, and orientations as enum
 * constant names.
 */
package com.zenrolio.foundation.android.market.model

import android.os.Parcel
import android.os.Parcelable
import com.zenrolio.foundation.applicationmanagement.market.Product

sealed interface OfferingSubscribeConfig : Parcelable {

    val products: List<Product>

    val selectedProduct: Int?

    val promotions: List<Promotion>

    val offeringIdentifier: String

    val featuresOrientation: Orientation

    val productsOrientation: Orientation

    /**
     * Travels through the parcel as the int 1 for true and 0 for false.
     */
    val priceSizeFix: Boolean

    /**
     * Variant whose trial product list is optional, so the parcel must tell null apart from empty.
     */
    data class Standard(
        override val products: List<Product>,
        override val selectedProduct: Int?,
        override val promotions: List<Promotion>,
        val trialProducts: List<Product>?,
        override val offeringIdentifier: String,
        override val featuresOrientation: Orientation,
        override val productsOrientation: Orientation,
        override val priceSizeFix: Boolean,
    ) : OfferingSubscribeConfig, Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Example: two products, selectedProduct 3, no promotions and trialProducts null give the
         * ints 2, then two parcelables, then 1 and 3, then 0, then 0, followed by the identifier
         * string, two orientation names and the flag int.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(products.size)
            products.forEach { dest.writeParcelable(it, flags) }
            // The marker int is written first so the reader knows whether a value int follows.
            if (selectedProduct == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(selectedProduct)
            }
            dest.writeInt(promotions.size)
            promotions.forEach { dest.writeParcelable(it, flags) }
            // A null list writes only the marker 0, while an empty list writes 1 and then a count
            // of 0, so the two cases survive the round trip.
            if (trialProducts == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(trialProducts.size)
                trialProducts.forEach { product ->
                    dest.writeParcelable(product, flags)
                }
            }
            dest.writeString(offeringIdentifier)
            // Stored by constant name, so renaming an Orientation constant breaks reading parcels
            // that hold the old name.
            dest.writeString(featuresOrientation.name)
            dest.writeString(productsOrientation.name)
            dest.writeInt(if (priceSizeFix) 1 else 0)
        }

        /**
         * Must read every value in the same order and with the same encoding that
         * Standard.writeToParcel uses, or all later fields shift.
         */
        class Creator : Parcelable.Creator<Standard> {
            // Elements are kept as read from the parcel, nulls included.
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel): Standard {
                val productCount = source.readInt()
                // The count read just before sets both the capacity and how many parcelables are
                // read, and Standard's class loader is passed so readParcelable can resolve the
                // Product class.
                val products = buildList<Product?>(productCount) {
                    repeat(productCount) {
                        add(source.readParcelable<Product>(Standard::class.java.classLoader))
                    }
                }
                // The value int is read only when the marker is nonzero, mirroring the writer.
                val selectedProduct = if (source.readInt() == 0) null else source.readInt()
                val promotionCount = source.readInt()
                val promotions = buildList<Promotion?>(promotionCount) {
                    repeat(promotionCount) {
                        add(source.readParcelable<Promotion>(Standard::class.java.classLoader))
                    }
                }
                // A zero marker yields null, and no count int is read in that case.
                val trialProducts = if (source.readInt() == 0) null else {
                    val trialProductCount = source.readInt()
                    buildList<Product?>(trialProductCount) {
                        repeat(trialProductCount) {
                            add(source.readParcelable<Product>(Standard::class.java.classLoader))
                        }
                    }
                }
                val offeringIdentifier = source.readString()
                // valueOf throws IllegalArgumentException for an unknown name, and the non-null
                // assertion throws if the string is null.
                val featuresOrientation = Orientation.valueOf(source.readString()!!)
                val productsOrientation = Orientation.valueOf(source.readString()!!)
                // Any nonzero int reads as true.
                val priceSizeFix = source.readInt() != 0

                return Standard(
                    products as List<Product>,
                    selectedProduct,
                    promotions as List<Promotion>,
                    trialProducts as List<Product>?,
                    offeringIdentifier!!,
                    featuresOrientation,
                    productsOrientation,
                    priceSizeFix,
                )
            }

            override fun newArray(size: Int): Array<Standard?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Standard> = Creator()
        }
    }

    /**
     * Variant with the same layout as Standard, except that a single discount int takes the place
     * of the trial product block.
     */
    data class Discount(
        override val products: List<Product>,
        override val selectedProduct: Int?,
        override val promotions: List<Promotion>,
        val discount: Int,
        override val offeringIdentifier: String,
        override val featuresOrientation: Orientation,
        override val productsOrientation: Orientation,
        override val priceSizeFix: Boolean,
    ) : OfferingSubscribeConfig, Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(products.size)
            products.forEach { dest.writeParcelable(it, flags) }
            if (selectedProduct == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(selectedProduct)
            }
            dest.writeInt(promotions.size)
            promotions.forEach { dest.writeParcelable(it, flags) }
            // Written between the promotions and the identifier, and the Creator reads it at the
            // same position.
            dest.writeInt(discount)
            dest.writeString(offeringIdentifier)
            dest.writeString(featuresOrientation.name)
            dest.writeString(productsOrientation.name)
            dest.writeInt(if (priceSizeFix) 1 else 0)
        }

        /**
         * Mirrors Discount.writeToParcel step for step. Unlike Standard's reader, it has no marker
         * for trial products.
         */
        class Creator : Parcelable.Creator<Discount> {
            // Elements are kept as read from the parcel, nulls included.
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel): Discount {
                val productCount = source.readInt()
                val products = buildList<Product?>(productCount) {
                    repeat(productCount) {
                        add(source.readParcelable<Product>(Discount::class.java.classLoader))
                    }
                }
                val selectedProduct = if (source.readInt() == 0) null else source.readInt()
                val promotionCount = source.readInt()
                val promotions = buildList<Promotion?>(promotionCount) {
                    repeat(promotionCount) {
                        add(source.readParcelable<Promotion>(Discount::class.java.classLoader))
                    }
                }

                // Read right after the promotion list to match the writer's order.
                val discount = source.readInt()
                val offeringIdentifier = source.readString()
                val featuresOrientation = Orientation.valueOf(source.readString()!!)
                val productsOrientation = Orientation.valueOf(source.readString()!!)
                val priceSizeFix = source.readInt() != 0

                return Discount(
                    products as List<Product>,
                    selectedProduct,
                    promotions as List<Promotion>,
                    discount,
                    offeringIdentifier!!,
                    featuresOrientation,
                    productsOrientation,
                    priceSizeFix,
                )
            }

            override fun newArray(size: Int): Array<Discount?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Discount> = Creator()
        }
    }

    /**
     * Written by name and read back with valueOf, so the constant names are part of the parcel
     * format.
     */
    enum class Orientation {
        HORIZONTAL,
        VERTICAL,
    }
}
