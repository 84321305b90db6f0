/*
 * Holds an app bar's fixed configuration plus mutable view state: insets, a visibility flag, the
 * view binding and helper objects, which stay zero, false or null until assigned.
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
    var presenter: BackHandler? = null
    var dismissHandler: DismissHandler? = null
    var isVisible: Boolean = false
    var binding: ComponentAppBarBinding? = null
    var animator: AppBarAnimator? = null
    var navigator: AppBarNavigator? = null
}
