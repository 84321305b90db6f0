/*
 * Small parts of the rating screen: the close-button position, the screen's stage, the
 * interpolator of its transition, the illegal-state helper of its levels, and the debug menu's
 * rating actions.
 */
package unnamed

import android.app.Activity
import android.widget.Toast
import androidx.preference.Preference
import com.zenrolio.foundation.android.BaseApplication
import com.zenrolio.foundation.android.userinteraction.rating.EmpowerRatingScreen
import com.zenrolio.foundation.android.userinteraction.rating.RatingState

/** Where the rating sheet's close button sits. */
enum class Phase { NONE, START, END }

/** RATING while stars are picked; FEEDBACK once the screen moves on to the feedback screen. */
enum class RatingStage { RATING, FEEDBACK }

typealias TransitionInterpolator = android.view.animation.AccelerateDecelerateInterpolator

object ErrorReporter {
    fun throwIllegalState(message: String): Nothing = throw IllegalStateException(message)

    @JvmStatic fun throwNoWhenBranch(): Nothing = throw NoWhenBranchMatchedException()
}

/**
 * The rating debug actions by kind: 18 shows the dialog ignoring the algorithm, 19 shows the
 * algorithm's state and whether the dialog is due, 20 makes the next request due, 21 resets the
 * state.
 */
class Requirements(private val kind: Int) : ClickHandler {
    override fun onClicked(activity: Activity, preference: Preference) {
        val config = (BaseApplication.getInstance() as InteractionConfigProvider).createRatingConfig()
        val state = RatingState.of(config)
        val sessions = SessionCounter(activity).sessionCount
        when (kind) {
            18 -> EmpowerRatingScreen.show(activity, config.copy(showAlways = true))
            19 -> Toast.makeText(
                activity,
                "$state, sessions=$sessions, due=${state.isDue(config.algorithmParams, sessions)}",
                Toast.LENGTH_LONG,
            ).show()
            20 -> state.makeDue(config.algorithmParams, sessions)
            21 -> state.reset()
        }
    }
}
