package unnamed

/** The feedback screen opened (fresh start). */
object FeedbackOpenEvent

/** The feedback screen closed. */
object FeedbackCloseEvent

/** The send button of the feedback screen was clicked. */
object FeedbackSendClickEvent
