package storage

/** The features promotion's stored state: the dialog version last shown (0 for none). */
class PromotionSettings(private val storage: KeyValueStorage) {
    var shownVersion: Int
        get() = storage.getInt(KEY_SHOWN_VERSION, 0)
        set(value) = storage.setInt(KEY_SHOWN_VERSION, value)

    private companion object {
        const val KEY_SHOWN_VERSION = "features_promotion_shown_version"
    }
}
