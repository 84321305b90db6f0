/*
 * Turns one input object into a result by picking a fixed conversion from the kind byte given at
 * construction, so one class can serve as many different Function1 callbacks. The conversions
 * include canonical file paths, a fetch-interval setting, "key=value" strings, a recovery value
 * for a corrupted DataStore, font slant and weight names, a pruning pass over daily counter sets,
 * single-character tests, JSON descriptor and configuration setup, and wrapping argument lists in
 * expression functions. Each call reads only kind and its argument, so one instance can be reused
 * for any number of calls.
 */
package unnamed;

import android.util.Log;

import androidx.datastore.core.CorruptionException;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.IndexedValue;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;

/**
 * Every branch casts obj to the type that branch expects, so passing the wrong type for the kind
 * ends in a ClassCastException rather than a fallback value.
 */
public final class ValueConverter implements Function1 {
    /**
     * Selects the branch in invoke; values 0 to 28 have their own cases and any other value,
     * negative ones included, falls to the default list-of-one-function branch.
     */
    public final byte kind;

    public ValueConverter(byte b) {
        this.kind = b;
    }

    /**
     * The store argument is never read; this constructor only fixes the kind to 9, the daily-set
     * pruning branch that works on a PreferenceEditor passed to invoke.
     */
    public ValueConverter(DailyCounterStore store) {
        this.kind = 9;
    }

