package unnamed

/** An interaction dialog was shown (fresh start). */
object DialogShownEvent

/** An interaction dialog closed. */
object DialogClosedEvent
