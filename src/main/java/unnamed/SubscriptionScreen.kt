/*
 * The parts of the subscription paywall (SubscriptionFragment): its actions, the content area
 * (image, offer, description, features) and the prices panel with its plans, the fragment's config
 * argument and the listener that hears when the store is ready.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.BundleCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.lbrc.PeriodCalendar.R
import com.zenrolio.foundation.android.userinteraction.TextValues
import com.zenrolio.foundation.android.userinteraction.subscription.SubscriptionFragment
import com.zenrolio.foundation.android.userinteraction.subscription.databinding.ComponentPricesBinding
import com.zenrolio.foundation.android.userinteraction.subscription.databinding.ViewPlanButtonVerticalBinding
import com.zenrolio.foundation.android.userinteraction.subscription.model.DiscountBlockConfig
import com.zenrolio.foundation.android.userinteraction.subscription.model.Features
import com.zenrolio.foundation.android.userinteraction.subscription.model.Promotion
import com.zenrolio.foundation.android.userinteraction.subscription.model.SubscriptionConfig
import com.zenrolio.foundation.android.userinteraction.subscription.model.SubscriptionType
import com.zenrolio.foundation.android.userinteraction.subscription.view.UiState
import com.zenrolio.foundation.applicationmanagement.market.Product
import com.zenrolio.foundation.applicationmanagement.market.RecurrencePeriod
import com.zenrolio.foundation.applicationmanagement.market.RecurrenceType
import java.text.DateFormat
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * PricesController keeps an onAction callback that takes these actions: closing, buying and
 * choosing a plan.
 */
sealed interface SubscriptionAction
data object CloseAction : SubscriptionAction
data object PurchaseAction : SubscriptionAction
data class SelectPlanAction(val index: Int) : SubscriptionAction

/** Whether the app bar's title shows from the start or appears as the content scrolls. */
enum class TitleState { ALWAYS_VISIBLE, SCROLL_DEPENDENT }

/**
 * The smallest width ignores orientation, so a 411 dp phone stays false in landscape and an 800 dp
 * tablet stays true in portrait.
 */
object DeviceUtils {
    @JvmStatic
    fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600
}

/** A fragment value kept in its arguments (so it survives recreation), under the property's name. */
class FragmentArgumentDelegate<T : Parcelable>(private val default: T?) : ReadWriteProperty<Fragment, T> {
    /**
     * Looks up the Parcelable stored under the property's name. If the fragment has no arguments
     * or that key is missing, it falls back to the default. With neither, error throws
     * IllegalStateException. The cast is unchecked, so only a value of type T should be stored
     * under that name.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        @Suppress("UNCHECKED_CAST")
        val value = thisRef.arguments?.let { BundleCompat.getParcelable(it, property.name, Parcelable::class.java) } as T?
        return value ?: default ?: error("Fragment argument ${property.name} is not set")
    }

    /**
     * Creates and attaches an arguments Bundle when the fragment has none yet. Values are then
     * kept under the property's name, so two delegated properties with the same name would share
     * one slot.
     */
    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        (thisRef.arguments ?: Bundle().also { thisRef.arguments = it }).putParcelable(property.name, value)
    }
}

/** Once the store is ready the paywall gets its prices. */
class ProductsListener(
    private val fragment: SubscriptionFragment,
    val wasReady: Boolean,
    val openTime: Long,
) : ReadyListener {
    /**
     * As a ReadyListener it can be handed to PurchaseService.addListener. That call skips it once
     * the owner is destroyed, so this only runs for a live owner.
     */
    override fun onReady() = fragment.viewModel.onProductsReady()
}

/** A part of the paywall's content area. */
interface ContentComponent {
    /**
     * FeaturesContentComponent inflates against parent without attaching to it. Parent only
     * supplies layout parameters, and the caller places the returned view.
     */
    fun createView(context: Context, parent: ViewGroup, config: SubscriptionConfig): View
}

/** Content that scrolls: the app bar hears its scroll position. */
interface ScrollableContentComponent : ContentComponent {
    /**
     * The listener receives the vertical scroll offset in pixels. Only the last listener set is
     * kept.
     */
    fun setOnScrollListener(listener: (Int) -> Unit)
}

