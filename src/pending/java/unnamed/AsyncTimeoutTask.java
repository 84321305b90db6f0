/*
 * Delivers the preset timeout BillingResult twice when run. It first reports it to the billing
 * client with 7 and the EXECUTE_ASYNC_TIMEOUT reason, then passes it to the listener. The listener
 * also receives a ResultPair whose two slots hold the same default value.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzbw;
import com.google.android.gms.internal.play_billing.zzjd;

public final class AsyncTimeoutTask implements Runnable {
    public final ResultListener callback;
    public final com.android.billingclient.api.a billingClient;

    public AsyncTimeoutTask(com.android.billingclient.api.a billingClient, ResultListener listener) {
        this.billingClient = billingClient;
        this.callback = listener;
    }

    @Override
    public final void run() {
        BillingResult billingResult = BillingResponses.timeoutResult;
        billingClient.G(7, billingResult, zzjd.EXECUTE_ASYNC_TIMEOUT);
        ListSupport listSupport = zzbw.b;
        com.google.android.gms.internal.play_billing.a defaultValue = com.google.android.gms.internal.play_billing.a.e;
        // Both slots share one default object, so the listener gets this placeholder pair instead
        // of real data.
        ResultPair resultPair = new ResultPair(defaultValue, defaultValue);
        callback.onResult(billingResult, resultPair);
    }
}
