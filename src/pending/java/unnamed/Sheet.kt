/*
 * Serializable component for a sheet with an optional stack and size, a name and background blur.
 */
package unnamed

import kotlinx.serialization.Serializable

@Serializable
data class Sheet(
    val id: String = "",
    val name: String? = null,

    val stack: Stack? = null,
    val backgroundBlur: Boolean = false,

    val size: Size? = null,
) : Component
