/*
 * Gives pull-distance access to an EdgeEffect on every platform version. On API 31 and up both
 * methods forward to EdgeEffectApi31. Below that, reading the distance yields 0 and pulling falls
 * back to the older onPull call.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.widget.EdgeEffect;

/**
 * Helper class for accessing newer EdgeEffect methods on older platform versions.
 */
public final class EdgeEffectCompat {
  /**
   * @param context The context used to create an EdgeEffect instance
   */
  @Deprecated
  public EdgeEffectCompat(Context context) {
    new EdgeEffect(context);
  }

  /**
   * Get the pull distance for an EdgeEffect.
   *
   * <p>On Android 12 (API 31) and up, this returns the pull distance of the effect. On versions
   * prior to Android 12, this returns {@code 0}.
   *
   * @param edgeEffect {@link EdgeEffect} to get the distance from.
   * @return The pull distance, if available.
   */
  public static float getDistance(EdgeEffect edgeEffect) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      return EdgeEffectApi31.getDistance(edgeEffect);
    }
    // Older platforms keep no pull distance that can be read back, so callers always see none.
    return 0f;
  }

  /**
   * Push edge effect pull distance onto an EdgeEffect.
   *
   * <p>On versions prior to Android 12 (API 31), this calls {@link EdgeEffect#onPull(float, float)}
   * and returns {@code deltaDistance}.
   *
   * @param edgeEffect {@link EdgeEffect} to push the pull distance onto.
   * @param deltaDistance Amount of pixels that the content should move, in the direction of the
   *     edge
   * @param displacement The displacement from the starting side of the effect of the point
   *     initiating the pull.
   * @return The amount of {@code deltaDistance} that was consumed.
   */
  public static float onPullDistance(
      EdgeEffect edgeEffect, float deltaDistance, float displacement) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      return EdgeEffectApi31.onPullDistance(edgeEffect, deltaDistance, displacement);
    } else {
      // The older onPull returns nothing, so the whole delta is reported as consumed and nothing
      // is left for the caller to scroll.
      edgeEffect.onPull(deltaDistance, displacement);
      return deltaDistance;
    }
  }
}
