/*
 * Binds a layout made of a single TextView, so the root itself is the only view to hold and no
 * child lookups run.
 */
package com.zenrolio.foundation.android.userinteraction.promotion.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import unnamed.ViewBindingType;

public final class ItemPromotionFeaturesTitleBinding implements ViewBindingType {

    @NonNull
    public final TextView rootView;

    public ItemPromotionFeaturesTitleBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static ItemPromotionFeaturesTitleBinding bind(@NonNull View view) {
        // A null view fails here with the message rootView instead of yielding a binding with a
        // null root.
        if (view != null) {
            return new ItemPromotionFeaturesTitleBinding((TextView) view);
        }
        throw new NullPointerException("rootView");
    }

    @NonNull
    public TextView getRoot() {
        return this.rootView;
    }
}
