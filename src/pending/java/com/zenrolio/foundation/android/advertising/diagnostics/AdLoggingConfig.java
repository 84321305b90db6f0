/*
 * Gson-mapped settings for ad logging: an on/off switch, file logging, message filters and the
 * remote throttle interval.
 */
package com.zenrolio.foundation.android.advertising.diagnostics;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class AdLoggingConfig {
	@SerializedName("enabled")
	public boolean enabled = false;
	
	@SerializedName("log_file_enabled")
	public boolean localFileLoggerEnabled = false;
	
	/**
	 * AdLogger reads the keys "local" and "remote", plus "panic" for the local filters used while
	 * panic logging.
	 */
	@SerializedName("filters")
	public Map<String, List<AdLoggingFilter>> filters;
	
	/**
	 * AdLogger replaces a value of 0 with 300 seconds.
	 */
	@SerializedName("remote_throttle_seconds")
	public int remoteThrottleSeconds;
	
	public static class AdLoggingFilter {		
		@SerializedName("provider")
		public String provider;
		
		@SerializedName("category")
		public String category;
		
		@SerializedName("message")
		public String message;
		
		@SerializedName("exclude")
		public boolean exclude;
	}
}
