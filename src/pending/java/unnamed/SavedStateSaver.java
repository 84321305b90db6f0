/*
 * saveState always returns a new, empty Bundle. It only checks that the delegate's getDelegate
 * result is non-null, through getClass.
 */
package unnamed;

import android.os.Bundle;

public final class SavedStateSaver implements SavedStateProvider {
    public final StateOwner delegate;

    public SavedStateSaver(StateOwner stateOwner) {
        this.delegate = stateOwner;
    }

    @Override
    public final Bundle saveState() {
        Bundle bundle = new Bundle();
        this.delegate.getDelegate().getClass();
        return bundle;
    }
}
