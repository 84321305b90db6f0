/*
 * View binding for the purchase-buttons layout. bind looks up the purchase button, the restore
 * button and the restore progress bar by id under a root view, and wraps them together with that
 * root. The lookups run in that order and stop at the first missing view, whose resource name goes
 * into the thrown exception.
 */
package com.zenrolio.foundation.android.userinteraction.subscription.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.zenrolio.foundation.android.userinteraction.component.RoundedButtonRedist;
import com.zenrolio.foundation.android.userinteraction.subscription.ViewIds;

public final class ViewPurchaseButtonsBinding implements ViewBinding {
   private final View rootView;
   public final RoundedButtonRedist purchaseButton;
   public final TextView restoreButton;
   public final ProgressBar restoreProgressBar;

   private ViewPurchaseButtonsBinding(View rootView, RoundedButtonRedist purchaseButton, TextView restoreButton, ProgressBar restoreProgressBar) {
      this.rootView = rootView;
      this.purchaseButton = purchaseButton;
      this.restoreButton = restoreButton;
      this.restoreProgressBar = restoreProgressBar;
   }

   public static ViewPurchaseButtonsBinding bind(View rootView) {
      RoundedButtonRedist purchaseButton;
      // i always holds the id currently being looked up, so the exception below names exactly the
      // view that was missing.
      int i = ViewIds.purchase_button;
      purchaseButton = rootView.findViewById(i);
      if (purchaseButton != null) {
         i = ViewIds.restore_button;
         TextView restoreButton = rootView.findViewById(i);
         if (restoreButton != null) {
            i = ViewIds.restore_progress_bar;
            ProgressBar restoreProgressBar = rootView.findViewById(i);
            if (restoreProgressBar != null) {
               return new ViewPurchaseButtonsBinding(rootView, purchaseButton, restoreButton, restoreProgressBar);
            }
         }
      }
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
   }

   @Override
   public View getRoot() {
      // Returns the view that was passed to bind, not one of the looked-up children.
      return this.rootView;
   }
}
