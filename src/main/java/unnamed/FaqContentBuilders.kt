/*
 * The builders FaqContent fills, one per FAQ screen, category or problem.
 */
package unnamed

import com.zenrolio.foundation.android.userinteraction.faq.screen.config.ScreenConfig
import com.zenrolio.foundation.android.userinteraction.faq.screen.list.howto.HowToCategory
import com.zenrolio.foundation.android.userinteraction.faq.screen.list.howto.HowToProblem
import com.zenrolio.foundation.android.userinteraction.faq.screen.list.howto.Problem
import com.zenrolio.foundation.android.userinteraction.faq.screen.list.issues.Issue
import com.zenrolio.foundation.android.userinteraction.faq.screen.list.issues.IssueCategory
import com.zenrolio.foundation.android.userinteraction.faq.screen.list.subscription.SubscriptionHowToProblem
import com.zenrolio.foundation.android.userinteraction.faq.screen.main.MainScreenAction

/** Collects the FAQ's screen configs, in the order they are added. */
class FaqScreenConfigHolder {
    @JvmField val screens = ArrayList<ScreenConfig>()
}

class MainScreenBuilder {
    @JvmField var actionItems: List<MainScreenAction> = emptyList()
    /**
     * Defaults to a lambda that returns false, so the main screen counts as not purchased unless a
     * builder sets this.
     */
    @JvmField var isPurchased: () -> Boolean = { false }
}

class HowToScreenBuilder {
    @JvmField val categories = ArrayList<HowToCategory>()
}

class HowToCategoriesBuilder {
    @JvmField val categories = ArrayList<HowToCategory>()

    /** Adds a category under the title, with the problems the filler adds to its builder. */
    fun addCategory(title: Int, filler: (HowToCategoryBuilder) -> Any?) {
        // The filler runs before the category is made, so only the problems it adds and any
        // isPopular it sets are used; its return value is ignored.
        val builder = HowToCategoryBuilder(title)
        filler(builder)
        // The builder's own problems list goes into the category, along with the title and flag as
        // they stand after the filler.
        categories.add(HowToCategory(builder.title, builder.problems, builder.isPopular))
    }
}

class HowToCategoryBuilder(@JvmField val title: Int) {
    @JvmField val problems = ArrayList<Problem>()
    /**
     * False unless the filler sets it.
     */
    @JvmField var isPopular = false
}

class HowToProblemBuilder {
    /**
     * The problem and solution start at 0 until set.
     */
    @JvmField var problem = 0
    @JvmField var solution = 0
}

object ProblemBuilders {
    /** Adds the problem and hands back a fresh builder for the next one. */
    @JvmStatic
    fun addAndNext(problems: ArrayList<Problem>, problem: HowToProblem): HowToProblemBuilder {
        // The problem goes into the caller's list; the new builder below takes no part in it.
        problems.add(problem)
        // Each call returns a new builder, so values set on an earlier builder never carry over.
        return HowToProblemBuilder()
    }
}

class IssuesCategoryBuilder {
    @JvmField val issues = ArrayList<Problem>()
    /**
     * Null until a popular category is set.
     */
    @JvmField var popular: IssueCategory? = null
}

class PopularIssueCategoryBuilder(@JvmField val title: Int) {
    @JvmField val problems = ArrayList<Problem>()
    @JvmField var isPopular = false
}

class IssueProblemBuilder {
    @JvmField var problem = 0
    @JvmField var solution = 0

    /**
     * Each call makes a new Issue from the current values, with 0 for any value left unset.
     */
    fun build() = Issue(problem, solution)
}

class FeatureScreenBuilder {
    /**
     * Empty until set.
     */
    @JvmField var featureRequests: List<Int> = emptyList()
}

class SubscriptionHowToBuilder {
    @JvmField val problems = ArrayList<SubscriptionHowToProblem>()
}

class SubscriptionProblemBuilder {
    @JvmField var problem = 0
    @JvmField var solution = 0
}
