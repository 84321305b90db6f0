/*
 * Debounces clicks on a Material button. The constructors end in the three-argument one, which
 * installs an internal listener with super.setOnClickListener. The overridden setOnClickListener
 * only stores the caller's listener, so every tap goes through handleClick, which forwards it only
 * when at least 750 ms have passed since the last forwarded tap.
 */
package com.zenrolio.foundation.android.userinteraction.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.button.MaterialButton;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.lbrc.PeriodCalendar.R;

public final class RoundedButtonRedist extends MaterialButton {
   public static final RoundedButtonRedist.Companion Companion = new RoundedButtonRedist.Companion(null);
   /**
    * Starts at 0, so the first tap is forwarded, because the current epoch time in milliseconds is
    * far beyond 750.
    */
   private long lastClickTime;
   private OnClickListener clickListener;

   public RoundedButtonRedist(Context context) {
      this(context, null, 0, 6, null);
   }

   // Forwards the click to the listener unless it comes within 750 ms of the last accepted one.
   private static final void handleClick(RoundedButtonRedist button, View it) {
      if (System.currentTimeMillis() - button.lastClickTime < 750) {
         return;
      }

      // Updated only for forwarded taps, so a dropped tap does not restart the window: after a tap
      // accepted at 0 ms, a tap at 500 ms is dropped and a tap at 800 ms is forwarded.
      button.lastClickTime = System.currentTimeMillis();
      OnClickListener clickListener = button.clickListener;
      if (clickListener != null) {
         clickListener.onClick(button);
      }

   }

   @Override
   public void setOnClickListener(OnClickListener clickListener) {
      // Does not call super, because that would replace the debouncing listener installed by the
      // constructor; passing null stops forwarding while the internal listener stays in place.
      this.clickListener = clickListener;
   }

   public RoundedButtonRedist(Context context, AttributeSet attrs) {
      this(context, attrs, 0, 4, null);
   }

   // Substitutes the defaults for the arguments flagged in the mask.
   public RoundedButtonRedist(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
      // The one-argument constructor passes mask 6, so attrs becomes null and the style becomes
      // R.attr.roundedButtonStyle; the two-argument constructor passes mask 4, which keeps attrs
      // and uses the same style.
      this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? R.attr.roundedButtonStyle : defStyleAttr);
   }

   public RoundedButtonRedist(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      super.setOnClickListener(view -> handleClick(this, view));
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
