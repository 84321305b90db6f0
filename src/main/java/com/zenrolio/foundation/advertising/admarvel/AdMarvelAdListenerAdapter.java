/*
 * Bridges AdMarvel view callbacks onto the shared banner listener base. The constructor installs a
 * private inner listener on the given wrapper. Each click, close, expand, success or failure
 * callback from the SDK is then forwarded to the matching base-class event.
 */
package com.zenrolio.foundation.advertising.admarvel;

import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelView;
import com.zenrolio.foundation.advertising.provider.BannerAdUnitListenerAdapterBase;

public class AdMarvelAdListenerAdapter extends BannerAdUnitListenerAdapterBase {

    public AdMarvelAdListenerAdapter(AdMarvelAdWrapper adMarvelView) {
        // Any listener set earlier on the wrapper is replaced by this one, so the adapter must be
        // built after the wrapper exists.
        adMarvelView.setListener(new InnerAdapter());
    }

    private class InnerAdapter implements AdMarvelView.AdMarvelViewListener {
        @Override
        public void onClickAd(AdMarvelView view, String clickUrl) {
            AdMarvelAdListenerAdapter.this.onAdClicked();
        }

        @Override
        public void onClose(AdMarvelView view) {
            AdMarvelAdListenerAdapter.this.onAdCollapsed();
        }

        @Override
        public void onExpand(AdMarvelView view) {
            AdMarvelAdListenerAdapter.this.onAdExpanded();
        }

        @Override
        public void onFailedToReceiveAd(AdMarvelView view, int errorCode,
                AdMarvelUtils.ErrorReason errorReason) {

            // The numeric errorCode is dropped, and only the reason's text reaches the failure
            // message.
            AdMarvelAdListenerAdapter.this.onAdFailure(AdMarvelAdWrapper.formatFailureMessage(errorReason));
        }

        @Override
        public void onReceiveAd(AdMarvelView view) {
            AdMarvelAdListenerAdapter.this.onReceivedAd();
        }

        /**
         * Unload and request callbacks are received but not forwarded to the base.
         */
        @Override
        public void onAdUnloaded(AdMarvelView view) {
        }

        @Override
        public void onRequestAd(AdMarvelView view) {
        }
    }
}
