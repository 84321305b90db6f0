package com.zenrolio.foundation.advertising.inhouse;

/**
 * Priority groups of the in-house banner's promoted apps.
 */
public enum InHouseAppPriority {
    High, Medium, Low
}
