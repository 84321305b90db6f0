/*
 * Failure kinds for PurchaseListener.onError; connection failure is the only one defined.
 */
package com.zenrolio.foundation.purchase.store;

public enum PurchaseError {
    ConnectionError
}