    /**
     * Returns either a computed value, Unit.INSTANCE for branches that only mutate their argument,
     * or null for the pruning branch and the failed interval check.
     */
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The try wraps every branch so checked exceptions such as the IOException from
        // getCanonicalFile leave invoke unchanged, without being wrapped or declared.
        try {
            String sqlType;
            switch (this.kind) {
                // Resolves symlinks and relative parts through getCanonicalFile before taking the
                // absolute path, so two File objects naming the same file give equal path strings;
                // the activeFiles read into linkedHashSet is never used.
                case 0:
                    File file = (File) obj;
                    LinkedHashSet linkedHashSet = StorageFiles.activeFiles;
                    String canonicalPath2 = file.getCanonicalFile().getAbsolutePath();
                    return new CanonicalPath(canonicalPath2);
                case 1:
                    FetchSettingsBuilder settingsBuilder = (FetchSettingsBuilder) obj;
                    ConfigComponent configComponent = ConfigComponents.component;
                    // Debug builds get a 5-second minimum fetch interval and other builds 24
                    // hours; TimeSpan.toLong expresses both in the SECONDS unit before they are
                    // stored on the builder.
                    long interval = BuildFlags.isDebugBuild()
                            ? TimeSpan.toLong(TimeSpans.of(5, TimeUnitKind.SECONDS), TimeUnitKind.SECONDS)
                            : TimeSpan.toLong(TimeSpans.of(24, TimeUnitKind.HOURS), TimeUnitKind.SECONDS);
                    if (interval >= 0L) {
                        settingsBuilder.minimumFetchIntervalSeconds = interval;
                        return Unit.INSTANCE;
                    }
                    // Reached only for a negative interval; null is returned only if the error
                    // call comes back without throwing.
                    ErrorReporter.throwIllegalArgument(StringConcat.concat(interval,
                            "Minimum interval between fetches has to be a non-negative number. ",
                            " is an invalid argument"));
                    return null;
                case 2:
                    Pair pair = (Pair) obj;
                    String str = (String) pair.getFirst();
                    ConfigValue configValue = (ConfigValue) pair.getSecond();
                    // Values whose source is 0 contribute an empty value in place of their raw
                    // value, so only the key and "=" carry information for them.
                    return com.appsflyer.internal.s.a(str, "=", configValue.source == 0 ? "" : configValue.rawValue);
                case 3:
                    // Logs the corruption as a warning and hands back
                    // SessionConfigs.defaultConfigs as the replacement data, so a corrupted store
                    // recovers with defaults instead of failing the read.
                    CorruptionException corruptionException = (CorruptionException) obj;
                    Log.w("FirebaseSessions", "CorruptionException in session configs DataStore", corruptionException);
                    return SessionConfigs.defaultConfigs;
                case 4:
                    return 200L;
                case 5:
                    return obj;
                case 6:
                    // Enum constants map to lowercase names; any constant not listed reaches
                    // throwNoWhenBranch, and null is returned only if that call does not throw.
                    FontSlant fontSlant = (FontSlant) obj;
                    switch (fontSlant) {
                        case NORMAL:
                            sqlType = "normal";
                            break;
                        case ITALIC:
                            sqlType = "italic";
                            break;
                        default:
                            ErrorReporter.throwNoWhenBranch();
                            sqlType = null;
                            break;
                    }
                    return sqlType;
                case 7:
                    FontWeightName fontWeight = (FontWeightName) obj;
                    switch (fontWeight) {
                        case EXTRA_LIGHT:
                            sqlType = "extra_light";
                            break;
                        case THIN:
                            sqlType = "thin";
                            break;
                        case LIGHT:
                            sqlType = "light";
                            break;
                        case REGULAR:
                            sqlType = "regular";
                            break;
                        case MEDIUM:
                            sqlType = "medium";
                            break;
                        // SEMI_BOLD maps to "semibold" with no underscore, while EXTRA_LIGHT and
                        // EXTRA_BOLD keep theirs, so stored names must match these strings
                        // exactly.
                        case SEMI_BOLD:
                            sqlType = "semibold";
                            break;
                        case BOLD:
                            sqlType = "bold";
                            break;
                        case EXTRA_BOLD:
                            sqlType = "extra_bold";
                            break;
                        case BLACK:
                            sqlType = "black";
                            break;
                        default:
                            ErrorReporter.throwNoWhenBranch();
                            sqlType = null;
                            break;
                    }
                    return sqlType;
                case 8:
                    // Kinds 8, 27 and 28 all wrap the argument list unchanged in an
                    // ExpressionFunction, differing only in the kind byte passed on (13, 15 and
                    // 14).
                    List list = (List) obj;
                    return new ExpressionFunction(list, (byte) 13);
                case 9:
                    // Only entries whose value is a Set are touched; a Long such as the total
                    // entry is skipped by the instanceof check. For example, {"old","today"}
                    // becomes an unmodifiable {"today"} and raises count to 1, while {"old"} is
                    // removed.
                    PreferenceEditor editor = (PreferenceEditor) obj;
                    long count = 0L;
                    // Each set keeps only today's entry; sets without it are removed
                    for (Map.Entry entry : (Set<Map.Entry>) editor.asMap().entrySet()) {
                        if (!(entry.getValue() instanceof Set)) {
                            continue;
                        }
                        ParamHolder.ParamName key = (ParamHolder.ParamName) entry.getKey();
                        Set set = (Set) entry.getValue();
                        // The current day is formatted afresh for each entry from
                        // System.currentTimeMillis, so every set is compared against the day at
                        // the moment it is examined.
                        String today = DailyCounterStore.formatDay(System.currentTimeMillis());
                        if (!set.contains(today)) {
                            editor.remove(key);
                            continue;
                        }
                        // A new one-element set replaces the old contents, so earlier days are
                        // dropped even when today's entry was present.
                        HashSet todayOnly = new HashSet<>(1);
                        Objects.requireNonNull(today);
                        if (!todayOnly.add(today)) {
                            ErrorReporter.throwIllegalArgument(Messages.withPrefix(today, "duplicate element: "));
                            return null;
                        }
                        editor.set(key, Collections.unmodifiableSet(todayOnly));
                        count++;
                    }
                    ParamHolder.ParamName paramName = DailyCounterStore.totalKey;
                    // The total key holds the number of sets that still contain today; with none
                    // left it is removed rather than stored as 0.
                    if (count == 0L) {
                        editor.remove(paramName);
                    } else {
                        editor.set(paramName, Long.valueOf(count));
                    }
                    return null;
                case 10:
                    // Kinds 10 to 15 are character predicates: 10 and 11 match '-', 12 matches 'T'
                    // in either case, 13 and 14 match ':'.
                    Character ch = (Character) obj;
                    return Boolean.valueOf(ch.charValue() == '-');
                case 11:
                    Character ch2 = (Character) obj;
                    return Boolean.valueOf(ch2.charValue() == '-');
                case 12:
                    Character ch3 = (Character) obj;
                    char charValue = ch3.charValue();
                    return Boolean.valueOf(charValue == 'T' || charValue == 't');
                case 13:
                    Character ch4 = (Character) obj;
                    return Boolean.valueOf(ch4.charValue() == ':');
                case 14:
                    Character ch5 = (Character) obj;
                    return Boolean.valueOf(ch5.charValue() == ':');
                case 15:
                    Character ch6 = (Character) obj;
                    char charValue2 = ch6.charValue();
                    // ':' is the character just after '9', so this accepts exactly '0' through
                    // '9'; '9' gives true and ':' gives false.
                    return Boolean.valueOf('0' <= charValue2 && charValue2 < ':');
                case 16:
                    // Adds five named elements in a fixed order, each backed by a LazyDescriptor
                    // over a supplier with kinds 9 to 13, so a descriptor is built only when it is
                    // first needed.
                    DescriptorBuilder2 descriptorBuilder2 = (DescriptorBuilder2) obj;
                    JsonDescriptorSupplier primitiveSupplier = new JsonDescriptorSupplier((byte) 9);
                    DescriptorBuilder2.addElement(descriptorBuilder2, "JsonPrimitive", new LazyDescriptor(primitiveSupplier));
                    JsonDescriptorSupplier nullSupplier = new JsonDescriptorSupplier((byte) 10);
                    DescriptorBuilder2.addElement(descriptorBuilder2, "JsonNull", new LazyDescriptor(nullSupplier));
                    JsonDescriptorSupplier literalSupplier = new JsonDescriptorSupplier((byte) 11);
                    DescriptorBuilder2.addElement(descriptorBuilder2, "JsonLiteral", new LazyDescriptor(literalSupplier));
                    JsonDescriptorSupplier objectSupplier = new JsonDescriptorSupplier((byte) 12);
                    DescriptorBuilder2.addElement(descriptorBuilder2, "JsonObject", new LazyDescriptor(objectSupplier));
                    JsonDescriptorSupplier arraySupplier = new JsonDescriptorSupplier((byte) 13);
                    DescriptorBuilder2.addElement(descriptorBuilder2, "JsonArray", new LazyDescriptor(arraySupplier));
                    return Unit.INSTANCE;
                case 17:
                    // Writes the key through JsonQuoting.appendQuoted, then ':' and then the
                    // value's toString, giving one key-value member as a single string.
                    Map.Entry entry2 = (Map.Entry) obj;
                    ObjectStart.Companion objectStartCompanion = ObjectStart.Companion;
                    String entryKey = (String) entry2.getKey();
                    lz3 entryValue = (lz3) entry2.getValue();
                    StringBuilder sb = new StringBuilder();
                    JsonQuoting.appendQuoted(sb, entryKey);
                    sb.append(':');
                    sb.append(entryValue);
                    return sb.toString();
                case 18:
                    // Registers four TypedValue subclasses (double, string, long, boolean) under
                    // the TypedValue base and snapshots the collected serializers into the
                    // holder's module.
                    FlagHolder flagHolder = (FlagHolder) obj;
                    JsonConfigs.Companion jsonConfigsCompanion = JsonConfigs.Companion;
                    ModuleCollector builder = new ModuleCollector();
                    KotlinClassHandle baseClass = Reflection.getOrCreateKotlinClass(TypedValue.class);
                    PolymorphicRegistration registration = new PolymorphicRegistration(baseClass, null);
                    registration.subclass(Reflection.getOrCreateKotlinClass(TypedValue.DoubleValue.class), TypedValue.DoubleValue.Companion.serializer());
                    registration.subclass(Reflection.getOrCreateKotlinClass(TypedValue.StringValue.class), TypedValue.StringValue.Companion.serializer());
                    registration.subclass(Reflection.getOrCreateKotlinClass(TypedValue.LongValue.class), TypedValue.LongValue.Companion.serializer());
                    registration.subclass(Reflection.getOrCreateKotlinClass(TypedValue.BooleanValue.class), TypedValue.BooleanValue.Companion.serializer());
                    registration.registerInto(builder);
                    flagHolder.serializersModule = new ModuleSnapshot(builder.classSerializers, builder.polymorphicSerializers,
                            builder.polymorphicNames, builder.defaultSerializers, builder.defaultDeserializers, false);
                    // Encoded values carry their concrete subtype under a "discriminator"
                    // property; encodeDefaults false leaves default-valued properties out of the
                    // output, and ignoreUnknownKeys true lets decoding skip properties with no
                    // matching field.
                    flagHolder.classDiscriminator = "discriminator";
                    flagHolder.encodeDefaults = false;
                    flagHolder.ignoreUnknownKeys = true;
                    return Unit.INSTANCE;
                case 19:
                    // A lighter setup than kind 18: unknown keys are ignored and explicitNulls
                    // false stops null properties from being written.
                    FlagHolder flagHolder2 = (FlagHolder) obj;
                    flagHolder2.ignoreUnknownKeys = true;
                    flagHolder2.explicitNulls = false;
                    return Unit.INSTANCE;
                // Kinds 20 to 25 only cast the argument and call getClass, which throws for a null
                // or wrongly typed argument; otherwise they return Unit.INSTANCE with no effect.
                case 20:
                    ((ViewLifecycleOwnerLiveData) obj).getClass();
                    return Unit.INSTANCE;
                case 21:
                    ((ViewLifecycleOwnerLiveData) obj).getClass();
                    return Unit.INSTANCE;
                case 22:
                    ((ViewLifecycleOwnerLiveData) obj).getClass();
                    return Unit.INSTANCE;
                case 23:
                    ((ViewLifecycleOwnerLiveData) obj).getClass();
                    return Unit.INSTANCE;
                case 24:
                    ((ViewLifecycleOwnerLiveData) obj).getClass();
                    return Unit.INSTANCE;
                case 25:
                    ((ViewLifecycleOwnerLiveData) obj).getClass();
                    return Unit.INSTANCE;
                case 26:
                    // Gives a suffix such as ", arg[2]=x" for index 2 and value x, meant to be
                    // appended after other text.
                    IndexedValue indexedValue = (IndexedValue) obj;
                    return ", arg[" + indexedValue.component1() + "]=" + indexedValue.component2();
                case 27:
                    List list3 = (List) obj;
                    return new ExpressionFunction(list3, (byte) 15);
                case 28:
                    List list4 = (List) obj;
                    return new ExpressionFunction(list4, (byte) 14);
                // Expects a list holding one Function1 and wraps it in a TaggedFunction with kind
                // 4; for example, a list of two items reports "… but 2 were given."
                default:
                    List list2 = (List) obj;
                    if (list2.size() == 1) {
                        return new TaggedFunction((byte) 4, (Function1) list2.get(0));
                    } else {
                        FormatLogger.raise("IsNull function should have exactly 1 params, but %d were given.", list2.size());
                        // If raise returns without throwing, throw null still ends the call, with
                        // a NullPointerException.
                        throw null;
                    }
            }
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, is rethrown as the same object, so callers see the
            // original exception type.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at runtime, so this throw passes any Throwable on
        // without a wrapper and the declared RuntimeException is never actually returned.
        throw (T) thrown;
    }
}
