/*
 * Tests an Activity or an Intent against the filters of a FilterRule and returns true when at
 * least one ComponentFilter matches. The variant byte picks which input type is expected.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.window.extensions.core.util.function.Predicate;

import java.util.Iterator;
import java.util.Set;

public final class RulePredicate implements Predicate {
    public final byte variant;
    public final FilterRule rule;

    @Override
    public final boolean test(Object obj) {
        ComponentFilter filter;
        // Variant 0 treats the argument as an Activity and uses matchesActivity. Every other
        // variant treats it as an Intent and uses matchesIntent. An argument of the wrong type
        // fails the cast.
        switch (this.variant) {
            case 0: {
                Activity activity = (Activity) obj;
                Set filters = this.rule.filters;
                if (!filters.isEmpty()) {
                    Iterator it = filters.iterator();
                    // Loops until a filter matches, giving true, or the iterator runs out, giving
                    // false. An empty filter set returns false before this loop.
                    do {
                        if (!it.hasNext()) {
                            return false;
                        }
                        filter = (ComponentFilter) it.next();
                    } while (!filter.matchesActivity(activity));
                    return true;
                }
                return false;
            }
            default: {
                Intent intent = (Intent) obj;
                Set filters = this.rule.filters;
                if (!filters.isEmpty()) {
                    Iterator it = filters.iterator();
                    do {
                        if (!it.hasNext()) {
                            return false;
                        }
                        filter = (ComponentFilter) it.next();
                    } while (!filter.matchesIntent(intent));
                    return true;
                }
                return false;
            }
        }
    }

    public RulePredicate(FilterRule rule, byte variant) {
        this.variant = variant;
        this.rule = rule;
    }
}
