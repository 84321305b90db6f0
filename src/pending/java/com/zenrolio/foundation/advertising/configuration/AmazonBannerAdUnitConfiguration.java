/*
 * Describes an Amazon banner ad unit with one of three fixed sizes, and holds the size rules that
 * the DTB banner adapter also uses. Instances do not change: optimizedForSpace and
 * reconfigureWithShowRate each return a new configuration with the same ad unit id and size but
 * rebuilt options. The static bestSizeFor and selectBestSize pick a size from a measured q without
 * needing an instance.
 */
package com.zenrolio.foundation.advertising.configuration;

import g.a.c.f.e_2;
import g.a.c.h.q;

@AdUnitProvider(name = "Amazon", requiredDisplayTime = 30)
public class AmazonBannerAdUnitConfiguration extends AdUnitConfiguration {

  /**
   * Never null, since the constructor that sets it rejects null.
   */
  private final AdSize adSize;

  public enum AdSize {
    AD_SIZE_320x50(320, 50),
    AD_SIZE_600x90(600, 90), 
    AD_SIZE_728x90(728, 90);

    private int width;
    private int height;

    private AdSize(int width, int height) {
      this.width = width;
      this.height = height;
    }

    public int getWidth() {
      return width;
    }

    public int getHeight() {
      return height;
    }

    /**
     * Float division: 320/50 gives 6.4 and 600/90 about 6.67, where integer division would drop
     * the fraction.
     */
    public float getAspectRatio() {
      return width / (float)height;
    }
  }

  public AmazonBannerAdUnitConfiguration(String adUnitId, AdSize adSize) {
    this(adUnitId, adSize, AdUnitOptions.Default);
  }

  public AmazonBannerAdUnitConfiguration(String adUnitId, AdSize adSize, AdUnitOptions options) {
    super(adUnitId, options);

    // Rejecting null here keeps getId and getActualAdSize from failing later when they read the
    // size.
    if (adSize == null) {
      throw new UnsupportedOperationException("Cannot have null ad size");
    }

    this.adSize = adSize;
  }

  @Override
  public String getId() {
    return e_2.b("Amazon ", adSize.getWidth(), "x", adSize.getHeight());
  }

  @Override
  public q getActualAdSize() {
    return new q(adSize.width, adSize.height);
  }

  @Override
  public AdUnitConfiguration optimizedForSpace(q actualSize) {
    // The available space is adjusted by d using this size's aspect ratio, and the result becomes
    // the fixed size in the new options.
    float aspectRatio = adSize.getAspectRatio();
    q fixedSize = actualSize.d(aspectRatio);
    return new AmazonBannerAdUnitConfiguration(getAdUnitId(), adSize, reconfigureWithSize(fixedSize));
  }

  @Override
  public AdUnitConfiguration reconfigureWithShowRate(float showRate, int timeoutSeconds) {
    return new AmazonBannerAdUnitConfiguration(getAdUnitId(), adSize, reconfigureWithOptions(showRate, timeoutSeconds));
  }

  /**
   * Both thresholds must hold: a of 100 with b of 600 gives 600x90, while a of 100 with b of 500
   * gives 320x50.
   */
  public static AdSize bestSizeFor(q actualSize) {
    if (actualSize.a >= 90.0f && actualSize.b >= 533.0f) {
      return AdSize.AD_SIZE_600x90;
    }
    return AdSize.AD_SIZE_320x50;
  }
  
  /**
   * The generic AdUnitConfiguration rule decides when actualSize.a is under 90 or no candidate has
   * a of exactly 90. Otherwise the first qualifying candidate is the start. A later one replaces
   * it if its b is larger yet still under the actual b, or if the current best's b exceeds both.
   * Example: candidates with b 728 then 600 and an actual b of 500. 728 is taken first, then 600
   * replaces it because 728 exceeds both 600 and 500.
   */
  public static q selectBestSize(q actualSize, q... candidateSizes) {
    if (actualSize.a < 90) {
      return AdUnitConfiguration.selectBestSize(actualSize, candidateSizes);
    }
    q bestSize = null;
    for (q candidateSize : candidateSizes) {
      if (candidateSize.a != 90) {
        continue;
      }
      if (bestSize != null) {
        // Comparisons are strict, so a candidate whose b equals the actual b never replaces a
        // smaller best.
        if (bestSize.b < candidateSize.b
            && candidateSize.b < actualSize.b) {
          bestSize = candidateSize;
        } else if (bestSize.b > candidateSize.b
            && bestSize.b > actualSize.b) {
          bestSize = candidateSize;
        }
      } else {
        bestSize = candidateSize;
      }
    }
    if (bestSize == null) {
      return AdUnitConfiguration.selectBestSize(actualSize, candidateSizes);
    }
    return bestSize;
  }

  public final AdSize getAdSize() {
    return adSize;
  }
}
