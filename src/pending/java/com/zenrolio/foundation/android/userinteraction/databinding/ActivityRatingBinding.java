/*
 * Wraps the views of a rating layout so callers use typed final fields. bind looks up seventeen
 * required children of the root through ViewBindings.findChildViewById in a fixed order and casts
 * each one to its field type. It builds the binding, with the root cast to ConstraintLayout, only
 * when all of them are found. The first lookup that returns null ends the chain with a
 * NullPointerException naming that view's resource. The rating button is a RoundedButtonRedist, so
 * a listener set on it receives at most one tap per 750 ms window.
 */
package com.zenrolio.foundation.android.userinteraction.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zenrolio.foundation.android.userinteraction.component.RoundedButtonRedist;

import res.ViewIds;

public final class ActivityRatingBinding implements ViewBinding {
   private final ConstraintLayout rootView;
   /**
    * Filled from the view with ID background.
    */
   public final View backgroundView;
   public final RoundedButtonRedist ratingButton;
   public final ImageView headerImage;
   public final TextView titleView;
   public final LottieAnimationView animationView;
   public final TextView subtitleView;
   /**
    * Required like the visible views, so the layout must give it the ID guideline even though it
    * only serves as a positioning line for other views.
    */
   public final Guideline guideline;
   /**
    * There are six star fields. The first is looked up before messageView and the other five after
    * it, so on failure the reported ID follows that lookup order, not the field order.
    */
   public final ImageView ratingStarOne;
   public final TextView messageView;
   public final ImageView ratingStarTwo;
   public final ImageView ratingStarThree;
   public final ImageView ratingStarFour;
   public final ImageView ratingStarFive;
   public final ImageView ratingStarSix;
   /**
    * Group and Flow are ConstraintLayout helpers that refer to other views by ID; bind treats them
    * as required children like the rest.
    */
   public final Group starsGroup;
   public final Flow starsFlow;
   /**
    * Filled from the view with ID divider.
    */
   public final View dividerView;

   /**
    * Private, so bind is the only caller, and it passes values only once every one of them is
    * non-null.
    */
   private ActivityRatingBinding(ConstraintLayout rootView, View backgroundView, RoundedButtonRedist ratingButton, ImageView headerImage, TextView titleView, LottieAnimationView animationView, TextView subtitleView, Guideline guideline, ImageView ratingStarOne, TextView messageView, ImageView ratingStarTwo, ImageView ratingStarThree, ImageView ratingStarFour, ImageView ratingStarFive, ImageView ratingStarSix, Group starsGroup, Flow starsFlow, View dividerView) {
      this.rootView = rootView;
      this.backgroundView = backgroundView;
      this.ratingButton = ratingButton;
      this.headerImage = headerImage;
      this.titleView = titleView;
      this.animationView = animationView;
      this.subtitleView = subtitleView;
      this.guideline = guideline;
      this.ratingStarOne = ratingStarOne;
      this.messageView = messageView;
      this.ratingStarTwo = ratingStarTwo;
      this.ratingStarThree = ratingStarThree;
      this.ratingStarFour = ratingStarFour;
      this.ratingStarFive = ratingStarFive;
      this.ratingStarSix = ratingStarSix;
      this.starsGroup = starsGroup;
      this.starsFlow = starsFlow;
      this.dividerView = dividerView;
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   /**
    * A child found with the expected ID but of another class raises ClassCastException from its
    * cast, not the NullPointerException used for absent views.
    */
   public static ActivityRatingBinding bind(View rootView) {
      // id is reassigned before each lookup and left unchanged on failure, so it names the view
      // that could not be found; for example, with starsFlow absent, id equals ViewIds.starsFlow.
      int id = ViewIds.background;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView != null) {
         id = ViewIds.ratingButton;
         RoundedButtonRedist ratingButton = (RoundedButtonRedist)ViewBindings.findChildViewById(rootView, id);
         if (ratingButton != null) {
            id = ViewIds.headerImage;
            ImageView headerImage = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (headerImage != null) {
               id = ViewIds.ratingTitle;
               TextView titleView = (TextView)ViewBindings.findChildViewById(rootView, id);
               if (titleView != null) {
                  id = ViewIds.animation;
                  LottieAnimationView animationView = (LottieAnimationView)ViewBindings.findChildViewById(rootView, id);
                  if (animationView != null) {
                     id = ViewIds.ratingSubtitle;
                     TextView subtitleView = (TextView)ViewBindings.findChildViewById(rootView, id);
                     if (subtitleView != null) {
                        id = ViewIds.guideline;
                        Guideline guideline = (Guideline)ViewBindings.findChildViewById(rootView, id);
                        if (guideline != null) {
                           id = ViewIds.ratingStarOne;
                           ImageView ratingStarOne = (ImageView)ViewBindings.findChildViewById(rootView, id);
                           if (ratingStarOne != null) {
                              id = ViewIds.ratingMessage;
                              TextView messageView = (TextView)ViewBindings.findChildViewById(rootView, id);
                              if (messageView != null) {
                                 id = ViewIds.ratingStarTwo;
                                 ImageView ratingStarTwo = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                 if (ratingStarTwo != null) {
                                    id = ViewIds.ratingStarThree;
                                    ImageView ratingStarThree = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                    if (ratingStarThree != null) {
                                       id = ViewIds.ratingStarFour;
                                       ImageView ratingStarFour = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                       if (ratingStarFour != null) {
                                          id = ViewIds.ratingStarFive;
                                          ImageView ratingStarFive = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                          if (ratingStarFive != null) {
                                             id = ViewIds.ratingStarSix;
                                             ImageView ratingStarSix = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                             if (ratingStarSix != null) {
                                                id = ViewIds.starsGroup;
                                                Group starsGroup = (Group)ViewBindings.findChildViewById(rootView, id);
                                                if (starsGroup != null) {
                                                   id = ViewIds.starsFlow;
                                                   Flow starsFlow = (Flow)ViewBindings.findChildViewById(rootView, id);
                                                   if (starsFlow != null) {
                                                      id = ViewIds.divider;
                                                      View dividerView = ViewBindings.findChildViewById(rootView, id);
                                                      if (dividerView != null) {
                                                         // The root is cast only after every child is found,
                                                         // so a root of another class raises
                                                         // ClassCastException here.
                                                         return new ActivityRatingBinding((ConstraintLayout)rootView, backgroundView, ratingButton, headerImage, titleView, animationView, subtitleView, guideline, ratingStarOne, messageView, ratingStarTwo, ratingStarThree, ratingStarFour, ratingStarFive, ratingStarSix, starsGroup, starsFlow, dividerView);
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
                        }
                     }
                  }
               }
            }
         }
      }

      // Turns the numeric ID into its resource name for the message; only the first absent view is
      // reported, even when later ones are absent too.
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
