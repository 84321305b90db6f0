/*
 * Parcelable value that carries one int, resId, for a bottom-sheet dialog image. Two instances are
 * equal when their resId values match, and the parcel form is that single int, written by
 * writeToParcel and read back by BottomSheetDialogImageCreator.
 */
package com.zenrolio.foundation.android.userinteraction.dialog;

import android.os.Parcel;
import android.os.Parcelable;

import kotlinx.parcelize.Parcelize;

@Parcelize
public final class BottomSheetDialogImage implements Parcelable {
   public static final Parcelable.Creator<BottomSheetDialogImage> CREATOR = new BottomSheetDialogImage.BottomSheetDialogImageCreator();
   /**
    * Stored without any check, so 0 and negative values are kept as given.
    */
   private final int resId;

   public BottomSheetDialogImage(int resId) {
      this.resId = resId;
   }

   public final int getResId() {
      return this.resId;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof BottomSheetDialogImage)) {
         return false;
      } else {
         BottomSheetDialogImage image = (BottomSheetDialogImage)other;
         return this.resId == image.resId;
      }
   }

   @Override
   public int hashCode() {
      // Returns resId itself, which stays consistent with equals comparing only that field.
      return this.resId;
   }

   @Override
   public String toString() {
      return "BottomSheetDialogImage(resId=" + this.resId + ")";
   }

   @Override
   public void writeToParcel(Parcel out, int flags) {
      // BottomSheetDialogConfig writes this right after a presence int of 1, so the format must
      // stay a single int.
      out.writeInt(this.resId);
   }

   public static final class BottomSheetDialogImageCreator implements Parcelable.Creator<BottomSheetDialogImage> {
      @Override
      public final BottomSheetDialogImage createFromParcel(Parcel parcel) {
         return new BottomSheetDialogImage(parcel.readInt());
      }

      @Override
      public final BottomSheetDialogImage[] newArray(int size) {
         return new BottomSheetDialogImage[size];
      }
   }
}
