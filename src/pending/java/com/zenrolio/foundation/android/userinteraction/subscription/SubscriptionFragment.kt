/*
 * Builds and drives a subscription paywall screen. The screen has three parts: an app bar, a
 * content area chosen by the config's type, and a prices panel. onViewCreated decides the title
 * behaviour, app-icon visibility and an optional layout delegate from the SubscriptionType and
 * device kind, then wires the three controllers together through ContentComponents and listener
 * objects. Next it inflates their views into the heading, animated-content and content-list
 * containers. The view model's commands and uiState flows are collected in the view lifecycle
 * scope, and so is the delegate's event stream when it exists. onCreate and onStart set up
 * feedback helpers and a purchase listener that do not depend on the view.
 */
package com.zenrolio.foundation.android.userinteraction.subscription

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.core.view.doOnAttach
import androidx.core.view.doOnLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider

import com.zenrolio.foundation.android.userinteraction.subscription.databinding.ComponentAppBarBinding
import com.zenrolio.foundation.android.userinteraction.subscription.databinding.ComponentPricesBinding
import com.zenrolio.foundation.android.userinteraction.subscription.databinding.FragmentSubscriptionBinding
import com.zenrolio.foundation.android.userinteraction.subscription.model.DiscountBlockConfig
import com.zenrolio.foundation.android.userinteraction.subscription.model.ProductsConfig
import com.zenrolio.foundation.android.userinteraction.subscription.model.SubscriptionConfig
import com.zenrolio.foundation.android.userinteraction.subscription.model.SubscriptionType
import com.lbrc.PeriodCalendar.R

import unnamed.Analytics
import unnamed.AppBarController
import unnamed.AppBarHelper
import unnamed.BackHandler
import unnamed.ClickListener
import unnamed.ClickListenerWrapper
import unnamed.CloseAction
import unnamed.CommonExtensions
import unnamed.CompatUtils
import unnamed.ContentAction
import unnamed.ContentComponents
import unnamed.ContentController
import unnamed.ContentLayoutListener
import unnamed.ContextHelper
import unnamed.CoroutineExtensions
import unnamed.DeviceUtils
import unnamed.EventParamsBuilder
import unnamed.ExtendedProductsConfig
import unnamed.FlowExtensions
import unnamed.ForwardingCallback
import unnamed.FragmentAction
import unnamed.FragmentArgumentDelegate
import unnamed.FragmentValueAction
import unnamed.FunctionReferenceAdapter
import unnamed.InsetsAction
import unnamed.LifecycleCollectBlock
import unnamed.LifecycleExtensions
import unnamed.OnEachFlow
import unnamed.Orientation
import unnamed.PricesAction
import unnamed.PricesController
import unnamed.ProductsListener
import unnamed.PurchaseService
import unnamed.RootLayoutListener
import unnamed.ScrollAction
import unnamed.ScrollableContentComponent
import unnamed.TabletAction
import unnamed.TabletLayoutDelegate
import unnamed.TitleState

class SubscriptionFragment : Fragment(R.layout.fragment_subscription) {

    /**
     * Read from and stored in the fragment's arguments through FragmentArgumentDelegate. It is
     * read in onCreate and onViewCreated, so it must be set before the fragment is created.
     */
    var config: SubscriptionConfig by FragmentArgumentDelegate(null)

    /**
     * The view model is built lazily by viewModels, with a factory supplied through
     * FragmentAction. SubscriptionViewModel's own config is what the close analytics event reads.
     */
    @Suppress("UNCHECKED_CAST")
    val viewModel: SubscriptionViewModel by viewModels(
        factoryProducer = FragmentAction(this, 0) as () -> ViewModelProvider.Factory
    )
    var started = false

    /**
     * Configured once in onCreate with the vibration and sound flags from config.
     */
    private val contextHelper = ContextHelper()

