/*
 * Adds four debug entries to DebugMenu.ratingCategory when androidx.startup runs this
 * initializer. Each entry pairs a title and a description with a Requirements action built from a
 * numeric argument.
 */
package com.zenrolio.foundation.android.userinteraction.rating

import android.content.Context
import androidx.startup.Initializer
import com.zenrolio.foundation.android.debug.DebugMenu
import unnamed.Requirements

internal class RatingDebugMenuInitializer : Initializer<Unit> {
    /**
     * The work is done only for its side effect on the shared menu category, so the Unit result
     * carries nothing.
     */
    override fun create(context: Context) {
        DebugMenu.ratingCategory.addActionWithSummary(
            title = "Show rating dialog",
            summary = "Ignores the algorithm",
            onClick = Requirements(18),
        )
        DebugMenu.ratingCategory.addActionWithSummary(
            title = "Rating state",
            summary = "What the algorithm sees, and whether the dialog is due right now",
            onClick = Requirements(19),
        )
        DebugMenu.ratingCategory.addActionWithSummary(
            title = "Make next rating request due",
            summary = "Skip the sessions and days the next attempt is still waiting for",
            onClick = Requirements(20),
        )
        DebugMenu.ratingCategory.addActionWithSummary(
            title = "Reset rating state",
            summary = "Forget every shown dialog, attempt and rating",
            onClick = Requirements(21),
        )
    }

    /**
     * No dependencies are declared, so App Startup can create this initializer without
     * initializing any others first.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
