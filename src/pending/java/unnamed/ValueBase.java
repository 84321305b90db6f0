/*
 * Abstract base type extending the Play Billing library's zzev, with no members of its own.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzev;

public abstract class ValueBase extends zzev {
}
