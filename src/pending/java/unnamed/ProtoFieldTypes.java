/*
 * Holds one shared zzgu, built once at class load from zzir.STRING, zzir.MESSAGE and zziq.q(),
 * passed in that order.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzgu;
import com.google.android.gms.internal.play_billing.zziq;
import com.google.android.gms.internal.play_billing.zzir;

public abstract class ProtoFieldTypes {
    public static final zzgu STRING_MESSAGE_TYPE;

    static {
        zzir keyType = zzir.STRING;
        zzir valueType = zzir.MESSAGE;
        zziq defaultValue = zziq.q();
        STRING_MESSAGE_TYPE = new zzgu(keyType, valueType, defaultValue);
    }
}
