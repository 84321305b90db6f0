/*
 * Fills ProblemListFragment's title, screen config and categories for the issues screen; the
 * categories are the IssuesScreenConfig's issues list, found in faqConfig by type.
 */
package com.zenrolio.foundation.android.userinteraction.faq.screen.list.issues

import com.lbrc.PeriodCalendar.R
import com.zenrolio.foundation.android.userinteraction.faq.screen.config.builder.issues.IssuesScreenConfig
import com.zenrolio.foundation.android.userinteraction.faq.screen.list.ProblemListFragment
import com.zenrolio.foundation.android.userinteraction.faq.screen.list.howto.Category

/** The issues list: the issue categories of the FAQ config. */
class IssuesFragment : ProblemListFragment() {
    override val title: String by lazy { getString(R.string.faq_issue_title) }
    override val screenConfig: IssuesScreenConfig by lazy(LazyThreadSafetyMode.NONE) {
        // first throws NoSuchElementException when faqConfig holds no IssuesScreenConfig; after
        // that type filter the cast cannot fail.
        faqConfig.screenConfigs.first { it is IssuesScreenConfig } as IssuesScreenConfig
    }
    override val categories: List<Category> get() = screenConfig.issues
}
