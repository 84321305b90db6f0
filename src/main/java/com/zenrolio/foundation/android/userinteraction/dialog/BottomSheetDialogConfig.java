/*
 * Holds the settings of a bottom-sheet dialog: title and message text, an optional image, up to
 * two buttons, a theme and several on/off flags. Callers build it through Companion.create or
 * create$default, which replaces the arguments flagged in a bit mask with defaults. Both paths end
 * in the private constructor, which rejects a config that has neither button. writeToParcel and
 * BottomSheetDialogConfigCreator share a fixed field order, with a 0 or 1 int written before each
 * nullable nested object. Unparcelling runs the same constructor, so the button check applies
 * there too.
 */
package com.zenrolio.foundation.android.userinteraction.dialog;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.parcelize.Parcelize;

import com.lbrc.PeriodCalendar.R;

@Parcelize
public final class BottomSheetDialogConfig implements Parcelable {
   public static final Parcelable.Creator<BottomSheetDialogConfig> CREATOR = new BottomSheetDialogConfig.BottomSheetDialogConfigCreator();
   /**
    * Bit 1 of the mask is never tested in create$default, so the title passed in is kept as given,
    * including null.
    */
   private final CharSequence title;
   private final boolean titleVisible;
   private final CharSequence message;
   private final BottomSheetDialogImage image;
   private final boolean closeButtonVisible;
   private final boolean imageVisible;
   private final boolean closeOnTouchOutside;
   private final BottomSheetButton primaryButton;
   private final BottomSheetButton secondaryButton;
   /**
    * Set to R.style.Theme_BottomSheet when bit 1024 is set in the mask passed to create$default.
    */
   private final int themeResId;
   private final boolean cancelable;
   private final boolean darkTheme;
   private final boolean vibrationEnabled;
   private final boolean soundEnabled;
   private final boolean showConfetti;
   public static final BottomSheetDialogConfig.Companion Companion = new BottomSheetDialogConfig.Companion(null);

   /**
    * Parameters come in parcel order, not field order. The button check runs after every field is
    * assigned, so a failing call throws IllegalArgumentException and returns no object.
    */
   private BottomSheetDialogConfig(CharSequence title, CharSequence message, BottomSheetDialogImage image, BottomSheetButton primaryButton, BottomSheetButton secondaryButton, boolean cancelable, boolean closeButtonVisible, boolean titleVisible, boolean imageVisible, boolean closeOnTouchOutside, int themeResId, boolean darkTheme, boolean vibrationEnabled, boolean soundEnabled, boolean showConfetti) {
      this.title = title;
      this.titleVisible = titleVisible;
      this.message = message;
      this.image = image;
      this.closeButtonVisible = closeButtonVisible;
      this.imageVisible = imageVisible;
      this.closeOnTouchOutside = closeOnTouchOutside;
      this.primaryButton = primaryButton;
      this.secondaryButton = secondaryButton;
      this.cancelable = cancelable;
      this.themeResId = themeResId;
      this.darkTheme = darkTheme;
      this.vibrationEnabled = vibrationEnabled;
      this.soundEnabled = soundEnabled;
      this.showConfetti = showConfetti;
      boolean hasButton;
      // Either button alone is enough: a null primary with a secondary set passes, and only both
      // null fails.
      if (this.primaryButton == null && this.secondaryButton == null) {
         hasButton = false;
      } else {
         hasButton = true;
      }

      if (!hasButton) {
         String error = "At least one button must be provided".toString();
         throw new IllegalArgumentException(error);
      }
   }

   /**
    * Delegates unchanged; the marker only gives this overload a distinct signature and is
    * otherwise ignored.
    */
   public BottomSheetDialogConfig(CharSequence title, CharSequence message, BottomSheetDialogImage image, BottomSheetButton primaryButton, BottomSheetButton secondaryButton, boolean cancelable, boolean closeButtonVisible, boolean titleVisible, boolean imageVisible, boolean closeOnTouchOutside, int themeResId, boolean darkTheme, boolean vibrationEnabled, boolean soundEnabled, boolean showConfetti, DefaultConstructorMarker marker) {
      this(title, message, image, primaryButton, secondaryButton, cancelable, closeButtonVisible, titleVisible, imageVisible, closeOnTouchOutside, themeResId, darkTheme, vibrationEnabled, soundEnabled, showConfetti);
   }

   public final CharSequence getTitle() {
      return this.title;
   }

   public final boolean isTitleVisible() {
      return this.titleVisible;
   }

   public final CharSequence getMessage() {
      return this.message;
   }

   public final BottomSheetDialogImage getImage() {
      return this.image;
   }

   public final boolean isCloseButtonVisible() {
      return this.closeButtonVisible;
   }

   public final boolean isImageVisible() {
      return this.imageVisible;
   }

   public final boolean isCloseOnTouchOutside() {
      return this.closeOnTouchOutside;
   }

   public final BottomSheetButton getPrimaryButton() {
      return this.primaryButton;
   }

   public final BottomSheetButton getSecondaryButton() {
      return this.secondaryButton;
   }

   public final boolean isCancelable() {
      return this.cancelable;
   }

   public final int getThemeResId() {
      return this.themeResId;
   }

   public final boolean getDarkTheme() {
      return this.darkTheme;
   }

   public final boolean getVibrationEnabled() {
      return this.vibrationEnabled;
   }

   public final boolean getSoundEnabled() {
      return this.soundEnabled;
   }

