/*
 * Records product ownership as integer settings keyed by the product id string.
 */
package com.zenrolio.period.billing;

import com.zenrolio.foundation.android.market.PurchaseState;
import com.zenrolio.foundation.purchase.store.PurchaseStorage;
import com.zenrolio.period.settings.PeriodSettings;

public class PeriodPurchaseStorage implements PurchaseStorage
{
    @Override
    public void setPurchased(String s)
    {
        PeriodSettings.setValue(s, PurchaseState.Owned.value);
    }

    @Override
    public boolean isPurchased(String s)
    {
        // Compares against Owned's value; a key that was never set falls back to Unknown's value.
        return PeriodSettings.getValue(s, PurchaseState.Unknown.value) == PurchaseState.Owned.value;
    }
}
