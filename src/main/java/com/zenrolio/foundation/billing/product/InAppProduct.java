package com.zenrolio.foundation.billing.product;

import com.zenrolio.foundation.purchase.store.PurchaseStorage;

/**
 * A product bought in the app store: its id, its store data (kept encoded) and the storage of its
 * purchase state.
 */
public abstract class InAppProduct {

    private final PurchaseStorage storage;

    protected InAppProduct(PurchaseStorage storage) {
        this.storage = storage;
    }

    public abstract String getProductId();

    protected abstract String getEncodedValue();
}