   public final boolean getShowConfetti() {
      return this.showConfetti;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel out, int flags) {
      // Paired with TextUtils.CHAR_SEQUENCE_CREATOR in createFromParcel, which reads the title and
      // then the message in this same order.
      TextUtils.writeToParcel(this.title, out, flags);
      TextUtils.writeToParcel(this.message, out, flags);
      // The leading int tells the reader whether the nested object follows: 0 means null and
      // nothing more is written for it, while 1 means its own fields come next.
      if (this.image == null) {
         out.writeInt(0);
      } else {
         out.writeInt(1);
         this.image.writeToParcel(out, flags);
      }

      if (this.primaryButton == null) {
         out.writeInt(0);
      } else {
         out.writeInt(1);
         this.primaryButton.writeToParcel(out, flags);
      }

      if (this.secondaryButton == null) {
         out.writeInt(0);
      } else {
         out.writeInt(1);
         this.secondaryButton.writeToParcel(out, flags);
      }

      // Booleans are written as the ints 1 or 0, in constructor order from cancelable to
      // showConfetti, with themeResId as a plain int between closeOnTouchOutside and darkTheme.
      out.writeInt(this.cancelable ? 1 : 0);
      out.writeInt(this.closeButtonVisible ? 1 : 0);
      out.writeInt(this.titleVisible ? 1 : 0);
      out.writeInt(this.imageVisible ? 1 : 0);
      out.writeInt(this.closeOnTouchOutside ? 1 : 0);
      out.writeInt(this.themeResId);
      out.writeInt(this.darkTheme ? 1 : 0);
      out.writeInt(this.vibrationEnabled ? 1 : 0);
      out.writeInt(this.soundEnabled ? 1 : 0);
      out.writeInt(this.showConfetti ? 1 : 0);
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      // Substitutes the defaults for the arguments flagged in the mask.
      public static BottomSheetDialogConfig create$default(BottomSheetDialogConfig.Companion companion, CharSequence title, CharSequence message, BottomSheetDialogImage image, BottomSheetButton primaryButton, BottomSheetButton secondaryButton, boolean cancelable, boolean closeButtonVisible, boolean titleVisible, boolean imageVisible, boolean closeOnTouchOutside, int themeResId, boolean darkTheme, boolean vibrationEnabled, boolean soundEnabled, boolean showConfetti, int mask, Object marker) {
         // Bit 2^n stands for the n-th argument after companion, counting title as 0: message is
         // 2, image 4, the buttons 8 and 16, and cancelable 32, up to showConfetti at 16384. A
         // mask of 24 nulls both buttons, so the constructor then throws.
         if ((mask & 2) != 0) {
            message = null;
         }

         if ((mask & 4) != 0) {
            image = null;
         }

         if ((mask & 8) != 0) {
            primaryButton = null;
         }

         if ((mask & 16) != 0) {
            secondaryButton = null;
         }

         // cancelable is the only flag whose default is true; every other flag defaults to false.
         if ((mask & 32) != 0) {
            cancelable = true;
         }

         if ((mask & 64) != 0) {
            closeButtonVisible = false;
         }

         if ((mask & 128) != 0) {
            titleVisible = false;
         }

         if ((mask & 256) != 0) {
            imageVisible = false;
         }

         if ((mask & 512) != 0) {
            closeOnTouchOutside = false;
         }

         if ((mask & 1024) != 0) {
            themeResId = R.style.Theme_BottomSheet;
         }

         if ((mask & 2048) != 0) {
            darkTheme = false;
         }

         if ((mask & 4096) != 0) {
            vibrationEnabled = false;
         }

         if ((mask & 8192) != 0) {
            soundEnabled = false;
         }

         if ((mask & 16384) != 0) {
            showConfetti = false;
         }

         // The marker argument is not used.
         return companion.create(title, message, image, primaryButton, secondaryButton, cancelable, closeButtonVisible, titleVisible, imageVisible, closeOnTouchOutside, themeResId, darkTheme, vibrationEnabled, soundEnabled, showConfetti);
      }

      public final BottomSheetDialogConfig create(CharSequence title, CharSequence message, BottomSheetDialogImage image, BottomSheetButton primaryButton, BottomSheetButton secondaryButton, boolean cancelable, boolean closeButtonVisible, boolean titleVisible, boolean imageVisible, boolean closeOnTouchOutside, int themeResId, boolean darkTheme, boolean vibrationEnabled, boolean soundEnabled, boolean showConfetti) {
         // Passes null as the marker so the call reaches the public overload, which forwards to
         // the private constructor.
         return new BottomSheetDialogConfig(title, message, image, primaryButton, secondaryButton, cancelable, closeButtonVisible, titleVisible, imageVisible, closeOnTouchOutside, themeResId, darkTheme, vibrationEnabled, soundEnabled, showConfetti, null);
      }
   }

   public static final class BottomSheetDialogConfigCreator implements Parcelable.Creator<BottomSheetDialogConfig> {
      @Override
      public final BottomSheetDialogConfig createFromParcel(Parcel parcel) {
         // Java evaluates arguments left to right, so these reads run in the order the constructor
         // lists its parameters, which is the order writeToParcel wrote them; reordering either
         // side shifts every later value. The secondary-button test is written with != 0 but picks
         // the same branch as the two tests above it.
         return new BottomSheetDialogConfig(TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
               TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
               parcel.readInt() == 0 ? null : BottomSheetDialogImage.CREATOR.createFromParcel(parcel),
               parcel.readInt() == 0 ? null : BottomSheetButton.CREATOR.createFromParcel(parcel),
               parcel.readInt() != 0 ? BottomSheetButton.CREATOR.createFromParcel(parcel) : null,
               parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0,
               parcel.readInt() != 0, parcel.readInt(), parcel.readInt() != 0, parcel.readInt() != 0,
               parcel.readInt() != 0, parcel.readInt() != 0, null);
      }

      @Override
      public final BottomSheetDialogConfig[] newArray(int size) {
         return new BottomSheetDialogConfig[size];
      }
   }
}
