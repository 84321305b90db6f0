package unnamed;

import com.google.android.gms.internal.ads.zzgzf;

import java.nio.charset.Charset;

/**
 * Builds the schema provider used for messages. Both the default generated schemas and a shared
 * TaggedSchemaProvider with tag 13 are combined into one TaggedPayload with tag 22, stored in
 * schema.
 */
public final class FieldSchemas {
    public static final TaggedSchemaProvider nullSchema = new TaggedSchemaProvider((byte) 13);
    public final TaggedPayload schema;

    public FieldSchemas() {
        SchemaRegistry sentinel = SchemaRegistry.INSTANCE;
        // Providers are passed in array order, with the generated defaults placed before
        // nullSchema.
        TaggedPayload combined = new TaggedPayload(new SchemaProviderLite[] {DefaultSchemas.GENERATED, nullSchema}, (byte) 22);
        Charset charset = zzgzf.a;
        this.schema = combined;
    }
}
