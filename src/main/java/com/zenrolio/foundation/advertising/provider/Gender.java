package com.zenrolio.foundation.advertising.provider;

/**
 * The user's gender as given to ad providers.
 */
public enum Gender {
    UNKNOWN, MALE, FEMALE
}
