/*
 * Callback taking a view, its insets and padding, returning resulting insets.
 */
package unnamed;

import android.view.View;

public interface WindowInsetsListener {
    WindowInsetsSnapshot onApplyWindowInsets(View view, WindowInsetsSnapshot insets, InsetsPadding insetsPadding);
}
