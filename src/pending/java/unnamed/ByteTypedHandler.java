/*
 * Implements a dozen unrelated callback and factory interfaces in one final class and uses the
 * byte tag to choose behaviour. The tag matters in three methods: initNativeLibraries,
 * injectDynamicDex and zza. The other methods ignore it. toBytes and fromBytes convert a
 * GrpcStatus to and from the ASCII digits of its numeric code. createPrimitive builds AEAD
 * primitives. then filters a Bundle from an RPC reply. The remaining methods are fixed answers or
 * empty callbacks. The public TAG_ constants are shared instances, so callers can reuse one object
 * per tag instead of allocating new ones.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.cloudmessaging.Rpc;
import com.google.android.gms.internal.base.zal;
import com.google.android.gms.internal.firebase_auth_api.zzbm;
import com.google.android.gms.internal.firebase_auth_api.zzbq;
import com.google.android.gms.internal.firebase_auth_api.zzch;
import com.google.android.gms.internal.firebase_auth_api.zzdh;
import com.google.android.gms.internal.firebase_auth_api.zzdj;
import com.google.android.gms.internal.firebase_auth_api.zzdn;
import com.google.android.gms.internal.firebase_auth_api.zzii;
import com.google.android.gms.internal.measurement.zzags;
import com.google.android.gms.internal.measurement.zzagy;
import com.google.android.gms.internal.measurement.zzagz;
import com.google.android.gms.internal.measurement.zzahe;
import com.google.android.gms.internal.measurement.zzahf;
import com.google.android.gms.internal.measurement.zzaic;
import com.google.android.gms.internal.measurement.zzbz;
import com.google.android.gms.measurement.internal.zzfy;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class ByteTypedHandler implements SplitDexLoader, StatusMarshaller, ScrollListener, zal, SuccessContinuation, MessageInfoFactory, ProtoSchemaFactory, ProtoMessageFactory, ProtoInfoFactory, ProtoTypeFactory, zzbz, zzbq {
    /**
     * Preallocated instances for the tags zza and the other interfaces are used with; equal tags
     * behave identically, so sharing them is harmless.
     */
    public static final ByteTypedHandler TAG_5 = new ByteTypedHandler((byte) 5);
    public static final ByteTypedHandler TAG_7 = new ByteTypedHandler((byte) 7);
    public static final ByteTypedHandler TAG_11 = new ByteTypedHandler((byte) 11);
    public static final ByteTypedHandler TAG_12 = new ByteTypedHandler((byte) 12);
    public static final ByteTypedHandler TAG_13 = new ByteTypedHandler((byte) 13);
    public static final ByteTypedHandler TAG_14 = new ByteTypedHandler((byte) 14);
    public static final ByteTypedHandler TAG_16 = new ByteTypedHandler((byte) 16);
    public static final ByteTypedHandler TAG_17 = new ByteTypedHandler((byte) 17);
    public static final ByteTypedHandler TAG_18 = new ByteTypedHandler((byte) 18);
    public static final ByteTypedHandler TAG_19 = new ByteTypedHandler((byte) 19);
    public static final ByteTypedHandler TAG_20 = new ByteTypedHandler((byte) 20);
    public static final ByteTypedHandler TAG_21 = new ByteTypedHandler((byte) 21);
    public static final ByteTypedHandler TAG_22 = new ByteTypedHandler((byte) 22);
    public static final ByteTypedHandler TAG_23 = new ByteTypedHandler((byte) 23);
    public static final ByteTypedHandler TAG_24 = new ByteTypedHandler((byte) 24);
    public static final ByteTypedHandler TAG_26 = new ByteTypedHandler((byte) 26);
    public static final ByteTypedHandler TAG_27 = new ByteTypedHandler((byte) 27);
    public static final ByteTypedHandler TAG_28 = new ByteTypedHandler((byte) 28);
    public static final ByteTypedHandler TAG_29 = new ByteTypedHandler((byte) 29);
    /**
     * Fixed at construction; every tag-dependent branch reads it and nothing changes it
     * afterwards.
     */
    public final byte tag;

    public ByteTypedHandler(byte b) {
        this.tag = b;
    }

    @Override
    public final String findLibraryPath(String str, String str2) {
        // Always answers null, so no library path is ever supplied from here.
        return null;
    }

    @Override
    public final boolean initNativeLibraries(ClassLoader classLoader, File file, File file2, boolean z) {
        // Tag 9 injects through the "zip" field with ElementBuilder tag 8. Every other tag uses
        // the "path" field with ElementBuilder tag 10. Both branches share ElementFilter tag 8 and
        // pass the class loader, both files and the flag through unchanged.
        if (this.tag == 9) {
            return DexPathInjector.inject(classLoader, file, file2, z, new ElementFilter((byte) 8), "zip", new ElementBuilder((byte) 8));
        }
        return DexPathInjector.inject(classLoader, file, file2, z, new ElementFilter((byte) 8), "path", new ElementBuilder((byte) 10));
    }

    @Override
    public final void injectDynamicDex(ClassLoader classLoader, HashSet hashSet) {
        // Tag 9 installs dex elements through a fresh ByteTypedHandler of tag 8. Any other tag
        // uses a DexInstallAction of tag 9.
        if (this.tag == 9) {
            SharedUtils.installDexElements(classLoader, hashSet, new ByteTypedHandler((byte) 8));
        } else {
            SharedUtils.installDexElements(classLoader, hashSet, new DexInstallAction((byte) 9));
        }
    }

    @Override
    public final byte[] toBytes(Object obj) {
        StatusCode code = ((GrpcStatus) obj).code;
        StatusCode ok = StatusCode.OK;
        // Returns the code's precomputed ASCII bytes, which is the form fromBytes parses back.
        // Only the code travels; a status description is not encoded.
        return code.valueAscii;
    }

    @Override
    public final Object createPrimitive(zzch keyData, Class cls) {
        // Only zzbm is supported: the key data goes to zzii.a with a new zzdj configuration, and
        // the result is cast to the requested class. Any other class is reported through
        // ErrorUtils.fail, and null is returned if that call returns.
        if (cls == zzbm.class) {
            ByteTypedHandler configuration = zzdh.a;
            zzdj config = new zzdj();
            zzdn registry = zzdn.a;
            return cls.cast(zzii.a(keyData, config));
        }
        ErrorUtils.fail("AeadConfigurationV1 can only create AEADs");
        return null;
    }

    @Override
    public final Object[] reflectPathElements(Object obj, ArrayList arrayList, ArrayList arrayList2) {
        // Calls makePathElements on the given object by reflection, passing both lists, and casts
        // what comes back to Object[].
        return (Object[]) ReflectionUtils.invokeMethod(obj, "makePathElements", List.class, arrayList, null, List.class, arrayList2);
    }

    @Override
    public final void onScrollLimit(int i, int i2, int i3, boolean z) {
    }

    @Override
    public final void onScrollProgress(int i, int i2, int i3, int i4) {
    }

    @Override
    public final Task then(Object obj) {
        Bundle bundle = (Bundle) obj;
        int i = Rpc.h;
        // Completes with the bundle itself unless it carries a "google.messenger" key, in which
        // case the task completes with null; a null bundle also yields a null result.
        return (bundle == null || !bundle.containsKey("google.messenger")) ? Tasks.forResult(bundle) : Tasks.forResult(null);
    }

    @Override
    public final Object fromBytes(byte[] bArr) {
        int offset = 0;
        // Fast path for the single byte '0' (48), which maps straight to OK without touching the
        // status list.
        if (bArr.length == 1 && bArr[0] == 48) {
            return GrpcStatus.OK;
        }
        int tens;
        // A single byte has no tens digit, so only offset 0 is read below.
        if (bArr.length == 1) {
            tens = 0;
        } else if (bArr.length == 2 && bArr[0] >= 48 && bArr[0] <= 57) {
            tens = (bArr[0] - 48) * 10;
            offset = 1;
        } else {
            // Empty input, three or more bytes, or a non-digit first byte of two all become
            // UNKNOWN, with the raw bytes decoded as US-ASCII in the description.
            return GrpcStatus.UNKNOWN.withDescription("Unknown code ".concat(new String(bArr, AsciiCharsets.US_ASCII)));
        }
        byte digit = bArr[offset];
        if (digit >= 48 && digit <= 57) {
            // Combines the units and tens digits. For "14", index = ('4' - 48) + 10 = 14, which is
            // returned only if STATUS_LIST has more than 14 entries; a non-digit units byte or an
            // out-of-range index falls through to UNKNOWN.
            int index = digit - 48 + tens;
            List list = GrpcStatus.STATUS_LIST;
            if (index < list.size()) {
                return (GrpcStatus) list.get(index);
            }
        }
        return GrpcStatus.UNKNOWN.withDescription("Unknown code ".concat(new String(bArr, AsciiCharsets.US_ASCII)));
    }

    @Override
    public final Object zza() {
        // The tag picks which remote flag value to read. Tag 11 returns a Boolean. The other cases
        // read a getter on the object from zzags.b.get(), zzahe or zzaic, and the (int) casts
        // narrow the getter's result before boxing. The default branch serves every tag not
        // listed, including TAG_5, TAG_7 and TAG_29.
        switch (this.tag) {
            case 11:
                return new Boolean(((zzagz) zzagy.b.a.a).zzb());
            case 12: {
                List defaults = zzfy.a;
                return zzags.b.get().zzb();
            }
            case 13: {
                List defaults = zzfy.a;
                return ((zzahf) zzahe.b.a.a).zzb();
            }
            case 14: {
                List defaults = zzfy.a;
                return (int) zzags.b.get().z();
            }
            case 16: {
                List defaults = zzfy.a;
                return zzags.b.get().L();
            }
            case 17: {
                List defaults = zzfy.a;
                return zzags.b.get().B();
            }
            case 18: {
                List defaults = zzfy.a;
                return (int) zzags.b.get().Q();
            }
            case 19: {
                List defaults = zzfy.a;
                return zzags.b.get().G();
            }
            case 20: {
                List defaults = zzfy.a;
                return zzags.b.get().c();
            }
            case 21: {
                List defaults = zzfy.a;
                return zzags.b.get().zzB();
            }
            case 22: {
                List defaults = zzfy.a;
                return zzags.b.get().j();
            }
            case 23: {
                List defaults = zzfy.a;
                return zzags.b.get().i();
            }
            case 24: {
                List defaults = zzfy.a;
                return (int) zzags.b.get().zzq();
            }
            case 26: {
                List defaults = zzfy.a;
                return zzaic.b.get().zze();
            }
            case 27: {
                List defaults = zzfy.a;
                return (int) zzags.b.get().n();
            }
            case 28: {
                List defaults = zzfy.a;
                return (int) zzags.b.get().zzd();
            }
            default: {
                List defaults = zzfy.a;
                return (int) zzags.b.get().zzz();
            }
        }
    }

    @Override
    public final boolean supportsClass(Class cls) {
        // Never claims support for any class, so callers that check this first never reach
        // createUnsupported.
        return false;
    }

    @Override
    public final MessageSerializer createUnsupported(Class cls) {
        // Throws unconditionally; reaching it means a caller skipped the supportsClass check.
        throw new IllegalStateException("This should never be called.");
    }
}
