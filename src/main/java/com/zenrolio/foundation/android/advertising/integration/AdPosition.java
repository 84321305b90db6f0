/*
 * Lists the two places an ad can be put: TOP and BOTTOM.
 */
package com.zenrolio.foundation.android.advertising.integration;

public enum AdPosition {
    TOP, BOTTOM;
}