/** The other parts the content works with. */
class ContentComponents(val appBar: AppBarController, val prices: PricesController)

/** The content of every paywall kind: image, offer, description and features. */
class FeaturesContentComponent : ScrollableContentComponent {
    /**
     * Read at each scroll event rather than captured in createView, so a listener set after the
     * view exists still hears scrolls. While it is null, scrolls are dropped.
     */
    private var scrollListener: ((Int) -> Unit)? = null

    override fun createView(context: Context, parent: ViewGroup, config: SubscriptionConfig): View {
        val root = LayoutInflater.from(context).inflate(R.layout.subscription_content, parent, false) as NestedScrollView
        val image = root.findViewById<android.widget.ImageView>(R.id.image)
        val offer = root.findViewById<TextView>(R.id.offer)
        val description = root.findViewById<TextView>(R.id.description)
        val features = root.findViewById<LinearLayout>(R.id.features)
        // Each branch fills the image, offer and description for its paywall kind and yields the
        // Features to render. WinBack yields null because it adds its feature images directly.
        val featureList = when (val type = config.type) {
            is SubscriptionType.Standard -> {
                image.setImageResource(type.image.resId)
                type.description?.let { description.text = TextValues.toText(it, context) }
                type.features.features
            }
            is SubscriptionType.Discount -> {
                // The discount and its end; the advanced block adds its campaign image, text and colours.
                val block = type.discountBlockConfig
                // The label formatted with the discount percent, a middle dot, then the end date
                // in the default locale's medium date format.
                val discount = context.getString(R.string.subscription_discount_label, block.discount) + " · " +
                    DateFormat.getDateInstance(DateFormat.MEDIUM).format(block.endDate)
                when (block) {
                    is DiscountBlockConfig.Advanced -> {
                        image.setImageResource(block.campaignImageResId)
                        image.alpha = block.campaignImageAlpha
                        // listOfNotNull drops a null campaignText, leaving only the discount line.
                        // Otherwise the campaign text sits above it on its own line.
                        offer.text = listOfNotNull(block.campaignText, discount).joinToString("\n")
                        offer.setTextColor(block.expiryTextColor)
                        offer.setBackgroundColor(block.expiryBackgroundColor)
                    }
                    is DiscountBlockConfig.Base -> {
                        // Without a background image, the image view keeps whatever the layout
                        // gave it.
                        block.backgroundImageResId?.let { image.setImageResource(it) }
                        offer.text = discount
                    }
                }
                type.features.features
            }
            is SubscriptionType.WinBack -> {
                // The win-back offer shows only its percent, with no end date, and leaves the
                // description as laid out.
                offer.text = context.getString(R.string.subscription_discount_label, type.discountPercent)
                type.winBackFeatures.forEach { res ->
                    features.addView(android.widget.ImageView(context).apply { setImageResource(res) })
                }
                null
            }
        }
        // Dynamic features are shown as their first, second and third groups in that order. For
        // WinBack, the null gives no text rows.
        val list = when (featureList) {
            is Features.Static -> featureList.list
            is Features.Dynamic -> featureList.first + featureList.second + featureList.third
            null -> emptyList()
        }
        // Each feature adds two rows, its title and then its summary. Three features put six views
        // into the features layout, after any win-back images.
        list.forEach { feature ->
            features.addView(TextView(context).apply {
                text = TextValues.toText(feature.title, context)
                // The relative setter puts the icon at the start side, which is the right side in
                // RTL layouts. A 0 leaves the other sides without a drawable.
                setCompoundDrawablesRelativeWithIntrinsicBounds(feature.imageResId, 0, 0, 0)
            })
            features.addView(TextView(context).apply { text = TextValues.toText(feature.summary, context) })
        }
        root.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, y, _, _ -> scrollListener?.invoke(y) })
        return root
    }

    override fun setOnScrollListener(listener: (Int) -> Unit) {
        scrollListener = listener
    }
}

/** Picks the content component for the paywall's kind. */
class ContentController(val config: SubscriptionConfig) {
    var components: ContentComponents? = null
    /**
     * A single instance serves every paywall kind, so it holds a single scroll listener.
     */
    private val content = FeaturesContentComponent()

