/*
 * Wraps an SDK native ad view so callers can fetch it as a plain View and tint it with an accent
 * color: the call-to-action for app-install ads, and both headline and call-to-action for content
 * ads.
 */
package com.zenrolio.foundation.advertising.admob;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenrolio.foundation.advertising.provider.content.INativeAdViewWrapper;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.formats.NativeAdView;

public class NativeAdViewWrapper implements INativeAdViewWrapper {
    private final View adView;

    public NativeAdViewWrapper(NativeAdView nativeAdView) {
        this.adView = nativeAdView;
    }

    public void applyAccentColor(int accentColor) {
        View view = this.adView;
        // The two instanceof checks are independent, and a view of neither subtype is left
        // unchanged; the call-to-action here must be a Button or the cast throws.
        if (view instanceof NativeAppInstallAdView) {
            ((Button) ((NativeAppInstallAdView) view).getCallToActionView()).setTextColor(accentColor);
        }
        View view2 = this.adView;
        // Content ads require TextView headline and call-to-action views for these casts.
        if (view2 instanceof NativeContentAdView) {
            NativeContentAdView contentAdView = (NativeContentAdView) view2;
            ((TextView) contentAdView.getHeadlineView()).setTextColor(accentColor);
            ((TextView) contentAdView.getCallToActionView()).setTextColor(accentColor);
        }
    }

    public View getAdView() {
        return this.adView;
    }
}
