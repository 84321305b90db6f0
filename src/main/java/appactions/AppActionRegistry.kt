package appactions

/**
 * Handlers for actions the app takes, by action.
 */
object AppActionRegistry {
    enum class AppAction { GoToAppStore }

    private val handlers = HashMap<AppAction, MutableList<() -> Unit>>()

    fun subscribe(action: AppAction, handler: () -> Unit) {
        handlers.getOrPut(action) { ArrayList() }.add(handler)
    }
}
