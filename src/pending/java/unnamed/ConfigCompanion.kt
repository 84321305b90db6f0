/*
 * Returns Config's cached serializer cast to a star-projected KSerializer.
 */
package unnamed

import kotlinx.serialization.KSerializer

class ConfigCompanion {

    fun serializer(): KSerializer<*> = Config.cachedSerializer().value as KSerializer<*>
}
