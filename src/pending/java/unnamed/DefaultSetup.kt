/*
 * Singleton Setup instance that adds no members of its own.
 */
package unnamed

object DefaultSetup : Setup()
