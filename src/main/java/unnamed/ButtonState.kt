package unnamed

/**
 * What a RedistButton shows; value is the number of its state attribute.
 */
enum class ButtonState(val value: Int) {
    TEXT(0),
    PROGRESS(1),
    TEXT_WITH_ICON(2),
}
