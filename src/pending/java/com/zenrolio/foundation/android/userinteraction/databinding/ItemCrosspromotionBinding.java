/*
 * Binds an inflated list-item layout to typed fields for its icon and title views. bind looks up
 * each required view by ID inside a labeled block, and the first view it cannot find breaks out of
 * the block. The ID left in id is then turned into its resource name for a NullPointerException
 * message. When both views are found, the root is cast to ConstraintLayout and wrapped.
 */
package com.zenrolio.foundation.android.userinteraction.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenrolio.foundation.android.res.ResourceIds;

public final class ItemCrosspromotionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView appTitle;

  private ItemCrosspromotionBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ImageView appIcon, @NonNull final TextView appTitle) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.appTitle = appTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCrosspromotionBinding bind(@NonNull final View rootView) {
    // Holds the ID being looked up, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = ResourceIds.app_icon;
      final ImageView appIcon = rootView.findViewById(id);
      if (appIcon == null) {
        break missingId;
      }

      id = ResourceIds.app_title;
      final TextView appTitle = rootView.findViewById(id);
      if (appTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemCrosspromotionBinding((ConstraintLayout) rootView, appIcon, appTitle);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
