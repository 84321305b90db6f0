/*
 * Builds and drives a subscription paywall screen. The screen has three parts: an app bar, a
 * content area chosen by the config's type, and a prices panel. onViewCreated decides the title
 * behaviour and app-icon visibility from the SubscriptionType and device kind, then wires the
 * three controllers together. Next it inflates their views into the heading, animated-content and
 * content-list containers. The view model's commands and uiState flows are collected in the view
 * lifecycle scope. onCreate and onStart set up feedback helpers and a listener that hears when
 * the store is ready, which do not depend on the view.
 */
package com.zenrolio.foundation.android.userinteraction.subscription

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.activity.addCallback
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnLayout
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import com.zenrolio.foundation.analytics.UsageEvent
import com.zenrolio.foundation.android.BaseApplication
import com.zenrolio.foundation.android.userinteraction.subscription.databinding.ComponentAppBarBinding
import com.zenrolio.foundation.android.userinteraction.subscription.databinding.ComponentPricesBinding
import com.zenrolio.foundation.android.userinteraction.subscription.databinding.FragmentSubscriptionBinding
import com.zenrolio.foundation.android.userinteraction.subscription.model.DiscountBlockConfig
import com.zenrolio.foundation.android.userinteraction.subscription.model.SubscriptionConfig
import com.zenrolio.foundation.android.userinteraction.subscription.model.SubscriptionType
import com.zenrolio.foundation.time.Clock
import com.lbrc.PeriodCalendar.R

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import unnamed.AppBarController
import unnamed.BillingManager
import unnamed.ClickFeedbackPlayer
import unnamed.CloseAction
import unnamed.ContentComponents
import unnamed.ContentController
import unnamed.DeviceUtils
import unnamed.FragmentArgumentDelegate
import unnamed.Orientation
import unnamed.PricesController
import unnamed.ProductsListener
import unnamed.PurchaseAction
import unnamed.PurchaseService
import unnamed.ScrollableContentComponent
import unnamed.SelectPlanAction
import unnamed.TitleState
import unnamed.ViewUtils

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
    val viewModel: SubscriptionViewModel by viewModels(
        factoryProducer = { SubscriptionViewModel.Factory(config) }
    )
    var started = false

    /**
     * Configured once in onCreate with the vibration and sound flags from config.
     */
    private val clickFeedback = ClickFeedbackPlayer()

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
            val event = UsageEvent("SubscriptionClose", modelConfig.placement, modelConfig.analyticsType + "/" + modelConfig.analyticsVariant)
            BaseApplication.getAnalytics().logEvent(event)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires config to be available already, because the feedback flags are read from it
        // here.
        clickFeedback.setup(requireActivity(), config.isVibrationEnabled, config.isSoundEnabled)
    }

    /**
     * Runs on every start. Each time it snapshots whether the billing client is ready and the
     * current time, then registers a new ProductsListener with those values. The listener is
     * registered against viewLifecycleOwner.
     */
    override fun onStart() {
        super.onStart()
        val isReady = PurchaseService.getInstance().remoteConfig.isReady()
        val openTime = Clock.now()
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
        val isTablet = DeviceUtils.isTablet(requireContext())
        val type = config.type
        val title = type.titleProvider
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
                if (type.products.orientation == Orientation.VERTICAL) {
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
        val appBarConfig = AppBarController.Config(title, titleState, isAppIconVisible)
        val appBarController = AppBarController(appBarConfig)
        val contentController = ContentController(config)
        val pricesController = PricesController(config, requireContext())
        // The components must be assigned before any componentFor call below, because the content
        // component for the config's type is looked up through the controller.
        contentController.components = ContentComponents(appBarController, pricesController)
        // The scroll listener is attached only when the component for this type is a
        // ScrollableContentComponent. Otherwise the safe cast yields null and the call is skipped.
        val contentConfig = contentController.config
        val contentType = contentConfig.type
        (contentController.componentFor(contentType) as? ScrollableContentComponent)
            ?.setOnScrollListener(appBarController::onScroll)
        appBarController.closeAction = { viewModel.onAction(CloseAction) }
        pricesController.onAction = viewModel::onAction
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
        val appBarContext = appBarRoot.context
        appBarBinding.closeButtonContainer.setOnClickListener { appBarController.closeAction?.invoke() }
        val barConfig = appBarController.config
        // An opaque close-button background is used when the app icon is visible, and a
        // transparent one otherwise.
        val closeIcon = if (barConfig.useOpaqueBackground) {
            R.drawable.subscription_close_icon_opaque_background
        } else {
            R.drawable.subscription_close_icon_transparent_background
        }
        // checkNotNull throws if the drawable cannot be loaded.
        appBarBinding.closeButton.background = checkNotNull(appBarContext.getDrawable(closeIcon))
        titleView.text = barConfig.titleProvider.getTitle(appBarContext)
        if (barConfig.titleState == TitleState.SCROLL_DEPENDENT && !appBarController.isLandscape) {
            // The title starts hidden and shifted down; it is revealed while scrolling
            titleView.alpha = 0f
            // The height is known only after layout. For example, a title 40 px tall starts 20 px
            // lower.
            titleView.doOnLayout {
                titleView.translationY = it.height * 0.5f
            }
        }
        // The app bar keeps clear of the status bar, and the prices panel of the navigation bar.
        ViewUtils.setOnApplyInsetsListener(appBarRoot) { v, insets ->
            appBarController.topInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            v.updatePadding(top = appBarController.topInset)
            insets
        }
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
        val plansController = pricesController.plansController
        val plansView = plansController.createView(
            pricesController.requireContext(),
            plansContainer,
            viewModel.uiState.value,
        )
        plansController.setOnPlanSelected { viewModel.onAction(SelectPlanAction(it)) }
        plansContainer.addView(plansView)
        // The plans link shows or hides the plans.
        plansLink.setOnClickListener {
            plansContainer.visibility = if (plansContainer.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        // Adds underlining to the plans link while keeping its existing paint flags.
        plansLink.setPaintFlags(plansLink.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
        val pricesBottomPadding = pricesRoot.paddingBottom
        ViewUtils.setOnApplyInsetsListener(pricesRoot) { v, insets ->
            appBarController.bottomInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            v.updatePadding(bottom = pricesBottomPadding + appBarController.bottomInset)
            insets
        }
        // The first notice is formatted with 99 as its argument.
        val terms = listOf(
            pricesRoot.context.getString(R.string.subscription_notice, 99),
            pricesRoot.context.getString(R.string.subscription_renewal),
            pricesRoot.context.getString(R.string.subscription_notice_forever),
        )
        // The longest notice reserves enough room for any of them
        pricesBinding.noticeText.text = terms.maxBy { it.length }
        purchaseButton.setOnClickListener {
            clickFeedback.play()
            viewModel.onAction(PurchaseAction)
        }
        pricesController.setupPurchaseButton(purchaseButton)
        // The three views are added to their containers only after every listener and binding
        // above is in place.
        with(binding) {
            headingContainer.addView(appBarRoot)
            animatedContent.addView(contentView)
            contentList.addView(pricesRoot)
        }
        // Each command emitted by the view model is passed to handleCommand, collected in the view
        // lifecycle scope so that collection follows the view's lifetime.
        viewModel.commands.onEach(::handleCommand).launchIn(viewLifecycleOwner.lifecycleScope)
        viewModel.uiState.onEach(pricesController::renderUiState).launchIn(viewLifecycleOwner.lifecycleScope)
        // The back-press callback is bound to viewLifecycleOwner, so it is tied to the view's
        // lifetime rather than the fragment's.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            viewModel.onAction(CloseAction)
        }
    }

    /**
     * Buys the selected plan through the billing side (the view model hears whether it is paid),
     * or closes the paywall, telling the opener whether premium was bought.
     */
    private fun handleCommand(command: SubscriptionCommand) {
        when (command) {
            is SubscriptionCommand.Purchase -> BillingManager.getInstance().purchase(
                requireActivity(), command.product, command.offeringIdentifier
            ) { paid -> viewModel.onPurchaseFinished(paid) }

            is SubscriptionCommand.Close -> {
                val activity = requireActivity()
                activity.setResult(
                    Activity.RESULT_OK,
                    Intent().putExtra(SubscriptionActivity.EXTRA_PURCHASED, command.purchased)
                )
                activity.finish()
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(config: SubscriptionConfig): SubscriptionFragment =
            SubscriptionFragment().also { it.config = config }
    }
}
