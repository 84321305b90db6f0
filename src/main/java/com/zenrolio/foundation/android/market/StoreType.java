package com.zenrolio.foundation.android.market;

/**
 * App stores, each with the package name of its store app.
 */
public enum StoreType {
    GOOGLE("com.android.vending");

    private final String packageName;

    StoreType(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
