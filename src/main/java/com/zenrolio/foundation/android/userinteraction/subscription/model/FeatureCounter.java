/*
 * Returns how many feature items a Features value holds. Static and Dynamic are handled, and any
 * other variant is reported as an unhandled case.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.model;

import unnamed.ErrorReporter;

public abstract class FeatureCounter {

    public static final int countFeatures(Features features) {
        if (features instanceof Features.Static) {
            return ((Features.Static) features).items.size();
        }
        if (features instanceof Features.Dynamic) {
            return ((Features.Dynamic) features).items.size();
        }

        ErrorReporter.throwNoWhenBranch();
        return 0;
    }
}
