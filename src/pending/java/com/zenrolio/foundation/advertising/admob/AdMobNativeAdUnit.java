/*
 * Loads one AdMob native ad, either app-install or content, and builds a view for it, reporting
 * each step to the NativeAdUnit base class. internalLoadAd builds an AdLoader whose two format
 * listeners store the received ad in nativeAd and call notifyLoaded. The NativeAdsListener inner
 * class turns loader-level callbacks into heartbeat refreshes, status updates and failure notices.
 * getAdViewWrapper inflates the layout that matches the stored ad's runtime type and fills it. It
 * also attaches a listener that clears nativeAd once the view reaches a window. The network extra
 * bundles and the debug surrogate are static, so they are shared by every instance and apply to
 * every later request.
 */
package com.zenrolio.foundation.advertising.admob;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrolio.foundation.advertising.mediation.AdStatus;
import com.zenrolio.foundation.advertising.provider.content.AdError;
import com.zenrolio.foundation.advertising.provider.content.INativeAdViewWrapper;
import com.zenrolio.foundation.advertising.provider.content.NativeAdUnit;
import com.zenrolio.foundation.analytics.UsageLogger;
import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.foundation.android.UnwantedStartActivityDetector;
import com.zenrolio.foundation.android.util.TextStyles;
import com.zenrolio.foundation.android.util.ViewUtils;
import com.zenrolio.foundation.common.logging.Log;
import com.zenrolio.foundation.common.logging.LogFactory;
import com.zenrolio.foundation.platform.AppEnvironment;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.mediation.MediationAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdMobNativeAdUnit extends NativeAdUnit {
  private static final Log log = LogFactory.getLogger("AdMobNativeAdUnit");

  /**
   * Shared by all instances; each entry is added to every request made after it is registered.
   * Registering the same adapter class again replaces its earlier bundle.
   */
  private static Map<Class<? extends MediationAdapter>, Bundle> networkExtraBundles = new HashMap<Class<? extends MediationAdapter>, Bundle>();

  /**
   * Holds the last received ad of either format, and non-null is what isAdLoaded reports as
   * loaded. It is cleared by destroyAd and when a view built from it is attached to a window.
   */
  private NativeAd nativeAd;
  private Context context;
  private String adUnitId;

  public static void addNetworkExtraBundle(
      Class<? extends MediationAdapter> adapterClazz, Bundle bundle) {
    networkExtraBundles.put(adapterClazz, bundle);
  }

  /**
   * Consulted only when the app runs in debug mode; a surrogate set at any time affects every
   * instance's next load.
   */
  private static DebugSurrogateNative surrogate;

  public static void setDebugSurrogate(DebugSurrogateNative surrogate) {
    AdMobNativeAdUnit.surrogate = surrogate;
  }

  public AdMobNativeAdUnit(Context context, String adUnitId) {
    super(log);

    this.context = context;
    this.adUnitId = adUnitId;
  }

  @Override
  public boolean isAdLoaded() {
    return nativeAd != null;
  }

  @Override
  public void destroyAd() {
    nativeAd = null;
  }

  @Override
  protected void internalLoadAd() {
    String adUnitId;

    // With debug mode on and a surrogate set, the request goes to the surrogate's ad unit id, but
    // getName still reports the id given to the constructor.
    if (AppEnvironment.getInstance().isDebugMode() && surrogate != null) {
      adUnitId = surrogate.getAdUnitId();
    } else {
      adUnitId = this.adUnitId;
    }

    // Registering both format listeners lets the loader return either type; whichever arrives is
    // written to nativeAd, replacing any earlier ad.
    AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
    builder
        .forAppInstallAd(
            new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
              @Override
              public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                AdMobNativeAdUnit.log.info((Object) "Native install ad loaded");
                nativeAd = ad;
                onAdLoaded();
              }
            });

    builder
        .forContentAd(
            new NativeContentAd.OnContentAdLoadedListener() {
              @Override
              public void onContentAdLoaded(NativeContentAd ad) {
                AdMobNativeAdUnit.log.info((Object) "Native content ad loaded");
                nativeAd = ad;
                onAdLoaded();
              }
            });

    // Video assets start muted; the options object travels with the loader, not with the request.
    VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
    builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());

    // This listener gets loader-level events such as failure, open and click, while the success
    // path for the ad itself runs through the two format listeners above.
    NativeAdsListener listener = new NativeAdsListener(BaseApplication.getAnalytics());

    AdLoader adLoader = builder.withAdListener(listener).build();
    AdRequest.Builder requestBuilder = new AdRequest.Builder();
    // The emptiness check only skips the loop; with no bundles registered the request simply
    // carries no network extras.
    if (!networkExtraBundles.isEmpty()) {
      for (Map.Entry<Class<? extends MediationAdapter>, Bundle> entry :
          networkExtraBundles.entrySet()) {
        requestBuilder.addNetworkExtrasBundle(entry.getKey(), entry.getValue());
      }
    }

    adLoader.loadAd(requestBuilder.build());
    // Requesting is reported once the request has been issued; listener callbacks later move the
    // status to received or failed.
    onStatusUpdate(getName(), AdStatus.requesting());
  }

  @Override
  public String getName() {
    // For an ad unit id "X" this gives "AdMobNative, X"; every status update from this unit uses
    // this string.
    return "AdMobNative, " + adUnitId;
  }

  /**
   * Gives the anonymous format listeners a way to reach the base class's notifyLoaded.
   */
  private void onAdLoaded() {
    super.notifyLoaded();
  }

  @Override
  public INativeAdViewWrapper getAdViewWrapper() {
    return populateNativeAdView();
  }

  /**
   * Returns null when no ad is loaded; otherwise the layout and filler method are chosen by the
   * ad's runtime type.
   */
  private NativeAdViewWrapper populateNativeAdView() {
    NativeAdViewWrapper adViewWrapper = null;
    if (nativeAd != null) {
      NativeAdView adView = null;
      LayoutInflater layoutInflater = LayoutInflater.from(context);
      if (nativeAd instanceof NativeAppInstallAd) {
        adView = (NativeAdView) layoutInflater.inflate(R.layout.ad_app_install, null);
        populateAppInstallAdView((NativeAppInstallAd) nativeAd, (NativeAppInstallAdView) adView);
      } else if (nativeAd instanceof NativeContentAd) {
        adView = (NativeAdView) layoutInflater.inflate(R.layout.ad_content, null);
        populateContentAdView((NativeContentAd) nativeAd, (NativeContentAdView) adView);
      }

      // On attach, nativeAd is cleared, so isAdLoaded turns false and a later getAdViewWrapper
      // returns null until the next load; on detach the base class is told the ad was dismissed.
      adView.addOnAttachStateChangeListener(
          new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
              nativeAd = null;
              onStatusUpdate(getName(), AdStatus.showing());
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
              notifyDismissed();
              onStatusUpdate(getName(), AdStatus.dismissing());
            }
          });

      adViewWrapper = new NativeAdViewWrapper(adView);
    }

    return adViewWrapper;
  }

  /**
   * Fills an app-install layout: asset views are registered with the ad view, text and icon are
   * set, the first image or else the media view is shown, and only then is the ad bound.
   */
  private void populateAppInstallAdView(NativeAppInstallAd ad, final NativeAppInstallAdView adView) {
    VideoController mVideoController = ad.getVideoController();
    mVideoController.setVideoLifecycleCallbacks(
        new VideoController.VideoLifecycleCallbacks() {
          @Override
          public void onVideoEnd() {
            super.onVideoEnd();
          }
        });

    // The asset views must be registered on the ad view before setNativeAd below, so that the SDK
    // knows which child shows which asset.
    adView.setHeadlineView(adView.findViewById(R.id.ad_appinstall_headline));
    adView.setBodyView(adView.findViewById(R.id.ad_appinstall_body));
    adView.setCallToActionView(adView.findViewById(R.id.ad_appinstall_call_to_action));
    adView.setIconView(adView.findViewById(R.id.ad_appinstall_app_icon));
    adView.setImageView(adView.findViewById(R.id.ad_appinstall_image));

    ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
    ((TextView) adView.getBodyView()).setText(ad.getBody());
    ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
    ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());

    List<NativeAd.Image> images = ad.getImages();

    // Only the first image is used; with no images the media view is registered and made visible
    // in its place.
    if (images.size() > 0) {
      ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
      adView.getImageView().setVisibility(View.VISIBLE);
    } else {
      MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_appinstall_media);
      adView.setMediaView(mediaView);
      adView.getMediaView().setVisibility(View.VISIBLE);
    }

    adView.setNativeAd(ad);

    // Colors are applied after layout: the headline gets the primary palette color at 0.90 alpha
    // and the body at 0.80.
    ViewUtils.whenLaidOut(
        adView,
        new Runnable() {
          public void run() {
            TextStyles.applyColor(
                (TextView) adView.getHeadlineView(),
                TextStyles.Palette.withAlpha(TextStyles.Palette.PRIMARY, 0.90f));
            TextStyles.applyColor(
                (TextView) adView.getBodyView(),
                TextStyles.Palette.withAlpha(TextStyles.Palette.PRIMARY, 0.80f));
          }
        });
  }

  /**
   * Fills a content-ad layout the same way; if the ad has no images, the image view is left as
   * inflated.
   */
  private void populateContentAdView(NativeContentAd ad, final NativeContentAdView adView) {
    adView.setHeadlineView(adView.findViewById(R.id.ad_content_headline));
    adView.setImageView(adView.findViewById(R.id.ad_content_image));
    adView.setBodyView(adView.findViewById(R.id.ad_content_body));
    adView.setCallToActionView(adView.findViewById(R.id.ad_content_call_to_action));
    adView.setLogoView(adView.findViewById(R.id.ad_content_logo));
    adView.setAdvertiserView(adView.findViewById(R.id.ad_content_advertiser));

    ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
    ((TextView) adView.getBodyView()).setText(ad.getBody());
    ((TextView) adView.getCallToActionView()).setText(ad.getCallToAction());
    ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());

    List<NativeAd.Image> images = ad.getImages();

    if (images.size() > 0) {
      ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
    }

    NativeAd.Image logoImage = ad.getLogo();

    // INVISIBLE rather than GONE, so the logo slot keeps its space in the layout when the ad has
    // no logo.
    if (logoImage == null) {
      adView.getLogoView().setVisibility(View.INVISIBLE);
    } else {
      ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
      adView.getLogoView().setVisibility(View.VISIBLE);
    }

    adView.setNativeAd(ad);

    // Only the advertiser line is recolored here, to the primary color at 0.80 alpha.
    ViewUtils.whenLaidOut(
        adView,
        new Runnable() {
          public void run() {
            TextStyles.applyColor(
                (TextView) adView.getAdvertiserView(),
                TextStyles.Palette.withAlpha(TextStyles.Palette.PRIMARY, 0.80f));
          }
        });
  }

  /**
   * Maps AdMob's numeric error codes to AdError: 0 gives INTERNAL_ERROR, 1 INVALID_REQUEST, 2
   * NETWORK_ERROR and 3 NO_FILL, while any other value, such as 4 or -1, falls to OTHER.
   */
  private static AdError getErrorFromCode(int nError) {
    AdError error;

    switch (nError) {
      case 0:
        error = AdError.INTERNAL_ERROR;
        break;

      case 1:
        error = AdError.INVALID_REQUEST;
        break;

      case 2:
        error = AdError.NETWORK_ERROR;
        break;

      case 3:
        error = AdError.NO_FILL;
        break;

      default:
        error = AdError.OTHER;
        break;
    }

    return error;
  }

  /**
   * Each callback first lets LoggingNativeAdsListener log it, then refreshes the owning unit's
   * heartbeat through the outer instance.
   */
  class NativeAdsListener extends LoggingNativeAdsListener {
    public NativeAdsListener(UsageLogger logger) {
      super(logger);
    }

    public void onAdClosed() {
      super.onAdClosed();
      AdMobNativeAdUnit.this.updateHeartbeat();
    }

    /**
     * A failure is converted with getErrorFromCode, passed to the base class, and reported as a
     * failed status.
     */
    public void onAdFailedToLoad(int nError) {
      super.onAdFailedToLoad(nError);

      AdError error = getErrorFromCode(nError);
      notifyFailed(error);

      AdMobNativeAdUnit.this.updateHeartbeat();
      onStatusUpdate(getName(), AdStatus.failed());
    }

    public void onAdLeftApplication() {
      super.onAdLeftApplication();
      AdMobNativeAdUnit.this.updateHeartbeat();
    }

    public void onAdOpened() {
      super.onAdOpened();
      AdMobNativeAdUnit.this.updateHeartbeat();

      // An ad being opened marks a short interaction window on the shared
      // UnwantedStartActivityDetector.
      UnwantedStartActivityDetector.getInstance().setShortInteractionWindow();
    }

    /**
     * Reports received only; storing the ad and calling notifyLoaded happen in the format
     * listeners, not here.
     */
    public void onAdLoaded() {
      super.onAdLoaded();

      AdMobNativeAdUnit.this.updateHeartbeat();
      onStatusUpdate(getName(), AdStatus.received());
    }

    public void onAdClicked() {
      super.onAdClicked();

      AdMobNativeAdUnit.this.updateHeartbeat();
      // A click marks the same short interaction window as an open does.
      UnwantedStartActivityDetector.getInstance().setShortInteractionWindow();
    }

    public void onAdImpression() {
      super.onAdImpression();

      AdMobNativeAdUnit.this.updateHeartbeat();
    }

    @Override
    public String decodeErrorCode(int nErrorCode) {
      return getErrorFromCode(nErrorCode).getMessage();
    }
  }

  /**
   * Debug hook whose only job is to supply a replacement ad unit id.
   */
  public interface DebugSurrogateNative {
    String getAdUnitId();
  }
}
