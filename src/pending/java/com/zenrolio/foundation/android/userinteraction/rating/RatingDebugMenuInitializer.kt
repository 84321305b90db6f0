/*
 * Adds four debug entries to SelftextNewOptionsMenu.ratingCategory when androidx.startup runs this
 * initializer. Each entry pairs a title and a description with a Requirements action built from a
 * numeric argument.
 */
package com.zenrolio.foundation.android.userinteraction.rating

import android.content.Context
import androidx.startup.Initializer
import unnamed.Requirements
import unnamed.SelftextNewOptionsMenu

internal class RatingDebugMenuInitializer : Initializer<Unit> {
    /**
     * The work is done only for its side effect on the shared menu category, so the Unit result
     * carries nothing.
     */
    override fun create(context: Context) {
        SelftextNewOptionsMenu.ratingCategory.addWrapper(
            title = "Show rating dialog",
            description = "Ignores the algorithm",
            action = Requirements(18),
        )
        SelftextNewOptionsMenu.ratingCategory.addWrapper(
            title = "Rating state",
            description = "What the algorithm sees, and whether the dialog is due right now",
            action = Requirements(19),
        )
        SelftextNewOptionsMenu.ratingCategory.addWrapper(
            title = "Make next rating request due",
            description = "Skip the sessions and days the next attempt is still waiting for",
            action = Requirements(20),
        )
        SelftextNewOptionsMenu.ratingCategory.addWrapper(
            title = "Reset rating state",
            description = "Forget every shown dialog, attempt and rating",
            action = Requirements(21),
        )
    }

    /**
     * No dependencies are declared, so App Startup can create this initializer without
     * initializing any others first.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
