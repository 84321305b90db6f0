/*
 * Immutable record of a failed load, holding the failing unit's name and error, which the
 * dispatcher keeps until a later load succeeds.
 */
package com.zenrolio.foundation.advertising.provider.content;

public class DetailedError {

   private final String adUnitName;
   private final AdError error;

   public DetailedError(String adUnitName, AdError error) {
      this.adUnitName = adUnitName;
      this.error = error;
   }

   public String getAdUnitName() {
      return adUnitName;
   }

   public AdError getError() {
      return error;
   }
}
