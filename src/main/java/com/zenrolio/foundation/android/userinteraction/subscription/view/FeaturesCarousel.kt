/*
 * Shows an endless, automatically scrolling horizontal strip of drawable images that the user
 * cannot drag. setItems installs an adapter that reports Int.MAX_VALUE items and wraps positions
 * onto the given list. A linear ValueAnimator, started on attach and cancelled on detach, emits a
 * steadily growing offset. onAutoScroll turns each change in that offset, tracked in scrollOffset,
 * into a scrollBy call.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.view

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.util.AttributeSet
import android.util.LayoutDirection
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.core.util.TypedValueCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import kotlin.math.roundToInt
import kotlin.math.roundToLong

internal class FeaturesCarousel
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RecyclerView(context, attrs, defStyle) {
    private val scrollAnimator =
        ValueAnimator().apply {
            // The end value is negated in right-to-left locales, so offsets grow negative and the
            // strip scrolls the other way.
            setIntValues(0, Int.MAX_VALUE * (if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == LayoutDirection.RTL) -1 else 1))
            // The duration is eight times the end value in milliseconds, so under the linear
            // interpolator the offset moves one pixel per 8 ms, about 125 pixels per second.
            duration = (Int.MAX_VALUE * 8f).roundToLong()
            interpolator = LinearInterpolator()
            addUpdateListener { onAutoScroll(it) }
        }

    private var scrollOffset = 0

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    fun setItems(items: List<Int>, highlightFeatures: Boolean) {
        adapter = object : Adapter<ImageViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
                val image = ImageView(context)
                image.layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
                image.alpha = if (highlightFeatures) 0.9f else 1f
                image.adjustViewBounds = true

                // An 8dp margin on each side, converted with the system display density; at
                // density 2 that is 16px.
                val defaultHorizMargin = TypedValueCompat.dpToPx(8f, Resources.getSystem().displayMetrics).roundToInt()
                val vertMargin =
                    (image.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                        it.topMargin + it.bottomMargin
                    } ?: 0

                image.layoutParams = (image.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    leftMargin = defaultHorizMargin
                    topMargin = vertMargin
                    rightMargin = defaultHorizMargin
                    bottomMargin = vertMargin
                }

                return ImageViewHolder(image)
            }

            override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
                // Wraps the position onto the list: with 3 items, position 7 shows items[1].
                holder.showImage(items[position % items.size])
            }

            override fun getItemCount(): Int = Int.MAX_VALUE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The animator restarts from 0, so the stored offset is reset as well. Otherwise the first
        // delta would be minus the old offset and jump the strip backwards.
        scrollOffset = 0
        scrollAnimator.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scrollAnimator.cancel()
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        // Consumes every touch without calling super, so RecyclerView's drag and fling handling
        // never runs.
        return true
    }

    private fun onAutoScroll(animation: ValueAnimator) {
        val scrollOffset = animation.animatedValue as Int
        // Only the change since the last frame is scrolled: moving from 120 to 124 scrolls by 4
        // pixels.
        val dx = scrollOffset - this.scrollOffset
        this.scrollOffset = scrollOffset
        scrollBy(dx, 0)
    }

    private class ImageViewHolder(private val image: ImageView) : ViewHolder(image) {
        fun showImage(imageRes: Int) {
            image.setImageResource(imageRes)
        }
    }
}
