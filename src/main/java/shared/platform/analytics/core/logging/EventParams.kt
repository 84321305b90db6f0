package shared.platform.analytics.core.logging

/**
 * The parameters of one event, in the order they were added.
 */
class EventParams {

    val items = ArrayList<Pair<String, Any?>>()

    fun add(param: Pair<String, Any?>) {
        items.add(param)
    }

    fun param(param: Pair<String, Any?>) = add(param)
}
