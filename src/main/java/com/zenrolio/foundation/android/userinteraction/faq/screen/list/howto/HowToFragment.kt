/*
 * Fills the three members ProblemListFragment asks for: the heading string, the HowToScreenConfig
 * picked out of faqConfig by its type, and that config's categories.
 */
package com.zenrolio.foundation.android.userinteraction.faq.screen.list.howto

import com.lbrc.PeriodCalendar.R
import com.zenrolio.foundation.android.userinteraction.faq.screen.config.builder.howto.HowToScreenConfig
import com.zenrolio.foundation.android.userinteraction.faq.screen.list.ProblemListFragment

/** The how-to list: the how-to categories of the FAQ config. */
class HowToFragment : ProblemListFragment() {
    override val title: String by lazy { getString(R.string.faq_howto_title) }
    override val screenConfig: HowToScreenConfig by lazy(LazyThreadSafetyMode.NONE) {
        // first throws NoSuchElementException when faqConfig holds no HowToScreenConfig, so this
        // screen needs one configured.
        faqConfig.screenConfigs.first { it is HowToScreenConfig } as HowToScreenConfig
    }
    override val categories: List<Category> get() = screenConfig.categories
}
