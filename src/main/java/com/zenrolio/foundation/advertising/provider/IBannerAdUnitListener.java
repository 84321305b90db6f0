package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.provider.internal.IAdUnitListener;

/**
 * Banner ad unit callbacks: the base callbacks plus expanded and collapsed.
 */
public interface IBannerAdUnitListener extends IAdUnitListener {
    void onAdExpanded();

    void onAdCollapsed();
}
