/*
 * The FAQ content of FaqConfigDispatcher (src/pending/java/unnamed), its kinds 18 to 27, which
 * that class merges with unrelated kinds: kind 21 appends the five FAQ screens (main, how-to,
 * issues, feature requests, subscription how-to) to a FaqScreenConfigHolder, using kinds 22 to 27
 * and 18 to 20 to fill their builders.
 */
package unnamed;

import com.zenrolio.foundation.android.userinteraction.faq.screen.config.builder.feature.FeatureScreenConfig;
import com.zenrolio.foundation.android.userinteraction.faq.screen.config.builder.howto.HowToScreenConfig;
import com.zenrolio.foundation.android.userinteraction.faq.screen.config.builder.issues.IssuesScreenConfig;
import com.zenrolio.foundation.android.userinteraction.faq.screen.config.builder.main.MainScreenConfig;
import com.zenrolio.foundation.android.userinteraction.faq.screen.config.builder.subscription.SubscriptionHowToScreenConfig;
import com.zenrolio.foundation.android.userinteraction.faq.screen.list.howto.HowToCategory;
import com.zenrolio.foundation.android.userinteraction.faq.screen.list.howto.HowToProblem;
import com.zenrolio.foundation.android.userinteraction.faq.screen.list.issues.IssueCategory;
import com.zenrolio.foundation.android.userinteraction.faq.screen.list.subscription.SubscriptionHowToProblem;
import com.zenrolio.foundation.android.userinteraction.faq.screen.main.MainScreenAction;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class FaqContent implements Function1 {
    public final byte kind;

    public FaqContent(byte kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 18:
                // Fills a how-to category with nine pairs of problem and solution string
                // resources. Each block sets the builder's two fields, builds a HowToProblem
                // from them and passes it, with the list, to ProblemBuilders.addAndNext. The
                // builder that call returns is filled for the next pair.
                HowToCategoryBuilder howToCategoryBuilder = (HowToCategoryBuilder) obj;
                ArrayList periodProblems = howToCategoryBuilder.problems;
                HowToProblemBuilder howToProblemBuilder = new HowToProblemBuilder();
                howToProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_period_predicts_problem;
                howToProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_period_predicts_solution;
                // The HowToProblem is created from the builder's fields before the call, so
                // both fields must already be set at this point.
                howToProblemBuilder = ProblemBuilders.addAndNext(periodProblems, new HowToProblem(howToProblemBuilder.problem, howToProblemBuilder.solution));
                howToProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_period_edit_problem;
                howToProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_period_edit_solution;
                howToProblemBuilder = ProblemBuilders.addAndNext(periodProblems, new HowToProblem(howToProblemBuilder.problem, howToProblemBuilder.solution));
                howToProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_period_find_info_problem;
                howToProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_period_find_info_solution;
                howToProblemBuilder = ProblemBuilders.addAndNext(periodProblems, new HowToProblem(howToProblemBuilder.problem, howToProblemBuilder.solution));
                howToProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_period_find_ovulation_problem;
                howToProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_period_find_ovulation_solution;
                howToProblemBuilder = ProblemBuilders.addAndNext(periodProblems, new HowToProblem(howToProblemBuilder.problem, howToProblemBuilder.solution));
                howToProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_period_add_ovulation_problem;
                howToProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_period_add_ovulation_solution;
                howToProblemBuilder = ProblemBuilders.addAndNext(periodProblems, new HowToProblem(howToProblemBuilder.problem, howToProblemBuilder.solution));
                howToProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_period_add_pregnancy_problem;
                howToProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_period_add_pregnancy_solution;
                howToProblemBuilder = ProblemBuilders.addAndNext(periodProblems, new HowToProblem(howToProblemBuilder.problem, howToProblemBuilder.solution));
                howToProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_period_menopause_problem;
                howToProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_period_menopause_solution;
                howToProblemBuilder = ProblemBuilders.addAndNext(periodProblems, new HowToProblem(howToProblemBuilder.problem, howToProblemBuilder.solution));
                howToProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_period_follow_problem;
                howToProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_period_follow_solution;
                howToProblemBuilder = ProblemBuilders.addAndNext(periodProblems, new HowToProblem(howToProblemBuilder.problem, howToProblemBuilder.solution));
                howToProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_period_share_problem;
                howToProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_period_share_solution;
                // The last pair is added with a plain add because no builder is needed after
                // it; the order of the blocks is the order the problems enter the list.
                periodProblems.add(new HowToProblem(howToProblemBuilder.problem, howToProblemBuilder.solution));
                return Unit.INSTANCE;
            case 19:
                // Same pattern as kind 18, with three notification pairs in the order enable,
                // configure, disable.
                HowToCategoryBuilder howToCategoryBuilder2 = (HowToCategoryBuilder) obj;
                ArrayList notificationProblems = howToCategoryBuilder2.problems;
                HowToProblemBuilder howToProblemBuilder2 = new HowToProblemBuilder();
                howToProblemBuilder2.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_notifications_enable_problem;
                howToProblemBuilder2.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_notifications_enable_solution;
                howToProblemBuilder2 = ProblemBuilders.addAndNext(notificationProblems, new HowToProblem(howToProblemBuilder2.problem, howToProblemBuilder2.solution));
                howToProblemBuilder2.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_notifications_configure_problem;
                howToProblemBuilder2.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_notifications_configure_solution;
                howToProblemBuilder2 = ProblemBuilders.addAndNext(notificationProblems, new HowToProblem(howToProblemBuilder2.problem, howToProblemBuilder2.solution));
                howToProblemBuilder2.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_notifications_disable_problem;
                howToProblemBuilder2.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_notifications_disable_solution;
                notificationProblems.add(new HowToProblem(howToProblemBuilder2.problem, howToProblemBuilder2.solution));
                return Unit.INSTANCE;
            case 20:
                // Same pattern with five pairs: contraception, ads, medical, charts and units.
                // Kind 24 attaches this category under the faq_other_title heading.
                HowToCategoryBuilder howToCategoryBuilder3 = (HowToCategoryBuilder) obj;
                ArrayList otherProblems = howToCategoryBuilder3.problems;
                HowToProblemBuilder howToProblemBuilder3 = new HowToProblemBuilder();
                howToProblemBuilder3.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_other_contraception_problem;
                howToProblemBuilder3.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_other_contraception_solution;
                howToProblemBuilder3 = ProblemBuilders.addAndNext(otherProblems, new HowToProblem(howToProblemBuilder3.problem, howToProblemBuilder3.solution));
                howToProblemBuilder3.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_other_ads_problem;
                howToProblemBuilder3.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_other_ads_solution;
                howToProblemBuilder3 = ProblemBuilders.addAndNext(otherProblems, new HowToProblem(howToProblemBuilder3.problem, howToProblemBuilder3.solution));
                howToProblemBuilder3.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_other_medical_problem;
                howToProblemBuilder3.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_other_medical_solution;
                howToProblemBuilder3 = ProblemBuilders.addAndNext(otherProblems, new HowToProblem(howToProblemBuilder3.problem, howToProblemBuilder3.solution));
                howToProblemBuilder3.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_other_charts_problem;
                howToProblemBuilder3.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_other_charts_solution;
                howToProblemBuilder3 = ProblemBuilders.addAndNext(otherProblems, new HowToProblem(howToProblemBuilder3.problem, howToProblemBuilder3.solution));
                howToProblemBuilder3.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_other_units_problem;
                howToProblemBuilder3.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_other_units_solution;
                otherProblems.add(new HowToProblem(howToProblemBuilder3.problem, howToProblemBuilder3.solution));
                return Unit.INSTANCE;
            case 21:
                // Assembles the full FAQ configuration by appending five screen configs to
                // faqScreenConfigHolder.screens in a fixed order: main, how-to, issues,
                // feature requests, subscription how-to. Each screen follows the same steps:
                // create a builder, let another kind of this class fill it, then copy its
                // fields into the config object.
                FaqScreenConfigHolder faqScreenConfigHolder = (FaqScreenConfigHolder) obj;
                FaqContent mainScreenContent = new FaqContent((byte) 22);
                ArrayList screens = faqScreenConfigHolder.screens;
                MainScreenBuilder mainScreenBuilder = new MainScreenBuilder();
                // Kind 22 sets actionItems and isPurchased, and both are read on the next
                // line, so this call must come first.
                mainScreenContent.invoke(mainScreenBuilder);
                // isPurchased is invoked only here, at build time, and its Boolean result is
                // stored in the config. A later change to the purchase state is not reflected
                // in this config.
                screens.add(new MainScreenConfig(mainScreenBuilder.actionItems, ((Boolean) mainScreenBuilder.isPurchased.invoke()).booleanValue()));
                HowToScreenBuilder howToScreenBuilder = new HowToScreenBuilder();
                FaqContent howToCategoriesContent = new FaqContent((byte) 24);
                HowToCategoriesBuilder howToCategoriesBuilder = new HowToCategoriesBuilder();
                // Kind 24 fills the categories, which are then copied into the how-to screen
                // builder before the config is created.
                howToCategoriesContent.invoke(howToCategoriesBuilder);
                howToScreenBuilder.categories.addAll(howToCategoriesBuilder.categories);
                screens.add(new HowToScreenConfig(howToScreenBuilder.categories));
                FaqContent issuesContent = new FaqContent((byte) 23);
                IssuesCategoryBuilder issuesCategoryBuilder = new IssuesCategoryBuilder();
                // Kind 23 sets both issues and popular on the builder.
                issuesContent.invoke(issuesCategoryBuilder);
                // The issues screen gets two categories in this order: the general list, built
                // with title -1 and not marked popular, then the popular category.
                // listOfNotNull would drop popular if it were null; kind 23 always sets it, so
                // both categories are present.
                screens.add(new IssuesScreenConfig(CollectionsKt.listOfNotNull(new IssueCategory[]{new IssueCategory(-1, issuesCategoryBuilder.issues, false), issuesCategoryBuilder.popular})));
                FeatureScreenBuilder featureScreenBuilder = new FeatureScreenBuilder();
                // Ten feature-request string resources, kept in item1 to item10 order.
                List requests = CollectionsKt.listOf(Integer.valueOf(com.lbrc.PeriodCalendar.R.string.faq_feature_item1), Integer.valueOf(com.lbrc.PeriodCalendar.R.string.faq_feature_item2), Integer.valueOf(com.lbrc.PeriodCalendar.R.string.faq_feature_item3), Integer.valueOf(com.lbrc.PeriodCalendar.R.string.faq_feature_item4), Integer.valueOf(com.lbrc.PeriodCalendar.R.string.faq_feature_item5), Integer.valueOf(com.lbrc.PeriodCalendar.R.string.faq_feature_item6), Integer.valueOf(com.lbrc.PeriodCalendar.R.string.faq_feature_item7), Integer.valueOf(com.lbrc.PeriodCalendar.R.string.faq_feature_item8), Integer.valueOf(com.lbrc.PeriodCalendar.R.string.faq_feature_item9), Integer.valueOf(com.lbrc.PeriodCalendar.R.string.faq_feature_item10));
                featureScreenBuilder.featureRequests = requests;
                screens.add(new FeatureScreenConfig(featureScreenBuilder.featureRequests));
                SubscriptionHowToBuilder subscriptionHowToBuilder = new SubscriptionHowToBuilder();
                // Each subscription problem gets a fresh builder rather than going through
                // addAndNext; the two entries are cancel subscription and get a refund.
                SubscriptionProblemBuilder subscriptionProblemBuilder = new SubscriptionProblemBuilder();
                subscriptionProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_subscription_howto_cancel_subscription_problem;
                subscriptionProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_subscription_howto_cancel_subscription_solution;
                subscriptionHowToBuilder.problems.add(new SubscriptionHowToProblem(subscriptionProblemBuilder.problem, subscriptionProblemBuilder.solution));
                SubscriptionProblemBuilder subscriptionProblemBuilder2 = new SubscriptionProblemBuilder();
                subscriptionProblemBuilder2.problem = com.lbrc.PeriodCalendar.R.string.faq_subscription_howto_account_get_refund_problem;
                subscriptionProblemBuilder2.solution = com.lbrc.PeriodCalendar.R.string.faq_subscription_howto_account_get_refund_solution;
                subscriptionHowToBuilder.problems.add(new SubscriptionHowToProblem(subscriptionProblemBuilder2.problem, subscriptionProblemBuilder2.solution));
                // With this last append the holder has exactly five screens from this call,
                // added after whatever screens it already held.
                screens.add(new SubscriptionHowToScreenConfig(subscriptionHowToBuilder.problems));
                return Unit.INSTANCE;
            case 22:
                // Sets isPurchased to IsPurchased (the remove-ads purchase); kind 21 invokes it and
                // casts the result to Boolean.
                MainScreenBuilder mainScreenBuilder2 = (MainScreenBuilder) obj;
                mainScreenBuilder2.isPurchased = IsPurchased.INSTANCE;
                // Seven actions, each with its title resource, in the order: open how-to, open
                // issues, open feature request, open subscription how-to, purchase prompt,
                // rate prompt, feedback prompt. The list order is the order of actionItems
                // handed to MainScreenConfig.
                List actionItems = CollectionsKt.listOf(new MainScreenAction.OpenHowTo(com.lbrc.PeriodCalendar.R.string.faq_howto_title), new MainScreenAction.OpenIssues(com.lbrc.PeriodCalendar.R.string.faq_issue_title), new MainScreenAction.OpenFeatureRequest(com.lbrc.PeriodCalendar.R.string.faq_feature_title), new MainScreenAction.OpenSubscriptionHowTo(com.lbrc.PeriodCalendar.R.string.faq_subscription_howto_title), new MainScreenAction.PromptPurchase(com.lbrc.PeriodCalendar.R.string.redist_feedback_lots_of_annoying_ads), new MainScreenAction.PromptRate(com.lbrc.PeriodCalendar.R.string.redist_feedback_i_love_your_app), new MainScreenAction.PromptFeedback(com.lbrc.PeriodCalendar.R.string.faq_other_title));
                mainScreenBuilder2.actionItems = actionItems;
                return Unit.INSTANCE;
            case 23:
                // Fills the issues builder: first the popular category through kind 25, then
                // eleven general issues appended in order.
                IssuesCategoryBuilder issuesCategoryBuilder2 = (IssuesCategoryBuilder) obj;
                FaqContent popularIssuesContent = new FaqContent((byte) 25);
                PopularIssueCategoryBuilder popularIssueCategoryBuilder = new PopularIssueCategoryBuilder(com.lbrc.PeriodCalendar.R.string.faq_popular);
                popularIssuesContent.invoke(popularIssueCategoryBuilder);
                // Set after the kind 25 callback, so the category is marked popular whatever
                // the callback did.
                popularIssueCategoryBuilder.isPopular = true;
                // The title is the faq_popular resource that was given to the builder's
                // constructor.
                issuesCategoryBuilder2.popular = new IssueCategory(popularIssueCategoryBuilder.title, popularIssueCategoryBuilder.problems, popularIssueCategoryBuilder.isPopular);
                ArrayList issues = issuesCategoryBuilder2.issues;
                IssueProblemBuilder issueProblemBuilder = new IssueProblemBuilder();
                issueProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_lost_data_problem;
                issueProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_lost_data_solution;
                // build() turns the filled builder into the appended entry. A fresh builder
                // for each issue keeps entries from sharing field values.
                issues.add(issueProblemBuilder.build());
                IssueProblemBuilder issueProblemBuilder2 = new IssueProblemBuilder();
                issueProblemBuilder2.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_password_problem;
                issueProblemBuilder2.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_password_solution;
                issues.add(issueProblemBuilder2.build());
                IssueProblemBuilder issueProblemBuilder3 = new IssueProblemBuilder();
                issueProblemBuilder3.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_backup_problem;
                issueProblemBuilder3.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_backup_solution;
                issues.add(issueProblemBuilder3.build());
                IssueProblemBuilder issueProblemBuilder4 = new IssueProblemBuilder();
                issueProblemBuilder4.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_predictions_problem;
                issueProblemBuilder4.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_predictions_solution;
                issues.add(issueProblemBuilder4.build());
                IssueProblemBuilder issueProblemBuilder5 = new IssueProblemBuilder();
                issueProblemBuilder5.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_ovulation_problem;
                issueProblemBuilder5.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_ovulation_solution;
                issues.add(issueProblemBuilder5.build());
                IssueProblemBuilder issueProblemBuilder6 = new IssueProblemBuilder();
                issueProblemBuilder6.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_add_ovulation_problem;
                issueProblemBuilder6.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_add_ovulation_solution;
                issues.add(issueProblemBuilder6.build());
                IssueProblemBuilder issueProblemBuilder7 = new IssueProblemBuilder();
                issueProblemBuilder7.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_calendar_colors_problem;
                issueProblemBuilder7.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_calendar_colors_solution;
                issues.add(issueProblemBuilder7.build());
                IssueProblemBuilder issueProblemBuilder8 = new IssueProblemBuilder();
                issueProblemBuilder8.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_design_problem;
                issueProblemBuilder8.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_design_solution;
                issues.add(issueProblemBuilder8.build());
                IssueProblemBuilder issueProblemBuilder9 = new IssueProblemBuilder();
                issueProblemBuilder9.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_contraception_problem;
                issueProblemBuilder9.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_contraception_solution;
                issues.add(issueProblemBuilder9.build());
                IssueProblemBuilder issueProblemBuilder10 = new IssueProblemBuilder();
                issueProblemBuilder10.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_complicated_use_problem;
                issueProblemBuilder10.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_complicated_use_solution;
                issues.add(issueProblemBuilder10.build());
                IssueProblemBuilder issueProblemBuilder11 = new IssueProblemBuilder();
                issueProblemBuilder11.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_period_notifications_problem;
                issueProblemBuilder11.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_period_notifications_solution;
                issues.add(issueProblemBuilder11.build());
                return Unit.INSTANCE;
            case 24:
                // Fills the how-to category list. A popular category filled by kind 26 is
                // added first, then four ordinary categories go through addCategory. Each gets
                // a title resource and a new instance whose kind fills its problems: 27
                // account, 18 period, 19 notifications, 20 other.
                HowToCategoriesBuilder howToCategoriesBuilder2 = (HowToCategoriesBuilder) obj;
                FaqContent popularHowToContent = new FaqContent((byte) 26);
                ArrayList categories = howToCategoriesBuilder2.categories;
                HowToCategoryBuilder howToCategoryBuilder4 = new HowToCategoryBuilder(com.lbrc.PeriodCalendar.R.string.faq_popular);
                popularHowToContent.invoke(howToCategoryBuilder4);
                // Forced true after kind 26 has run, just like the popular issues category in
                // kind 23.
                howToCategoryBuilder4.isPopular = true;
                // Added straight to the list before any addCategory call.
                categories.add(new HowToCategory(howToCategoryBuilder4.title, howToCategoryBuilder4.problems, howToCategoryBuilder4.isPopular));
                howToCategoriesBuilder2.addCategory(com.lbrc.PeriodCalendar.R.string.faq_howto_account_category_title, new FaqContent((byte) 27));
                howToCategoriesBuilder2.addCategory(com.lbrc.PeriodCalendar.R.string.faq_howto_period_category_title, new FaqContent((byte) 18));
                howToCategoriesBuilder2.addCategory(com.lbrc.PeriodCalendar.R.string.faq_howto_notifications_category_title, new FaqContent((byte) 19));
                howToCategoriesBuilder2.addCategory(com.lbrc.PeriodCalendar.R.string.faq_other_title, new FaqContent((byte) 20));
                return Unit.INSTANCE;
            case 25:
                // Fills the popular issues category with five issues that also appear in kind
                // 23's general list: lost data, backup, period notifications, predictions,
                // password. The order here differs from the general list, and each list is
                // built independently with its own builders.
                PopularIssueCategoryBuilder popularIssueCategoryBuilder2 = (PopularIssueCategoryBuilder) obj;
                ArrayList popularIssues = popularIssueCategoryBuilder2.problems;
                IssueProblemBuilder issueProblemBuilder12 = new IssueProblemBuilder();
                issueProblemBuilder12.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_lost_data_problem;
                issueProblemBuilder12.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_lost_data_solution;
                popularIssues.add(issueProblemBuilder12.build());
                IssueProblemBuilder issueProblemBuilder13 = new IssueProblemBuilder();
                issueProblemBuilder13.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_backup_problem;
                issueProblemBuilder13.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_backup_solution;
                popularIssues.add(issueProblemBuilder13.build());
                IssueProblemBuilder issueProblemBuilder14 = new IssueProblemBuilder();
                issueProblemBuilder14.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_period_notifications_problem;
                issueProblemBuilder14.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_period_notifications_solution;
                popularIssues.add(issueProblemBuilder14.build());
                IssueProblemBuilder issueProblemBuilder15 = new IssueProblemBuilder();
                issueProblemBuilder15.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_predictions_problem;
                issueProblemBuilder15.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_predictions_solution;
                popularIssues.add(issueProblemBuilder15.build());
                IssueProblemBuilder issueProblemBuilder16 = new IssueProblemBuilder();
                issueProblemBuilder16.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_password_problem;
                issueProblemBuilder16.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_password_solution;
                popularIssues.add(issueProblemBuilder16.build());
                return Unit.INSTANCE;
            case 26:
                // Fills the popular how-to category with seven pairs drawn from the account,
                // period and notification categories. It uses the addAndNext chain of kind 18,
                // with the last pair added directly.
                HowToCategoryBuilder howToCategoryBuilder5 = (HowToCategoryBuilder) obj;
                ArrayList popularProblems = howToCategoryBuilder5.problems;
                HowToProblemBuilder howToProblemBuilder4 = new HowToProblemBuilder();
                howToProblemBuilder4.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_account_transfer_data_problem;
                howToProblemBuilder4.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_account_transfer_data_solution;
                howToProblemBuilder4 = ProblemBuilders.addAndNext(popularProblems, new HowToProblem(howToProblemBuilder4.problem, howToProblemBuilder4.solution));
                howToProblemBuilder4.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_account_change_email_problem;
                howToProblemBuilder4.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_account_change_email_solution;
                howToProblemBuilder4 = ProblemBuilders.addAndNext(popularProblems, new HowToProblem(howToProblemBuilder4.problem, howToProblemBuilder4.solution));
                howToProblemBuilder4.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_account_download_data_problem;
                howToProblemBuilder4.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_account_download_data_solution;
                howToProblemBuilder4 = ProblemBuilders.addAndNext(popularProblems, new HowToProblem(howToProblemBuilder4.problem, howToProblemBuilder4.solution));
                howToProblemBuilder4.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_period_edit_problem;
                howToProblemBuilder4.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_period_edit_solution;
                howToProblemBuilder4 = ProblemBuilders.addAndNext(popularProblems, new HowToProblem(howToProblemBuilder4.problem, howToProblemBuilder4.solution));
                howToProblemBuilder4.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_period_find_ovulation_problem;
                howToProblemBuilder4.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_period_find_ovulation_solution;
                howToProblemBuilder4 = ProblemBuilders.addAndNext(popularProblems, new HowToProblem(howToProblemBuilder4.problem, howToProblemBuilder4.solution));
                howToProblemBuilder4.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_account_recover_pw_problem;
                howToProblemBuilder4.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_account_recover_pw_solution;
                howToProblemBuilder4 = ProblemBuilders.addAndNext(popularProblems, new HowToProblem(howToProblemBuilder4.problem, howToProblemBuilder4.solution));
                howToProblemBuilder4.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_notifications_enable_problem;
                howToProblemBuilder4.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_notifications_enable_solution;
                popularProblems.add(new HowToProblem(howToProblemBuilder4.problem, howToProblemBuilder4.solution));
                return Unit.INSTANCE;
            case 27:
                // Fills the account how-to category with four pairs (restore data, transfer
                // data, change email, recover password), again chained through addAndNext with
                // a plain add at the end.
                HowToCategoryBuilder howToCategoryBuilder6 = (HowToCategoryBuilder) obj;
                ArrayList accountProblems = howToCategoryBuilder6.problems;
                HowToProblemBuilder howToProblemBuilder5 = new HowToProblemBuilder();
                howToProblemBuilder5.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_account_restore_data_problem;
                howToProblemBuilder5.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_account_restore_data_solution;
                howToProblemBuilder5 = ProblemBuilders.addAndNext(accountProblems, new HowToProblem(howToProblemBuilder5.problem, howToProblemBuilder5.solution));
                howToProblemBuilder5.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_account_transfer_data_problem;
                howToProblemBuilder5.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_account_transfer_data_solution;
                howToProblemBuilder5 = ProblemBuilders.addAndNext(accountProblems, new HowToProblem(howToProblemBuilder5.problem, howToProblemBuilder5.solution));
                howToProblemBuilder5.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_account_change_email_problem;
                howToProblemBuilder5.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_account_change_email_solution;
                howToProblemBuilder5 = ProblemBuilders.addAndNext(accountProblems, new HowToProblem(howToProblemBuilder5.problem, howToProblemBuilder5.solution));
                howToProblemBuilder5.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_account_recover_pw_problem;
                howToProblemBuilder5.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_account_recover_pw_solution;
                accountProblems.add(new HowToProblem(howToProblemBuilder5.problem, howToProblemBuilder5.solution));
                return Unit.INSTANCE;
            default:
                throw new IllegalArgumentException("No FAQ content of kind " + this.kind);
        }
    }
}
