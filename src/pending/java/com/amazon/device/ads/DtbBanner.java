/*
 * A layout view that holds a Google Ad Manager (DFP) banner and first asks an Amazon ad loader for
 * a bid before the banner loads. Slot sizes come either from XML attributes when the view is
 * inflated, or from setAdSize, and are registered with both the banner and the loader. loadAd
 * sends the bid request; on success DTBAdUtil adds the bid to the caller's PublisherAdRequest
 * before the banner loads it, and on failure the caller's request is loaded unchanged. In the
 * layout editor the loader is never created, so loading methods need a real runtime.
 */
package com.amazon.device.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.AppEventListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

@Deprecated
public class DtbBanner extends FrameLayout {
    private static final String LOG_TAG = DtbBanner.class.getSimpleName();
    /**
     * XML namespace and attribute name that loadAdAttributes reads the slot UUID from.
     */
    public static final String DTB_NAMESPACE = "http://schemas.dtb.amazon.com/apk/res/android";
    public static final String SLOT_UUID_TAG = "slotUUID";
    /**
     * Created by initializeView; stays null in edit mode.
     */
    private DTBAdRequest adLoader;
    /**
     * The caller's listener as given, kept so getAdListener can return it and loadAd can wrap it
     * later.
     */
    private AdListener publisherAdListener;
    private final PublisherAdView publisherAdView;

    /**
     * Only the loader and view are set up here; no slot size is registered until setAdSize is
     * called.
     */
    public DtbBanner(Context context) {
        super(context);
        this.publisherAdView = new PublisherAdView(context);
        if (!isInEditMode()) {
            initializeView();
        }
    }

    public DtbBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.publisherAdView = new PublisherAdView(context, attrs);
        if (!isInEditMode()) {
            loadAdAttributes(attrs);
        }
    }

    public DtbBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.publisherAdView = new PublisherAdView(context, attrs, defStyle);
        if (!isInEditMode()) {
            loadAdAttributes(attrs);
        }
    }

    /**
     * initializeView must run first so adLoader exists before setSizes below. Inflation fails with
     * IllegalArgumentException if slotUUID is null or empty, or if the banner has no size from its
     * attributes. For example, a 320x50 banner with slotUUID S registers DTBAdSize(320, 50, S).
     */
    private void loadAdAttributes(AttributeSet attrs) {
        initializeView();
        String slotUUID = attrs.getAttributeValue(DTB_NAMESPACE, SLOT_UUID_TAG);
        if (DtbCommonUtils.isNullOrEmpty(slotUUID)) {
            DtbLog.error("Attribute 'slotUUID' is required for DtbBanner.");
            throw new IllegalArgumentException("Attribute 'slotUUID' is required for DtbBanner view.");
        }
        AdSize adSize = this.publisherAdView.getAdSize();
        if (adSize == null) {
            DtbLog.error(LOG_TAG, "Attribute 'ads:adSize' is required for DtbBanner.");
            throw new IllegalArgumentException("Attribute 'ads:adSize' is required for DtbBanner view.");
        }
        this.adLoader.setSizes(new DTBAdSize(adSize.getWidth(), adSize.getHeight(), slotUUID));
    }

    private void initializeView() {
        this.adLoader = (DTBAdRequest) DTBAdLoader.Factory.createAdLoader(getContext());
        // The banner fills the width and takes the height its content needs.
        addView(this.publisherAdView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public PublisherAdView getPublisherAdView() {
        return this.publisherAdView;
    }

    public void destroy() {
        this.publisherAdView.destroy();
    }

    public AdListener getAdListener() {
        return this.publisherAdListener;
    }

    /**
     * The banner gets a wrapper made by createAdListener, while the original is stored for the
     * getter.
     */
    public void setAdListener(AdListener adListener) {
        this.publisherAdListener = adListener;
        this.publisherAdView.setAdListener(DtbCommonUtils.createAdListener(adListener));
    }

    public AdSize getAdSize() {
        return this.publisherAdView.getAdSize();
    }

    /**
     * Sets the same size on the banner and the loader so the bid matches what DFP renders. For
     * example, AdSize 300x250 with slot X yields DTBAdSize(300, 250, X).
     */
    public void setAdSize(String slotId, AdSize adSize) {
        this.publisherAdView.setAdSizes(adSize);
        this.adLoader.setSizes(new DTBAdSize(adSize.getWidth(), adSize.getHeight(), slotId));
    }

    public String getAdUnitId() {
        return this.publisherAdView.getAdUnitId();
    }

    public void setAdUnitId(String adUnitId) {
        this.publisherAdView.setAdUnitId(adUnitId);
    }

    public void pause() {
        this.publisherAdView.pause();
    }

    public void recordManualImpression() {
        this.publisherAdView.recordManualImpression();
    }

    public void resume() {
        this.publisherAdView.resume();
    }

    public AppEventListener getAppEventListener() {
        return this.publisherAdView.getAppEventListener();
    }

    public void setAppEventListener(AppEventListener appEventListener) {
        this.publisherAdView.setAppEventListener(appEventListener);
    }

    /**
     * This targeting goes to the bid request through the loader, not to the DFP request.
     */
    public void putCustomTarget(String customTargetKey, String customTargetValue) {
        this.adLoader.putCustomTarget(customTargetKey, customTargetValue);
    }

    /**
     * If no listener is set on the banner yet, one is built from the stored listener, which may be
     * null. adRequest is final because both callbacks load it later.
     */
    public void loadAd(final PublisherAdRequest adRequest) {
        if (this.publisherAdView.getAdListener() == null) {
            this.publisherAdView.setAdListener(DtbCommonUtils.createAdListener(this.publisherAdListener));
        }
        this.adLoader.loadAd(new DTBAdCallback() {
            @Override
            public void onSuccess(DTBAdResponse adResponse) {
                DtbLog.debug("Received Pricepoint from AdServer, forwarding it to DFP.");
                // Gives back adRequest itself when the response holds no ads, so the banner still
                // loads.
                PublisherAdRequest pubAdRequest = DTBAdUtil.INSTANCE.loadDTBParams(adRequest, adResponse);
                DtbBanner.this.publisherAdView.loadAd(pubAdRequest);
            }

            @Override
            public void onFailure(AdError adError) {
                DtbLog.error(DtbBanner.LOG_TAG, "Error loading the pricepoints: " + adError.getCode() + "[" + adError.getMessage() + "]");
                DtbLog.info("Forwarding the call to DFP for default handling.");
                // The unchanged request still loads, so the slot can show a DFP ad even without a
                // bid.
                DtbBanner.this.publisherAdView.loadAd(adRequest);
            }
        });
    }
}
