/*
 * Builds a NativeAdView for an AdMob native ad by inflating a custom layout, filling each asset
 * view from the ad, and assigning every view to the NativeAdView before the ad is attached. Text
 * assets that are null or blank and a missing star rating become INVISIBLE, so they keep their
 * layout space, while a missing icon becomes GONE. A secondary color from NativeAdViewConfig tints
 * the headline and the call to action unless it is -1.
 */
package com.zenrolio.foundation.advertising.admob.nativead.internal

import android.content.Context
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.zenrolio.foundation.advertising.admob.R
import com.zenrolio.foundation.advertising.provider.content.NativeAdViewConfig
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

internal class CustomNativeAdViewBinder : NativeAdViewBinder {

    override fun bind(
        context: Context,
        nativeAd: NativeAd,
        adViewConfig: NativeAdViewConfig,
    ): NativeAdView {
        val inflater = LayoutInflater.from(context)
        // With a null parent, layout params from the root tag are not applied. The inflated root
        // must be a NativeAdView, or the cast below throws.
        val adRoot = inflater.inflate(R.layout.native_ad_custom, null)
        val adView = adRoot as NativeAdView

        val mediaView = adView.findViewById<MediaView>(R.id.ad_media)
        mediaView.setMediaContent(nativeAd.mediaContent)
        adView.mediaView = mediaView

        val headline = adView.findViewById<TextView>(R.id.ad_headline)
        headline.text = nativeAd.headline
        // A value of -1 means no override, so the layout's own text color stays.
        if (adViewConfig.secondaryColor != -1) {
            headline.setTextColor(adViewConfig.secondaryColor)
        }
        adView.headlineView = headline

        val body = adView.findViewById<TextView>(R.id.ad_body)
        setTextOrHide(body, nativeAd.body)
        adView.bodyView = body

        val callToAction = adView.findViewById<TextView>(R.id.ad_call_to_action)
        setTextOrHide(callToAction, nativeAd.callToAction)
        if (adViewConfig.secondaryColor != -1) {
            callToAction.setTextColor(adViewConfig.secondaryColor)
        }
        adView.callToActionView = callToAction

        val icon = adView.findViewById<ImageView>(R.id.ad_app_icon)
        setImageOrHide(icon, nativeAd.icon)
        adView.iconView = icon

        val price = adView.findViewById<TextView>(R.id.ad_price)
        setTextOrHide(price, nativeAd.price)
        adView.priceView = price

        val store = adView.findViewById<TextView>(R.id.ad_store)
        setTextOrHide(store, nativeAd.store)
        adView.storeView = store

        val rating = adView.findViewById<RatingBar>(R.id.ad_stars)
        setRatingOrHide(rating, nativeAd.starRating)
        adView.starRatingView = rating

        val advertiser = adView.findViewById<TextView>(R.id.ad_advertiser)
        setTextOrHide(advertiser, nativeAd.advertiser)
        adView.advertiserView = advertiser

        // This call comes last, after every asset view has been assigned to adView, so all of them
        // are in place when the ad is attached.
        adView.setNativeAd(nativeAd)
        return adView
    }

    private fun setImageOrHide(view: ImageView, image: NativeAd.Image?) {
        if (image == null) {
            view.visibility = GONE
        } else {
            view.setImageDrawable(image.drawable)
            view.visibility = VISIBLE
        }
    }

    private fun setRatingOrHide(bar: RatingBar, rating: Double?) {
        if (rating == null) {
            // The bar is made INVISIBLE rather than GONE, so the row keeps its height.
            bar.visibility = INVISIBLE
        } else {
            // The ad gives a Double and RatingBar takes a Float; for example, 4.5 becomes 4.5f.
            bar.rating = rating.toFloat()
            bar.visibility = VISIBLE
        }
    }

    private fun setTextOrHide(view: TextView, text: String?) {
        // Whitespace-only text is hidden too. Text is set only in the visible branch, so a hidden
        // view keeps whatever text it had before.
        if (text.isNullOrBlank()) {
            view.visibility = INVISIBLE
        } else {
            view.visibility = VISIBLE
            view.text = text
        }
    }
}
