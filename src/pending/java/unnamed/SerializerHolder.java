/*
 * Singleton exposing one KSerializer, built by LazySerializerFactory with id 21 on the first
 * serializer() call and returned from the lazy holder afterwards.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

@SerializableType
public final class SerializerHolder implements SerializerSource {
    public static final SerializerHolder INSTANCE;
    public static final LazyDelegate serializerLazy;

    static {
        SerializerHolder obj = new SerializerHolder();
        INSTANCE = obj;
        serializerLazy = LazyFactory.create(LazyMode.PUBLICATION, new LazySerializerFactory((byte) 21));
    }

    public final KSerializer serializer() {
        return (KSerializer) serializerLazy.getValue();
    }
}
