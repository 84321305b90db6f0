/*
 * Binds a layout whose root is a ScrollView holding one required child, appList, of type
 * CrossPromoDrawerPlusAppListView. bind looks up that child by ID. It throws a
 * NullPointerException naming the resource when the child is absent, and otherwise returns the
 * binding with the root cast to ScrollView.
 */
package com.zenrolio.foundation.android.userinteraction.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrolio.foundation.android.userinteraction.drawer.CrossPromoDrawerPlusAppListView;

import res.ViewIds;

public final class ContainerCrossPromotionBinding implements ViewBinding {
   private final ScrollView rootView;
   public final CrossPromoDrawerPlusAppListView appList;

   private ContainerCrossPromotionBinding(ScrollView rootView, CrossPromoDrawerPlusAppListView appList) {
      this.rootView = rootView;
      this.appList = appList;
   }

   @Override
   public ScrollView getRoot() {
      return this.rootView;
   }

   public static ContainerCrossPromotionBinding bind(View rootView) {
      int id = ViewIds.appList;
      CrossPromoDrawerPlusAppListView appList = (CrossPromoDrawerPlusAppListView)ViewBindings.findChildViewById(rootView, id);
      // With only one child there is a single check, so the message here always names
      // ViewIds.appList.
      if (appList == null) {
         String resourceName = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      } else {
         // A root of another class raises ClassCastException at this cast.
         return new ContainerCrossPromotionBinding((ScrollView)rootView, appList);
      }
   }
}
