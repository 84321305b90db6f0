package surveyui

import android.util.TypedValue
import com.zenrolio.foundation.android.userinteraction.survey.SurveyActivity

/** Lifts the survey's toolbar while its content is scrolled away from the top. */
internal class ScrollController(private val activity: SurveyActivity) {
    fun onScrolledFromTop() {
        activity.binding.toolbar.elevation =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, activity.resources.displayMetrics)
    }

    fun onScrolledToTop() {
        activity.binding.toolbar.elevation = 0f
    }
}
