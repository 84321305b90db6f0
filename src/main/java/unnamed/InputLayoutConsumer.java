/*
 * Single-method callback that takes a Material TextInputLayout and returns nothing.
 */
package unnamed;

import com.google.android.material.textfield.TextInputLayout;

public interface InputLayoutConsumer {
    void applyLayout(TextInputLayout textInputLayout);
}
