package com.zenrolio.foundation.advertising.mediation;

/**
 * Told the status of a mediated network's request.
 */
public interface IAdProviderStatusListener {
    void onStatusUpdate(AdStatus status);
}
