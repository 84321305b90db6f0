/*
 * Packs many small, unrelated roles into one class with four untyped slots, which are read
 * differently for each role: key and parameter builders for AES-CTR-HMAC, AES-GCM-style and HMAC
 * settings, a sorted red-black tree builder, a connectivity monitor that tells observers about
 * reachability, a glyph metadata index over a typeface, auth token continuations, secure-storage
 * migration callbacks, an interstitial ad show listener, an install referrer listener and split
 * install callbacks. The role is set by the kind byte, either passed to or chosen by the
 * constructor. Callback methods shared by several roles switch on that kind. Other methods just
 * cast the slots they need, so a slot holding the wrong type fails at the cast. Callers must fill
 * the slots a method reads before calling it, for example key size, IV size, tag size and variant
 * before a build method.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.zenrolio.foundation.advertising.provider.content.AdInfo;
import com.zenrolio.foundation.advertising.provider.content.OnAdShowListener;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.firebase_auth_api.zzaba;
import com.google.android.gms.internal.firebase_auth_api.zzaeu;
import com.google.android.gms.internal.firebase_auth_api.zzaew;
import com.google.android.gms.internal.firebase_auth_api.zzafi;
import com.google.android.gms.internal.firebase_auth_api.zzaga;
import com.google.android.gms.internal.firebase_auth_api.zzahc;
import com.google.android.gms.internal.firebase_auth_api.zzaia;
import com.google.android.gms.internal.firebase_auth_api.zzajr;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.firebase.auth.EmailAuthCredential;
import com.google.firebase.auth.FirebaseAuthException;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;

import kotlin.Result;

public final class TypedHolder implements NetworkMonitor, OnAdShowListener, SecureStorageCallback, InstallReferrerStateListener, zzaga, Continuation, SplitStatusListener, SplitFileProcessor {

    /**
     * Set lazily by getInstance under the class lock; no constructor assigns it.
     */
    public static TypedHolder instance;

    // Selects which of the roles below this instance plays; the four slots hold role-specific state.
    public final byte kind;
    /**
     * Slot meanings by role: for the AES builders first is key size, second IV size, third tag
     * size and fourth variant; the HMAC builder keeps the hash kind in third; the tree builder
     * keeps the key list in first, the value map in second, the root in third and the last added
     * node in fourth.
     */
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;

    /**
     * Only kind 16 gets four fresh containers. Every other kind, including the kind 0 used by
     * getInstance, starts with null in the first three slots and an empty ArrayDeque in fourth.
     */
    public TypedHolder(byte kind) {
        this.kind = kind;
        switch (kind) {
            case 16:
                this.first = new CompactArrayMap();
                this.second = new SparseArray<>();
                this.third = new LongArrayMap();
                this.fourth = new CompactArrayMap();
                return;
            default:
                this.first = null;
                this.second = null;
                this.third = null;
                this.fourth = new ArrayDeque<>();
                return;
        }
    }

    /**
     * Note the argument order: the second parameter lands in fourth and the String goes to first.
     */
    public TypedHolder(byte kind, Object fourth, Object second, Object third, String first) {
        this.kind = kind;
        this.fourth = fourth;
        this.second = second;
        this.third = third;
        this.first = first;
    }

    /**
     * The flag is never read, and all four slots start null.
     */
    public TypedHolder(byte kind, boolean flag) {
        this.kind = kind;
    }

    /**
     * The Context is checked before any use. Fourth becomes the observer list walked by
     * notifyObservers, first the Context used by isConnected, and second the ConnectivityManager,
     * which may be null. The lifecycle and memory-trim trackers share one AtomicBoolean, so both
     * see the same background flag.
     */
    public TypedHolder(Context context) {
        this.kind = 5;
        this.fourth = new ArrayList<>();
        ArgumentChecks.require(context != null, "Context must be non-null");
        this.first = context;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        this.second = connectivityManager;
        Application application = (Application) context.getApplicationContext();
        AtomicBoolean inBackground = new AtomicBoolean();
        application.registerActivityLifecycleCallbacks(new ForegroundTracker(this, inBackground));
        application.registerComponentCallbacks(new MemoryTrimTracker(inBackground));
        // With a manager, a default-network callback is registered; without one, the
        // CONNECTIVITY_CHANGE broadcast is used instead. Either way third keeps a MonitorCleanup
        // holding the registered callback or receiver, tagged 5 or 6 depending on the path.
        if (connectivityManager != null) {
            NetworkChangeCallback callback = new NetworkChangeCallback(this, (byte) 2);
            connectivityManager.registerDefaultNetworkCallback(callback);
            this.third = new MonitorCleanup(this, callback, (byte) 5);
        } else {
            ConnectivityChangeReceiver receiver = new ConnectivityChangeReceiver(this, (byte) 1);
            context.registerReceiver(receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            this.third = new MonitorCleanup(this, receiver, (byte) 6);
        }
    }

    /**
     * Field 6 of the metadata list is a vector. The int stored at its slot is a relative offset to
     * the vector, and the vector's first int is its element count. An absent field (offset 0)
     * counts as zero glyphs, giving an empty char array and no loop passes.
     */
    public TypedHolder(Typeface typeface, MetadataList metadataList) {
        this.kind = (byte) 14;
        this.fourth = typeface;
        this.first = metadataList;
        this.third = new GlyphTrieNode(1024);
        int listOffset = metadataList.fieldOffset(6);
        int glyphCount;
        if (listOffset != 0) {
            int vectorPosition = listOffset + metadataList.position;
            int vectorStart = metadataList.buffer.getInt(vectorPosition) + vectorPosition;
            glyphCount = metadataList.buffer.getInt(vectorStart);
        } else {
            glyphCount = 0;
        }
        // Two chars per glyph, so any code point, including a surrogate pair, fits at index*2; for
        // example glyph 3 writes chars 6 and 7.
        this.second = new char[glyphCount << 1];
        // Reads the same field again, so count equals glyphCount and the loop covers every pair in
        // second.
        int countOffset = metadataList.fieldOffset(6);
        int count;
        if (countOffset != 0) {
            int vectorPosition = countOffset + metadataList.position;
            int vectorStart = metadataList.buffer.getInt(vectorPosition) + vectorPosition;
            count = metadataList.buffer.getInt(vectorStart);
        } else {
            count = 0;
        }
        for (int index = 0; index < count; index++) {
            GlyphMetadata glyph = new GlyphMetadata(this, index);
            MetadataEntry idEntry = glyph.entry();
            int idOffset = idEntry.fieldOffset(4);
            // Field 4 of each entry is read as a code point; an absent field writes code point 0.
            // Character.toChars writes one char for a BMP value, so the second char of that pair
            // stays 0 from array initialisation.
            Character.toChars(idOffset != 0 ? idEntry.buffer.getInt(idOffset + idEntry.position) : 0, (char[]) this.second, index << 1);
            MetadataEntry lengthEntry = glyph.entry();
            int lengthOffset = lengthEntry.fieldOffset(16);
            int codepointLength;
            if (lengthOffset != 0) {
                int vectorPosition = lengthOffset + lengthEntry.position;
                int vectorStart = lengthEntry.buffer.getInt(vectorPosition) + vectorPosition;
                codepointLength = lengthEntry.buffer.getInt(vectorStart);
            } else {
                codepointLength = 0;
            }
            // Field 16 is the glyph's code point sequence. An empty or absent sequence is rejected
            // before anything is inserted into the trie.
            if (!(codepointLength > 0)) {
                ErrorReporter.throwIllegalArgument("invalid metadata codepoint length");
                throw null;
            }
            GlyphTrieNode root = (GlyphTrieNode) this.third;
            MetadataEntry endEntry = glyph.entry();
            int endOffset = endEntry.fieldOffset(16);
            int endLength;
            if (endOffset != 0) {
                int vectorPosition = endOffset + endEntry.position;
                int vectorStart = endEntry.buffer.getInt(vectorPosition) + vectorPosition;
                endLength = endEntry.buffer.getInt(vectorStart);
            } else {
                endLength = 0;
            }
            // Inserts the glyph into the trie rooted in third with start 0 and end index length-1,
            // for example 0 and 2 for a sequence of three code points.
            root.put(glyph, 0, endLength - 1);
        }
    }

    /**
     * Slot layout read by i(): second holds the credential, first the String sent with the
     * request, third the callback and fourth the API holder.
     */
    public TypedHolder(zzaba zzabaVar, EmailAuthCredential emailAuthCredential, String str, zzaeu zzaeuVar) {
        this.kind = (byte) 18;
        this.second = emailAuthCredential;
        this.first = str;
        this.third = zzaeuVar;
        this.fourth = zzabaVar;
    }

    /**
     * First is a private lock object and second the set of pending items; third stays null until
     * deliverResult stores a result.
     */
    public TypedHolder(SyncContext externalRef) {
        this.kind = (byte) 13;
        this.fourth = externalRef;
        this.first = new Object();
        this.second = new HashSet<>();
    }

    /**
     * The first argument goes to fourth and the rest fill first to third, unlike the next
     * constructor.
     */
    public TypedHolder(Object fourth, Object first, Object second, Object third, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * The flag is never read; the arguments fill the slots in order.
     */
    public TypedHolder(Object first, Object second, Object third, Object fourth, byte kind, boolean flag) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Third and fourth start null, so the first addNode call sets both the root and the tail.
     */
    public TypedHolder(List list, Map map) {
        this.kind = (byte) 15;
        this.first = list;
        this.second = map;
    }

    // Builds a balanced tree bottom-up from the sorted keys, one chunk per bit of the size.
    public static PersistentTreeMap buildTree(List list, Map map, Comparator comparator) {
        // The builder shares the caller's list. Sorting it in place below therefore also reorders
        // what addNode and buildSubtree index, and the caller's list is left sorted.
        TypedHolder builder = new TypedHolder(list, map);
        Collections.sort(list, comparator);
        // The loop walks bit indexes from pattern.length-1 down to 0. Remaining starts at the list
        // size and drops by chunkSize for each node added, so chunks are taken from the end of the
        // sorted list toward its start.
        BitPattern pattern = new BitPattern(list.size());
        int bit = pattern.length - 1;
        int remaining = list.size();
        while (bit >= 0) {
            boolean bitClear = (pattern.bits & 1 << bit) == 0L;
            int chunkSize = (int) Math.pow(2.0, bit);
            bit--;
            remaining -= chunkSize;
            // A clear bit adds one black chunk; a set bit adds a black chunk and then a red chunk
            // just below it. For example, with chunkSize 4 and remaining 10 before the step, a
            // clear bit takes keys 6..9, while a set bit takes 6..9 and then 2..5.
            if (bitClear) {
                builder.addNode(2, chunkSize, remaining);
                continue;
            }
            builder.addNode(2, chunkSize, remaining);
            remaining -= chunkSize;
            builder.addNode(1, chunkSize, remaining);
        }
        // Third is the first node added, the top of the left-linked chain. An empty list leaves it
        // null, and the empty node TypedSingleton.fiveType is used instead, the same value
        // buildSubtree returns for size 0.
        TreeNode root = (ValueTreeNode) builder.third;
        return new PersistentTreeMap(root == null ? TypedSingleton.fiveType : root, comparator);
    }

    /**
     * Synchronized on the class, so concurrent first calls create a single kind-0 instance and
     * later calls return the cached one.
     */
    public static synchronized TypedHolder getInstance() {
        TypedHolder current = TypedHolder.instance;
        if (current == null) {
            current = new TypedHolder((byte) 0);
            TypedHolder.instance = current;
        }
        return current;
    }

    /**
     * Posts status 6 with the error code for the session in first through installHandler.handler,
     * so the update runs on that handler's thread rather than the caller's.
     */
    @Override
    public final void onFailure(int errorCode) {
        SplitInstallHandler installHandler = (SplitInstallHandler) this.fourth;
        SplitSession session = (SplitSession) this.first;
        installHandler.handler.post(new SessionUpdate(installHandler, session, 6, errorCode));
    }

    /**
     * The zip file is not read here. Verification is delegated for the split files in first, with
     * the given set and a kind-19 callback.
     */
    @Override
    public final void process(ZipFile file, HashSet set) throws IOException {
        ((SplitVerifier) this.fourth).verify((SplitFiles) this.first, set, new VerificationCallback(this, (byte) 19));
    }

    /**
     * Checks run in a fixed order: parameters, both key materials, AES key length, HMAC key
     * length, then that an ID in fourth is present exactly when the parameters require one. Each
     * failure goes through SecurityErrors.fail and then returns null. For example, parameters with
     * aesKeySize 16 and a 32-byte AES key stop at the AES key size mismatch.
     */
    public final CtrHmacAeadKey buildCtrHmacAeadKey() {
        CtrHmacAeadParams params = (CtrHmacAeadParams) this.first;
        if (params != null) {
            SecretKeyBytes aesKey = (SecretKeyBytes) this.second;
            if (aesKey != null) {
                SecretKeyBytes hmacKey = (SecretKeyBytes) this.third;
                if (hmacKey != null) {
                    if (params.aesKeySize == ((ByteSequence) aesKey.bytes).data.length) {
                        if (params.hmacKeySize == ((ByteSequence) hmacKey.bytes).data.length) {
                            if (params.hasIdRequirement() && (Integer) this.fourth == null) {
                                SecurityErrors.fail("Cannot create key without ID requirement with parameters with ID requirement");
                                return null;
                            }
                            if (!((CtrHmacAeadParams) this.first).hasIdRequirement() && (Integer) this.fourth != null) {
                                SecurityErrors.fail("Cannot create key with ID requirement with parameters without ID requirement");
                                return null;
                            }
                            CipherVariant variant = ((CtrHmacAeadParams) this.first).variant;
                            ByteSequence outputPrefix;
                            // NO_PREFIX uses the empty prefix, while CRUNCHY and TINK derive the
                            // prefix from the ID in fourth; any other variant is reported as
                            // unknown.
                            if (variant == CipherVariant.NO_PREFIX) {
                                outputPrefix = OutputPrefixes.EMPTY;
                            } else if (variant == CipherVariant.CRUNCHY) {
                                outputPrefix = OutputPrefixes.crunchy((Integer) this.fourth);
                            } else {
                                if (variant != CipherVariant.TINK) {
                                    SecurityErrors.failWithValue(((CtrHmacAeadParams) this.first).variant, "Unknown AesCtrHmacAeadParameters.Variant: ");
                                    return null;
                                }
                                outputPrefix = OutputPrefixes.tink((Integer) this.fourth);
                            }
                            return new CtrHmacAeadKey((CtrHmacAeadParams) this.first, (SecretKeyBytes) this.second, (SecretKeyBytes) this.third, outputPrefix, (Integer) this.fourth);
                        }
                        SecurityErrors.fail("HMAC key size mismatch");
                        return null;
                    }
                    SecurityErrors.fail("AES key size mismatch");
                    return null;
                }
            }
            SecurityErrors.fail("Cannot build without key material");
            return null;
        }
        SecurityErrors.fail("Cannot build without parameters");
        return null;
    }

    /**
     * Slots are read as first key size, second IV size, third tag size and fourth variant, the
     * same slots setKeySize, setIvSize and useDefaultTagSize write. Missing values are checked in
     * the order key, IV, variant, tag, and only the first missing one is reported.
     */
    public final GcmParameters buildAesGcmParameters() {
        Object keySize = this.first;
        Object ivSize = this.second;
        Object variant = this.fourth;
        Object tagSize = this.third;
        if (keySize == null) {
            SecurityErrors.fail("Key size is not set");
            return null;
        }
        if (ivSize == null) {
            SecurityErrors.fail("IV size is not set");
            return null;
        }
        if (variant == null) {
            SecurityErrors.fail("Variant is not set");
            return null;
        }
        if (tagSize != null) {
            return new GcmParameters((Integer) keySize, (Integer) ivSize, (Integer) tagSize, (CipherVariant) variant);
        }
        SecurityErrors.fail("Tag size is not set");
        return null;
    }

    /**
     * Uses the same slots as buildAesGcmParameters but checks key, variant, IV, then tag. With
     * several values missing, the reported one can therefore differ: with both IV and variant
     * unset this reports the variant, while buildAesGcmParameters reports the IV.
     */
    public final VariantParameters buildVariantParameters() {
        Integer keySize = (Integer) this.first;
        if (keySize != null) {
            if ((CipherVariant) this.fourth != null) {
                if ((Integer) this.second != null) {
                    if ((Integer) this.third != null) {
                        return new VariantParameters(keySize, (Integer) this.second, (Integer) this.third, (CipherVariant) this.fourth);
                    }
                    SecurityErrors.fail("Tag size is not set");
                    return null;
                }
                SecurityErrors.fail("IV size is not set");
                return null;
            }
            SecurityErrors.fail("Variant is not set");
            return null;
        }
        SecurityErrors.fail("Key size is not set");
        return null;
    }

    /**
     * Slots: first key size, second tag size, third hash kind, fourth variant. Presence is checked
     * first. Then come a 16-byte minimum key, a 10-byte minimum tag, and a maximum tag equal to
     * the hash output length: 20, 28, 32, 48 or 64 bytes for SHA1, SHA224, SHA256, SHA384 and
     * SHA512.
     */
    public final HmacParams buildHmacKey() throws GeneralSecurityException {
        Object variant = this.fourth;
        Object tagSizeValue = this.second;
        HashKind hashKind = (HashKind) this.third;
        Object keySize = this.first;
        if (keySize == null) {
            SecurityErrors.fail("key size is not set");
            return null;
        }
        if (tagSizeValue == null) {
            SecurityErrors.fail("tag size is not set");
            return null;
        }
        if (hashKind == null) {
            SecurityErrors.fail("hash type is not set");
            return null;
        }
        if (variant == null) {
            SecurityErrors.fail("variant is not set");
            return null;
        }
        // A key size below 16 throws InvalidAlgorithmParameterException, a
        // GeneralSecurityException subclass, instead of going through SecurityErrors.
        if (((Integer) keySize).intValue() < 16) {
            throw new InvalidAlgorithmParameterException(String.format("Invalid key size in bytes %d; must be at least 16 bytes", (Integer) this.first));
        }
        int tagSize = ((Integer) tagSizeValue).intValue();
        HashKind hash = (HashKind) this.third;
        // For example, SHA256 with tag 33 throws, tag 32 passes, and tag 9 fails here for any
        // hash.
        if (tagSize < 10) {
            throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; must be at least 10 bytes", Integer.valueOf(tagSize)));
        }
        if (hash == HashKind.SHA1) {
            if (tagSize > 20) {
                throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 20 bytes for SHA1", Integer.valueOf(tagSize)));
            }
        } else if (hash == HashKind.SHA224) {
            if (tagSize > 28) {
                throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 28 bytes for SHA224", Integer.valueOf(tagSize)));
            }
        } else if (hash == HashKind.SHA256) {
            if (tagSize > 32) {
                throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 32 bytes for SHA256", Integer.valueOf(tagSize)));
            }
        } else if (hash == HashKind.SHA384) {
            if (tagSize > 48) {
                throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 48 bytes for SHA384", Integer.valueOf(tagSize)));
            }
        } else {
            // Any other hash kind goes through SecurityErrors.fail and returns null rather than
            // throwing.
            if (hash != HashKind.SHA512) {
                SecurityErrors.fail("unknown hash type; must be SHA256, SHA384 or SHA512");
                return null;
            }
            if (tagSize > 64) {
                throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 64 bytes for SHA512", Integer.valueOf(tagSize)));
            }
        }
        return new HmacParams((Integer) this.first, (Integer) this.second, (HmacVariant) variant, (HashKind) this.third);
    }

    /**
     * Reads keys from the list in first and values from the map in second. Size 0 yields the
     * shared empty node, and size 1 a black leaf.
     */
    public final TreeNode buildSubtree(int start, int size) {
        Map map = (Map) this.second;
        List list = (List) this.first;
        if (size == 0) {
            return TypedSingleton.fiveType;
        }
        if (size == 1) {
            Object key = list.get(start);
            return new BlackTreeNode(key, map.get(key), null, null);
        }
        // The key at start + size/2 becomes the root, with size/2 keys on each side. For example,
        // start 4 and size 3 give half 1 and middle 5, so the left child is key 4 and the right
        // child key 6.
        int half = size / 2;
        int middle = start + half;
        TreeNode left = buildSubtree(start, half);
        TreeNode right = buildSubtree(middle + 1, half);
        Object key = list.get(middle);
        return new BlackTreeNode(key, map.get(key), left, right);
    }

    /**
     * Both branches take field b of the response and send a new request through the holder in
     * fourth. The remote reply goes to the callback in third, wrapped in a forwarder or adapter.
     */
    @Override
    public final void i(zzafi response) {
        switch (this.kind) {
            // Kind 18 pairs field b with the credential in second and the String in first, and
            // sends the request through a.b.
            case 18:
                {
                    zzaia tokenResponse = (zzaia) response;
                    zzahc request = new zzahc((EmailAuthCredential) this.second, tokenResponse.b, (String) this.first);
                    zzaba api = (zzaba) this.fourth;
                    zzaeu callback = (zzaeu) this.third;
                    api.a.b(request, new AuthResponseForwarder(api, callback, (byte) 2));
                    return;
                }
            // Every other kind builds the request from field b and the Strings in first and
            // second, and sends it through a.u.
            default:
                {
                    zzaia tokenResponse = (zzaia) response;
                    zzajr request = new zzajr(tokenResponse.b, (String) this.first, (String) this.second);
                    ((zzaba) this.fourth).a.u(request, new AuthCallbackAdapter((byte) 17, this, (zzaeu) this.third, false));
                    return;
                }
        }
    }

    /**
     * The key at start heads the new node, and the next chunkSize-1 keys form its right subtree
     * through buildSubtree. Color 1 gives a red node; any other value gives a black one.
     */
    public final void addNode(int color, int chunkSize, int start) {
        TreeNode subtree = buildSubtree(start + 1, chunkSize - 1);
        Object key = ((List) this.first).get(start);
        Map map = (Map) this.second;
        ValueTreeNode node;
        if (color == 1) {
            node = new RedTreeNode(key, map.get(key), null, subtree);
        } else {
            node = new BlackTreeNode(key, map.get(key), null, subtree);
        }
        // The first node becomes both root (third) and tail (fourth). Later nodes hang off the
        // previous tail's left link, so the chain grows leftward toward smaller keys.
        if ((ValueTreeNode) this.third == null) {
            this.third = node;
            this.fourth = node;
            return;
        }
        ((ValueTreeNode) this.fourth).setLeft(node);
        this.fourth = node;
    }

    /**
     * The permission result is checked once and cached in third, and later calls reuse it. A
     * return of 0 means PackageManager.PERMISSION_GRANTED. While the permission is missing, the
     * debug message is logged on every call.
     */
    public final boolean hasNetworkStatePermission(Context context) {
        if ((Boolean) this.third == null) {
            this.third = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0;
        }
        if (!(Boolean) this.third && Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d("FirebaseMessaging",
                    "Missing Permission: android.permission.ACCESS_NETWORK_STATE this should normally be included by the manifest merger, but may needed to be manually added to your manifest");
        }
        return (Boolean) this.third;
    }

    /**
     * Same caching as the network-state check, but the result is kept in second.
     */
    public final boolean hasWakeLockPermission(Context context) {
        Boolean granted = (Boolean) this.second;
        if (granted == null) {
            granted = context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") == 0;
            this.second = granted;
        }
        if (!granted && Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d("FirebaseMessaging",
                    "Missing Permission: android.permission.WAKE_LOCK this should normally be included by the manifest merger, but may needed to be manually added to your manifest");
        }
        return (Boolean) this.second;
    }

    /**
     * Looks up the manager from the Context in first on every call; no active network counts as
     * disconnected.
     */
    public final boolean isConnected() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) ((Context) this.first).getSystemService("connectivity"))
                .getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // Stores the first result only; the listener is told right away when nothing is pending.
    public final void deliverResult(SyncResult result) {
        boolean nothingPending;
        // The check-and-store runs under the lock in first, so only one of several racing calls
        // stores its result; the others return with no effect.
        synchronized (this.first) {
            if ((SyncResult) this.third != null) {
                return;
            }
            this.third = result;
            nothingPending = ((HashSet) this.second).isEmpty();
        }
        // While items are still pending, the stored result is not delivered here. The listener is
        // called outside the lock.
        if (nothingPending) {
            ((SyncContext) this.fourth).listener.onResult(result);
        }
    }

    /**
     * Forwards to the wrapped listener in second first, then logs an interstitial event with the
     * String in first and the ad name.
     */
    @Override
    public final void onDismiss(AdInfo info) {
        ((DelegateAdShowListener) this.second).onDismiss(info);
        AdEventLogger.log((String) this.first, info.getName(), AdType.INTERSTITIAL);
        InterstitialShowState state = (InterstitialShowState) this.fourth;
        // The flag is read before being cleared, so isPoststitial below runs only when the ad was
        // not marked as showing. Lifecycle callbacks are unregistered on every dismiss.
        boolean wasShowing = state.showing;
        state.showing = false;
        AppContext.application().unregisterActivityLifecycleCallbacks(state.lifecycleCallbacks);
        if (!wasShowing) {
            ((InterstitialAdConfig) this.third).isPoststitial();
        }
    }

    /**
     * SystemClock.elapsedRealtime is a monotonic clock counted from boot, so the recorded times
     * ignore wall-clock changes. The same timestamp goes into the in-memory map keyed by ad unit
     * id and into the store under a key prefixed with inter-show-timestamp-.
     */
    @Override
    public final void onDisplay(AdInfo info) {
        ((DelegateAdShowListener) this.second).onDisplay(info);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        InterstitialShowState state = (InterstitialShowState) this.fourth;
        HashMap showTimes = state.lastShowTimes;
        InterstitialAdConfig adConfig = (InterstitialAdConfig) this.third;
        showTimes.put(adConfig.getAdUnitId(), elapsedRealtime);
        state.timestampStore.put(elapsedRealtime, "inter-show-timestamp-" + adConfig.getAdUnitId());
        adConfig.isPoststitial();
    }

    /**
     * Kind 8 fails a biometric migration after the second prompt and wraps the cause. Kind 9 hands
     * the error to the RetryJob in third. Other kinds handle a data migration failure.
     */
    @Override
    public final void onError(Exception error) {
        switch (this.kind) {
            case 8:
                Log.e("FlutterSecureStorage", "Second biometric authentication failed for migration", error);
                ((MigrationSession) this.fourth).callback.onError(new Exception("Migration cancelled: Second biometric authentication failed", error));
                break;
            case 9:
                Log.e("FlutterSecureStorage", "Authentication failed while relocating biometric app key (old location)", error);
                ((RetryJob) this.third).onError(error);
                break;
            default:
                SecureStorageCallback callback = (SecureStorageCallback) this.third;
                StorageConfig config = (StorageConfig) this.second;
                Log.e("FlutterSecureStorage", "Data migration failed: " + error.getMessage(), error);
                SecureStorageManager storage = (SecureStorageManager) this.fourth;
                // With resetOnError, all data is deleted, with the callback passed to deleteAll,
                // and the migration state is cleared. Otherwise the callback gets a wrapped error
                // with the String in first placed inside its message.
                if (storage.options.resetOnError) {
                    Log.w("FlutterSecureStorage", "resetOnError is enabled. Deleting all data as fallback...");
                    storage.deleteAll(config, callback);
                    SecureStorageManager.clearMigrationState(config);
                } else {
                    Log.e("FlutterSecureStorage", "Set resetOnError=true to automatically delete data after migration failure.");
                    callback.onError(new Exception(StringBuilderUtils.concat("Migration failed after algorithm change (", (String) this.first, "). Enable resetOnError=true or call deleteAll()."), error));
                }
                break;
        }
    }

    /**
     * Unlike onDismiss, this neither logs an event nor calls isPoststitial. After forwarding, it
     * only clears the showing flag and unregisters the callbacks.
     */
    @Override
    public final void onError(String message, AdInfo info) {
        ((DelegateAdShowListener) this.second).onError(message, info);
        InterstitialShowState state = (InterstitialShowState) this.fourth;
        state.showing = false;
        AppContext.application().unregisterActivityLifecycleCallbacks(state.lifecycleCallbacks);
    }

    /**
     * A still-pending continuation resumes with NoReferrer, so a disconnect does not leave the
     * caller waiting; cleanup runs in every case.
     */
    @Override
    public final void onInstallReferrerServiceDisconnected() {
        ResumableContinuation continuation = (ResumableContinuation) this.first;
        if (continuation.state() instanceof PendingState) {
            continuation.resumeWith(Result.constructor_impl(NoReferrer.INSTANCE));
        }
        ReferrerCleanup.finish((Handler) this.third, (AtomicBoolean) this.fourth, (InstallReferrerClient) this.second);
    }

    /**
     * Slots: first the continuation, second the client, third the handler, fourth the flag passed
     * to cleanup. Every resume is guarded by a pending check, so the continuation resumes at most
     * once, and every path ends in ReferrerCleanup.finish.
     */
    @Override
    public final void onInstallReferrerSetupFinished(int responseCode) {
        AtomicBoolean finished = (AtomicBoolean) this.fourth;
        Handler handler = (Handler) this.third;
        InstallReferrerClient client = (InstallReferrerClient) this.second;
        ResumableContinuation continuation = (ResumableContinuation) this.first;
        if (!(continuation.state() instanceof PendingState)) {
            ReferrerCleanup.finish(handler, finished, client);
            return;
        }
        NoReferrer noReferrer = NoReferrer.INSTANCE;
        // Response code 0 is the install referrer library's OK code; any other code resumes with
        // NoReferrer.
        if (responseCode == 0) {
            try {
                String installReferrer = client.getInstallReferrer().getInstallReferrer();
                Set knownKeys = ReferrerParser.KNOWN_KEYS;
                ParsedReferrer parsed = ReferrerParser.parse(installReferrer);
                // An organic referrer carries no campaign data. Otherwise source, campaign and
                // content go into CampaignData, with the third argument null.
                ReferrerInfo referrerInfo = parsed.organic ? new ReferrerInfo(InstallSource.ORGANIC, null) : new ReferrerInfo(InstallSource.NON_ORGANIC, new CampaignData(parsed.source, parsed.campaign, null, parsed.content));
                if (continuation.state() instanceof PendingState) {
                    continuation.resumeWith(Result.constructor_impl(referrerInfo));
                }
            } catch (Exception unused) {
                if (continuation.state() instanceof PendingState) {
                    continuation.resumeWith(Result.constructor_impl(noReferrer));
                }
            } finally {
                ReferrerCleanup.finish(handler, finished, client);
            }
            return;
        }
        if (continuation.state() instanceof PendingState) {
            continuation.resumeWith(Result.constructor_impl(noReferrer));
        }
        ReferrerCleanup.finish(handler, finished, client);
    }

    /**
     * Kind 8 finishes a biometric-to-biometric migration, kind 9 recovers an app key from its old
     * location, and other kinds mark a data migration complete.
     */
    @Override
    public final void onSuccess(Object result) {
        switch (this.kind) {
            case 8:
                {
                    HashMap values = (HashMap) this.second;
                    MigrationSession session = (MigrationSession) this.fourth;
                    TypedHolder callback = session.callback;
                    SecureStorageManager storage = session.storage;
                    try {
                        Log.d("FlutterSecureStorage", "Step 4/8: Initializing current biometric cipher...");
                        StorageConfig config = session.config;
                        SharedPreferences preferences = session.preferences;
                        Context context = storage.context;
                        // The new cipher wraps the authenticated Cipher in first; the entries in
                        // second are what gets re-encrypted.
                        StorageCipher newCipher = storage.cipherFactory.create(storage.context, (Cipher) this.first);
                        if (values.isEmpty()) {
                            Log.i("FlutterSecureStorage", "Step 5/8: No data to encrypt, skipping...");
                        } else {
                            Log.d("FlutterSecureStorage",
                                    "Step 5/8: Encrypting all data with current biometric cipher...");
                            SecureStorageManager.encryptAll(values, preferences, newCipher);
                        }
                        // The backup is deleted only after re-encryption returns, so a throw in
                        // encryptAll leaves the backup in place and goes to the catch below.
                        Log.d("FlutterSecureStorage", "Step 6/8: Deleting backup after successful re-encryption...");
                        BackupStore.delete(preferences, session.backupKey, config, storage.options.keyPrefix);
                        Log.d("FlutterSecureStorage", "Step 7/8: Updating algorithm markers to current...");
                        storage.markCurrentAlgorithm(config);
                        Log.d("FlutterSecureStorage",
                                "Step 8/8: Deleting old biometric AES key from Android KeyStore...");
                        // Deleting the old key is best-effort: a failure is only logged, and the
                        // migration continues.
                        if (storage.cipherFactory.usesKeyStore() && storage.options.shouldDeleteOldKey()) {
                            try {
                                storage.cipherFactory.keyStore(context).deleteEntry();
                                ((StorageCipher) this.third).deleteKey(context);
                                Log.d("FlutterSecureStorage", "Old key deleted from KeyStore");
                            } catch (Exception deleteError) {
                                Log.w("FlutterSecureStorage", "Failed to delete old key from KeyStore (may not exist)",
                                        deleteError);
                            }
                        }
                        // The manager switches to the new cipher only after every step succeeds.
                        // An exception earlier leaves the old cipher in place and is reported
                        // through callback.onError.
                        storage.storageCipher = newCipher;
                        Log.i("FlutterSecureStorage",
                                "Biometric\u2192Biometric migration WITH BACKUP completed! Data now uses new biometric cipher.");
                        Log.i("FlutterSecureStorage",
                                "Migrated " + values.size() + " data items with new biometric algorithm.");
                        callback.onSuccess(null);
                    } catch (Exception failure) {
                        Log.e("FlutterSecureStorage", "Failed to complete migration after second authentication", failure);
                        callback.onError(failure);
                    }
                    return;
                }
            case 9:
                {
                    StorageOptions options = (StorageOptions) this.first;
                    SecureStorageManager storage = (SecureStorageManager) this.fourth;
                    try {
                        Context context = storage.context;
                        Cipher oldCipher = (Cipher) this.second;
                        HashMap optionValues = options.values;
                        String namespace = options.namespace();
                        StorageOptions oldLocation;
                        // The old location uses the opposite namespace setting. With a namespace,
                        // the key is removed; without one, storageNamespace is set to whatever
                        // namespace() returned.
                        if (options.hasNamespace()) {
                            HashMap map = new HashMap<>(optionValues);
                            map.remove("storageNamespace");
                            oldLocation = new StorageOptions(map);
                        } else {
                            HashMap map = new HashMap<>(optionValues);
                            map.put("storageNamespace", namespace);
                            oldLocation = new StorageOptions(map);
                        }
                        // Mode 0 opens the preferences privately. A missing stored key throws, and
                        // the error goes to the RetryJob in third.
                        String encryptedKey = context.getSharedPreferences(oldLocation.preferencesName(), 0)
                                .getString("BVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK", null);
                        if (encryptedKey == null) {
                            throw new Exception("No biometric app key found to recover");
                        }
                        // Base64 flag 0 is DEFAULT. The Cipher in second yields the raw key bytes.
                        // A fresh AES-GCM cipher is then authenticated, and a kind-23 RetryJob
                        // receives it together with those bytes.
                        byte[] keyBytes = oldCipher.doFinal(Base64.decode(encryptedKey, 0));
                        Cipher cipher = CipherAlgorithm.AES_GCM_NoPadding.factory.create(context, options).getCipher(context);
                        storage.authenticate(cipher, new RetryJob(this, cipher, keyBytes, (byte) 23, (byte) 0));
                    } catch (Exception failure) {
                        Log.e("FlutterSecureStorage", "Failed to decrypt biometric app key during relocation", failure);
                        ((RetryJob) this.third).onError(failure);
                    }
                    return;
                }
            // Clears the migration state before reporting success to the callback in third.
            default:
                {
                    Log.i("FlutterSecureStorage", "Data migration completed successfully!");
                    SecureStorageManager.clearMigrationState((StorageConfig) this.second);
                    ((SecureStorageCallback) this.third).onSuccess(null);
                    return;
                }
        }
    }

    /**
     * Holds the list's lock while calling every observer, so observers run on the caller's thread
     * one after another. The size is read once before the loop.
     */
    public final void notifyObservers(boolean reachable) {
        synchronized ((ArrayList) this.fourth) {
            ArrayList observers = (ArrayList) this.fourth;
            int size = observers.size();
            int i = 0;
            while (i < size) {
                Object observer = observers.get(i);
                i++;
                ((StatusConsumer) observer).accept(reachable ? NetworkState.REACHABLE : NetworkState.UNREACHABLE);
            }
        }
    }

    /**
     * Only a connected state is pushed on foreground; if the network is disconnected, nothing is
     * sent here.
     */
    public final void onAppForeground() {
        LogUtil.log(1, "AndroidConnectivityMonitor", "App has entered the foreground.");
        if (isConnected()) {
            notifyObservers(true);
        }
    }

    /**
     * 12 bytes is the default IV size; setIvSize accepts only 12 or 16.
     */
    public final void useDefaultIvSize() {
        this.second = 12;
    }

    /**
     * Any other size throws and leaves second unchanged.
     */
    public final void setIvSize(int i) throws GeneralSecurityException {
        if (i == 12 || i == 16) {
            this.second = Integer.valueOf(i);
        } else {
            throw new GeneralSecurityException(String.format("Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes", Integer.valueOf(i)));
        }
    }

    /**
     * Only AES key lengths of 16, 24 and 32 bytes are accepted; for example, 20 throws and first
     * keeps its old value.
     */
    public final void setKeySize(int i) throws InvalidAlgorithmParameterException {
        if (i == 16 || i == 24 || i == 32) {
            this.first = Integer.valueOf(i);
        } else {
            throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", Integer.valueOf(i)));
        }
    }

    /**
     * Successful tasks, and failures other than a FirebaseAuthException ending in
     * INVALID_RECAPTCHA_TOKEN, are returned unchanged. For that error, a new token is fetched for
     * the tenant in first with the TRUE flag and the action in third, and continueWithTask then
     * runs the continuation in fourth on that new task.
     */
    @Override
    public final Object then(Task task) {
        String tenantId = (String) this.first;
        if (!task.isSuccessful()) {
            Exception exception = task.getException();
            Preconditions.h(exception);
            SparseArray errorMessages = zzaew.a;
            if (exception instanceof FirebaseAuthException) {
                if (((FirebaseAuthException) exception).a.endsWith("INVALID_RECAPTCHA_TOKEN")) {
                    if (Log.isLoggable("RecaptchaCallWrapper", 4)) {
                        Log.i("RecaptchaCallWrapper", "Invalid token - Refreshing Recaptcha Enterprise config and fetching new token for tenant " + tenantId);
                    }
                    return ((RequestConfig) this.second).getRecaptchaToken(tenantId, Boolean.TRUE, (RecaptchaAction) this.third).continueWithTask((Continuation) this.fourth);
                }
            }
        }
        return task;
    }

    /**
     * 16 bytes is the default tag size, stored in third where the AES builders read it.
     */
    public final void useDefaultTagSize() {
        this.third = 16;
    }

    /**
     * Posts status 5 with code 0 for the session in first through the handler of the install
     * handler in fourth.
     */
    @Override
    public final void zza() {
        SplitInstallHandler installHandler = (SplitInstallHandler) this.fourth;
        SplitSession session = (SplitSession) this.first;
        installHandler.handler.post(new SessionUpdate(installHandler, session, 5, 0));
    }

    /**
     * Turns the message into a Status and passes it to the callback in third.
     */
    @Override
    public final void zza(String message) {
        Status status = AuthErrors.statusFor(message);
        ((zzaeu) this.third).a(status);
    }

    /**
     * The extra marks an intent as already rebroadcast. The first call sets it and sends the
     * intent again through the Context in third; a call on an intent already marked only logs, so
     * the same intent is not broadcast again and again.
     */
    @Override
    public final void zzc() {
        Intent intent = (Intent) this.second;
        if (!intent.getBooleanExtra("triggered_from_app_after_verification", false)) {
            intent.putExtra("triggered_from_app_after_verification", true);
            ((Context) this.third).sendBroadcast(intent);
            return;
        }
        ((SplitInstallHandler) this.fourth).logger.log("Splits copied and verified more than once.");
    }
}
