package com.zenrolio.foundation.advertising.mediation;

/**
 * The status of a mediated ad provider, as reported to ad unit listeners.
 */
public class AdStatus {
}
