package unnamed

/**
 * What a button of an interaction dialog answered: the primary button is Positive, the secondary
 * one Negative.
 */
sealed interface DialogResult {
    object Positive : DialogResult
    object Negative : DialogResult
}
