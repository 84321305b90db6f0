package com.zenrolio.foundation.applicationmanagement.market;

/**
 * Kind of a store product: a one-time in-app purchase or a subscription.
 */
public enum ProductType {
    INAPP,
    SUBSCRIPTION
}
