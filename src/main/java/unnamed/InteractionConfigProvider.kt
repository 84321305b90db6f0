package unnamed

import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackConfig
import com.zenrolio.foundation.android.userinteraction.rating.RatingConfig

/**
 * The application's configs of the interaction screens, used when a screen is started without
 * one.
 */
interface InteractionConfigProvider {
    fun createFeedbackConfig(): FeedbackConfig

    fun createRatingConfig(): RatingConfig
}
