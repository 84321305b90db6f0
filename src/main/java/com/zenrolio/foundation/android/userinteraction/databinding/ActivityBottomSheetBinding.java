/*
 * Wraps the views of a bottom-sheet layout so callers reach them through final fields instead of
 * repeated lookups. bind is the only way to build it: it looks up ten required children of the
 * given root by ID in a fixed order. Only when every lookup succeeds does it cast the root to
 * ConstraintLayout and call the private constructor. The first lookup that returns null stops the
 * chain and ends in a NullPointerException naming that view's resource.
 */
package com.zenrolio.foundation.android.userinteraction.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenrolio.foundation.android.components.RedistButton;
import com.google.android.material.appbar.MaterialToolbar;

import nl.dionsegijn.konfetti.KonfettiView;

import com.lbrc.PeriodCalendar.R;

import unnamed.ViewBindingType;
import unnamed.ViewUtils;

public final class ActivityBottomSheetBinding implements ViewBindingType {
   private final ConstraintLayout rootView;
   /**
    * Filled from the view with ID background, not from an ID that matches the field name.
    */
   public final View handleView;
   public final ImageView iconView;
   public final KonfettiView confettiView;
   public final TextView titleView;
   public final RedistButton primaryButton;
   public final RedistButton secondaryButton;
   public final TextView messageView;
   public final MaterialToolbar toolbar;
   /**
    * Filled from the view with ID divider.
    */
   public final View overlayView;
   public final View content;

   private ActivityBottomSheetBinding(ConstraintLayout rootView, View handleView, ImageView iconView, KonfettiView confettiView, TextView titleView, RedistButton primaryButton, RedistButton secondaryButton, TextView messageView, MaterialToolbar toolbar, View overlayView, View content) {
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
      this.content = content;
   }

   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   /**
    * Each found view is cast to its field type, so a view with the right ID but another class
    * raises ClassCastException instead of the NullPointerException used for absent views.
    */
   public static ActivityBottomSheetBinding bind(View rootView) {
      // id is reassigned before each lookup and left alone when the lookup fails, so it still
      // holds the ID of the failed view for the message below; for example, if the toolbar is
      // absent, id equals R.id.toolbar.
      int id = R.id.background;
      View handleView = ViewUtils.findChildViewById(id, rootView);
      if (handleView != null) {
         id = R.id.icon;
         ImageView iconView = (ImageView)ViewUtils.findChildViewById(id, rootView);
         if (iconView != null) {
            id = R.id.confetti;
            KonfettiView confettiView = (KonfettiView)ViewUtils.findChildViewById(id, rootView);
            if (confettiView != null) {
               id = R.id.sheetTitle;
               TextView titleView = (TextView)ViewUtils.findChildViewById(id, rootView);
               if (titleView != null) {
                  id = R.id.primaryButton;
                  RedistButton primaryButton = (RedistButton)ViewUtils.findChildViewById(id, rootView);
                  if (primaryButton != null) {
                     id = R.id.secondaryButton;
                     RedistButton secondaryButton = (RedistButton)ViewUtils.findChildViewById(id, rootView);
                     if (secondaryButton != null) {
                        id = R.id.sheetMessage;
                        TextView messageView = (TextView)ViewUtils.findChildViewById(id, rootView);
                        if (messageView != null) {
                           id = R.id.toolbar;
                           MaterialToolbar toolbar = (MaterialToolbar)ViewUtils.findChildViewById(id, rootView);
                           if (toolbar != null) {
                              id = R.id.divider;
                              View overlayView = ViewUtils.findChildViewById(id, rootView);
                              if (overlayView != null) {
                                 id = R.id.sheetContent;
                                 View content = ViewUtils.findChildViewById(id, rootView);
                                 if (content != null) {
                                    // The root is cast only here, after all ten children are
                                    // found, so a root that is not a ConstraintLayout raises
                                    // ClassCastException at this point.
                                    return new ActivityBottomSheetBinding((ConstraintLayout)rootView, handleView, iconView, confettiView, titleView, primaryButton, secondaryButton, messageView, toolbar, overlayView, content);
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Resolves the numeric ID to its resource name so the message says which view was not found;
      // only the first absent view is reported.
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
