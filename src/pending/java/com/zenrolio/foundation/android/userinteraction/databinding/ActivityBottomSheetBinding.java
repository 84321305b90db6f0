package com.zenrolio.foundation.android.userinteraction.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrolio.foundation.android.components.RedistButton;
import com.google.android.material.appbar.MaterialToolbar;

import nl.dionsegijn.konfetti.KonfettiView;

import res.ViewIds;

/**
 * View binding for the bottom-sheet layout. All nine children are required, and the root must be a
 * ConstraintLayout.
 */
public final class ActivityBottomSheetBinding implements ViewBinding {
   private final ConstraintLayout rootView;
   public final View handleView;
   public final ImageView iconView;
   public final KonfettiView confettiView;
   public final TextView titleView;
   public final RedistButton primaryButton;
   public final RedistButton secondaryButton;
   public final TextView messageView;
   public final MaterialToolbar toolbar;
   public final View overlayView;

   private ActivityBottomSheetBinding(ConstraintLayout rootView, View handleView, ImageView iconView, KonfettiView confettiView, TextView titleView, RedistButton primaryButton, RedistButton secondaryButton, TextView messageView, MaterialToolbar toolbar, View overlayView) {
      this.rootView = rootView;
      this.handleView = handleView;
      this.iconView = iconView;
      this.confettiView = confettiView;
      this.titleView = titleView;
      this.primaryButton = primaryButton;
      this.secondaryButton = secondaryButton;
      this.messageView = messageView;
      this.toolbar = toolbar;
      this.overlayView = overlayView;
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   /**
    * Each child is looked up in a fixed order, and the first null stops the chain. `id` always
    * holds the id of the last lookup, so the exception names the first missing view. Field names
    * do not follow the ids: handleView comes from background and overlayView from divider.
    */
   public static ActivityBottomSheetBinding bind(View rootView) {
      int id = ViewIds.background;
      View handleView = ViewBindings.findChildViewById(rootView, id);
      if (handleView != null) {
         id = ViewIds.icon;
         ImageView iconView = (ImageView)ViewBindings.findChildViewById(rootView, id);
         if (iconView != null) {
            id = ViewIds.confetti;
            KonfettiView confettiView = (KonfettiView)ViewBindings.findChildViewById(rootView, id);
            if (confettiView != null) {
               id = ViewIds.sheetTitle;
               TextView titleView = (TextView)ViewBindings.findChildViewById(rootView, id);
               if (titleView != null) {
                  id = ViewIds.primaryButton;
                  RedistButton primaryButton = (RedistButton)ViewBindings.findChildViewById(rootView, id);
                  if (primaryButton != null) {
                     id = ViewIds.secondaryButton;
                     RedistButton secondaryButton = (RedistButton)ViewBindings.findChildViewById(rootView, id);
                     if (secondaryButton != null) {
                        id = ViewIds.sheetMessage;
                        TextView messageView = (TextView)ViewBindings.findChildViewById(rootView, id);
                        if (messageView != null) {
                           id = ViewIds.toolbar;
                           MaterialToolbar toolbar = (MaterialToolbar)ViewBindings.findChildViewById(rootView, id);
                           if (toolbar != null) {
                              id = ViewIds.divider;
                              View overlayView = ViewBindings.findChildViewById(rootView, id);
                              if (overlayView != null) {
                                 // Casting the root throws ClassCastException if the layout's root
                                 // is not a ConstraintLayout. Missing children never reach this
                                 // cast.
                                 return new ActivityBottomSheetBinding((ConstraintLayout)rootView, handleView, iconView, confettiView, titleView, primaryButton, secondaryButton, messageView, toolbar, overlayView);
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // This is reached only after a lookup returned null. `id` is that view's id, and resolving
      // its name needs the root's resources.
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
