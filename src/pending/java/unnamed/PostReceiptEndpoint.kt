/*
 * Defines the receipt-posting endpoint. Its path is the fixed `/v1/receipts`, whatever the flag
 * passed to `resolvePath`.
 */
package unnamed

internal class PostReceiptEndpoint(
    apiPath: String,
    cacheKey: String,
) : Endpoint(apiPath, cacheKey) {
    override fun resolvePath(usesAreTests: Boolean): String {
        return apiPath
    }

    companion object {
        val POST_RECEIPT = PostReceiptEndpoint(
            apiPath = "/v1/receipts",
            cacheKey = "post_receipt",
        )
    }
}
