/*
 * Pairs a remote config purpose and source with an integer token; as a data class, equality
 * compares all three fields.
 */
package unnamed

data class RemoteConfigSourceHandle(
    val purpose: RemoteConfigPurpose,
    val source: RemoteConfigSource,
    val token: Int,
)
