package com.zenrolio.plugin;

/**
 * The app's purchase of premium, as InAppPurchasePlugin uses it.
 */
public interface PurchaseBridge {
	boolean isSupported();

	boolean isPurchased();

	void startPurchase();

	void onPurchaseFailed(String message);
}
