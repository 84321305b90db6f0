package unnamed

/** How the lines of a text layout are aligned; MIXED when they differ. */
enum class LineAlignment { LEFT, RIGHT, CENTER, MIXED }
