/*
 * Performs one of two actions on a TextInputLayout, chosen by a kind byte. Kind 0 clicks the view
 * held in e0 and settles its drawables; any other kind requests a new layout of e.
 */
package unnamed;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

public final class TextLayoutRunnable implements Runnable {
    public final byte kind;
    public final TextInputLayout layout;

    public TextLayoutRunnable(TextInputLayout textInputLayout, byte b) {
        this.kind = b;
        this.layout = textInputLayout;
    }

    public final void run() {
        byte b = this.kind;
        TextInputLayout textInputLayout = this.layout;
        switch (b) {
            case 0:
                View view = textInputLayout.e0;
                view.performClick();
                // Drawable state changes from the click are snapped into place immediately instead
                // of animating.
                view.jumpDrawablesToCurrentState();
                return;
            default:
                textInputLayout.e.requestLayout();
                return;
        }
    }
}
