/*
 * A single shared object that is a SessionDefaults and adds no members of its own.
 */
package unnamed

object DefaultsHolder : SessionDefaults()
