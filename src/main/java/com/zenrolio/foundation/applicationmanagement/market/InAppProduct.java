/*
 * Value object pairing a product id with its purchase type, carried between Android components in
 * a Parcel. writeToParcel writes the id string and then an int flag, and the Parcel constructor
 * reads them back in that same order. On reading, a flag of 1 becomes INAPP and any other value
 * becomes SUBSCRIPTION.
 */
package com.zenrolio.foundation.applicationmanagement.market;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class InAppProduct implements Parcelable {
   public static final Creator<InAppProduct> CREATOR = new Creator<InAppProduct>() {
      @Override // android.os.Parcelable.Creator
      public InAppProduct createFromParcel(Parcel parcel) {
         return new InAppProduct(parcel);
      }

      @Override // android.os.Parcelable.Creator
      public InAppProduct[] newArray(int size) {
         return new InAppProduct[size];
      }
   };
   private final String productId;
   private final ProductType type;

   public InAppProduct(ProductType productType, String productId) {
      this.type = productType;
      this.productId = productId;
   }

   protected InAppProduct(Parcel parcel) {
      this.productId = parcel.readString();
      this.type = parcel.readInt() == 1 ? ProductType.INAPP : ProductType.SUBSCRIPTION;
   }

   @Override // java.lang.Object
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }
      if (obj == null || getClass() != obj.getClass()) {
         return false;
      }
      InAppProduct product = (InAppProduct) obj;
      // Both the type and the id must match, and Objects.equals lets two null ids count as equal.
      if (this.type != product.type || !Objects.equals(this.productId, product.productId)) {
         return false;
      }
      return true;
   }

   public String getProductId() {
      return this.productId;
   }

   public ProductType getType() {
      return this.type;
   }

   @Override // java.lang.Object
   public int hashCode() {
      // Only the id is hashed, which stays consistent with equals because equal products share an
      // id; a null productId makes this throw NullPointerException.
      return this.productId.hashCode();
   }

   @Override // android.os.Parcelable
   public int describeContents() {
      return 0;
   }

   @Override // android.os.Parcelable
   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeString(this.productId);
      parcel.writeInt(this.type == ProductType.INAPP ? 1 : 0);
   }
}
