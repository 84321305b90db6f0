/*
 * Wraps a MoPub banner view so that targeting keywords, an optional location and bid configuration
 * are applied before each load, and so that banner events reach two listeners. The constructor
 * fixes the ad unit, turns off auto-refresh, builds the keyword string once and installs one
 * fan-out listener on the superclass. setBannerAdListener only replaces the outer listener, which
 * that fan-out calls first. Each loadAd call restores the base keywords and lets the banner
 * helpers that bidCoordinator returns for adSizeDp configure the view. It also builds a fresh
 * inner listener that passes clicks to every helper and reports load results once a bid was
 * applied.
 */
package com.zenrolio.foundation.advertising.mopub;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.view.View;

import com.zenrolio.foundation.advertising.provider.Gender;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.l.a.c;
import com.zenrolio.foundation.android.l.b.d;
import com.zenrolio.foundation.android.l.b.i.b;
import com.zenrolio.foundation.android.l.b.i.g_2;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import g.a.c.h.q;

import java.util.Collection;
import java.util.Map;

@SuppressLint({"ViewConstructor"})
public class MoPubAdWrapper extends MoPubView {
    private static final String PROVIDER_NAME = "MoPub_banner";
    private static final String PROVIDER_NAME_FOR_LOCATION = "MoPubLocationTest";
    private final b bidCoordinator;
    // Last view given to setAdContentView; cleared at each load and on destroy, so it is null
    // until content arrives for the current request.
    private View adContentView;
    // Stored by the overridden setBannerAdListener and called before the inner listener for every
    // event.
    private MoPubView.BannerAdListener externalBannerAdListener;
    // Rebuilt on each loadAd so that it closes over the helper collection of that load.
    private MoPubView.BannerAdListener internalBannerAdListener;
    private final q adSizeDp;
    // Computed once in the constructor; null when no targeting information was given.
    private final String userTargetingKeywords;
    // Set when any helper is a MoPubBannerBidConfigurationHelper and never reset, so once one load
    // had a bid, later loads also report their results.
    private boolean withBid;

