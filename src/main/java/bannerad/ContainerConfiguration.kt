package bannerad

import android.graphics.Color

enum class ContainerPosition { TOP, BOTTOM }

/**
 * Where a banner container sits on the screen, the divider between it and the content (no divider
 * at height 0), and its background.
 */
class ContainerConfiguration(
    val position: ContainerPosition = ContainerPosition.BOTTOM,
    val dividerHeight: Int = 0,
    val dividerColor: Int = Color.BLACK,
    val backgroundColor: Int = Color.BLACK,
)
