package com.zenrolio.foundation.purchase.store;

/**
 * Keeps which products are purchased, by product id.
 */
public interface PurchaseStorage {
    void setPurchased(String productId);

    boolean isPurchased(String productId);
}
