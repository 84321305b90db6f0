/*
 * Shows the subscription how-to problems through ProblemListFragment; this config holds bare
 * problems rather than categories, so they are wrapped into one category.
 */
package com.zenrolio.foundation.android.userinteraction.faq.screen.list.subscription

import com.lbrc.PeriodCalendar.R
import com.zenrolio.foundation.android.userinteraction.faq.screen.config.builder.subscription.SubscriptionHowToScreenConfig
import com.zenrolio.foundation.android.userinteraction.faq.screen.list.ProblemListFragment
import com.zenrolio.foundation.android.userinteraction.faq.screen.list.howto.Category

/** The subscription how-to list: its problems under no heading. */
class SubscriptionHowToFragment : ProblemListFragment() {
    override val title: String by lazy { getString(R.string.faq_subscription_howto_title) }
    override val screenConfig: SubscriptionHowToScreenConfig by lazy(LazyThreadSafetyMode.NONE) {
        // first throws NoSuchElementException when faqConfig holds no
        // SubscriptionHowToScreenConfig.
        faqConfig.screenConfigs.first { it is SubscriptionHowToScreenConfig } as SubscriptionHowToScreenConfig
    }
    /**
     * All problems go into a single category whose titleRes of -1 shows no heading; a new list and
     * category are built on each read.
     */
    override val categories: List<Category> get() = listOf(SubscriptionHowToCategory(-1, screenConfig.problems))
}
