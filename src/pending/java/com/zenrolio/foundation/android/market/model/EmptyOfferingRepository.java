/*
 * A null-object OfferingRepository that has no offerings. Every lookup returns null whatever id is
 * passed, and getOfferings returns an empty list.
 */
package com.zenrolio.foundation.android.market.model;

import java.util.List;

import kotlin.collections.CollectionsKt;

import unnamed.Offering;

public final class EmptyOfferingRepository implements OfferingRepository {
   @Override
   public Offering getDefaultOffering() {
      return null;
   }

   @Override
   public OfferingSubscribeConfig.Discount getDiscountConfig() {
      return null;
   }

   @Override
   public List getOfferings() {
      // Returns an empty list rather than null, so callers can iterate without a check.
      return CollectionsKt.emptyList();
   }

   @Override
   public OfferingPurchaseConfig getPurchaseConfig(String id) {
      return null;
   }

   @Override
   public OfferingSubscribeConfig.Standard getSubscribeConfig(String id) {
      return null;
   }

   @Override
   public Offering getOffering(String id) {
      return null;
   }
}
