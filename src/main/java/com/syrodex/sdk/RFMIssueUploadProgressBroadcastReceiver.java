/*
 * Listens for the three upload actions, keeps only intents whose broadcast id matches through the
 * base class, and turns each one into a single listener call.
 */
package com.syrodex.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Turns the ad-issue reporter's progress broadcasts (on_ad_issue_upload_*) of one broadcast id
 * into RFMIssueUploadListener calls.
 */
public class RFMIssueUploadProgressBroadcastReceiver extends BaseBroadcastReceiver {
    private final RFMIssueUploadListener listener;

    public RFMIssueUploadProgressBroadcastReceiver(RFMIssueUploadListener listener, long broadcastId) {
        super(broadcastId);
        this.listener = listener;
    }

    @Override
    public IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter("on_ad_issue_upload_started");
        filter.addAction("on_ad_issue_upload_success");
        filter.addAction("on_ad_issue_upload_failure");
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null listener or another ad's broadcast id makes the receiver ignore the intent.
        if (listener == null || !matchesBroadcastId(intent)) {
            return;
        }
        if ("on_ad_issue_upload_started".equals(intent.getAction())) {
            listener.onIssueUploadStarted();
        } else if ("on_ad_issue_upload_success".equals(intent.getAction())) {
            listener.onIssueUploadSuccess();
        } else {
            listener.onIssueUploadFailed();
        }
    }
}
