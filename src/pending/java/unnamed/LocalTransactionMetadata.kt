/*
 * Holds a purchase token with its receipt info, completion mode and optional paywall and workflow
 * data. Both nullable fields default to null, so serialized input may omit them.
 */
package unnamed

import kotlinx.serialization.Serializable

@Serializable
internal data class LocalTransactionMetadata(
    val token: String,
    val receiptInfo: ReceiptInfo,
    val paywallPostReceiptData: PaywallPostReceiptData? = null,
    val purchasesAreCompletedBy: PurchasesAreCompletedBy,
    val workflowMetadata: WorkflowMetadata? = null,
)
