package config

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zenrolio.foundation.android.userinteraction.rating.RatingConfig

/**
 * The app's rating config: the store page of this app, and the context lines the feedback
 * e-mail carries.
 */
object RatingConfigProvider {
    @JvmStatic
    fun create(context: Context): RatingConfig =
        RatingConfig.Builder(
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName)),
        ).build()

    /**
     * The Flutter side's config: with forceShow always shown; without it, only where the host
     * allows rating (null when it does not), and then when the rating algorithm finds it due.
     */
    @JvmStatic
    fun create(context: Context, forceShow: Boolean, contextData: List<String>, isRatingAllowed: Boolean): RatingConfig? {
        if (!forceShow && !isRatingAllowed) return null
        return RatingConfig.Builder(
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName)),
        ).apply {
            showAlways = forceShow
            emailParams = contextData
        }.build()
    }
}
