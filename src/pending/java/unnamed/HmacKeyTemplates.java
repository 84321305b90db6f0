/*
 * A static initializer builds the fixed tables and registrations for Tink HMAC keys once per class
 * load. It pairs OutputPrefix with PrefixType and HashType with HashTypeValue in both directions,
 * and wraps each pair of maps read-only in a ParametersFormat. It then binds a parser, a key
 * manager, a serializer and a proto parser to HmacKey, HmacKeyFormat and the HMAC type URL, each
 * backed by a Deferred with its own tag from 10 to 13.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class HmacKeyTemplates {
    public static final ParametersFormat prefixTypeMapping;
    public static final ParametersFormat hashTypeMapping;
    public static final KeyParser hmacKeyParser;
    public static final KeyManager keyManager;
    public static final KeySerializer keySerializer;
    public static final KeyProtoParser keyProtoParser;

    static {

        // The same type URL object is shared by keyManager and keyProtoParser.
        final TypeUrl keyType = TypeUrls.create("type.googleapis.com/google.crypto.tink.HmacKey");
        Map prefixToType = new HashMap();
        Map typeToPrefix = new HashMap();
        // Each put into one map is matched by the reverse put into the other. A new prefix needs
        // both calls, or lookups in one direction will miss it.
        prefixToType.put(OutputPrefix.RAW, PrefixType.RAW);
        typeToPrefix.put(PrefixType.RAW, OutputPrefix.RAW);
        prefixToType.put(OutputPrefix.TINK, PrefixType.TINK);
        typeToPrefix.put(PrefixType.TINK, OutputPrefix.TINK);
        prefixToType.put(OutputPrefix.LEGACY, PrefixType.LEGACY);
        typeToPrefix.put(PrefixType.LEGACY, OutputPrefix.LEGACY);
        prefixToType.put(OutputPrefix.CRUNCHY, PrefixType.CRUNCHY);
        typeToPrefix.put(PrefixType.CRUNCHY, OutputPrefix.CRUNCHY);
        // The read-only views stop any later code from altering the mappings after class
        // initialization.
        prefixTypeMapping = new ParametersFormat((byte) 25, Collections.unmodifiableMap(prefixToType), Collections.unmodifiableMap(typeToPrefix), false);
        Map hashToType = new HashMap();
        Map typeToHash = new HashMap();
        // SHA1, SHA224, SHA256, SHA384 and SHA512 are the only hash types mapped; any other hash
        // has no entry in either direction.
        hashToType.put(HashType.SHA1, HashTypeValue.SHA1);
        typeToHash.put(HashTypeValue.SHA1, HashType.SHA1);
        hashToType.put(HashType.SHA224, HashTypeValue.SHA224);
        typeToHash.put(HashTypeValue.SHA224, HashType.SHA224);
        hashToType.put(HashType.SHA256, HashTypeValue.SHA256);
        typeToHash.put(HashTypeValue.SHA256, HashType.SHA256);
        hashToType.put(HashType.SHA384, HashTypeValue.SHA384);
        typeToHash.put(HashTypeValue.SHA384, HashType.SHA384);
        hashToType.put(HashType.SHA512, HashTypeValue.SHA512);
        typeToHash.put(HashTypeValue.SHA512, HashType.SHA512);
        hashTypeMapping = new ParametersFormat((byte) 25, Collections.unmodifiableMap(hashToType), Collections.unmodifiableMap(typeToHash), false);
        Class hmacKeyJavaClass = HmacKey.class;
        Deferred hmacKeyFactory = new Deferred((byte) 10);
        hmacKeyParser = new KeyParser(hmacKeyJavaClass, hmacKeyFactory);
        Deferred keyManagerFactory = new Deferred((byte) 11);
        keyManager = new KeyManager(keyType, keyManagerFactory);
        Class keyFormatProtoClass = HmacKeyFormat.class;
        Deferred keyFormatFactory = new Deferred((byte) 12);
        keySerializer = new KeySerializer(keyFormatProtoClass, keyFormatFactory);
        Deferred keyDataFactory = new Deferred((byte) 13);
        keyProtoParser = new KeyProtoParser(keyType, keyDataFactory);
    }
}
