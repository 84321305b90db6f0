/*
 * Returns the shared serializer held by SerializerHolder2, the same instance on every call.
 */
package unnamed

import kotlinx.serialization.KSerializer

class SerializerCompanion {
    fun serializer(): KSerializer<*> {
        return SerializerHolder2.serializer
    }
}
