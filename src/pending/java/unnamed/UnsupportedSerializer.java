/*
 * A serializer that only reports its structure. Describing, encoding and decoding all throw
 * IllegalStateException with the message "unsupported". childSerializers exposes the wrapped
 * serializer, and typeParametersSerializers returns the shared empty array from
 * SerializerDefaults.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class UnsupportedSerializer<T> implements ChildAwareSerializer {
    public final KSerializer<T> underlying;

    public UnsupportedSerializer(KSerializer<T> underlying) {
        this.underlying = underlying;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        throw new IllegalStateException("unsupported");
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        throw new IllegalStateException("unsupported");
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        throw new IllegalStateException("unsupported");
    }

    @Override
    public final KSerializer[] childSerializers() {
        // A new one-element array is built on every call, so writes to the returned array never
        // affect this instance.
        return new KSerializer[]{this.underlying};
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        return SerializerDefaults.EMPTY_SERIALIZER_ARRAY;
    }
}