    public MoPubAdWrapper(Context context, b bidCoordinator, String adUnitId, IUserTargetingInformation information, q adSizeDp) {
        super(context);
        this.bidCoordinator = bidCoordinator;
        this.adSizeDp = adSizeDp;
        setTag("MoPub Ad");
        // With auto-refresh off, new requests come through loadAd, where keywords and bid helpers
        // are applied.
        setAutorefreshEnabled(false);
        setAdUnitId(adUnitId);
        userTargetingKeywords = formatKeywords(information);
        Location location = d.i(information, PROVIDER_NAME_FOR_LOCATION);
        // The location is set only when d.i returns non-null for this information and the location
        // test name.
        if (location != null) {
            setLocation(location);
        }
        // Forwards every banner event to the external listener first, then to the internal bid listener
        super.setBannerAdListener(new MoPubView.BannerAdListener() {
            public void onBannerClicked(MoPubView banner) {
                if (externalBannerAdListener != null) externalBannerAdListener.onBannerClicked(banner);
                if (internalBannerAdListener != null) internalBannerAdListener.onBannerClicked(banner);
            }

            public void onBannerCollapsed(MoPubView banner) {
                if (externalBannerAdListener != null) externalBannerAdListener.onBannerCollapsed(banner);
                if (internalBannerAdListener != null) internalBannerAdListener.onBannerCollapsed(banner);
            }

            public void onBannerExpanded(MoPubView banner) {
                if (externalBannerAdListener != null) externalBannerAdListener.onBannerExpanded(banner);
                if (internalBannerAdListener != null) internalBannerAdListener.onBannerExpanded(banner);
            }

            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                if (externalBannerAdListener != null) externalBannerAdListener.onBannerFailed(banner, errorCode);
                if (internalBannerAdListener != null) internalBannerAdListener.onBannerFailed(banner, errorCode);
            }

            public void onBannerLoaded(MoPubView banner) {
                if (externalBannerAdListener != null) externalBannerAdListener.onBannerLoaded(banner);
                if (internalBannerAdListener != null) internalBannerAdListener.onBannerLoaded(banner);
            }
        });
    }

    // The message is the error code's toString, so a null errorCode throws NullPointerException.
    public static String formatFailureMessage(MoPubErrorCode errorCode) {
        return errorCode.toString();
    }

    // Produces comma-separated key:value pairs, for example
    // model:X,maker:Y,language:en,appstore:true,amazon:false,kindle:false,ads:V. m_gender is
    // appended only when gender is not UNKNOWN: m for MALE and f for every other value. Null
    // information gives null.
    public static String formatKeywords(IUserTargetingInformation information) {
        if (information == null) return null;
        StringBuilder buffer = new StringBuilder();
        buffer.append("model:");
        buffer.append(information.getDeviceModel());
        buffer.append(",maker:");
        buffer.append(information.getDeviceManufacturer());
        buffer.append(",language:");
        buffer.append(information.getLanguage());
        buffer.append(",appstore:");
        buffer.append(information.hasAmazonApp());
        buffer.append(",amazon:");
        buffer.append(information.hasAmazonAppStore());
        buffer.append(",kindle:");
        buffer.append(information.hasKindleReader());
        buffer.append(",ads:");
        buffer.append(information.getVersion());
        Gender gender = information.getGender();
        if (gender != Gender.UNKNOWN) {
            buffer.append(",m_gender:");
            buffer.append(gender == Gender.MALE ? "m" : "f");
        }
        return buffer.toString();
    }

    // keywords must not be null, because contains is called on it. The gender flag is true
    // whenever the m_gender key written by formatKeywords appears.
    public static String getSearchModifier(boolean hasLocation, String keywords) {
        return d.b(hasLocation, keywords.contains("m_gender"));
    }

    // Drops the content view reference before the superclass tears the view down.
    public void destroy() {
        adContentView = null;
        super.destroy();
    }

    public View getAdContentView() {
        return adContentView;
    }

    // Returns only the outer listener; the fan-out listener installed on the superclass is not
    // exposed.
    public MoPubView.BannerAdListener getBannerAdListener() {
        return externalBannerAdListener;
    }

    public void loadAd() {
        // Each helper's configure reads the view's current keywords and writes back a combination
        // that includes its tags. Restoring the base string first keeps one load's tags out of the
        // next.
        setKeywords(userTargetingKeywords);
        // Only MoPubBannerBidConfigurationHelper instances configure the view, but every returned
        // helper receives clicks.
        Collection<g_2> configurationHelpers = bidCoordinator.l(adSizeDp);
        for (g_2 helper : configurationHelpers) {
            if (helper instanceof MoPubBannerBidConfigurationHelper) {
                ((MoPubBannerBidConfigurationHelper) helper).configureMoPubView(this);
                withBid = true;
            }
        }
        internalBannerAdListener = new MoPubView.BannerAdListener() {
            public void onBannerClicked(MoPubView banner) {
                for (g_2 helper : configurationHelpers) {
                    helper.handleClicked();
                }
            }

            public void onBannerCollapsed(MoPubView banner) {
            }

            public void onBannerExpanded(MoPubView banner) {
            }

            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                // Results are reported only when some helper configured the view.
                if (withBid) {
                    g.a.c.i.b.m().e().b(com.zenrolio.foundation.android.l.b.i.d.b("MoPub_banner", errorCode.toString()));
                }
            }

            public void onBannerLoaded(MoPubView banner) {
                if (withBid) {
                    g.a.c.i.b.m().e().b(com.zenrolio.foundation.android.l.b.i.d.a("MoPub_banner"));
                }
            }
        };
        // Cleared before the request so that a view from the previous load is not returned.
        adContentView = null;
        super.loadAd();
    }

    // Records the view only after the superclass has received it.
    public void setAdContentView(View baseController) {
        super.setAdContentView(baseController);
        adContentView = baseController;
    }

    // Does not pass the listener to the superclass, so the constructor's fan-out stays installed
    // and calls this listener first.
    public void setBannerAdListener(MoPubView.BannerAdListener listener) {
        externalBannerAdListener = listener;
    }

    // Puts the factory under ad_helper in the view's local extras and writes the map back.
    public void setMediatedAdHelperFactory(c factory) {
        Map<String, Object> extras = getLocalExtras();
        extras.put("ad_helper", factory);
        setLocalExtras(extras);
    }

    // Location counts as present when getLocation returns non-null.
    public String getSearchModifier() {
        return getSearchModifier(getLocation() != null, userTargetingKeywords);
    }
}
