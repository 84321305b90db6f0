/*
 * Adapts purchase store callbacks for subclasses: a completed purchase and restored purchases both
 * funnel into the single onBillingChanged hook, and connection errors are forwarded to
 * InAppPurchasePlugin.
 */
package com.zenrolio.period.billing;

import android.content.Context;

import com.zenrolio.foundation.purchase.store.PurchaseError;
import com.zenrolio.foundation.purchase.store.PurchaseListener;
import com.zenrolio.plugin.InAppPurchasePlugin;

public abstract class BillingStateListener implements PurchaseListener
{
    private Context context;

    public BillingStateListener(Context context)
    {
        this.context = context;
    }

    @Override
    public final void onPurchased()
    {
        onBillingChanged();
    }

    @Override
    public final void onPurchasesRestored()
    {
        onBillingChanged();
    }

    @Override
    public final void onError(PurchaseError error)
    {
        // Only ConnectionError is reported, as "connection"; every other error is ignored.
        switch (error)
        {
            case ConnectionError:
                InAppPurchasePlugin.sendError("connection");
                break;
        }
    }

    protected abstract void onBillingChanged();
}
