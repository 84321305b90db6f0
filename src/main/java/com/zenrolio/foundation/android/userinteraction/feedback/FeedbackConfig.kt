/*
 * Carries the settings of a staged feedback flow through Android Parcels and assembles the default
 * flow with a builder. Stages are keyed by string resource ids. The entry at key -1 is the root
 * question, and its answer ids lead to further stages stored under those same keys. writeToParcel
 * and CREATOR.createFromParcel share one binary layout, so every field must be written and read in
 * the same order. Builder collects issue ids through addIssue; build then drops the ads issue when
 * no purchase config is set, merges in the fixed stages and constructs the config.
 */
package com.zenrolio.foundation.android.userinteraction.feedback

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.annotation.StringRes
import com.zenrolio.foundation.android.userinteraction.purchase.PurchaseConfig
import com.lbrc.PeriodCalendar.R

/**
 * Nullable Boolean fields keep null distinct from false through the parcel, and rating defaults to
 * -1.
 */
@Keep
data class FeedbackConfig(
    val stages: Map<Int, TitledStage>,
    val appEmail: String,
    val theme: Int,
    val isDarkTheme: Boolean?,
    val emailParams: List<String> = emptyList(),
    val rating: Int = -1,
    val purchaseConfig: PurchaseConfig? = null,
    val isSingleFeedbackStage: Boolean = false,
    val isVibrationEnabled: Boolean? = null,
    val isSoundEnabled: Boolean? = null,
    val openEmailDirectly: Boolean = false,
    val withBackToAppItem: Boolean = true,
    val forcePortraitOrientation: Boolean = true,
    val sendToZendesk: Boolean = false,
) : Parcelable {

    override fun describeContents() = 0

    /**
     * The layout is the stage count, then the key/stage pairs, then the remaining fields in
     * declaration order. createFromParcel below mirrors it step by step, so adding, removing or
     * reordering a write without the matching read shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(stages.size)
        for (entry in stages) {
            parcel.writeInt(entry.key)
            parcel.writeParcelable(entry.value, flags)
        }
        parcel.writeString(appEmail)
        parcel.writeInt(theme)
        // A nullable Boolean is written as two ints: a 0/1 presence flag, then the value only when
        // present. For example, true is written as 1,1, false as 1,0 and null as a single 0. That
        // is why the reader checks the flag before reading a second int.
        if (isDarkTheme == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isDarkTheme) 1 else 0)
        }
        parcel.writeStringList(emailParams)
        parcel.writeInt(rating)
        // The purchase config is written inline rather than as a nested Parcelable with a class
        // name. The reader therefore has to call PurchaseConfig.CREATOR directly after checking
        // the same presence flag.
        if (purchaseConfig == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            purchaseConfig.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (isSingleFeedbackStage) 1 else 0)
        if (isVibrationEnabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isVibrationEnabled) 1 else 0)
        }
        if (isSoundEnabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isSoundEnabled) 1 else 0)
        }
        parcel.writeInt(if (openEmailDirectly) 1 else 0)
        parcel.writeInt(if (withBackToAppItem) 1 else 0)
        parcel.writeInt(if (forcePortraitOrientation) 1 else 0)
        parcel.writeInt(if (sendToZendesk) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<FeedbackConfig> {

            override fun createFromParcel(parcel: Parcel): FeedbackConfig {

                val size = parcel.readInt()
                // A LinkedHashMap keeps the stages in the order they were written, and sizing it
                // to the known count avoids rehashing.
                val stages = LinkedHashMap<Int, TitledStage?>(size)

                repeat(size) {
                    // The key is read before the value to match the writer. Each stage comes back
                    // as its concrete class, resolved through this class's class loader.
                    stages[parcel.readInt()] = parcel.readParcelable(FeedbackConfig::class.java.classLoader)
                }
                // The map was built with nullable values to accept readParcelable's nullable
                // result, so this cast assumes every written stage came back non-null.
                @Suppress("UNCHECKED_CAST")
                return FeedbackConfig(
                    stages = stages as Map<Int, TitledStage>,
                    appEmail = parcel.readString()!!,
                    theme = parcel.readInt(),
                    isDarkTheme = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    emailParams = parcel.createStringArrayList()!!,
                    rating = parcel.readInt(),
                    purchaseConfig = if (parcel.readInt() == 0) null else PurchaseConfig.CREATOR.createFromParcel(parcel),
                    isSingleFeedbackStage = parcel.readInt() != 0,
                    isVibrationEnabled = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    isSoundEnabled = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    openEmailDirectly = parcel.readInt() != 0,
                    withBackToAppItem = parcel.readInt() != 0,
                    forcePortraitOrientation = parcel.readInt() != 0,
                    sendToZendesk = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<FeedbackConfig?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Callers set only the var fields. The private vals keep their defaults, so every built config
     * has rating -1, no email params, the back-to-app item and forced portrait orientation.
     */
    class Builder {

        var appEmail: String = ""
        var theme: Int = R.style.Theme_Feedback
        var isDarkTheme: Boolean? = null
        /**
         * The built config receives this same map instance, so stages added after build also
         * appear in an earlier result.
         */
        private val stages = mutableMapOf<Int, TitledStage>()

        /**
         * Keeps issues in the order they were added, which becomes the order of answers on the
         * issue question stage.
         */
        private val issueIds = arrayListOf<Int>()
        private val emailParams: List<String> = emptyList()
        private val rating = -1
        var purchaseConfig: PurchaseConfig? = null
        var isSingleFeedbackStage = false
        private val withBackToAppItem = true
        private val forcePortraitOrientation = true

        /**
         * Each issue gets its own stage, keyed by its string id, which is reached when that answer
         * is picked on the issue question.
         */
        fun addIssue(@StringRes issue: Int) {
            issueIds.add(issue)
            stages[issue] = IssueStage(issue)
        }

        fun build(): FeedbackConfig {
            val issues = arrayListOf<Int>()
            for (id in issueIds) {
                // The ads issue is skipped when there is no purchase config. Adding issues A and
                // ads with purchaseConfig null yields [A]; with a config set, both stay. The ads
                // IssueStage itself stays in stages either way.
                if (id == R.string.redist_feedback_lots_of_annoying_ads && purchaseConfig == null) {
                    continue
                }
                issues.add(id)
            }

            // putAll replaces any entry with the same key, so an issue added under one of these
            // answer ids is overwritten by the fixed stage. Because rating is always -1 here,
            // takeIf always keeps the love-your-app answer.
            stages.putAll(
                listOf(
                    // Key -1 holds the first stage shown
                    Pair(
                        -1, QuestionStage(
                            R.string.redist_feedback_how_can_we_help_you,
                            listOfNotNull(
                                R.string.redist_feedback_i_experienced_an_issue,
                                R.string.redist_feedback_function_is_missing,
                                R.string.redist_feedback_i_have_an_idea_to_share,
                                R.string.redist_feedback_complicated_to_use,
                                R.string.redist_feedback_lots_of_annoying_ads,
                                R.string.redist_feedback_i_love_your_app.takeIf { rating == -1 },
                                R.string.redist_feedback_other,
                                R.string.redist_feedback_i_dont_need_help
                            )
                        )
                    ),
                    Pair(
                        R.string.redist_feedback_i_experienced_an_issue,
                        QuestionStage(
                            R.string.redist_feedback_what_is_the_issue,
                            issues
                        )
                    ),
                    Pair(
                        R.string.redist_feedback_function_is_missing,
                        InputStage(R.string.redist_feedback_function_is_missing)
                    ),
                    Pair(
                        R.string.redist_feedback_i_have_an_idea_to_share,
                        InputStage(R.string.redist_feedback_tell_us_your_amazing_idea)
                    ),
                    Pair(
                        R.string.redist_feedback_complicated_to_use,
                        InputStage(R.string.redist_feedback_complicated_to_use)
                    ),
                    Pair(
                        R.string.redist_feedback_other,
                        InputStage(R.string.redist_feedback_how_can_we_help_you)
                    ),
                    Pair(
                        R.string.redist_feedback_i_dont_need_help,
                        InputStage(R.string.redist_feedback_i_dont_need_help)
                    )
                )
            )

            // The vibration, sound, open-email and Zendesk flags are not passed, so they take the
            // constructor defaults: null, null, false and false.
            return FeedbackConfig(
                stages = stages,
                appEmail = appEmail,
                theme = theme,
                isDarkTheme = isDarkTheme,
                emailParams = emailParams,
                rating = rating,
                purchaseConfig = purchaseConfig,
                isSingleFeedbackStage = isSingleFeedbackStage,
                withBackToAppItem = withBackToAppItem,
                forcePortraitOrientation = forcePortraitOrientation
            )
        }
    }
}
