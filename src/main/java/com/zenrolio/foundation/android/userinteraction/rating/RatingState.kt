package com.zenrolio.foundation.android.userinteraction.rating

import com.zenrolio.foundation.app.AppServices
import com.zenrolio.foundation.time.Clock
import storage.KeyValueStorage

/**
 * What the rating algorithm remembers in the settings storage: how many dialogs were shown, the
 * session and day of the last one (of the first visit before any), and the last rating. The next
 * dialog is due once both the sessions and the days its step waits for have passed: after a 5 or
 * 4 star rating the params' counts for it, else the retry attempt for the number already shown,
 * and after the last attempt every repeatDays days.
 */
internal class RatingState(
    private val storage: KeyValueStorage,
    scope: String?,
) {
    private val prefix = "rating_" + (scope?.let { "${it}_" } ?: "")

    private fun get(name: String, default: Int) = storage.getInt(prefix + name, default)

    private fun set(name: String, value: Int) = storage.setInt(prefix + name, value)

    val shownCount: Int get() = get("shown_count", 0)

    val lastRating: Int get() = get("last_rating", 0)

    /** The sessions and days the next dialog waits for. */
    fun nextStep(params: EmpowerRatingAlgorithmParams): RatingRetryAttempt = when {
        lastRating == 5 -> RatingRetryAttempt(params.sessionsAfter5Stars, params.daysAfter5Stars)
        lastRating == 4 -> RatingRetryAttempt(params.sessionsAfter4Stars, params.daysAfter4Stars)
        shownCount < params.retryAttempts.size -> params.retryAttempts[shownCount]
        else -> RatingRetryAttempt(0, params.repeatDays)
    }

    /** The first call marks the first visit, from which the first attempt counts. */
    fun isDue(params: EmpowerRatingAlgorithmParams, sessions: Int, today: Int = today()): Boolean {
        if (get("since_day", -1) == -1) {
            set("since_day", today)
            set("since_session", sessions)
        }
        val step = nextStep(params)
        return sessions - get("since_session", 0) >= step.sessions && today - get("since_day", today) >= step.days
    }

    fun markShown(sessions: Int, today: Int = today()) {
        set("shown_count", shownCount + 1)
        set("since_day", today)
        set("since_session", sessions)
    }

    fun markRated(rating: Int) = set("last_rating", rating)

    /** Moves the last dialog back by what the next step still waits for. */
    fun makeDue(params: EmpowerRatingAlgorithmParams, sessions: Int, today: Int = today()) {
        val step = nextStep(params)
        set("since_day", today - step.days)
        set("since_session", sessions - step.sessions)
    }

    fun reset() {
        set("shown_count", 0)
        set("last_rating", 0)
        set("since_day", -1)
        set("since_session", 0)
    }

    override fun toString() =
        "shown=$shownCount, lastRating=$lastRating, sinceDay=${get("since_day", -1)}, sinceSession=${get("since_session", 0)}"

    companion object {
        fun today(): Int = (Clock.now() / 86_400_000L).toInt()

        fun of(config: RatingConfig) =
            RatingState(AppServices.getInstance().getSettings().getStorage(), config.persistenceScope)
    }
}
