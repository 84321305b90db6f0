/*
 * Reports the running device's Android API level, read from Build.VERSION.SDK_INT.
 */
package com.admarvel.android.ads.internal.util;

import android.os.Build;

public class AndroidVersion {
	
	
	public static int getSdkVersion() {
		
		return Build.VERSION.SDK_INT;
		
	}
	
}
