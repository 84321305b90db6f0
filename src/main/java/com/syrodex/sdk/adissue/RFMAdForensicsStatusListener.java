/*
 * Callbacks a host receives when an ad issue report upload starts and completes.
 */
package com.syrodex.sdk.adissue;

public interface RFMAdForensicsStatusListener {	

	abstract void rfmAdForensicsReportStarted();
	
	abstract void rfmAdForensicsReportCompleted(boolean success , String msg);
	
}
