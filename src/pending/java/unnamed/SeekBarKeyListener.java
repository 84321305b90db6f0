/*
 * Key listener for a SeekBarPreference that forwards only some key-down events to the seek bar
 * view.
 */
package unnamed;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.preference.SeekBarPreference;

public final class SeekBarKeyListener implements View.OnKeyListener {
    public final SeekBarPreference mSeekBarPreference;

    public SeekBarKeyListener(SeekBarPreference seekBarPreference) {
        this.mSeekBarPreference = seekBarPreference;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only events with action 0 are considered, and all others return false as unhandled.
        if (keyEvent.getAction() != 0) {
            return false;
        }
        // When V is false, key codes 21 and 22 stop here and return false, and codes 23 and 66 are
        // never forwarded.
        if (this.mSeekBarPreference.V || !(keyCode == 21 || keyCode == 22)) {
            if (keyCode != 23) {
                if (keyCode != 66) {
                    View seekBarView = this.mSeekBarPreference.T;
                    // Other events go to the view's onKeyDown. With no view set, an error is
                    // logged and the event is left unhandled.
                    if (seekBarView != null) {
                        return seekBarView.onKeyDown(keyCode, keyEvent);
                    }
                    Log.e("SeekBarPreference", "SeekBar view is null and hence cannot be adjusted.");
                    return false;
                }
            }
            return false;
        }
        return false;
    }
}
