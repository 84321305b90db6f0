/*
 * Describes a MoPub banner ad unit with one of four fixed sizes, built on the mediator
 * configuration. Instances do not change: reconfigureWithName and reconfigureWithShowRate each
 * return a new configuration with the same ad unit id and size, with only the options altered.
 */
package com.zenrolio.foundation.advertising.configuration;

import g.a.c.h.q;

@AdUnitProvider(name="MoPub")
public class MoPubBannerAdUnitConfiguration extends MediatorAdUnitConfiguration {

  private final AdSize adSize;

  public enum AdSize {
    Banner320x50(320, 50),
    Banner728x90(728, 90),
    Banner600x90(600, 90),
    Banner480x60(480, 60);

    private int width;
    private int height;

    private AdSize(int width, int height) {
      this.width = width;
      this.height = height;
    }

    /**
     * Builds a new q on every call, so callers never share one instance.
     */
    public q getSize() {
      return new q(width, height);
    }
  }

  public MoPubBannerAdUnitConfiguration(String adUnitId, AdSize size) {
    this(adUnitId, size, AdUnitOptions.Default);
  }

  public MoPubBannerAdUnitConfiguration(String adUnitId, AdSize size, AdUnitOptions options) {
    super(adUnitId, options);
    // Null sizes are rejected here because getId and getActualAdSize read the size without
    // checking.
    if (size == null) {
      throw new UnsupportedOperationException("Cannot have null ad size");
    }
    this.adSize = size;
  }

  @Override
  public q getActualAdSize() {
    return adSize.getSize();
  }

  public AdSize getAdSize() {
    return adSize;
  }

  @Override
  public String getId() {
    // For example, Banner480x60 gives "MoPub 480x60".
    return "MoPub " + adSize.width + "x" + adSize.height;
  }

  @Override
  public MediatorAdUnitConfiguration reconfigureWithName(String name) {
    // Replaces only the name; the show rate, soft timeout and fixed dp size carry over from the
    // current options.
    AdUnitOptions options = new AdUnitOptions(name, getShowRate(), getSoftTimeoutSeconds(), getFixedSizeDp());
    return new MoPubBannerAdUnitConfiguration(getAdUnitId(), adSize, options);
  }

  @Override
  public AdUnitConfiguration reconfigureWithShowRate(float showRate, int timeoutSeconds) {
    return new MoPubBannerAdUnitConfiguration(getAdUnitId(), adSize, reconfigureWithOptions(showRate, timeoutSeconds));
  }

}
