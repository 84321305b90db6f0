package com.zenrolio.foundation.android.market;

/**
 * The stored state of a purchase.
 */
public enum PurchaseState {
    Unknown(0),
    Owned(1);

    public final int value;

    PurchaseState(int value) {
        this.value = value;
    }
}
