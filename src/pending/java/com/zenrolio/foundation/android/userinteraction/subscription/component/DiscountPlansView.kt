/*
 * A three-tile plan picker pairs a regular offerings list with a discount list by index.
 * setOfferings fills the tiles when both lists have at least three entries, then selects the
 * second tile. selectPlan keeps exactly one tile selected, toggles two notices by product kind,
 * updates the trial notice and reports the chosen discount offering. Selection lives only in the
 * tiles' isSelected flags, which selectedPlanIndex reads back.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import com.zenrolio.foundation.android.userinteraction.subscription.R
import com.zenrolio.foundation.android.userinteraction.subscription.databinding.ViewDiscountPlansBinding
import com.zenrolio.foundation.android.userinteraction.subscription.model.ProductOffering
import com.zenrolio.foundation.applicationmanagement.market.Product
import display.getScreenMetrics
import java.util.Locale
import kotlin.jvm.JvmOverloads
import metrics.AspectRatio
import metrics.compareTo
import viewbinding.viewBinding

internal class DiscountPlansView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {
    private val binding by viewBinding<ViewDiscountPlansBinding>()

    /**
     * Receives the discount offering at the selected index, not the regular one.
     */
    var onPlanSelectedListener: ((ProductOffering) -> Unit)? = null

    /**
     * Kept alongside discountOfferings so that index i of each list describes tile i.
     */
    private var offerings: List<ProductOffering> = emptyList()
    private var discountOfferings: List<ProductOffering> = emptyList()

    init {
        val inflater = LayoutInflater.from(this.context)
        checkNotNull(inflater.inflate(R.layout.view_discount_plans, this, true))
        binding.first.setOnClickListener(::onFirstPlanClicked)
        binding.second.setOnClickListener(::onSecondPlanClicked)
        binding.third.setOnClickListener(::onThirdPlanClicked)
        val screenSize = getScreenMetrics(context)
        // Below 600dp width, the middle tile's ratio depends on the screen shape: "95:110" on
        // screens at least as tall as AspectRatio.TALL, otherwise "95:81".
        if (screenSize.widthDp < 600) {
            val buttonLayoutParams =
                binding.second.layoutParams as LayoutParams
            buttonLayoutParams.apply {
                dimensionRatio = if (screenSize.aspectRatio >= AspectRatio.TALL) "95:110" else "95:81"
            }
            // Assigning layoutParams back applies the changed dimensionRatio.
            binding.second.layoutParams = buttonLayoutParams
        }
    }

    private fun onFirstPlanClicked(view: View) {
        selectPlan(binding.first)
    }

    private fun onSecondPlanClicked(view: View) {
        selectPlan(binding.second)
    }

    private fun onThirdPlanClicked(view: View) {
        selectPlan(binding.third)
    }

    /**
     * Returns the first selected tile in order first, second, third, or -1 when none is selected.
     */
    private val selectedPlanIndex: Int
        get() {
            val buttons = arrayOf(binding.first, binding.second, binding.third)
            buttons.forEachIndexed { index, button ->
                if (button.isSelected) {
                    return index
                }
            }
            return -1
        }

    private fun setTrial(trial: Int) {
        // The trial count is passed as the format argument of the notice string.
        binding.notice.text = context.getString(R.string.subscription_trial_notice, trial)
        binding.trialText.onPlanSelectedListener(discountOfferings[selectedPlanIndex])
    }

    fun selectPlan(planView: DiscountPlanButton) {
        // An early return leaves the previous selection and notices untouched.
        if (discountOfferings.isEmpty() || offerings.isEmpty()) return
        // Tiles without a matching discount entry change nothing either.
        if (arrayOf(binding.first, binding.second, binding.third).indexOf(planView) !in discountOfferings.indices) return

        // All tiles are cleared before one is set, so at most one is ever selected.
        binding.first.isSelected = false
        binding.second.isSelected = false
        binding.third.isSelected = false
        planView.isSelected = true

        // noticeForever is hidden for subscriptions and notice is hidden for purchases, so a
        // product of neither kind shows both notices.
        binding.noticeForever.isInvisible = discountOfferings[selectedPlanIndex].product is Product.Subscription
        binding.notice.isInvisible = discountOfferings[selectedPlanIndex].product is Product.Purchase

        setTrial(discountOfferings[selectedPlanIndex].trial)
        onPlanSelectedListener?.invoke(discountOfferings[selectedPlanIndex])
    }

    fun setOfferings(
        offerings: List<ProductOffering>, discountOfferings: List<ProductOffering>
    ) {
        // List equality compares elements, so lists with equal content return early and the
        // current selection is kept.
        if (this.offerings == offerings && this.discountOfferings == discountOfferings) return

        this.offerings = offerings
        this.discountOfferings = discountOfferings

        // With fewer than three entries in either list, the tiles keep their previous texts, but
        // selectPlan below still runs on whatever lists were stored.
        if (offerings.size >= 3 && discountOfferings.size >= 3) {
            binding.first.apply {
                priceText = offerings[0].price
                discountPriceText = discountOfferings[0].price
                planText = offerings[0].periodFormatted
            }
            binding.second.apply {
                priceText = offerings[1].price
                discountPriceText = discountOfferings[1].price
                planText = offerings[1].periodFormatted
            }
            binding.third.apply {
                priceText = offerings[2].price
                discountPriceText = discountOfferings[2].price
                planText = offerings[2].periodFormatted
            }
        }

        // Selects the middle tile by default, which also fires onPlanSelectedListener when
        // selectPlan passes its checks.
        selectPlan(binding.second)

        // we need 2 lines on those languages anyway,
        // so we preset it to the layout and skip extra layout calculation phase
        val language = Locale.getDefault().language.lowercase(Locale.ROOT)
        if (language.startsWith("de") || language.startsWith("hu") || language.startsWith("pl")) {
            binding.trialText.setLines(2)
            // Returning here skips the layout listener below for these languages.
            return
        }
        // A one-shot listener: after the first layout pass, if the text wrapped (for example to 3
        // lines), its height is fixed with setLines(3). Each call with changed lists adds a new
        // listener.
        binding.trialText.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener is removed first so later layout passes do not run it again.
                binding.trialText.viewTreeObserver.removeOnGlobalLayoutListener(this)
                with(binding.trialText) {
                    if (lineCount > 1) {
                        setLines(lineCount)
                    }
                }
            }
        })
    }
}
