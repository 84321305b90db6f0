/*
 * Handles repeated fields stored as zzey lists at raw field offset j, accessed through
 * UnsafeAccess. makeImmutable finalizes the list in place with zzb. mergeList appends the other
 * message's list onto this one.
 */
package unnamed;

import com.google.android.gms.internal.auth.zzeu;
import com.google.android.gms.internal.auth.zzey;

import java.util.List;

public final class ListFieldMerger extends ListFieldHandler {
    @Override
    public final void makeImmutable(long j, Object obj) {
        ((zzey) UnsafeAccess.getObject(obj, j)).zzb();
    }

    @Override
    public final void mergeList(zzeu message, zzeu other, long j) {
        zzey target = (zzey) UnsafeAccess.getObject(message, j);
        List source = (zzey) UnsafeAccess.getObject(other, j);
        int size = target.size();
        int size2 = source.size();
        // Copying is needed only when both lists have elements. If zzc() is false, the target is
        // first replaced by zzd sized for both; for example 3 + 2 gives capacity 5.
        if (size > 0 && size2 > 0) {
            if (!target.zzc()) {
                target = target.zzd(size2 + size);
            }
            target.addAll(source);
        }
        // An empty target simply adopts the other message's list object, so the two messages then
        // share that list. A non-empty target is stored back, which may be the new one made by
        // zzd.
        if (size > 0) {
            source = target;
        }
        UnsafeAccess.putObject(j, message, source);
    }
}
