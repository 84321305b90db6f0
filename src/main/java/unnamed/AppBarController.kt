/*
 * Holds an app bar's fixed configuration plus mutable view state: insets, a visibility flag, the
 * view binding and the close action, which stay zero, false or null until assigned. A
 * scroll-dependent title fades in as the content scrolls (in portrait).
 */
package unnamed

import com.zenrolio.foundation.android.userinteraction.subscription.databinding.ComponentAppBarBinding
import com.zenrolio.foundation.android.userinteraction.subscription.model.TitleProvider

class AppBarController(
    val config: Config,
) {

    /**
     * These are the fixed inputs: the title's source, its state, and whether the background is
     * opaque.
     */
    data class Config(
        val titleProvider: TitleProvider,
        val titleState: TitleState,
        val useOpaqueBackground: Boolean,
    )

    var topInset: Int = 0
    var bottomInset: Int = 0
    var isVisible: Boolean = false
    var binding: ComponentAppBarBinding? = null
    var closeAction: (() -> Unit)? = null
    var isLandscape: Boolean = false

    /** Reveals a scroll-dependent title over the first [REVEAL_DISTANCE] pixels of scrolling. */
    fun onScroll(scrollY: Int) {
        val title = binding?.title ?: return
        if (config.titleState != TitleState.SCROLL_DEPENDENT || isLandscape) return
        val progress = (scrollY / REVEAL_DISTANCE).coerceIn(0f, 1f)
        title.alpha = progress
        title.translationY = title.height * 0.5f * (1 - progress)
        isVisible = progress > 0f
    }

    private companion object {
        const val REVEAL_DISTANCE = 200f
    }
}
