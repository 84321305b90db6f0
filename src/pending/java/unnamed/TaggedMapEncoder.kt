/*
 * Encodes a map as a JSON object by reading the elements it receives as alternating keys and
 * values. A string element is held as the pending key. The next element is then stored under that
 * key in the inherited content, after which a key is expected again.
 */
package unnamed

class TaggedMapEncoder(json: JsonFormat, nodeConsumer: (JsonElement) -> Unit) : TreeEncoderBase(json, nodeConsumer) {
    lateinit var tag: String
    /**
     * Starts true so that the first element is read as a key; for example, elements "a", 1, "b", 2
     * produce {a: 1, b: 2}.
     */
    var expectingKey = true

    override fun createElement(): JsonElement {
        return ObjectStart(content)
    }

    override fun putElement(element: JsonElement, key: String) {
        if (expectingKey) {
            if (element is StringValue) {
                tag = element.content
                expectingKey = false
                return
            } else if (element is ObjectStart) {
                // Objects and arrays cannot serve as keys, so they fail before any value is
                // stored.
                throw JsonExceptions.invalidKeyKind(ErrorToken.descriptor)
            } else if (element is ArrayStart) {
                throw JsonExceptions.invalidKeyKind(ErrorToken2.descriptor)
            } else {
                ErrorReporter.throwNoWhenBranchMatched()
                return
            }
        }

        content.put(tag, element)
        expectingKey = true
    }
}
