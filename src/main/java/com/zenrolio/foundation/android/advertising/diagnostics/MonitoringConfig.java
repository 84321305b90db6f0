/*
 * Holds a single shared default set of monitoring thresholds and a reporting interval, filled in
 * by the static block; the private constructor leaves DEFAULT as the only instance.
 */
package com.zenrolio.foundation.android.advertising.diagnostics;

public class MonitoringConfig
{
	public static final MonitoringConfig DEFAULT = new MonitoringConfig();
	public boolean enabled;
	public int logThreshold;
	public int reportingInterval;
	public int shutdownThreshold;
	public int warnThreshold;

	static
	{
		DEFAULT.enabled = true;
		DEFAULT.logThreshold = 10000;
		DEFAULT.warnThreshold = 50000;
		DEFAULT.shutdownThreshold = 200000;
		DEFAULT.reportingInterval = 0;
	}

	private MonitoringConfig()
	{
	}
}
