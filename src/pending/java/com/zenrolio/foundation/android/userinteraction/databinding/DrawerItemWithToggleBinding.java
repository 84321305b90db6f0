/*
 * Binds a drawer row made of a title TextView and a SwitchCompat toggle. bind looks up the title
 * and then the toggle, and builds the binding only when both are found; otherwise it throws a
 * NullPointerException naming the first absent view.
 */
package com.zenrolio.foundation.android.userinteraction.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ViewIds;

public final class DrawerItemWithToggleBinding implements ViewBinding {
   /**
    * Kept as a plain View, so bind accepts a root of any class without a cast.
    */
   private final View rootView;
   public final TextView titleView;
   public final SwitchCompat toggle;

   private DrawerItemWithToggleBinding(View rootView, TextView titleView, SwitchCompat toggle) {
      this.rootView = rootView;
      this.titleView = titleView;
      this.toggle = toggle;
   }

   @Override
   public View getRoot() {
      return this.rootView;
   }

   public static DrawerItemWithToggleBinding bind(View rootView) {
      // id holds the ID of the latest lookup, so on failure it is ViewIds.toggleTitle when the
      // title is absent and ViewIds.toggle when only the toggle is absent.
      int id = ViewIds.toggleTitle;
      TextView titleView = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (titleView != null) {
         id = ViewIds.toggle;
         SwitchCompat toggle = (SwitchCompat)ViewBindings.findChildViewById(rootView, id);
         if (toggle != null) {
            return new DrawerItemWithToggleBinding(rootView, titleView, toggle);
         }
      }

      // Reached after either failed lookup.
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
