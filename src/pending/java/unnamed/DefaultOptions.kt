/*
 * Singleton OptionSet instance that adds no members of its own.
 */
package unnamed

object DefaultOptions : OptionSet()
