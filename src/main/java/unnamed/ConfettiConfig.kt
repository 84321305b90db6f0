/*
 * Holds confetti animation settings, defaulting to a 2000 ms lifetime with no fade-out and no
 * delay, and with rotation, acceleration and density-independent speed turned on.
 */
package unnamed

data class ConfettiConfig(
    var fadeOut: Boolean = false,
    var timeToLive: Long = 2_000L,
    val rotate: Boolean = true,
    val accelerate: Boolean = true,
    val delay: Long = 0,
    val speedDensityIndependent: Boolean = true,
)
