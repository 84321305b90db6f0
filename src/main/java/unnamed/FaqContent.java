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
    public final Object invoke(Object builder) {
        switch (this.kind) {
            case 18:
                // Fills a how-to category with nine pairs of problem and solution string
                // resources. Each block sets the builder's two fields, builds a HowToProblem
                // from them and passes it, with the list, to ProblemBuilders.addAndNext. The
                // builder that call returns is filled for the next pair.
                HowToCategoryBuilder periodCategoryBuilder = (HowToCategoryBuilder) builder;
                ArrayList periodProblems = periodCategoryBuilder.problems;
                HowToProblemBuilder periodProblemBuilder = new HowToProblemBuilder();
                periodProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_period_predicts_problem;
                periodProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_period_predicts_solution;
                // The HowToProblem is created from the builder's fields before the call, so
                // both fields must already be set at this point.
                periodProblemBuilder = ProblemBuilders.addAndNext(periodProblems, new HowToProblem(periodProblemBuilder.problem, periodProblemBuilder.solution));
                periodProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_period_edit_problem;
                periodProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_period_edit_solution;
                periodProblemBuilder = ProblemBuilders.addAndNext(periodProblems, new HowToProblem(periodProblemBuilder.problem, periodProblemBuilder.solution));
                periodProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_period_find_info_problem;
                periodProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_period_find_info_solution;
                periodProblemBuilder = ProblemBuilders.addAndNext(periodProblems, new HowToProblem(periodProblemBuilder.problem, periodProblemBuilder.solution));
                periodProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_period_find_ovulation_problem;
                periodProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_period_find_ovulation_solution;
                periodProblemBuilder = ProblemBuilders.addAndNext(periodProblems, new HowToProblem(periodProblemBuilder.problem, periodProblemBuilder.solution));
                periodProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_period_add_ovulation_problem;
                periodProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_period_add_ovulation_solution;
                periodProblemBuilder = ProblemBuilders.addAndNext(periodProblems, new HowToProblem(periodProblemBuilder.problem, periodProblemBuilder.solution));
                periodProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_period_add_pregnancy_problem;
                periodProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_period_add_pregnancy_solution;
                periodProblemBuilder = ProblemBuilders.addAndNext(periodProblems, new HowToProblem(periodProblemBuilder.problem, periodProblemBuilder.solution));
                periodProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_period_menopause_problem;
                periodProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_period_menopause_solution;
                periodProblemBuilder = ProblemBuilders.addAndNext(periodProblems, new HowToProblem(periodProblemBuilder.problem, periodProblemBuilder.solution));
                periodProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_period_follow_problem;
                periodProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_period_follow_solution;
                periodProblemBuilder = ProblemBuilders.addAndNext(periodProblems, new HowToProblem(periodProblemBuilder.problem, periodProblemBuilder.solution));
                periodProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_period_share_problem;
                periodProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_period_share_solution;
                // The last pair is added with a plain add because no builder is needed after
                // it; the order of the blocks is the order the problems enter the list.
                periodProblems.add(new HowToProblem(periodProblemBuilder.problem, periodProblemBuilder.solution));
                return Unit.INSTANCE;
            case 19:
                // Same pattern as kind 18, with three notification pairs in the order enable,
                // configure, disable.
                HowToCategoryBuilder notificationsCategoryBuilder = (HowToCategoryBuilder) builder;
                ArrayList notificationProblems = notificationsCategoryBuilder.problems;
                HowToProblemBuilder notificationProblemBuilder = new HowToProblemBuilder();
                notificationProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_notifications_enable_problem;
                notificationProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_notifications_enable_solution;
                notificationProblemBuilder = ProblemBuilders.addAndNext(notificationProblems, new HowToProblem(notificationProblemBuilder.problem, notificationProblemBuilder.solution));
                notificationProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_notifications_configure_problem;
                notificationProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_notifications_configure_solution;
                notificationProblemBuilder = ProblemBuilders.addAndNext(notificationProblems, new HowToProblem(notificationProblemBuilder.problem, notificationProblemBuilder.solution));
                notificationProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_notifications_disable_problem;
                notificationProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_notifications_disable_solution;
                notificationProblems.add(new HowToProblem(notificationProblemBuilder.problem, notificationProblemBuilder.solution));
                return Unit.INSTANCE;
            case 20:
                // Same pattern with five pairs: contraception, ads, medical, charts and units.
                // Kind 24 attaches this category under the faq_other_title heading.
                HowToCategoryBuilder otherCategoryBuilder = (HowToCategoryBuilder) builder;
                ArrayList otherProblems = otherCategoryBuilder.problems;
                HowToProblemBuilder otherProblemBuilder = new HowToProblemBuilder();
                otherProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_other_contraception_problem;
                otherProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_other_contraception_solution;
                otherProblemBuilder = ProblemBuilders.addAndNext(otherProblems, new HowToProblem(otherProblemBuilder.problem, otherProblemBuilder.solution));
                otherProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_other_ads_problem;
                otherProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_other_ads_solution;
                otherProblemBuilder = ProblemBuilders.addAndNext(otherProblems, new HowToProblem(otherProblemBuilder.problem, otherProblemBuilder.solution));
                otherProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_other_medical_problem;
                otherProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_other_medical_solution;
                otherProblemBuilder = ProblemBuilders.addAndNext(otherProblems, new HowToProblem(otherProblemBuilder.problem, otherProblemBuilder.solution));
                otherProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_other_charts_problem;
                otherProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_other_charts_solution;
                otherProblemBuilder = ProblemBuilders.addAndNext(otherProblems, new HowToProblem(otherProblemBuilder.problem, otherProblemBuilder.solution));
                otherProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_other_units_problem;
                otherProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_other_units_solution;
                otherProblems.add(new HowToProblem(otherProblemBuilder.problem, otherProblemBuilder.solution));
                return Unit.INSTANCE;
            case 21:
                // Assembles the full FAQ configuration by appending five screen configs to
                // faqScreenConfigHolder.screens in a fixed order: main, how-to, issues,
                // feature requests, subscription how-to. Each screen follows the same steps:
                // create a builder, let another kind of this class fill it, then copy its
                // fields into the config object.
                FaqScreenConfigHolder faqScreenConfigHolder = (FaqScreenConfigHolder) builder;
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
                SubscriptionProblemBuilder cancelProblemBuilder = new SubscriptionProblemBuilder();
                cancelProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_subscription_howto_cancel_subscription_problem;
                cancelProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_subscription_howto_cancel_subscription_solution;
                subscriptionHowToBuilder.problems.add(new SubscriptionHowToProblem(cancelProblemBuilder.problem, cancelProblemBuilder.solution));
                SubscriptionProblemBuilder refundProblemBuilder = new SubscriptionProblemBuilder();
                refundProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_subscription_howto_account_get_refund_problem;
                refundProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_subscription_howto_account_get_refund_solution;
                subscriptionHowToBuilder.problems.add(new SubscriptionHowToProblem(refundProblemBuilder.problem, refundProblemBuilder.solution));
                // With this last append the holder has exactly five screens from this call,
                // added after whatever screens it already held.
                screens.add(new SubscriptionHowToScreenConfig(subscriptionHowToBuilder.problems));
                return Unit.INSTANCE;
            case 22:
                // Sets isPurchased to IsPurchased (the remove-ads purchase); kind 21 invokes it and
                // casts the result to Boolean.
                MainScreenBuilder mainScreen = (MainScreenBuilder) builder;
                mainScreen.isPurchased = IsPurchased.INSTANCE;
                // Seven actions, each with its title resource, in the order: open how-to, open
                // issues, open feature request, open subscription how-to, purchase prompt,
                // rate prompt, feedback prompt. The list order is the order of actionItems
                // handed to MainScreenConfig.
                List actionItems = CollectionsKt.listOf(new MainScreenAction.OpenHowTo(com.lbrc.PeriodCalendar.R.string.faq_howto_title), new MainScreenAction.OpenIssues(com.lbrc.PeriodCalendar.R.string.faq_issue_title), new MainScreenAction.OpenFeatureRequest(com.lbrc.PeriodCalendar.R.string.faq_feature_title), new MainScreenAction.OpenSubscriptionHowTo(com.lbrc.PeriodCalendar.R.string.faq_subscription_howto_title), new MainScreenAction.PromptPurchase(com.lbrc.PeriodCalendar.R.string.redist_feedback_lots_of_annoying_ads), new MainScreenAction.PromptRate(com.lbrc.PeriodCalendar.R.string.redist_feedback_i_love_your_app), new MainScreenAction.PromptFeedback(com.lbrc.PeriodCalendar.R.string.faq_other_title));
                mainScreen.actionItems = actionItems;
                return Unit.INSTANCE;
            case 23:
                // Fills the issues builder: first the popular category through kind 25, then
                // eleven general issues appended in order.
                IssuesCategoryBuilder issuesBuilder = (IssuesCategoryBuilder) builder;
                FaqContent popularIssuesContent = new FaqContent((byte) 25);
                PopularIssueCategoryBuilder popularIssueCategoryBuilder = new PopularIssueCategoryBuilder(com.lbrc.PeriodCalendar.R.string.faq_popular);
                popularIssuesContent.invoke(popularIssueCategoryBuilder);
                // Set after the kind 25 callback, so the category is marked popular whatever
                // the callback did.
                popularIssueCategoryBuilder.isPopular = true;
                // The title is the faq_popular resource that was given to the builder's
                // constructor.
                issuesBuilder.popular = new IssueCategory(popularIssueCategoryBuilder.title, popularIssueCategoryBuilder.problems, popularIssueCategoryBuilder.isPopular);
                ArrayList issues = issuesBuilder.issues;
                IssueProblemBuilder lostDataIssue = new IssueProblemBuilder();
                lostDataIssue.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_lost_data_problem;
                lostDataIssue.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_lost_data_solution;
                // build() turns the filled builder into the appended entry. A fresh builder
                // for each issue keeps entries from sharing field values.
                issues.add(lostDataIssue.build());
                IssueProblemBuilder passwordIssue = new IssueProblemBuilder();
                passwordIssue.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_password_problem;
                passwordIssue.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_password_solution;
                issues.add(passwordIssue.build());
                IssueProblemBuilder backupIssue = new IssueProblemBuilder();
                backupIssue.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_backup_problem;
                backupIssue.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_backup_solution;
                issues.add(backupIssue.build());
                IssueProblemBuilder predictionsIssue = new IssueProblemBuilder();
                predictionsIssue.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_predictions_problem;
                predictionsIssue.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_predictions_solution;
                issues.add(predictionsIssue.build());
                IssueProblemBuilder ovulationIssue = new IssueProblemBuilder();
                ovulationIssue.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_ovulation_problem;
                ovulationIssue.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_ovulation_solution;
                issues.add(ovulationIssue.build());
                IssueProblemBuilder addOvulationIssue = new IssueProblemBuilder();
                addOvulationIssue.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_add_ovulation_problem;
                addOvulationIssue.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_add_ovulation_solution;
                issues.add(addOvulationIssue.build());
                IssueProblemBuilder calendarColorsIssue = new IssueProblemBuilder();
                calendarColorsIssue.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_calendar_colors_problem;
                calendarColorsIssue.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_calendar_colors_solution;
                issues.add(calendarColorsIssue.build());
                IssueProblemBuilder designIssue = new IssueProblemBuilder();
                designIssue.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_design_problem;
                designIssue.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_design_solution;
                issues.add(designIssue.build());
                IssueProblemBuilder contraceptionIssue = new IssueProblemBuilder();
                contraceptionIssue.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_contraception_problem;
                contraceptionIssue.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_contraception_solution;
                issues.add(contraceptionIssue.build());
                IssueProblemBuilder complicatedUseIssue = new IssueProblemBuilder();
                complicatedUseIssue.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_complicated_use_problem;
                complicatedUseIssue.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_complicated_use_solution;
                issues.add(complicatedUseIssue.build());
                IssueProblemBuilder periodNotificationsIssue = new IssueProblemBuilder();
                periodNotificationsIssue.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_period_notifications_problem;
                periodNotificationsIssue.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_period_notifications_solution;
                issues.add(periodNotificationsIssue.build());
                return Unit.INSTANCE;
            case 24:
                // Fills the how-to category list. A popular category filled by kind 26 is
                // added first, then four ordinary categories go through addCategory. Each gets
                // a title resource and a new instance whose kind fills its problems: 27
                // account, 18 period, 19 notifications, 20 other.
                HowToCategoriesBuilder categoriesBuilder = (HowToCategoriesBuilder) builder;
                FaqContent popularHowToContent = new FaqContent((byte) 26);
                ArrayList categories = categoriesBuilder.categories;
                HowToCategoryBuilder popularCategoryBuilder = new HowToCategoryBuilder(com.lbrc.PeriodCalendar.R.string.faq_popular);
                popularHowToContent.invoke(popularCategoryBuilder);
                // Forced true after kind 26 has run, just like the popular issues category in
                // kind 23.
                popularCategoryBuilder.isPopular = true;
                // Added straight to the list before any addCategory call.
                categories.add(new HowToCategory(popularCategoryBuilder.title, popularCategoryBuilder.problems, popularCategoryBuilder.isPopular));
                categoriesBuilder.addCategory(com.lbrc.PeriodCalendar.R.string.faq_howto_account_category_title, new FaqContent((byte) 27));
                categoriesBuilder.addCategory(com.lbrc.PeriodCalendar.R.string.faq_howto_period_category_title, new FaqContent((byte) 18));
                categoriesBuilder.addCategory(com.lbrc.PeriodCalendar.R.string.faq_howto_notifications_category_title, new FaqContent((byte) 19));
                categoriesBuilder.addCategory(com.lbrc.PeriodCalendar.R.string.faq_other_title, new FaqContent((byte) 20));
                return Unit.INSTANCE;
            case 25:
                // Fills the popular issues category with five issues that also appear in kind
                // 23's general list: lost data, backup, period notifications, predictions,
                // password. The order here differs from the general list, and each list is
                // built independently with its own builders.
                PopularIssueCategoryBuilder popularIssuesBuilder = (PopularIssueCategoryBuilder) builder;
                ArrayList popularIssues = popularIssuesBuilder.problems;
                IssueProblemBuilder popularLostDataIssue = new IssueProblemBuilder();
                popularLostDataIssue.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_lost_data_problem;
                popularLostDataIssue.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_lost_data_solution;
                popularIssues.add(popularLostDataIssue.build());
                IssueProblemBuilder popularBackupIssue = new IssueProblemBuilder();
                popularBackupIssue.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_backup_problem;
                popularBackupIssue.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_backup_solution;
                popularIssues.add(popularBackupIssue.build());
                IssueProblemBuilder popularPeriodNotificationsIssue = new IssueProblemBuilder();
                popularPeriodNotificationsIssue.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_period_notifications_problem;
                popularPeriodNotificationsIssue.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_period_notifications_solution;
                popularIssues.add(popularPeriodNotificationsIssue.build());
                IssueProblemBuilder popularPredictionsIssue = new IssueProblemBuilder();
                popularPredictionsIssue.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_predictions_problem;
                popularPredictionsIssue.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_predictions_solution;
                popularIssues.add(popularPredictionsIssue.build());
                IssueProblemBuilder popularPasswordIssue = new IssueProblemBuilder();
                popularPasswordIssue.problem = com.lbrc.PeriodCalendar.R.string.faq_issue_password_problem;
                popularPasswordIssue.solution = com.lbrc.PeriodCalendar.R.string.faq_issue_password_solution;
                popularIssues.add(popularPasswordIssue.build());
                return Unit.INSTANCE;
            case 26:
                // Fills the popular how-to category with seven pairs drawn from the account,
                // period and notification categories. It uses the addAndNext chain of kind 18,
                // with the last pair added directly.
                HowToCategoryBuilder popularHowToBuilder = (HowToCategoryBuilder) builder;
                ArrayList popularProblems = popularHowToBuilder.problems;
                HowToProblemBuilder popularProblemBuilder = new HowToProblemBuilder();
                popularProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_account_transfer_data_problem;
                popularProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_account_transfer_data_solution;
                popularProblemBuilder = ProblemBuilders.addAndNext(popularProblems, new HowToProblem(popularProblemBuilder.problem, popularProblemBuilder.solution));
                popularProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_account_change_email_problem;
                popularProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_account_change_email_solution;
                popularProblemBuilder = ProblemBuilders.addAndNext(popularProblems, new HowToProblem(popularProblemBuilder.problem, popularProblemBuilder.solution));
                popularProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_account_download_data_problem;
                popularProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_account_download_data_solution;
                popularProblemBuilder = ProblemBuilders.addAndNext(popularProblems, new HowToProblem(popularProblemBuilder.problem, popularProblemBuilder.solution));
                popularProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_period_edit_problem;
                popularProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_period_edit_solution;
                popularProblemBuilder = ProblemBuilders.addAndNext(popularProblems, new HowToProblem(popularProblemBuilder.problem, popularProblemBuilder.solution));
                popularProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_period_find_ovulation_problem;
                popularProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_period_find_ovulation_solution;
                popularProblemBuilder = ProblemBuilders.addAndNext(popularProblems, new HowToProblem(popularProblemBuilder.problem, popularProblemBuilder.solution));
                popularProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_account_recover_pw_problem;
                popularProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_account_recover_pw_solution;
                popularProblemBuilder = ProblemBuilders.addAndNext(popularProblems, new HowToProblem(popularProblemBuilder.problem, popularProblemBuilder.solution));
                popularProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_notifications_enable_problem;
                popularProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_notifications_enable_solution;
                popularProblems.add(new HowToProblem(popularProblemBuilder.problem, popularProblemBuilder.solution));
                return Unit.INSTANCE;
            case 27:
                // Fills the account how-to category with four pairs (restore data, transfer
                // data, change email, recover password), again chained through addAndNext with
                // a plain add at the end.
                HowToCategoryBuilder accountCategoryBuilder = (HowToCategoryBuilder) builder;
                ArrayList accountProblems = accountCategoryBuilder.problems;
                HowToProblemBuilder accountProblemBuilder = new HowToProblemBuilder();
                accountProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_account_restore_data_problem;
                accountProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_account_restore_data_solution;
                accountProblemBuilder = ProblemBuilders.addAndNext(accountProblems, new HowToProblem(accountProblemBuilder.problem, accountProblemBuilder.solution));
                accountProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_account_transfer_data_problem;
                accountProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_account_transfer_data_solution;
                accountProblemBuilder = ProblemBuilders.addAndNext(accountProblems, new HowToProblem(accountProblemBuilder.problem, accountProblemBuilder.solution));
                accountProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_account_change_email_problem;
                accountProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_account_change_email_solution;
                accountProblemBuilder = ProblemBuilders.addAndNext(accountProblems, new HowToProblem(accountProblemBuilder.problem, accountProblemBuilder.solution));
                accountProblemBuilder.problem = com.lbrc.PeriodCalendar.R.string.faq_howto_account_recover_pw_problem;
                accountProblemBuilder.solution = com.lbrc.PeriodCalendar.R.string.faq_howto_account_recover_pw_solution;
                accountProblems.add(new HowToProblem(accountProblemBuilder.problem, accountProblemBuilder.solution));
                return Unit.INSTANCE;
            default:
                throw new IllegalArgumentException("No FAQ content of kind " + this.kind);
        }
    }
}
