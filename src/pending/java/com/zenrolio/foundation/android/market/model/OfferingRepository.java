/*
 * A source of offerings and their purchase, subscription and discount configurations, some looked
 * up by offering id.
 */
package com.zenrolio.foundation.android.market.model;

import java.util.List;

import unnamed.Offering;

public interface OfferingRepository {
   Offering getDefaultOffering();

   OfferingSubscribeConfig.Discount getDiscountConfig();

   List getOfferings();

   OfferingPurchaseConfig getPurchaseConfig(String id);

   OfferingSubscribeConfig.Standard getSubscribeConfig(String id);

   Offering getOffering(String id);
}
