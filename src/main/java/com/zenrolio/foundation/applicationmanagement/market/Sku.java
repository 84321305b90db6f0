/*
 * An immutable value object for one store product: its id, formatted current and original prices,
 * their micros amounts, currency code and trial length. equals and hashCode cover all seven fields
 * and accept null strings, so two Sku objects built from the same data act as the same key in maps
 * and sets. toString writes every field out for logging.
 */
package com.zenrolio.foundation.applicationmanagement.market;


public class Sku {
    public final String currencyCode;
    public final String originalPrice;
    public final long originalPriceMicros;
    public final String price;
    public final long priceMicros;
    public final String productId;
    public final int trialDays;

    /**
     * The parameter order differs from the field order, with currencyCode after the two
     * original-price arguments, so check call sites when adding fields. No argument is validated,
     * and any string may be null.
     */
    public Sku(String productId, String price, long priceMicros, String originalPrice, long originalPriceMicros,
            String currencyCode, int trialDays) {
        this.productId = productId;
        this.price = price;
        this.priceMicros = priceMicros;
        this.currencyCode = currencyCode;
        this.trialDays = trialDays;
        this.originalPrice = originalPrice;
        this.originalPriceMicros = originalPriceMicros;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass test, rather than instanceof, means a subclass instance never equals a
        // plain Sku, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Sku sku = (Sku) o;
        // The primitive fields are checked first because they are cheap; the order does not change
        // the result.
        if (this.priceMicros != sku.priceMicros) {
            return false;
        }
        if (this.originalPriceMicros != sku.originalPriceMicros) {
            return false;
        }
        if (this.trialDays != sku.trialDays) {
            return false;
        }
        String productId = this.productId;
        String otherProductId = sku.productId;
        // A null-safe check: two nulls match, but null never matches a non-null string.
        if (productId != null ? !productId.equals(otherProductId) : otherProductId != null) {
            return false;
        }
        String price = this.price;
        String otherPrice = sku.price;
        if (price != null ? !price.equals(otherPrice) : otherPrice != null) {
            return false;
        }
        String originalPrice = this.originalPrice;
        String otherOriginalPrice = sku.originalPrice;
        if (originalPrice != null ? !originalPrice.equals(otherOriginalPrice) : otherOriginalPrice != null) {
            return false;
        }
        String currencyCode = this.currencyCode;
        String otherCurrencyCode = sku.currencyCode;
        // currencyCode is the last field, so its comparison decides the result directly, and null
        // matches only null.
        if (currencyCode != null) {
            return currencyCode.equals(otherCurrencyCode);
        }
        if (otherCurrencyCode == null) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        String productId = this.productId;
        int currencyHash = 0;
        // Uses the usual 31-multiplier chain over productId, price, priceMicros, originalPrice,
        // originalPriceMicros, currencyCode and trialDays, with null strings counting as 0. These
        // are exactly the fields equals compares, so equal Skus always hash alike.
        int productIdHash = (productId != null ? productId.hashCode() : 0) * 31;
        String price = this.price;
        int priceHash = (productIdHash + (price != null ? price.hashCode() : 0)) * 31;
        long priceMicros = this.priceMicros;
        // Folds the long into an int by XORing its high and low 32 bits; for example, 0x100000001
        // gives 1 ^ 1 = 0.
        int priceMicrosHash = (priceHash + ((int) (priceMicros ^ (priceMicros >>> 32)))) * 31;
        String originalPrice = this.originalPrice;
        int originalPriceHash = (priceMicrosHash + (originalPrice != null ? originalPrice.hashCode() : 0)) * 31;
        long originalPriceMicros = this.originalPriceMicros;
        int originalPriceMicrosHash = (originalPriceHash + ((int) (originalPriceMicros ^ (originalPriceMicros >>> 32)))) * 31;
        String currencyCode = this.currencyCode;
        if (currencyCode != null) {
            currencyHash = currencyCode.hashCode();
        }
        // Int overflow in these multiplications wraps around, which is harmless for a hash value.
        return ((originalPriceMicrosHash + currencyHash) * 31) + this.trialDays;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Sku{productId='");
        sb.append(this.productId);
        sb.append('\'');
        sb.append(", price='");
        sb.append(this.price);
        sb.append('\'');
        sb.append(", priceMicros=");
        sb.append(this.priceMicros);
        sb.append(", currencyCode='");
        sb.append(this.currencyCode);
        sb.append('\'');
        sb.append(", originalPrice='");
        sb.append(this.originalPrice);
        sb.append('\'');
        sb.append(", originalPriceMicros=");
        sb.append(this.originalPriceMicros);
        sb.append(", trialDays=");
        return sb.append(this.trialDays).append('}').toString();
    }
}
