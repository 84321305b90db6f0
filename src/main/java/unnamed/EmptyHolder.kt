/*
 * Declares a class with a private constructor and no members, so no code outside it can create an
 * instance.
 */
package unnamed

internal class EmptyHolder private constructor()
