package device

import android.os.Build

/**
 * Devices that get no ads, by model name.
 */
object DeviceFilter {
    private val blacklistedModels = setOf<String>()

    @JvmStatic
    fun isBlacklisted(): Boolean = Build.MODEL in blacklistedModels
}
