/*
 * Predefined analytics events for ad diagnostics. Both are in the "Background data usage"
 * category, under the "Ad Diagnostics" event group.
 */
package com.zenrolio.foundation.android.advertising.diagnostics;

import com.zenrolio.foundation.analytics.UsageEvent;

public class DiagnosticEvents {
	public static final BackgroundUsageEvent startPanicLog = new BackgroundUsageEvent("Start panic log");
	public static final BackgroundUsageEvent panicWarning = new BackgroundUsageEvent("Panic warning");
	
	/**
	 * The constructor fixes the category, so each instance differs only in its description.
	 */
	static class BackgroundUsageEvent extends AdDiagnosticEvent {
		public BackgroundUsageEvent(String description) {
			super("Background data usage", description);
		}
	}
	
	private static class AdDiagnosticEvent extends UsageEvent {
		public AdDiagnosticEvent(String category, String description) {
			super("Ad Diagnostics", category, description);
		}
	}
}
