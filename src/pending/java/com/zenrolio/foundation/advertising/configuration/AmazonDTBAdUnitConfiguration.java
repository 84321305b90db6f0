/*
 * Describes an Amazon DTB ad unit by app id, slot UUID and a size in dp. The app id is stored as
 * the base ad unit id, with default options.
 */
package com.zenrolio.foundation.advertising.configuration;

import g.a.c.h.q;

@AdUnitProvider(name = "AmazonDTB")
public class AmazonDTBAdUnitConfiguration extends AdUnitConfiguration {

  private final String slotUUID;
  private final q adSizeDp;

  public AmazonDTBAdUnitConfiguration(String appId, String slotUUID,
      q adSizeDp) {
    super(appId, AdUnitOptions.Default);
    this.slotUUID = slotUUID;
    this.adSizeDp = adSizeDp;
  }

  @Override
  public String getId() {
    // The same for every instance, so this id does not tell slots or sizes apart.
    return "AmazonDTB";
  }

  @Override
  public q getActualAdSize() {
    return adSizeDp;
  }

  @Override
  public AdUnitConfiguration reconfigureWithShowRate(float showRate,
      int timeoutSeconds) {
    return null;
  }

  public String getSlotUUID() {
    return slotUUID;
  }
}
