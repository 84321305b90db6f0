/*
 * Binds a plan button laid out horizontally: a title, a content container, price and period text
 * views, and a radio button selector. bind walks those five ids in order from a given root. The
 * constructor only stores what it receives, so the binding is a fixed set of references into one
 * inflated hierarchy.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenrolio.foundation.android.userinteraction.subscription.R;

public final class ViewHorizontalPlanButtonBinding implements ViewBinding {
    @NonNull
    public final LinearLayout contentContainer;

    @NonNull
    public final TextView price;

    @NonNull
    public final TextView period;

    @NonNull
    public final RadioButton selector;

    @NonNull
    public final View rootView;

    @NonNull
    public final TextView title;

    public ViewHorizontalPlanButtonBinding(@NonNull View rootView, @NonNull TextView title,
                                           @NonNull LinearLayout contentContainer, @NonNull TextView price,
                                           @NonNull TextView period, @NonNull RadioButton selector) {
        this.rootView = rootView;
        this.title = title;
        this.contentContainer = contentContainer;
        this.price = price;
        this.period = period;
        this.selector = selector;
    }

    @NonNull
    @Override
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewHorizontalPlanButtonBinding bind(@NonNull View rootView) {
        // Updated before each lookup so the final throw reports the id that was not found.
        int id;
        id = R.id.title;
        TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (title != null) {
            id = R.id.contentContainer;
            LinearLayout contentContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentContainer != null) {
                id = R.id.price;
                TextView price = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (price != null) {
                    id = R.id.period;
                    TextView period = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (period != null) {
                        id = R.id.selector;
                        // The selector is cast to RadioButton; a view with this id but another
                        // class fails with ClassCastException.
                        RadioButton selector = (RadioButton) ViewBindings.findChildViewById(rootView, id);
                        if (selector != null) {
                            return new ViewHorizontalPlanButtonBinding(rootView, title, contentContainer, price,
                                    period, selector);
                        }
                    }
                }
            }
        }

        // Resolves the numeric id to its resource name for the message; reached only when one of
        // the five lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
