/*
 * A serializable HexValue wrapping one Int, with an empty companion object.
 */
package unnamed

import kotlinx.serialization.Serializable

@Serializable
data class Hex (
    val value: Int
) : HexValue {
    companion object
}
