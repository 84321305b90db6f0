/* Binds component_prices.xml: its root and the views the paywall uses; bind fails on the first one missing. */
package com.zenrolio.foundation.android.userinteraction.subscription.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lbrc.PeriodCalendar.R;

import unnamed.ViewBindingType;
import unnamed.ViewUtils;

/**
 * Every field is public and final, fixed once at bind time.
 */
public final class ComponentPricesBinding implements ViewBindingType {
    public final LinearLayout root;
    public final Button purchaseButton;
    public final TextView plansLink;
    public final FrameLayout plansContainer;
    public final FrameLayout secondaryProductContainer;
    public final TextView noticeText;

    /**
     * Reached only through bind, after each of the five children has been found, so all fields are
     * non-null.
     */
    private ComponentPricesBinding(LinearLayout root, Button purchaseButton, TextView plansLink, FrameLayout plansContainer, FrameLayout secondaryProductContainer, TextView noticeText) {
        this.root = root;
        this.purchaseButton = purchaseButton;
        this.plansLink = plansLink;
        this.plansContainer = plansContainer;
        this.secondaryProductContainer = secondaryProductContainer;
        this.noticeText = noticeText;
    }

    /**
     * The root is the view bind received, cast to LinearLayout.
     */
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Looks up purchaseButton, plansLink, plansContainer, secondaryProductContainer and noticeText
     * in that order and stops at the first absent one. If both plansLink and noticeText are
     * missing, the exception names only plansLink. Each found view is cast to its declared type
     * without a check, and so is the root.
     */
    public static ComponentPricesBinding bind(View view) {
        Button purchaseButton = (Button) ViewUtils.findChildViewById(R.id.purchaseButton, view);
        if (purchaseButton == null) return missing(view, R.id.purchaseButton);
        TextView plansLink = (TextView) ViewUtils.findChildViewById(R.id.plansLink, view);
        if (plansLink == null) return missing(view, R.id.plansLink);
        FrameLayout plansContainer = (FrameLayout) ViewUtils.findChildViewById(R.id.plansContainer, view);
        if (plansContainer == null) return missing(view, R.id.plansContainer);
        FrameLayout secondaryProductContainer = (FrameLayout) ViewUtils.findChildViewById(R.id.secondaryProductContainer, view);
        if (secondaryProductContainer == null) return missing(view, R.id.secondaryProductContainer);
        TextView noticeText = (TextView) ViewUtils.findChildViewById(R.id.noticeText, view);
        if (noticeText == null) return missing(view, R.id.noticeText);
        return new ComponentPricesBinding((LinearLayout) view, purchaseButton, plansLink, plansContainer, secondaryProductContainer, noticeText);
    }

    /**
     * Always throws NullPointerException with the full resource name from
     * getResources().getResourceName, e.g. "<package>:id/noticeText". The return type only lets
     * bind use it in a return statement.
     */
    private static ComponentPricesBinding missing(View view, int id) {
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
