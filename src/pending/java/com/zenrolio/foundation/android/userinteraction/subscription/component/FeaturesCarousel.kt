/*
 * Builds a horizontal RecyclerView that scrolls by itself through a list of image resources and
 * ignores touch. A ValueAnimator started on attach and cancelled on detach produces a steadily
 * changing integer. Each update scrolls by the difference from the previous value. setItems
 * installs an adapter that reports Int.MAX_VALUE items and cycles through the list by index.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.component

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.core.util.i_2
import androidx.core.view.marginBottom
import androidx.core.view.marginTop
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import kotlin.math.roundToInt
import kotlin.math.roundToLong

internal class FeaturesCarousel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {

    // Scrolls the carousel endlessly, in the direction that follows the locale's layout direction.
    private val animator = ValueAnimator().apply {
        val isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) != View.LAYOUT_DIRECTION_LTR
        // The value runs linearly from 0 to ±Int.MAX_VALUE over Int.MAX_VALUE × 8 ms, which is
        // about one pixel per 8 ms, or 125 px per second. A 16 ms frame therefore scrolls about 2
        // px. Negative values in RTL scroll the other way.
        setIntValues(0, (if (isRtl) -1 else 1) * Int.MAX_VALUE)
        duration = (Int.MAX_VALUE * 8f).roundToLong()
        interpolator = LinearInterpolator()
        addUpdateListener(::onAnimationUpdate)
    }

    /**
     * Previous animated value, used to turn absolute animator values into per-frame deltas.
     */
    private var lastAnimatedValue = 0

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
    }

    private fun onAnimationUpdate(animation: ValueAnimator) {
        val animatedValue = animation.animatedValue as Int
        val delta = animatedValue - lastAnimatedValue
        lastAnimatedValue = animatedValue
        scrollBy(delta, 0)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // start() restarts the animator from 0. Without this reset, the first delta after
        // reattaching would be a large jump backwards.
        lastAnimatedValue = 0
        animator.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator.cancel()
    }

    /**
     * Consumes every touch, so the user cannot drag or fling and the automatic scroll continues.
     */
    override fun onTouchEvent(e: MotionEvent): Boolean = true

    fun setItems(items: List<Int>) {
        adapter = object : Adapter<ImageViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
                val imageView = ImageView(context).apply {
                    layoutParams = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    )
                    val horizontalPadding = i_2.b(8f, Resources.getSystem().displayMetrics).roundToInt()
                    // The margins of freshly created layout params are 0, so this evaluates to 0
                    // and the vertical margins end up 0.
                    val verticalPadding = marginTop + marginBottom
                    updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        leftMargin = horizontalPadding
                        topMargin = verticalPadding
                        rightMargin = horizontalPadding
                        bottomMargin = verticalPadding
                    }
                }

                return ImageViewHolder(imageView)
            }

            override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
                // Wraps the position into the list. For example, position 7 with 3 items shows
                // item 1.
                holder.setImage(items[position % items.size])
            }

            // A count of Int.MAX_VALUE lets the carousel keep scrolling for practical purposes
            // without reaching an end.
            override fun getItemCount() = Int.MAX_VALUE
        }
    }

    private class ImageViewHolder(private val imageView: ImageView) : RecyclerView.ViewHolder(imageView) {
        fun setImage(resId: Int) {
            imageView.setImageResource(resId)
        }
    }
}
