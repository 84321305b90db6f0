package unnamed

/**
 * What a countdown widget shows: the premium cover, the add-data prompt, the app mode's icon or
 * the count.
 */
enum class WidgetMode {
    PREMIUM,
    PLUS,
    APP_MODE,
    COUNTDOWN
}
