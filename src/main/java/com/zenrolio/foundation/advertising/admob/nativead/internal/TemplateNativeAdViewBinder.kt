/*
 * Builds a NativeAdView from a template layout and fills it with a loaded NativeAd's assets. The
 * medium template is used only for TEMPLATE_MEDIUM; every other view type gets the small one. Each
 * asset view is registered on the NativeAdView so the SDK can attribute impressions and clicks to
 * it. setNativeAd is called only after all of them are assigned. A single primary color tints both
 * the call-to-action background and the ad label border, with -1 meaning the app's default color.
 */
package com.zenrolio.foundation.advertising.admob.nativead.internal

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.lbrc.PeriodCalendar.R
import com.zenrolio.foundation.advertising.provider.content.NativeAdViewConfig
import com.zenrolio.foundation.advertising.provider.content.NativeAdViewType
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import unnamed.DimensionConverter
import unnamed.MathUtils

internal class TemplateNativeAdViewBinder : NativeAdViewBinder {

    @SuppressLint("InflateParams")
    override fun bind(
        context: Context,
        nativeAd: NativeAd,
        adViewConfig: NativeAdViewConfig
    ): NativeAdView {
        @LayoutRes val layoutRes = if (adViewConfig.viewType == NativeAdViewType.TEMPLATE_MEDIUM) {
            R.layout.native_ad_template_medium
        } else {
            R.layout.native_ad_template_small
        }

        // Inflated with a null root because the view is returned standalone for the caller to
        // attach, which is why the InflateParams lint warning is suppressed.
        val view =
            LayoutInflater.from(context).inflate(layoutRes, null) as NativeAdView

        val primaryColor = getPrimaryColor(context, adViewConfig.primaryColor)

        view.apply {
            // Only registered here; the SDK fills the media view from the ad when setNativeAd
            // runs.
            mediaView = findViewById(R.id.ad_media)
            headlineView = findViewById<TextView>(R.id.ad_headline).apply {
                text = nativeAd.headline
            }
            callToActionView = findViewById<TextView>(R.id.ad_call_to_action).apply {
                text = nativeAd.callToAction
                background = buildAdCallToActionBackgroundDrawable(primaryColor)
            }
            // Looked up as nullable because a template may lack a body view. When it is absent,
            // bodyView stays unset and no body text is shown.
            findViewById<TextView?>(R.id.ad_body)?.apply {
                text = nativeAd.body
                bodyView = this
            }

            iconView = findViewById<ImageView>(R.id.ad_app_icon).apply {
                // With no icon, the view is set to GONE so it takes no layout space instead of
                // leaving an empty slot.
                nativeAd.icon?.let {
                    setImageDrawable(it.drawable)
                    visibility = View.VISIBLE
                } ?: run {
                    visibility = View.GONE
                }
            }

            val starRating: Double? = nativeAd.starRating
            val adStars = findViewById<RatingBar>(R.id.ad_stars)
            val adSecondary = findViewById<TextView>(R.id.ad_secondary)

            // A null or zero rating counts as no rating. For example, 4.5 shows the stars and
            // hides the secondary text, while 0.0 or null shows the secondary text instead.
            if (starRating != null && starRating > 0) {
                adStars.rating = starRating.toFloat()
                adStars.visibility = View.VISIBLE
                starRatingView = adStars
                adSecondary.visibility = View.GONE
            } else {
                adSecondary.visibility = View.VISIBLE
                adStars.visibility = View.GONE

                val advertiser = nativeAd.advertiser

                when {
                    // The one TextView is registered as advertiserView or storeView depending on
                    // which text it shows, never both. Advertiser wins over store; if both are
                    // blank, the text is cleared and neither view is registered.
                    !advertiser.isNullOrBlank() -> {
                        adSecondary.text = nativeAd.advertiser
                        advertiserView = adSecondary
                    }

                    !nativeAd.store.isNullOrBlank() -> {
                        adSecondary.text = nativeAd.store
                        storeView = adSecondary
                    }

                    else -> adSecondary.text = ""
                }
            }

            val adLabel = findViewById<TextView>(R.id.ad_label)
            adLabel.apply {
                background = buildAdLabelBackgroundDrawable(primaryColor)
                setTextColor(primaryColor)
            }

            // Must come last, after every asset view has been assigned, so the SDK sees the full
            // set of registered views.
            setNativeAd(nativeAd)
        }
        return view
    }

    private fun getPrimaryColor(context: Context, primaryColor: Int) =
        if (primaryColor == -1) {
            context.getColor(R.color.native_primary)
        } else {
            primaryColor
        }

    private fun buildAdLabelBackgroundDrawable(primaryColor: Int): Drawable {
        // All eight radii, an x and a y for each of the four corners, get the same value, so every
        // corner is rounded alike.
        val roundedRect = RoundRectShape(FloatArray(8) { DimensionConverter.toPixels(1, 5.0f) }, null, null)
        val adLabelBackground = ShapeDrawable(roundedRect).apply {
            paint.color = primaryColor
            paint.style = Paint.Style.STROKE
            // The 2dp stroke width is converted with the system display metrics rather than those
            // of the context.
            paint.strokeWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2.0f, Resources.getSystem().displayMetrics
            )
        }

        return LayerDrawable(arrayOf(adLabelBackground)).apply {
            // A stroke is drawn centered on the shape's edge, so half its width would fall outside
            // the bounds. Insetting the layer by half the stroke keeps the border inside. At
            // density 3.0, the stroke is 6px and the inset rounds to 3px.
            val border = MathUtils.roundToInt(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, Resources.getSystem().displayMetrics)
            )
            setLayerInset(0, border, border, border, border)
        }
    }

    private fun buildAdCallToActionBackgroundDrawable(primaryColor: Int): Drawable {
        // The call-to-action background is a filled rounded rectangle with a smaller corner radius
        // than the label's outline.
        val roundedRect = RoundRectShape(FloatArray(8) { DimensionConverter.toPixels(1, 4.0f) }, null, null)
        return ShapeDrawable(roundedRect).apply {
            paint.color = primaryColor
            paint.style = Paint.Style.FILL
        }
    }
}
