package com.syrodex.sdk;

/**
 * Progress of an ad-issue report upload.
 */
public interface RFMIssueUploadListener {
    void onIssueUploadStarted();

    void onIssueUploadSuccess();

    void onIssueUploadFailed();
}
