/*
 * Describes what the rating dialog shows, meaning the image, title, subtitle and primary button
 * text, for the initial state and for each star rating from 1 to 5. levelForRating picks the entry
 * for a chosen star count. DEFAULT_LEVELS is the stock set that RatingConfig.Builder uses.
 */
package com.zenrolio.foundation.android.userinteraction.rating

import android.os.Parcelable
import androidx.annotation.Keep
import com.zenrolio.foundation.android.userinteraction.TextValue
import com.lbrc.PeriodCalendar.R
import kotlinx.parcelize.Parcelize
import unnamed.ErrorReporter

@Keep
@Parcelize
public data class RatingLevelsConfig(
    val default: RatingLevel,
    val rating1config: RatingLevel,
    val rating2config: RatingLevel,
    val rating3config: RatingLevel,
    val rating4config: RatingLevel,
    val rating5config: RatingLevel,
) : Parcelable {
    /**
     * Maps the rating straight onto its field. For example, 4 returns rating4config. The default
     * entry is never returned here, and any value outside 1 to 5 goes to
     * ErrorReporter.throwIllegalState instead.
     */
    internal fun levelForRating(rating: Int): RatingLevel? {
        return when (rating) {
            1 -> rating1config
            2 -> rating2config
            3 -> rating3config
            4 -> rating4config
            5 -> rating5config
            else -> ErrorReporter.throwIllegalState("Rating value must be in range [1, 5]")
        }
    }

    /**
     * In the defaults, ratings 1 and 2 are identical, and 3 differs from them only in its image.
     * Ratings 4 and 5 share a title and subtitle, but 5 uses a TextValue.Template for its primary
     * button where every other level uses TextValue.Res. Only the default entry has a null
     * subtitle.
     */
    public companion object {
        public val DEFAULT_LEVELS: RatingLevelsConfig = RatingLevelsConfig(
            default = RatingLevel(
                image = R.drawable.rating_intro_star_new,
                title = TextValue.Res(R.string.rating_title),
                subtitle = null,
                primaryButtonText = TextValue.Res(R.string.rating_rate)
            ),
            rating1config = RatingLevel(
                image = R.drawable.rating_face_sad,
                title = TextValue.Res(R.string.rating_sad_message),
                subtitle = TextValue.Res(R.string.rating_description_help_improve),
                primaryButtonText = TextValue.Res(R.string.rating_rate)
            ),
            rating2config = RatingLevel(
                image = R.drawable.rating_face_sad,
                title = TextValue.Res(R.string.rating_sad_message),
                subtitle = TextValue.Res(R.string.rating_description_help_improve),
                primaryButtonText = TextValue.Res(R.string.rating_rate)
            ),
            rating3config = RatingLevel(
                image = R.drawable.rating_face_confused,
                title = TextValue.Res(R.string.rating_sad_message),
                subtitle = TextValue.Res(R.string.rating_description_help_improve),
                primaryButtonText = TextValue.Res(R.string.rating_rate)
            ),
            rating4config = RatingLevel(
                image = R.drawable.rating_face_happy,
                title = TextValue.Res(R.string.redist_feedback_we_love_you_too),
                subtitle = TextValue.Res(R.string.rating_thanks_for_feedback),
                primaryButtonText = TextValue.Res(R.string.rating_rate)
            ),
            rating5config = RatingLevel(
                image = R.drawable.rating_face_in_love,
                title = TextValue.Res(R.string.redist_feedback_we_love_you_too),
                subtitle = TextValue.Res(R.string.rating_thanks_for_feedback),
                primaryButtonText = TextValue.Template(R.string.rating_rate_google_play),
            ),
        )
    }
}
