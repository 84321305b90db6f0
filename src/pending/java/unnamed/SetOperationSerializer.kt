/*
 * Decodes a `{"set": name, "to": value}` object into an assignment operation and supports decoding
 * only. Each malformed or unexpected input returns EmptySetOperation instead of throwing.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Suppress("SuspiciousPackagePrivateAccess", "CyclomaticComplexMethod", "ReturnCount")
internal object SetOperationSerializer : KSerializer<SetOperation> {

    /**
     * Reuses the descriptor of ObjectStart, since the input is read as one generic object element.
     */
    override val descriptor: SerialDescriptor = ObjectStart.serializer().descriptor

    override fun deserialize(decoder: Decoder): SetOperation {
        val defaultSetOperation = EmptySetOperation

        if (decoder !is ElementDecoder) return defaultSetOperation

        val element = decoder.decodeElement() as? ObjectStart ?: return defaultSetOperation

        val targetVar = (element.get("set") as? StringValue)?.takeIf { it.isString }?.content
            ?: return defaultSetOperation
        val valueSource = (element.get("to") as? StringValue) ?: return defaultSetOperation
        // Only the exact string `$value` refers to the current value. A non-string token, or any
        // other string, is wrapped as a literal PrimitiveValueSource.
        val to = if (!valueSource.isString || valueSource.content != "\$value") {
            PrimitiveValueSource(valueSource)
        } else {
            ValueSources.currentValue
        }

        return AssignOperation(targetVar, to)
    }

    override fun serialize(encoder: Encoder, value: SetOperation) {
        // Encoding always throws, so this serializer can only be used for reading.
        throw SerializationNotSupportedException("Serialization is not implemented because it is not needed.")
    }
}
