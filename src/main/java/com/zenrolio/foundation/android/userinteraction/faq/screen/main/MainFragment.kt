/*
 * Shows the FAQ main screen as a list of action titles from the MainScreenConfig, lets the user
 * pick one, and on a button press turns the picked entry into an action object for the
 * activity-scoped FaqMainViewModel. The selected position is kept in the fragment-scoped
 * ScreenViewModel and serves as an index into actionItems, so the list shown and actionItems must
 * come from the same filtered sequence in the same order. The button is enabled only while the
 * selection is not -1.
 */
package com.zenrolio.foundation.android.userinteraction.faq.screen.main

import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.zenrolio.foundation.android.userinteraction.faq.databinding.FragmentFaqMainBinding
import com.zenrolio.foundation.android.userinteraction.faq.screen.config.builder.main.MainScreenConfig
import com.lbrc.PeriodCalendar.R
import unnamed.FaqFragment
import unnamed.FaqAdapter
import unnamed.FaqMainViewModel
import unnamed.FeedbackReason
import unnamed.FragmentViewBindingDelegate
import unnamed.OpenFeatureRequestAction
import unnamed.OpenHowToAction
import unnamed.OpenIssuesAction
import unnamed.OpenSubscriptionHowToAction
import unnamed.PromptFeedbackAction
import unnamed.PromptPurchaseAction
import unnamed.PromptRateAction
import unnamed.ScreenViewModel
import unnamed.StringResourceProvider
import unnamed.ViewBindingFactory

internal class MainFragment :
    FaqFragment(R.layout.fragment_faq_main) {

    /**
     * Resolved on first read; requireContext throws if the fragment is not attached, so this must
     * not be read earlier.
     */
    override val title: String by lazy {
        val context = requireContext()
        lazy(StringResourceProvider(context, R.string.faq_main_title)).value
    }

    val binding: FragmentFaqMainBinding by FragmentViewBindingDelegate(
        ViewBindingFactory(FragmentFaqMainBinding::class.java)::bind
    )

    /**
     * Expects faqConfig to hold a MainScreenConfig; if none is found, the cast of null fails on
     * first access.
     */
    override val screenConfig: MainScreenConfig by lazy(LazyThreadSafetyMode.NONE) {
        faqConfig.screenConfigs.find { it is MainScreenConfig } as MainScreenConfig
    }

    private val viewModel: FaqMainViewModel by activityViewModels()

    val screenViewModel: ScreenViewModel by viewModels()

    /**
     * Assigned in onViewCreated before the click listener that indexes it is set.
     */
    private lateinit var actionItems: List<MainScreenAction>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.run {
            itemAnimator = null

            // Adapter positions equal indices here: from [OpenHowTo, PromptPurchase, PromptRate]
            // with isPurchased true, position 1 is PromptRate.
            actionItems = screenConfig.actionItems.filter { isActionVisible(it) }

            // Markup in the title strings is reduced to plain text, so "<b>Rate</b>" shows as
            // Rate.
            val items = actionItems.map { getString(it.titleResId) }.map {
                Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY).toString()
            }

            adapter = FaqAdapter(
                content = items,
                itemClickCallback = { position ->
                    // -1 means that nothing is selected
                    binding.button.isEnabled = position != -1
                    screenViewModel.savedState.put(position, "KEY_SELECTION")
                    screenViewModel.mutableSelection.value = position
                },
                triggerFeedback = { triggerFeedback() }
            )
        }

        binding.button.setOnClickListener {
            triggerFeedback()

            // Reached only while the button is enabled, so the selection is a real index and not
            // -1.
            val action = actionItems[screenViewModel.selection.value]

            // Each config entry maps to exactly one action object, and a feedback entry always
            // carries reason OTHER.
            val result = when (action) {
                is MainScreenAction.OpenHowTo -> OpenHowToAction
                is MainScreenAction.OpenIssues -> OpenIssuesAction
                is MainScreenAction.OpenFeatureRequest -> OpenFeatureRequestAction
                is MainScreenAction.OpenSubscriptionHowTo -> OpenSubscriptionHowToAction
                is MainScreenAction.PromptRate -> PromptRateAction
                is MainScreenAction.PromptPurchase -> PromptPurchaseAction
                is MainScreenAction.PromptFeedback -> PromptFeedbackAction(
                    feedbackReason = FeedbackReason.OTHER
                )
            }

            viewModel.onAction(result)
        }

        // Keeps the button in step with every selection value, including values not set through
        // the click callback.
        viewLifecycleOwner.lifecycleScope.launch {
            screenViewModel.selection.collect { position ->
                binding.button.isEnabled = position != -1
            }
        }
    }

    /**
     * Hides the purchase prompt once screenConfig reports a purchase, and always shows every other
     * action.
     */
    private fun isActionVisible(action: MainScreenAction): Boolean {
        if (action is MainScreenAction.PromptPurchase && screenConfig.isPurchased) {
            return false
        }

        return true
    }
}
