package com.syrodex.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Receives local broadcasts tagged with a broadcast ID, so several ads can share one action but
 * only react to their own.
 */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {
    private Context context;
    private final long broadcastId;

    BaseBroadcastReceiver(final long broadcastId) {
        this.broadcastId = broadcastId;
    }

    /**
     * Action identifier for broadcasts
     *
     * @return IntentFilter used when registering this receiver
     */
    abstract public IntentFilter getIntentFilter();

    /**
     * Send a broadcast with the given action, and with the broadcast ID attached
     *
     * @param context
     * @param broadcastId ID of broadcast to match or mismatch
     * @param action Action for which to broadcast
     */
    public static void broadcastAction(final Context context, final long broadcastId, final String action) {
        // Uses the application context, so a short-lived caller context is not kept by
        // LocalBroadcastManager.
        final Intent intent = new Intent(action);
        intent.putExtra("broadcastid", broadcastId);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Register to start listening for broadcasts
     *
     * @param receiver Listener to receive broadcasts
     * @param context
     */
    public void register(final BroadcastReceiver receiver, final Context context) {
        // The context is kept so that unregister can reach the same LocalBroadcastManager.
        this.context = context;
        LocalBroadcastManager.getInstance(this.context).registerReceiver(receiver, this.getIntentFilter());
    }

    /**
     * Unregister to stop receiving broadcasts
     *
     * @param receiver
     */
    public void unregister(final BroadcastReceiver receiver) {
        // Does nothing if register was never called, unregister was already called, or the
        // receiver is null.
        if (this.context == null || receiver == null) {
            return;
        }
        LocalBroadcastManager.getInstance(this.context).unregisterReceiver(receiver);
        this.context = null;
    }

    /**
     * Match a broadcast intent by its broadcast ID.
     *
     * @param intent Intent with broadcast id tag
     *
     * @return true if the id in the intent matches the id of this broadcast receiver
     */
    boolean matchesBroadcastId(final Intent intent) {
        // An intent without the ID reads as -1 and matches only a receiver created with ID -1.
        final long extraId = intent.getLongExtra("broadcastid", -1L);
        return this.broadcastId == extraId;
    }
}