    /**
     * Reacts only to one returned result. The request code must equal 25698, the result must be
     * RESULT_OK, and the intent must carry followup_offer_closed set to true. A null intent makes
     * the safe call yield null, which fails the == true test, so nothing happens.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result of the follow-up offer screen
        if (requestCode == 25698 && resultCode == Activity.RESULT_OK &&
            data?.getBooleanExtra(
                "followup_offer_closed",
                false
            ) == true
        ) {
            val model = viewModel
            // The view model is told to close first, and the analytics event is logged afterwards.
            model.onAction(CloseAction)
            val modelConfig = model.config
            // The event parameters come from the view model's config rather than the fragment's
            // config property.
            val event = CommonExtensions.createEvent(
                "SubscriptionClose",
                EventParamsBuilder(
                    modelConfig.placement,
                    modelConfig.analyticsType,
                    modelConfig.type,
                    modelConfig.analyticsVariant,
                    8
                )
            )
            Analytics.logEvent(event)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = requireContext()
        // Requires config to be available already, because the feedback flags are read from it
        // here.
        contextHelper.setup(context, config.isVibrationEnabled, config.isSoundEnabled)
    }

    /**
     * Runs on every start. Each time it snapshots whether the billing client is ready and the
     * current time, then registers a new ProductsListener with those values. The listener is
     * registered against viewLifecycleOwner.
     */
    override fun onStart() {
        super.onStart()
        val isReady = PurchaseService.getInstance().client.isReady
        val openTime = CompatUtils.nowMillis()
        PurchaseService.getInstance()
            .addListener(
                viewLifecycleOwner,
                ProductsListener(
                    this,
                    isReady,
                    openTime
                )
            )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppBarHelper()
        val isTablet = DeviceUtils.isTablet(requireContext())
        val type = config.type
        val title = type.title
        // Chooses how the title behaves. For example, a Discount type with an Advanced discount
        // block on a phone gives SCROLL_DEPENDENT, while the same type on a tablet gives
        // ALWAYS_VISIBLE. A Standard type with vertical products gives SCROLL_DEPENDENT. WinBack
        // is always ALWAYS_VISIBLE.
        val titleState = when (type) {
            is SubscriptionType.Discount -> {
                if (type.discountBlockConfig is DiscountBlockConfig.Advanced && !isTablet) {
                    TitleState.SCROLL_DEPENDENT
                } else {
                    TitleState.ALWAYS_VISIBLE
                }
            }

            is SubscriptionType.WinBack -> {
                TitleState.ALWAYS_VISIBLE
            }

            is SubscriptionType.Standard -> {
                if (type.productsLayout.orientation == Orientation.VERTICAL) {
                    TitleState.SCROLL_DEPENDENT
                } else {
                    TitleState.ALWAYS_VISIBLE
                }
            }
        }
        // The app icon shows only for a Discount type with an Advanced block on a non-tablet
        // device. This is the same condition that makes the title scroll-dependent for Discount.
        val isAppIconVisible = when (type) {
            is SubscriptionType.Discount -> type.discountBlockConfig is DiscountBlockConfig.Advanced && !isTablet
            is SubscriptionType.Standard, is SubscriptionType.WinBack -> false
        }
        val appBarConfig = AppBarController.AppBarConfig(title, titleState, isAppIconVisible)
        val appBarController = AppBarController(appBarConfig)
        val contentController = ContentController(config)
        val pricesController = PricesController(config)
        val isTabletLayout = DeviceUtils.isTablet(requireContext())
        // A TabletLayoutDelegate is created only under that same Discount, Advanced, non-tablet
        // condition. In every other case it is null, and the scroll action, layout action, root
        // layout listener and events collection all receive that null.
        val tabletLayoutDelegate = when (val currentType = config.type) {
            is SubscriptionType.Discount -> {
                if (currentType.discountBlockConfig is DiscountBlockConfig.Advanced && !isTabletLayout) {
                    TabletLayoutDelegate(view, viewLifecycleOwner)
                } else {
                    null
                }
            }

            is SubscriptionType.Standard, is SubscriptionType.WinBack -> {
                null
            }
        }
        // The components must be assigned before any componentFor call below, because the content
        // component for the config's type is looked up through the controller.
        contentController.components = ContentComponents(
            appBarController,
            pricesController,
            tabletLayoutDelegate,
        )
        // Scroll listeners are attached only when the component for this type is a
        // ScrollableContentComponent. Otherwise the safe cast yields null and both calls are
        // skipped.
        val scrollCallback = ForwardingCallback(appBarController, 22)
        val contentConfig = contentController.config
        val contentType = contentConfig.type
        (contentController.componentFor(contentType) as? ScrollableContentComponent)
            ?.setOnScrollListener(scrollCallback)
        val scrollAction = ScrollAction(appBarController, tabletLayoutDelegate, 0)
        (contentController.componentFor(contentType) as? ScrollableContentComponent)
            ?.setOnScrollStateListener(scrollAction)
        // This flag is computed before the prices view is attached, so the doOnAttach block below
        // can rely on it when it sets up the BackHandler.
        pricesController.hasScrollableContent =
            contentController.componentFor(contentConfig.type) is ScrollableContentComponent
        appBarController.closeAction = FragmentAction(this, 1)
        appBarController.layoutAction = TabletAction(tabletLayoutDelegate, 14)
        pricesController.productListener = FragmentValueAction(this, 3)
        pricesController.actionListener = FragmentAction(this, 2)
        pricesController.closeListener = FragmentAction(this, 3)
        pricesController.resultListener = FragmentValueAction(this, 0)
        val binding = FragmentSubscriptionBinding.bind(view)
        val context = view.context
        // The landscape flag is set before the title is configured, because a scroll-dependent
        // title is hidden only in portrait.
        appBarController.isLandscape =
            context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // Inflated with attachToRoot false, so the layout params come from headingContainer. The
        // view is added to the container only at the end of setup.
        val appBarBinding = ComponentAppBarBinding.bind(
            LayoutInflater.from(context).inflate(
                R.layout.component_app_bar,
                binding.headingContainer,
                false,
            )
        )
        appBarController.binding = appBarBinding
        val appBarRoot = appBarBinding.root
        val titleView = appBarBinding.title
        CommonExtensions.applyInsets(appBarRoot, InsetsAction(0))
        val appBarContext = appBarRoot.context
        appBarBinding.closeButtonContainer.setOnClickListener(ClickListener(appBarController, 0))
        val barConfig = appBarController.config
        // An opaque close-button background is used when the app icon is visible, and a
        // transparent one otherwise.
        val closeIcon = if (barConfig.isAppIconVisible) {
            R.drawable.subscription_close_icon_opaque_background
        } else {
            R.drawable.subscription_close_icon_transparent_background
        }
        // checkNotNull throws if the drawable cannot be loaded.
        appBarBinding.closeButton.background = checkNotNull(appBarContext.getDrawable(closeIcon))
        titleView.text = barConfig.title.getText(appBarContext)
        if (barConfig.titleState == TitleState.SCROLL_DEPENDENT && !appBarController.isLandscape) {
            // The title starts hidden and shifted down; it is revealed while scrolling
            titleView.alpha = 0f
            // The height is known only after layout. For example, a title 40 px tall starts 20 px
            // lower.
            titleView.doOnLayout {
                titleView.translationY = it.height * 0.5f
            }
        }
        contentController.componentFor(contentType).setCallback(ContentAction(contentController, 15))
        val contentView = contentController.componentFor(contentType).createView(
            view.context,
            binding.animatedContent,
            contentConfig,
        )
        val pricesBinding = ComponentPricesBinding.bind(
            LayoutInflater.from(view.context).inflate(
                R.layout.component_prices,
                binding.contentList,
                false,
            )
        )
        pricesController.binding = pricesBinding
        val pricesRoot = pricesBinding.root
        val purchaseButton = pricesBinding.purchaseButton
        val plansLink = pricesBinding.plansLink
        val plansContainer = pricesBinding.plansContainer
        val secondaryProductContainer = pricesBinding.secondaryProductContainer
        // The BackHandler needs the prices root's parent, which exists only once the view is
        // attached. If the parent is not a View, no handler is assigned. With scrollable content,
        // the animator is jumped straight to its 1.0 target instead of animating.
        pricesRoot.doOnAttach {
            val parent = it.parent as? View
            if (parent != null) {
                val backHandler = BackHandler(parent, 8.0f)
                if (pricesController.hasScrollableContent) {
                    val animator = backHandler.animator
                    animator.setTargetValue(1.0f)
                    animator.end()
                }
                pricesController.backHandler = backHandler
            }
        }
        val plansControllerLazy = pricesController.plansControllerLazy
        // Accessing the lazy value here creates the plans controller before its view is built. The
        // same instance is then used to attach the plan-selected callback.
        val plansView = plansControllerLazy.value.createView(
            pricesController.requireContext(),
            plansContainer,
            pricesController.config,
        )
        val plansController = plansControllerLazy.value
        val planSelectedAction = PricesAction(pricesController, 0)
        plansController.plansView?.setOnPlanSelected(ForwardingCallback(planSelectedAction, 5))
        plansContainer.addView(plansView)
        val openPlansListener = ClickListener(PricesAction(pricesController, 1), 3)
        val safeClick = ClickListenerWrapper(openPlansListener, 500)
        plansLink.setOnClickListener(safeClick)
        // Adds underlining to the plans link while keeping its existing paint flags.
        plansLink.setPaintFlags(plansLink.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
        // The first notice is formatted with 99 as its argument.
        val terms = listOf(
            pricesRoot.context.getString(R.string.subscription_notice, 99),
            pricesRoot.context.getString(R.string.subscription_renewal),
            pricesRoot.context.getString(R.string.subscription_notice_forever),
        )
        // The longest notice reserves enough room for any of them
        pricesBinding.noticeText.text = terms.maxBy { it.length }
        purchaseButton.setOnClickListener(ClickListener(pricesController, 9))
        pricesController.setupPurchaseButton(purchaseButton)
        val productsConfig: ProductsConfig = pricesController.config.type.products
        // The secondary product block is built and made visible only when the products config is
        // an ExtendedProductsConfig whose secondaryProduct() is non-null. In every other case the
        // container keeps its layout-defined visibility.
        if ((productsConfig as? ExtendedProductsConfig)?.secondaryProduct() != null) {
            val secondaryControllerLazy = pricesController.secondaryProductControllerLazy
            val secondaryView = secondaryControllerLazy.value.createView(
                pricesController.requireContext(),
                secondaryProductContainer,
                pricesController.config,
            )
            secondaryControllerLazy.value.clickAction = PricesAction(pricesController, 2)
            secondaryProductContainer.addView(secondaryView)
            secondaryProductContainer.setVisibility(View.VISIBLE)
        }
        // The app bar height is reported to the content component only after layout, because
        // before that the height is 0.
        appBarRoot.doOnLayout {
            contentController.componentFor(contentConfig.type).setAppBarHeight(appBarRoot.height)
        }
        // A global layout listener is attached to the content view only for scrollable components.
        // It links the content view to the prices controller on each layout pass.
        if (contentController.componentFor(contentConfig.type) is ScrollableContentComponent) {
            contentView.viewTreeObserver.addOnGlobalLayoutListener(
                ContentLayoutListener(contentView, contentView, pricesController)
            )
        }
        CommonExtensions.applyInsets(pricesRoot, InsetsAction(9))
        view.viewTreeObserver.addOnGlobalLayoutListener(
            RootLayoutListener(
                view,
                tabletLayoutDelegate
            )
        )
        // The three views are added to their containers only after every listener and binding
        // above is in place.
        with(binding) {
            headingContainer.addView(appBarRoot)
            animatedContent.addView(contentView)
            contentList.addView(pricesRoot)
        }
        // Each command emitted by the view model is passed to handleCommand, collected in the view
        // lifecycle scope so that collection follows the view's lifetime.
        val commandsFlow = OnEachFlow(
            viewModel.commands,
            FunctionReferenceAdapter(
                2,
                this,
                SubscriptionFragment::class.java,
                "handleCommand",
                "handleCommand(Lcom/zenrolio/foundation/android/userinteraction/subscription/SubscriptionCommand;)V",
                4,
                3,
            )
        )
        CoroutineExtensions.launchIn(commandsFlow, LifecycleExtensions.lifecycleScopeOf(viewLifecycleOwner))
        val contentStateFlow = OnEachFlow(
            viewModel.uiState,
            FunctionReferenceAdapter(
                2,
                contentController,
                ContentController::class.java,
                "renderUiState",
                "renderUiState(Lcom/zenrolio/foundation/android/userinteraction/subscription/view/UiState;)V",
                4,
                4,
            )
        )
        // The uiState flow is wrapped twice, so a single collection feeds every state to both
        // renderUiState methods, the content controller's and the prices controller's.
        val uiStateFlow = OnEachFlow(
            contentStateFlow,
            FunctionReferenceAdapter(
                2,
                pricesController,
                PricesController::class.java,
                "renderUiState",
                "renderUiState(Lcom/zenrolio/foundation/android/userinteraction/subscription/view/UiState;)V",
                4,
                5,
            )
        )
        CoroutineExtensions.launchIn(uiStateFlow, LifecycleExtensions.lifecycleScopeOf(viewLifecycleOwner))
        // Tablet-delegate events are collected only when a delegate exists and its events source
        // is non-null.
        if (tabletLayoutDelegate != null) {
            val events = tabletLayoutDelegate.events
            if (events != null) {
                val eventsFlow = OnEachFlow(
                    FlowExtensions.toFlow(events),
                    LifecycleCollectBlock(this, null, 10)
                )
                CoroutineExtensions.launchIn(eventsFlow, LifecycleExtensions.lifecycleScopeOf(viewLifecycleOwner))
            }
        }
        // The back-press callback is bound to viewLifecycleOwner, so it is tied to the view's
        // lifetime rather than the fragment's.
        CompatUtils.addBackPressedCallback(
            requireActivity().onBackPressedDispatcher,
            viewLifecycleOwner,
            FragmentValueAction(this, 2)
        )
    }

    companion object
}
