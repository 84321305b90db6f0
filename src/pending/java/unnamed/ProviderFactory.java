/*
 * Builds, on demand, one of many values chosen by a numeric id: mostly kotlinx serializers for
 * paywall, package and purchase models (enum, list, map and object serializers), plus a
 * main-thread Handler, an ad configuration, an empty EnumMap and two default state objects. The id
 * is fixed at construction, so an instance always yields the same kind of value. As a Function0 it
 * can serve as the initialiser of a lazy value. Nothing is cached here, and most cases allocate a
 * new object on every call.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.zenrolio.foundation.advertising.admob.nativead.AdMobRemoteConfigNativeAdConfiguration;

import java.lang.annotation.Annotation;
import java.util.EnumMap;

import kotlin.jvm.functions.Function0;

public final class ProviderFactory implements Function0 {
    public final byte classId;

    public ProviderFactory(byte b) {
        this.classId = b;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Looper mainLooper;
        // The byte widens with its sign, so (byte) -1 becomes -1 and lands in default rather than
        // in a high case.
        int i = this.classId;
        // The id selects which lazily created value this factory produces.
        switch (i) {
            case 0:
                // Calling getClass on the companion throws NullPointerException if it is null,
                // before the serializer is requested; later cases repeat this pattern.
                ComponentValueHolder.Companion.getClass();
                return ComponentValue.Companion.serializer();
            case 1:
                MainHandlerProvider.companion.getClass();
                // The Handler posts to the main looper, so work sent through it runs on the UI
                // thread whatever thread invoke ran on.
                mainLooper = Looper.getMainLooper();
                return new Handler(mainLooper);
            case 2:
                ComponentTypeHolder.Companion.getClass();
                return PaywallComponentType.Companion.serializer();
            case 3:
                // Maps the enum constants, in declaration order, to the eight serial names. The
                // names array and the per-entry annotation array (all null) must match values() in
                // length and order, or names pair with the wrong constants.
                return EnumSerializers.createEnumSerializer("com.revenuecat.purchases.paywalls.events.PaywallComponentType", PaywallComponentType.values(), new String[]{"tab", "switch", "carousel", "button", "text", "package", "package_selection_sheet", "purchase_button"}, new Annotation[][]{null, null, null, null, null, null, null, null});
            case 4:
                NestedMapModel.Companion.getClass();
                OuterKeySerializer outerKey = OuterKeySerializer.INSTANCE;
                InnerKeySerializer innerKey = InnerKeySerializer.INSTANCE;
                // Built inside-out: the map from InnerKey to NestedValue becomes the value
                // serializer of the outer map keyed by OuterKey.
                MapSerializer innerMap = new MapSerializer(innerKey, NestedValue.Companion.serializer());
                return new MapSerializer(outerKey, innerMap);
            case 5:
                PaywallConfigModel.Companion.getClass();
                StringSerializers stringSerializers = StringSerializers.INSTANCE;
                return new MapSerializer(stringSerializers, ConfigEntrySerializer.INSTANCE);
            case 6:
                PaywallConfigModel.Companion.getClass();
                StringSerializers stringSerializers2 = StringSerializers.INSTANCE;
                MapSerializer entryMap = new MapSerializer(stringSerializers2, ConfigEntrySerializer.INSTANCE);
                // The same string-to-entry map as case 5, nested once more as the value of a
                // string-keyed map, with one key serializer reused for both levels.
                return new MapSerializer(stringSerializers2, entryMap);
            case 7:
                PaywallConfigModel.Settings.Companion.getClass();
                return new ListSerializer(StringSerializers.INSTANCE);
            case 8:
                PaywallConfigModel.Settings.Companion.getClass();
                return new MapSerializer(StringSerializers.INSTANCE, SettingsValueSerializer.INSTANCE);
            case 9:
                PaywallConfigModel.Settings.Companion.getClass();
                return new MapSerializer(StringSerializers.INSTANCE, SettingsEntrySerializer.INSTANCE);
            case 10:
                PaywallConfigModel.Settings.Companion.getClass();
                return new ListSerializer(SettingsItemSerializer.INSTANCE);
            case 11:
                PaywallConfigModel.Settings.Extras.Companion.getClass();
                return new ListSerializer(StringSerializers.INSTANCE);
            case 12:
                PaywallConfigModel.Resources.Companion.getClass();
                return new ListSerializer(ResourceItemSerializer.INSTANCE);
            case 13:
                PaywallConfigModel.Resources.Companion.getClass();
                return new MapSerializer(StringSerializers.INSTANCE, ResourceEntrySerializer.INSTANCE);
            case 14:
                EventTypeHolder.Companion.getClass();
                return PaywallEventType.Companion.serializer();
            case 15:
                PaywallEventType[] values = PaywallEventType.values();
                values.getClass();
                // Unlike case 3, this EnumSerializer gets no custom names, so constants serialize
                // under their own names.
                return new EnumSerializer("com.revenuecat.purchases.paywalls.events.PaywallEventType", values);
            case 16:
                AdUnitIds.companion.getClass();
                String str = AdUnitIds.nativeAdUnitId;
                // The ad unit id is read from AdUnitIds on each call, so the configuration carries
                // its value at that moment.
                return new AdMobRemoteConfigNativeAdConfiguration(str, 0, false, 0, null, 30, null);
            case 17:
                // Returns an empty EnumMap that accepts only MappedKind keys.
                return new EnumMap(MappedKind.class);
            case 18:
                return EnumSerializers.createEnumSerializer("com.revenuecat.purchases.PeriodType", PeriodType.values(), new String[]{"normal", "intro", "trial", "prepaid"}, new Annotation[][]{null, null, null, null});
            case 19:
                PackageConfigModel.Companion.getClass();
                return new ListSerializer(StringSerializers.INSTANCE);
            case 20:
                PackageConfigModel.Companion.getClass();
                return new ListSerializer(StringSerializers.INSTANCE);
            case 21:
                PackageConfigModel.Companion.getClass();
                StringSerializers stringSerializers3 = StringSerializers.INSTANCE;
                return new MapSerializer(stringSerializers3, PackageValueSerializer.INSTANCE);
            case 22:
                PostReceiptInitiationSource[] values2 = PostReceiptInitiationSource.values();
                values2.getClass();
                return new EnumSerializer("com.revenuecat.purchases.PostReceiptInitiationSource", values2);
            case 23:
                // Cases 23 and 24 return a new instance per call, so two calls never share state.
                return new DefaultState();
            case 24:
                return new DefaultRegistry();
            case 25:
                LocalizedModel.Companion.getClass();
                StringSerializers stringSerializers4 = StringSerializers.INSTANCE;
                return new MapSerializer(stringSerializers4, LocalizedValueSerializer.INSTANCE);
            case 26:
                LocalizedModel.Companion.getClass();
                StringSerializers stringSerializers5 = StringSerializers.INSTANCE;
                return new MapSerializer(stringSerializers5, LocalizedEntrySerializer.INSTANCE);
            case 27:
                InAppCheckoutMethod inAppCheckout = InAppCheckoutMethod.INSTANCE;
                Annotation[] annotationArr = new Annotation[0];
                // Serializes the singleton as an empty structure under the given serial name; the
                // empty array means no class annotations.
                return new ObjectSerializer("com.revenuecat.purchases.paywalls.components.PurchaseButtonComponent.Method.InAppCheckout", inAppCheckout, annotationArr);
            case 28:
                UnknownMethod unknownMethod = UnknownMethod.INSTANCE;
                Annotation[] annotationArr2 = new Annotation[0];
                return new ObjectSerializer("com.revenuecat.purchases.paywalls.components.PurchaseButtonComponent.Method.Unknown", unknownMethod, annotationArr2);
            default:
                // Any id not matched above, such as 29 or a negative one, yields the
                // InAppCheckoutMethod serializer rather than an error.
                return InAppCheckoutMethod.INSTANCE.serializer();
        }
    }
}
