package session

/** A flag the app may set on the current session; banner events report it. */
object SessionInfo {
    @JvmStatic
    var flag: Boolean = false

    @JvmStatic
    fun isFlagSet(): Boolean = flag
}
