/*
 * Parcelable value that carries one int, textResId, for a bottom-sheet button. Equality and hash
 * depend only on that int, and its parcel form is that single int, which BottomSheetButtonCreator
 * reads back.
 */
package com.zenrolio.foundation.android.userinteraction.dialog;

import android.os.Parcel;
import android.os.Parcelable;

import kotlinx.parcelize.Parcelize;

@Parcelize
public final class BottomSheetButton implements Parcelable {
   public static final Parcelable.Creator<BottomSheetButton> CREATOR = new BottomSheetButton.BottomSheetButtonCreator();
   /**
    * Not checked here, so any int, including 0, is accepted.
    */
   private final int textResId;

   public BottomSheetButton(int textResId) {
      this.textResId = textResId;
   }

   public final int getTextResId() {
      return this.textResId;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof BottomSheetButton)) {
         return false;
      } else {
         BottomSheetButton button = (BottomSheetButton)other;
         return this.textResId == button.textResId;
      }
   }

   @Override
   public int hashCode() {
      // Returning the ID itself keeps hashCode consistent with equals, which compares only this
      // field.
      return this.textResId;
   }

   @Override
   public String toString() {
      return "BottomSheetButton(textResId=" + this.textResId + ")";
   }

   @Override
   public void writeToParcel(Parcel out, int flags) {
      // BottomSheetDialogConfig writes this right after a presence int, so reading and writing
      // must each stay exactly one int.
      out.writeInt(this.textResId);
   }

   public static final class BottomSheetButtonCreator implements Parcelable.Creator<BottomSheetButton> {
      @Override
      public final BottomSheetButton createFromParcel(Parcel parcel) {
         return new BottomSheetButton(parcel.readInt());
      }

      @Override
      public final BottomSheetButton[] newArray(int size) {
         return new BottomSheetButton[size];
      }
   }
}
