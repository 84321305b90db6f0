package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Events of the interaction screens (feedback, dialog) and the results of the dialog's buttons,
 * for whoever listens (collect); emitting never waits.
 */
object InteractionEvents {
    @JvmField
    val events = MutableSharedFlow<Any>(extraBufferCapacity = 64)

    @JvmField
    val dialogResults = MutableSharedFlow<DialogResult>(extraBufferCapacity = 16)
}
