/*
 * Serves as several single-method roles, choosing its behaviour by the variant byte. It converts
 * AES-GCM-SIV, AES-SIV and ChaCha20-Poly1305 parameters and keys to and from their protobuf forms,
 * builds cipher primitives from keys, and handles a settings tap that shows a test app-open ad.
 * Each interface method switches on variant. A variant not named in a method's cases falls into
 * its default branch and casts the argument to the ChaCha types. The static helpers build a
 * message and throw, and some of them rethrow checked exceptions without declaring them.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.q;
import androidx.preference.Preference;

import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import java.io.EOFException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.net.ssl.SSLPeerUnverifiedException;

import kotlin.NoWhenBranchMatchedException;

public final class TinkKeyManagerAdapter implements ParametersEncoder, KeyEncoder, PrimitiveFactory, PreferenceClickHandler, KeyDecoder, ParametersDecoder, SettingsAction {
    // selects which of the bundled functions this instance performs
    public final byte variant;

    /**
     * Values 1 and 6 drive serializeParameters, 2 and 7 parseParameters, 3 and 8 serializeKey, 0
     * and 5 createPrimitive, and 4 and 9 parseKey. Any other value reaches each method's ChaCha
     * default branch.
     */
    public TinkKeyManagerAdapter(byte variant) {
        this.variant = variant;
    }

    public static void throwNoWhenBranchMatched() {
        throw new NoWhenBranchMatchedException();
    }

    /**
     * The message is prefix, then value, then detail. For example, prefix "size " with 3 and " too
     * big" gives "size 3 too big".
     */
    public static void throwIllegalArgumentWith(int value, Object detail, String prefix) {
        String message = new StringBuilder(prefix).append(value).append(detail).toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalStateWith(int value, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(value).toString().toString());
    }

    /**
     * The caller supplies the message start in builder, and only the number is appended here.
     */
    public static void throwIllegalArgumentAppending(int value, StringBuilder builder) {
        builder.append(value);
        String message = builder.toString();
        throw new IllegalArgumentException(message.toString());
    }

    /**
     * All three bounds appear in the message, for example "size=10 fromIndex=4 toIndex=12".
     */
    public static void throwIndexOutOfRange(long size, long fromIndex, long toIndex) {
        String message = "size=" + size + " fromIndex=" + fromIndex + " toIndex=" + toIndex;
        throw new IllegalArgumentException(message.toString());
    }

    /**
     * Unlike the rethrowing helpers, this one declares EOFException, so callers must handle it as
     * checked.
     */
    public static void throwNewlineNotFound(long limit, Object content) throws EOFException {
        String message = "\\n not found: limit=" + limit + " content=" + content + "\u2026";
        throw new EOFException(message);
    }

    public static void throwAssertionError(Object detail) {
        throw new AssertionError(detail);
    }

    /**
     * SSLPeerUnverifiedException is checked. Catching it and passing it to sneakyThrow lets it
     * escape without a throws clause.
     */
    public static void throwPeerUnverified(Object detail, String prefix) {
        try {
            throw new SSLPeerUnverifiedException(new StringBuilder(prefix).append(detail).toString());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void throwIllegalArgumentAppendingObject(Object detail, StringBuilder builder) {
        builder.append(detail);
        String message = builder.toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    /**
     * Same trick as throwPeerUnverified: the checked EOFException leaves through sneakyThrow
     * undeclared.
     */
    public static void throwEof() {
        try {
            throw new EOFException();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * detail.toString() is called directly, so a null detail raises NullPointerException instead
     * of IllegalArgumentException.
     */
    public static void throwIllegalArgumentOf(Object detail) {
        throw new IllegalArgumentException(detail.toString());
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    /**
     * Variant 1 writes GCM-SIV parameters, 6 writes SIV parameters, and any other variant writes
     * ChaCha parameters. Each becomes a key template holding the type URL, the serialized key
     * format and the output prefix mapped from the parameters' variant.
     */
    @Override
    public final ParametersProto serializeParameters(KeyParameters parameters) {
        switch (this.variant) {
            case 1: {
                GcmSivParameters gcmSivParameters = (GcmSivParameters) parameters;
                KeyTemplateBuilder templateBuilder = KeyTemplateProto.newBuilder();
                templateBuilder.setTypeUrl("type.googleapis.com/google.crypto.tink.AesGcmSivKey");
                com.google.crypto.tink.shaded.protobuf.h formatBuilder = GcmSivKeyFormat.newBuilder();
                // Only the key size is written into the format message.
                int keySize = gcmSivParameters.keySize;
                formatBuilder.e();
                ((GcmSivKeyFormat) formatBuilder.b).setKeySize(keySize);
                templateBuilder.setValue(((GcmSivKeyFormat) formatBuilder.b()).f());
                templateBuilder.setOutputPrefix(GcmSivPrefixes.toOutputPrefix(gcmSivParameters.variant));
                return ParametersProto.create((KeyTemplateProto) templateBuilder.b());
            }
            case 6: {
                SivParameters sivParameters = (SivParameters) parameters;
                KeyTemplateBuilder templateBuilder = KeyTemplateProto.newBuilder();
                templateBuilder.setTypeUrl("type.googleapis.com/google.crypto.tink.AesSivKey");
                com.google.crypto.tink.shaded.protobuf.h formatBuilder = SivKeyFormat.newBuilder();
                int keySize = sivParameters.keySize;
                formatBuilder.e();
                ((SivKeyFormat) formatBuilder.b).setKeySize(keySize);
                templateBuilder.setValue(((SivKeyFormat) formatBuilder.b()).f());
                templateBuilder.setOutputPrefix(SivPrefixes.toOutputPrefix(sivParameters.variant));
                return ParametersProto.create((KeyTemplateProto) templateBuilder.b());
            }
            default: {
                ChaChaParameters chaChaParameters = (ChaChaParameters) parameters;
                KeyTemplateBuilder templateBuilder = KeyTemplateProto.newBuilder();
                templateBuilder.setTypeUrl("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key");
                // ChaChaParameters carries nothing but a variant, so the format written is always
                // the default instance.
                templateBuilder.setValue(ChaChaKeyFormat.defaultInstance().f());
                templateBuilder.setOutputPrefix(ChaChaPrefixes.toOutputPrefix(chaChaParameters.variant));
                return ParametersProto.create((KeyTemplateProto) templateBuilder.b());
            }
        }
    }

    /**
     * Reverses serializeParameters. Variant 2 reads GCM-SIV, 7 reads SIV, and any other reads
     * ChaCha. A template with a different type URL is passed to ArgumentErrors, and bytes that
     * fail to parse go to SecurityErrors together with the cause.
     */
    @Override
    public final KeyParameters parseParameters(ParametersProto serialization) throws GeneralSecurityException {
        byte kind = this.variant;
        KeyParameters result = null;
        switch (kind) {
            case 2: {
                KeyTemplateProto template = serialization.template;
                if (template.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.AesGcmSivKey")) {
                    GcmSivKeyFormat format;
                    try {
                        ByteSequence value = template.getValue();
                        format = GcmSivKeyFormat.parseFrom(ProtoRegistry.emptyRegistry(), value);
                    } catch (InvalidProtocolBufferException e) {
                        SecurityErrors.failWithCause("Parsing AesGcmSivParameters failed: ", e);
                        return result;
                    }
                    // Only version 0 formats become parameters; any other version goes to
                    // SecurityErrors.fail and result is never assigned.
                    if (format.getVersion() == 0) {
                        ParametersBuilder builder = GcmSivParameters.builder();
                        builder.setKeySize(format.getKeySize());
                        // The template's output prefix type sets the parameters' variant, and
                        // serializeParameters maps it back the same way.
                        builder.variant = GcmSivPrefixes.toVariant(template.getOutputPrefix());
                        result = builder.buildGcmSiv();
                    } else {
                        SecurityErrors.fail("Only version 0 parameters are accepted");
                    }
                } else {
                    ArgumentErrors.throwWithPrefix(template.getTypeUrl(), "Wrong type URL in call to AesGcmSivProtoSerialization.parseParameters: ");
                }
                return result;
            }
            case 7: {
                KeyTemplateProto template = serialization.template;
                if (template.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.AesSivKey")) {
                    SivKeyFormat format;
                    try {
                        ByteSequence value = template.getValue();
                        format = SivKeyFormat.parseFrom(ProtoRegistry.emptyRegistry(), value);
                        // This check sits inside the try, but its GeneralSecurityException is not
                        // an InvalidProtocolBufferException, so it passes the catch and reaches
                        // the caller.
                        if (format.getVersion() != 0) {
                            throw new GeneralSecurityException("Only version 0 keys are accepted");
                        }
                    } catch (InvalidProtocolBufferException e) {
                        SecurityErrors.failWithCause("Parsing AesSivParameters failed: ", e);
                        return result;
                    }
                    ParametersBuilder builder = SivParameters.builder();
                    builder.setKeySize(format.getKeySize());
                    builder.variant = SivPrefixes.toVariant(template.getOutputPrefix());
                    result = builder.buildSiv();
                } else {
                    ArgumentErrors.throwWithPrefix(template.getTypeUrl(), "Wrong type URL in call to AesSivParameters.parseParameters: ");
                }
                return result;
            }
            default: {
                KeyTemplateProto template = serialization.template;
                if (template.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key")) {
                    try {
                        ByteSequence value = template.getValue();
                        // The parsed format is thrown away; parsing only rejects malformed bytes.
                        ChaChaKeyFormat.parseFrom(ProtoRegistry.emptyRegistry(), value);
                    } catch (InvalidProtocolBufferException e) {
                        SecurityErrors.failWithCause("Parsing ChaCha20Poly1305Parameters failed: ", e);
                        return result;
                    }
                    ChaChaVariant chaChaVariant = ChaChaPrefixes.toVariant(template.getOutputPrefix());
                    result = new ChaChaParameters(chaChaVariant);
                } else {
                    ArgumentErrors.throwWithPrefix(template.getTypeUrl(), "Wrong type URL in call to ChaCha20Poly1305ProtoSerialization.parseParameters: ");
                }
                return result;
            }
        }
    }

    /**
     * When test mode is on, shows an app-open ad for the activity. Otherwise it posts a notice
     * asking the user to enable test ads first.
     */
    @Override
    public final void showTestAppOpenAd(q activity, Preference preference) {
        // Both getClass() calls are null checks that throw NullPointerException before any work is
        // done.
        activity.getClass();
        preference.getClass();
        AdConfig adConfig = AppOpenAds.instance;
        if (AppOpenAds.isTestModeEnabled()) {
            AppOpenAds.show(activity);
            return;
        }
        NotificationCenter center = NotificationCenter.getInstance();
        // Posting through a main-looper Handler runs the notice on the main thread, whichever
        // thread calls this.
        new Handler(Looper.getMainLooper()).post(new MessageRunnable(center, "Please enable test AppOpen Ads first", 0));
    }

    /**
     * Variant 3 writes a GCM-SIV key, 8 a SIV key, and any other a ChaCha key. The raw key bytes
     * are copied into the key proto. The result carries the type URL, symmetric material kind,
     * output prefix type and the key's id requirement.
     */
    @Override
    public final SerializedKey serializeKey(CryptoKey key) {
        byte kind = this.variant;
        KeyMaterialKind materialKind = KeyMaterialKind.SYMMETRIC;
        switch (kind) {
            case 3: {
                GcmSivKey gcmSivKey = (GcmSivKey) key;
                com.google.crypto.tink.shaded.protobuf.h protoBuilder = GcmSivKeyProto.newBuilder();
                // The secret bytes are taken out as an array and wrapped in a sequence covering
                // the whole array, from offset 0 to its length.
                byte[] keyBytes = ((KeyMaterial) gcmSivKey.keyBytes.value).toByteArray();
                LiteralByteSequence keyValue = ByteSequence.copyOf(0, keyBytes.length, keyBytes);
                protoBuilder.e();
                ((GcmSivKeyProto) protoBuilder.b).setKeyValue(keyValue);
                return SerializedKey.create("type.googleapis.com/google.crypto.tink.AesGcmSivKey", ((GcmSivKeyProto) protoBuilder.b()).f(), materialKind,
                        GcmSivPrefixes.toOutputPrefix(gcmSivKey.parameters.variant), gcmSivKey.idRequirement);
            }
            case 8: {
                SivKey sivKey = (SivKey) key;
                com.google.crypto.tink.shaded.protobuf.h protoBuilder = SivKeyProto.newBuilder();
                byte[] keyBytes = ((KeyMaterial) sivKey.keyBytes.value).toByteArray();
                LiteralByteSequence keyValue = ByteSequence.copyOf(0, keyBytes.length, keyBytes);
                protoBuilder.e();
                ((SivKeyProto) protoBuilder.b).setKeyValue(keyValue);
                return SerializedKey.create("type.googleapis.com/google.crypto.tink.AesSivKey", ((SivKeyProto) protoBuilder.b()).f(), materialKind,
                        SivPrefixes.toOutputPrefix(sivKey.parameters.variant), sivKey.idRequirement);
            }
            default: {
                ChaChaKey chaChaKey = (ChaChaKey) key;
                com.google.crypto.tink.shaded.protobuf.h protoBuilder = ChaChaKeyProto.newBuilder();
                byte[] keyBytes = ((KeyMaterial) chaChaKey.keyBytes.value).toByteArray();
                LiteralByteSequence keyValue = ByteSequence.copyOf(0, keyBytes.length, keyBytes);
                protoBuilder.e();
                ((ChaChaKeyProto) protoBuilder.b).setKeyValue(keyValue);
                return SerializedKey.create("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key", ((ChaChaKeyProto) protoBuilder.b()).f(), materialKind,
                        ChaChaPrefixes.toOutputPrefix(chaChaKey.parameters.variant), chaChaKey.idRequirement);
            }
        }
    }

    /**
     * Variant 0 builds a GCM-SIV AEAD, and 5 a deterministic SIV cipher after checking its
     * parameters. Any other variant builds a ChaCha20-Poly1305 cipher.
     */
    @Override
    public final Object createPrimitive(CryptoKey key) {
        switch (this.variant) {
            case 0: {
                GcmSivKey gcmSivKey = (GcmSivKey) key;
                ModeConfig mode = GcmSivDefaults.MODE;
                return GcmSivAeadFactory.create(gcmSivKey, new TaggedCallable((byte) 29));
            }
            case 5: {
                SivKey sivKey = (SivKey) key;
                SivChecks.validate(sivKey.parameters);
                // The SIV cipher gets the raw key bytes and the key's output prefix.
                return new SivDeterministicCipher(((KeyMaterial) sivKey.keyBytes.value).toByteArray(), sivKey.outputPrefix);
            }
            default: {
                ChaChaKey chaChaKey = (ChaChaKey) key;
                // falls back to another implementation when the cipher is unavailable
                try {
                    if (false) {
                        throw (GeneralSecurityException) null;
                    }
                    // Called only as a probe. A GeneralSecurityException here selects the fallback
                    // built from the key and prefix bytes.
                    ChaChaPolyCipher.getCipher();
                } catch (GeneralSecurityException e) {
                    return new ChaChaPolyFallback(((KeyMaterial) chaChaKey.keyBytes.value).toByteArray(), chaChaKey.outputPrefix.toByteArray());
                }
                // Fetched again once the probe has succeeded, so its provider can be handed to the
                // cipher-backed implementation.
                Cipher cipher = ChaChaPolyCipher.getCipher();
                return new ChaChaPolyCipher(((KeyMaterial) chaChaKey.keyBytes.value).toByteArray(), chaChaKey.outputPrefix.toByteArray(), cipher.getProvider());
            }
        }
    }

    /**
     * Variant 4 reads a GCM-SIV key, 9 a SIV key, and any other a ChaCha key. Each branch checks
     * the type URL, parses the proto, requires version 0, and derives parameters from the key
     * length and output prefix. It then assembles the key with the serialized id requirement.
     * parseKey declares no checked exceptions, so the outer catch passes every throwable,
     * GeneralSecurityException included, through sneakyThrow unchanged.
     */
    @Override
    public final CryptoKey parseKey(SerializedForm serialization) {
        try {
            byte kind = this.variant;
            CryptoKey result = null;
            SerializedKey serializedKey = (SerializedKey) serialization;
            switch (kind) {
                case 4:
                    if (serializedKey.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesGcmSivKey")) {
                        try {
                            ByteSequence value = serializedKey.value;
                            GcmSivKeyProto proto = GcmSivKeyProto.parseFrom(ProtoRegistry.emptyRegistry(), value);
                            // The inner catch handles only protobuf parse errors, so this
                            // exception goes to the outer catch and is rethrown as is.
                            if (proto.getVersion() != 0) {
                                throw new GeneralSecurityException("Only version 0 keys are accepted");
                            }
                            ParametersBuilder builder = GcmSivParameters.builder();
                            // The key size is the stored key's byte length; for example, 32 key
                            // bytes give key size 32.
                            builder.setKeySize(proto.getKeyValue().size());
                            builder.variant = GcmSivPrefixes.toVariant(serializedKey.outputPrefix);
                            GcmSivParameters parameters = builder.buildGcmSiv();
                            KeyAssembler assembler = new KeyAssembler((byte) 6, false);
                            assembler.material = null;
                            assembler.idRequirement = null;
                            assembler.parameters = parameters;
                            byte[] bytes = proto.getKeyValue().toByteArray();
                            assembler.material = new TaggedHolder(KeyMaterial.copyOf(bytes), (byte) 14);
                            // The id requirement is copied from the serialized form, so a parsed
                            // key keeps the same identifier requirement it was written with.
                            assembler.idRequirement = serializedKey.idRequirement;
                            result = assembler.buildGcmSivKey();
                        } catch (InvalidProtocolBufferException e) {
                            SecurityErrors.fail("Parsing AesGcmSivKey failed");
                        }
                    } else {
                        // Thrown as IllegalArgumentException and rethrown unchanged by the outer
                        // catch.
                        throwIllegalArgument("Wrong type URL in call to AesGcmSivProtoSerialization.parseKey");
                    }
                    return result;
                case 9:
                    if (serializedKey.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesSivKey")) {
                        try {
                            ByteSequence value = serializedKey.value;
                            SivKeyProto proto = SivKeyProto.parseFrom(ProtoRegistry.emptyRegistry(), value);
                            if (proto.getVersion() != 0) {
                                throw new GeneralSecurityException("Only version 0 keys are accepted");
                            }
                            ParametersBuilder builder = SivParameters.builder();
                            // As in the GCM-SIV branch, the size comes from the key bytes rather
                            // than from a stored format.
                            builder.setKeySize(proto.getKeyValue().size());
                            builder.variant = SivPrefixes.toVariant(serializedKey.outputPrefix);
                            SivParameters parameters = builder.buildSiv();
                            KeyAssembler assembler = new KeyAssembler((byte) 7, false);
                            assembler.material = null;
                            assembler.idRequirement = null;
                            assembler.parameters = parameters;
                            byte[] bytes = proto.getKeyValue().toByteArray();
                            assembler.material = new TaggedHolder(KeyMaterial.copyOf(bytes), (byte) 14);
                            assembler.idRequirement = serializedKey.idRequirement;
                            result = assembler.buildSivKey();
                        } catch (InvalidProtocolBufferException e) {
                            SecurityErrors.fail("Parsing AesSivKey failed");
                        }
                    } else {
                        throwIllegalArgument("Wrong type URL in call to AesSivParameters.parseParameters");
                    }
                    return result;
                default:
                    if (serializedKey.typeUrl.equals("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key")) {
                        try {
                            ByteSequence value = serializedKey.value;
                            ChaChaKeyProto proto = ChaChaKeyProto.parseFrom(ProtoRegistry.emptyRegistry(), value);
                            if (proto.getVersion() != 0) {
                                throw new GeneralSecurityException("Only version 0 keys are accepted");
                            }
                            ChaChaVariant chaChaVariant = ChaChaPrefixes.toVariant(serializedKey.outputPrefix);
                            byte[] bytes = proto.getKeyValue().toByteArray();
                            // ChaCha keys have no size parameter, so the key is built straight
                            // from the variant, the copied material and the id requirement.
                            result = ChaChaKey.create(chaChaVariant, new TaggedHolder(KeyMaterial.copyOf(bytes), (byte) 14), serializedKey.idRequirement);
                        } catch (InvalidProtocolBufferException e) {
                            SecurityErrors.fail("Parsing ChaCha20Poly1305Key failed");
                        }
                    } else {
                        throwIllegalArgument("Wrong type URL in call to ChaCha20Poly1305ProtoSerialization.parseKey");
                    }
                    return result;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable leaves unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(...) to end a branch.
        throw (T) thrown;
    }
}
