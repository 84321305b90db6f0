package unnamed

/**
 * What the user tracks with the app, as the settings store it.
 */
enum class AppMode(val value: Int) {
    PERIOD(0),
    PREGNANCY(1),
    PERIMENOPAUSE(2);

    companion object {
        /** An unknown value is the period mode. */
        @JvmStatic
        fun fromValue(value: Int): AppMode = entries.firstOrNull { it.value == value } ?: PERIOD
    }
}
