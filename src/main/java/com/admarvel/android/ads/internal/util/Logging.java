package com.admarvel.android.ads.internal.util;

import com.zenrolio.foundation.general.diagnostics.LogFactory;
import com.zenrolio.foundation.general.diagnostics.Logger;

/**
 * The AdMarvel SDK's debug log, written to the app's logger under "AdMarvel".
 */
public class Logging {
    private static final Logger log = LogFactory.getLog("AdMarvel");

    public static void log(String message) {
        log.debug("%s", message);
    }
}
