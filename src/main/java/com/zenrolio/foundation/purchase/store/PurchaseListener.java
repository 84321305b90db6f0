package com.zenrolio.foundation.purchase.store;

/**
 * Told of purchases, restored purchases and purchase errors.
 */
public interface PurchaseListener {
    void onPurchased();

    void onPurchasesRestored();

    void onError(PurchaseError error);
}
