package screen

/** A screen's size in pixels. */
data class ScreenSize(val width: Int, val height: Int)