    /**
     * The type is not consulted: every kind gets the same features component.
     */
    fun componentFor(type: SubscriptionType): ContentComponent = content
}

/** The plans: one button per plan, the selected one marked. */
class PlansController {
    /**
     * Bindings are kept in creation order, so render can pair button i with state.plans[i].
     */
    private val buttons = mutableListOf<ViewPlanButtonVerticalBinding>()
    private var onPlanSelected: ((Int) -> Unit)? = null

    fun createView(context: Context, parent: ViewGroup, state: UiState): View {
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // Buttons are made only for the plans present now. A plan added to a later state gets no
        // button.
        state.plans.forEachIndexed { index, plan ->
            val binding = ViewPlanButtonVerticalBinding.bind(
                LayoutInflater.from(context).inflate(R.layout.view_plan_button_vertical, list, false)
            )
            binding.period.text = periodName(context, plan.product)
            // A click only reports the plan's index. The selected look changes when render is next
            // called with the new selection.
            binding.root.setOnClickListener { onPlanSelected?.invoke(index) }
            list.addView(binding.root)
            buttons.add(binding)
        }
        // The first render shows prices, labels and selection before any later state arrives.
        render(state)
        return list
    }

    fun setOnPlanSelected(listener: (Int) -> Unit) {
        onPlanSelected = listener
    }

    fun render(state: UiState) {
        buttons.forEachIndexed { index, binding ->
            val plan = state.plans.getOrNull(index) ?: return@forEachIndexed
            binding.price.text = plan.price ?: ""
            // For example, a Fixed discount of 20 gives the discount label formatted with 20. A
            // plan without a promotion shows no label.
            binding.label.text = when (val promotion = plan.promotion) {
                Promotion.BestOffer -> binding.root.context.getString(R.string.subscription_best_offer)
                Promotion.Popular -> binding.root.context.getString(R.string.subscription_popular)
                is Promotion.Discount.Fixed -> binding.root.context.getString(R.string.subscription_discount_label, promotion.percent)
                null -> ""
            }
            binding.root.isSelected = index == state.selected
            // Resource 0 clears the background of every button that is not selected.
            binding.root.setBackgroundResource(if (index == state.selected) R.color.subscription_plan_selected else 0)
        }
    }

    /**
     * A recurring plan shows its period's name in lower case with a capital first letter, so YEAR
     * becomes Year.
     */
    private fun periodName(context: Context, product: Product): String =
        when (val recurrence = product.recurrenceType) {
            RecurrenceType.OneTime -> context.getString(R.string.subscription_plan_lifetime)
            is RecurrenceType.Recurring -> recurrence.period.name.lowercase().replaceFirstChar { it.uppercase() }
        }
}

/** The prices panel: plans, the purchase button and the notice. */
class PricesController(val config: SubscriptionConfig, private val context: Context) {
    var binding: ComponentPricesBinding? = null
    val plansController = PlansController()
    var onAction: ((SubscriptionAction) -> Unit)? = null

    fun requireContext(): Context = context

    fun setupPurchaseButton(button: Button) {
        // Starts disabled. renderUiState enables it only once the state is ready and a plan is
        // selected.
        button.isEnabled = false
    }

    fun renderUiState(state: UiState) {
        plansController.render(state)
        // Before binding is set, the button and the notice are left untouched.
        binding?.purchaseButton?.isEnabled = state.isReady && state.selectedPlan != null
        // With no plan selected, the previous notice text stays.
        state.selectedPlan?.let { binding?.noticeText?.text = notice(it.product) }
    }

    /** The lifetime plan's "forever" notice, or a subscription's renewal notice with its hours. */
    private fun notice(product: Product): String = when (product.recurrenceType) {
        // A one-time product gets the "forever" notice. A recurring one gets the renewal notice
        // formatted with 24 hours.
        RecurrenceType.OneTime -> context.getString(R.string.subscription_notice_forever)
        is RecurrenceType.Recurring -> context.getString(R.string.subscription_notice, RENEWAL_CHARGE_HOURS)
    }

    private companion object {
        /** How many hours before a period ends the store charges the renewal. */
        const val RENEWAL_CHARGE_HOURS = 24
    }
}
