/*
 * Shows a horizontally paged carousel of subscription features, with dot tabs and timed
 * auto-scrolling. A ViewPager2 is set up with side padding so neighbouring pages peek in, and a
 * nested adapter gives every page one shared height: the tallest text block among all features, or
 * the icon height if that is larger. Auto-scroll is tied to the view tree's lifecycle. It is
 * scheduled on resume and cancelled on pause and on detach. It stops for good on the first user
 * drag. Each automatic step animates the internal RecyclerView by scrollBy and then sets the
 * pager's current item to the target page.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.view

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.text.Layout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.util.TypedValueCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2

import com.zenrolio.foundation.android.userinteraction.subscription.view.BindingFactory

import com.zenrolio.foundation.android.userinteraction.subscription.databinding.ViewStandardFeaturesCarouselBinding
import com.zenrolio.foundation.android.userinteraction.subscription.model.Feature
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import delegate.viewBinding
import device.isRunningInLandscape
import lazyinit.lazyValue
import subscription.R
import textlayout.TextLayoutBuilder
import theme.resolveResourceId
import typeface.FontWeight
import typeface.createTypeface

import kotlin.math.roundToInt

internal class StandardFeaturesCarousel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Created on first use, which is in setupCarousel called from init, so the adapter exists
     * before the pager needs it.
     */
    private val adapter by lazyValue { FeatureAdapter(context) }

    /**
     * Once set by a drag, it stays true for this view's life, so later resumes never schedule
     * auto-scroll again.
     */
    private var autoScrollStopped = false
    private var observedLifecycle: Lifecycle? = null
    private var lifecycleObserver: DefaultLifecycleObserver? = null

    private val binding: ViewStandardFeaturesCarouselBinding by viewBinding(this) {
        BindingFactory(ViewStandardFeaturesCarouselBinding::class.java).bind(this)
    }

    init {
        // Inflating with attachToRoot true puts the layout's views directly under this
        // ConstraintLayout, and binding relies on that.
        checkNotNull(LayoutInflater.from(this.context).inflate(R.layout.view_standard_features_carousel, this, true))
        setupCarousel()
    }

    private fun setupCarousel() {
        // Clipping is turned off so the peeking neighbour pages, drawn inside the pager's padding,
        // stay visible.
        clipToPadding = false
        clipChildren = false

        binding.viewPager.run {
            adapter = this@StandardFeaturesCarousel.adapter
            // Keeps up to three pages on each side laid out, so the peeking pages are already
            // bound when they come into view.
            offscreenPageLimit = 3
            // Puts a 16dp gap between adjacent pages, converted with the system display metrics.
            setPageTransformer(MarginPageTransformer(TypedValueCompat.dpToPx(16f, Resources.getSystem().displayMetrics).roundToInt()))
            disableOverScroll()

            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    // Auto-scrolling stops for good once the user starts dragging
                    if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                        this@StandardFeaturesCarousel.handler.removeCallbacks(autoScrollTask)
                        autoScrollStopped = true
                        // The callback removes itself in a posted task, so the removal runs after
                        // the current callback dispatch has finished.
                        post { binding.viewPager.unregisterOnPageChangeCallback(this) }
                    }
                }
            })
        }

        applyHorizontalPadding()
        // Creates one tab per adapter item and keeps the tabs in step with the pager; the tab
        // configuration makes every tab unclickable, so tabs only show position.
        TabLayoutMediator(binding.tabLayout, binding.viewPager, ::disableTabClick).attach()
    }

    private fun disableTabClick(tab: TabLayout.Tab, pager: Int) {
        tab.view.isClickable = false
    }

    private fun ViewPager2.disableOverScroll() {
        (getChildAt(0) as? RecyclerView)?.apply {
            overScrollMode = View.OVER_SCROLL_NEVER
        }
    }

    /**
     * Scrolls page by page through pixel offsets rather than setCurrentItem, so the duration and
     * easing can be set. The listener turns each animated total into a delta since the last frame.
     * Example: pageWidth 300, currentItem 1, pageIndex 2 animates 0..300. From item 3 back to 0 it
     * animates 0..-900, moving back over three pages.
     */
    fun ViewPager2.animateToPage(
        pageIndex: Int,
        duration: Long,
        interpolator: TimeInterpolator = PathInterpolator(0.8f, 0.0f, 0.35f, 1.0f),
        pageWidth: Int = width - paddingLeft - paddingRight,
    ) {
        var lastValue = 0
        val recyclerView = getChildAt(0) as? RecyclerView
        val scrollAnimator = ValueAnimator.ofInt(0, pageWidth * (pageIndex - currentItem))
        scrollAnimator.addUpdateListener { updatedAnimation ->
            val newValue = updatedAnimation.animatedValue as Int
            recyclerView?.scrollBy(newValue - lastValue, 0)
            lastValue = newValue
        }
        // The pager's current item is only set when the animation ends or is cancelled, so
        // currentItem keeps the old page while the animation runs.
        scrollAnimator.addListener(PageAnimatorListener(this, pageIndex))
        scrollAnimator.interpolator = interpolator
        scrollAnimator.duration = duration
        scrollAnimator.start()
    }

    /**
     * Height is turned into dp with the system density. Example: 2400px at density 3 is 800dp, so
     * tabs show in portrait but never in landscape.
     */
    private fun shouldShowTabs(): Boolean {
        val screenHeightPx = context.resources.displayMetrics.heightPixels
        val screenHeightDp =
            TypedValueCompat.pxToDp(screenHeightPx.toFloat(), Resources.getSystem().displayMetrics).roundToInt()
        return screenHeightDp >= 720 && !context.isRunningInLandscape()
    }

    /**
     * Makes the visible page 65% of screen width, kept between 280dp and 330dp, and splits the
     * rest into equal side padding. Example: 1080px wide at density 2.75 gives 702px, raised to
     * the 770px minimum, so the padding is 155px on each side.
     */
    private fun applyHorizontalPadding() {
        val minPaddingPx = TypedValueCompat.dpToPx(280f, Resources.getSystem().displayMetrics).roundToInt()
        val maxPaddingPx = TypedValueCompat.dpToPx(330f, Resources.getSystem().displayMetrics).roundToInt()
        val screenWidthPx = context.resources.displayMetrics.widthPixels
        val targetCarouselWidth = (screenWidthPx * 0.65).toInt().coerceIn(minPaddingPx, maxPaddingPx)
        val padding = (screenWidthPx - targetCarouselWidth) / 2

        binding.viewPager.run {
            setPadding(padding, paddingTop, padding, paddingBottom)
        }
    }

    /**
     * The whole list is replaced and all items are rebound.
     */
    fun setFeatures(features: List<Feature>) {
        adapter.replaceFeatures(features)
        adapter.notifyDataSetChanged()
    }

    /**
     * A new observer is registered on each attach and removed in onDetachedFromWindow, so repeated
     * attach and detach does not add up observers. If no lifecycle owner is found, auto-scroll is
     * never scheduled.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val lifecycleOwner = findViewTreeLifecycleOwner() ?: return
        val observer = object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                // Auto-scroll starts 2s after every resume unless the user has dragged, and is
                // cancelled on pause.
                if (!autoScrollStopped) {
                    // The first step comes 2000ms after resume. Later steps are posted by the task
                    // itself.
                    handler.postDelayed(autoScrollTask, 2000L)
                }
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
                handler.removeCallbacks(autoScrollTask)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        observedLifecycle = lifecycleOwner.lifecycle
        lifecycleObserver = observer
    }

    override fun onDetachedFromWindow() {
        lifecycleObserver?.let { observedLifecycle?.removeObserver(it) }
        observedLifecycle = null
        lifecycleObserver = null
        // Removes a pending step, since the lifecycle may still be resumed when the view leaves
        // the window.
        handler?.removeCallbacks(autoScrollTask)
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Runs on every size change, but only hides the tabs; nothing here shows them again.
        if (!shouldShowTabs()) {
            binding.tabLayout.apply {
                visibility = View.GONE
                this@StandardFeaturesCarousel.requestLayout()
            }
        }
    }

    /**
     * Each run starts a 600ms animation to the next page, wrapping from the last page to the
     * first, and posts itself again after 2600ms. That leaves about 2000ms of rest between
     * animations. The attach check stops the loop if a run is left over after detach.
     */
    private val autoScrollTask = object : Runnable {
        override fun run() {
            if (!isAttachedToWindow) return
            binding.viewPager.apply {
                animateToPage((currentItem + 1) % this@StandardFeaturesCarousel.adapter.itemCount, duration = 600L)
            }
            handler.postDelayed(this, 2600L)
        }
    }

    private class FeatureAdapter(private val context: Context) :
        RecyclerView.Adapter<FeatureAdapter.FeatureViewHolder>() {

        /**
         * The theme attribute is resolved once, when the adapter is created, and is used when a
         * feature has a secondary icon but no primary icon.
         */
        private val fallbackIconRes =
            context.resolveResourceId(R.attr.featureFallbackIcon)

        private var features: List<Feature> = emptyList()
        /**
         * A value of 0 means the shared page height has not been measured yet. Once measured, it
         * is set on every holder created after that.
         */
        private var itemHeight: Int = 0

        override fun getItemCount() = features.size

        override fun onBindViewHolder(holder: FeatureViewHolder, position: Int) {
            val feature = features[position]

            holder.titleView.setText(feature.titleResId)
            holder.descriptionView.setText(feature.descriptionResId)

            // A secondary icon shows both icons, with the primary falling back to the theme icon.
            // A primary icon alone hides the secondary. If neither is set, no branch runs and the
            // icon views are not changed.
            when {
                feature.secondaryIconResId != 0 -> {
                    holder.secondaryIcon.visibility = View.VISIBLE
                    holder.secondaryIcon.setImageResource(feature.secondaryIconResId)
                    if (feature.primaryIconResId != 0) {
                        holder.primaryIcon.setImageResource(feature.primaryIconResId)
                    } else {
                        holder.primaryIcon.setImageResource(fallbackIconRes)
                    }
                }

                feature.primaryIconResId != 0 -> {
                    holder.secondaryIcon.visibility = View.GONE
                    holder.primaryIcon.setImageResource(feature.primaryIconResId)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureViewHolder {
            val itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.item_standard_feature, parent, false)
            val holder = FeatureViewHolder(itemView)
            // Clips the item to its outline so its content follows the outline's shape.
            itemView.clipToOutline = true

            holder.titleView.typeface = createTypeface(
                context,
                holder.titleView.typeface,
                FontWeight.TITLE.weight
            )

            // Only the text container's measured width gives the text layout width, so measuring
            // waits for its first layout pass. The listener removes itself at once so it runs only
            // once per holder.
            if (itemHeight == 0) {
                val container = holder.container
                container.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        container.viewTreeObserver.removeOnGlobalLayoutListener(this)

                        // Checked again because several holders may be created before the first
                        // layout pass. The first holder to reach layout measures the height, and
                        // the others reuse it.
                        if (itemHeight == 0) {
                            itemHeight = computeItemHeight(container)
                        }
                        holder.container.layoutParams.height = itemHeight
                        holder.container.requestLayout()
                    }
                })
            } else {
                holder.container.layoutParams.height = itemHeight
                holder.container.requestLayout()
            }

            return holder
        }

        /**
         * Returns the height that fits the tallest feature. For each feature, 32dp of fixed
         * spacing is added to the measured title (18sp) and description (15sp), both wrapped at
         * the container width minus 32dp. The result is never less than the 108dp icon height.
         * With no features, it is the icon height.
         */
        private fun computeItemHeight(textContainer: View): Int {
            val maxTextWidth =
                textContainer.width - TypedValueCompat.dpToPx(32f, Resources.getSystem().displayMetrics).roundToInt()
            val iconHeight = TypedValueCompat.dpToPx(108f, Resources.getSystem().displayMetrics).roundToInt()

            val maxTextHeight = features.maxOfOrNull { feature ->
                val titleHeight = TypedValueCompat.dpToPx(16f, Resources.getSystem().displayMetrics).roundToInt()
                val spaceBetweenTitleAndDescription =
                    TypedValueCompat.dpToPx(4f, Resources.getSystem().displayMetrics).roundToInt()
                val descriptionPaddingBottom =
                    TypedValueCompat.dpToPx(12f, Resources.getSystem().displayMetrics).roundToInt()

                val titleLayout = measureTextHeight(
                    context.resources.getText(feature.titleResId),
                    18,
                    maxTextWidth
                )
                val descriptionLayout = measureTextHeight(
                    context.resources.getText(feature.descriptionResId),
                    15,
                    maxTextWidth
                )

                titleHeight + spaceBetweenTitleAndDescription +
                        descriptionPaddingBottom + titleLayout + descriptionLayout
            } ?: 0

            return maxOf(iconHeight, maxTextHeight)
        }

        private fun measureTextHeight(
            text: CharSequence,
            textSizeSp: Int,
            maxTextWidth: Int,
        ): Int {
            val textPaint = TextPaint().apply {
                // The text size is rounded to whole pixels before measuring.
                textSize = TypedValueCompat.spToPx(textSizeSp.toFloat(), Resources.getSystem().displayMetrics)
                    .roundToInt().toFloat()
            }
            // Lines are left-aligned with no extra line spacing and with font padding included,
            // and the layout height is the measured height of the wrapped text.
            val staticLayout = TextLayoutBuilder.obtain(text, textPaint, maxTextWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(0f, 1f)
                .setIncludePad(true)
                .build()
            return staticLayout.height
        }

        /**
         * Only swaps the list. The caller must notify the adapter, and itemHeight is not measured
         * again for the new list.
         */
        fun replaceFeatures(newFeatures: List<Feature>) {
            features = newFeatures
        }

        inner class FeatureViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {

            val primaryIcon: ImageView = itemView.findViewById(R.id.primary_icon)
            val secondaryIcon: ImageView = itemView.findViewById(R.id.secondary_icon)
            val container: View = itemView.findViewById(R.id.text_container)
            val titleView: TextView = itemView.findViewById(R.id.title)
            val descriptionView: TextView = itemView.findViewById(R.id.description)
        }
    }

    companion object {

        /**
         * Sets the pager to the target page without a second animation once the manual scroll
         * ends. On cancel it does the same, so the pager always ends on pageIndex.
         */
        private class PageAnimatorListener(
            private val viewPager: ViewPager2,
            private val pageIndex: Int,
        ) : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // no-op
            }

            override fun onAnimationEnd(animation: Animator) {
                viewPager.setCurrentItem(pageIndex, false)
            }

            override fun onAnimationCancel(animation: Animator) {
                viewPager.setCurrentItem(pageIndex, false)
            }

            override fun onAnimationRepeat(animation: Animator) {
                // no-op
            }
        }
    }
}
