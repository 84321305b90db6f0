/*
 * Supplies a Kotlin Function0 whose tag selects what invoke returns. Tag 0 returns the Payload
 * serializer. Tags 1 and 2 return a new StateStoreImpl. Tags 3 to 7 and the default return values
 * from AppsFlyer's own static accessors.
 */
package unnamed;

import com.appsflyer.AFLogger;
import com.appsflyer.internal.AFc1aSDK;
import com.appsflyer.internal.AFc1jSDK;
import com.appsflyer.internal.AFg1oSDK;
import com.appsflyer.internal.AFj1eSDK;

import kotlin.jvm.functions.Function0;

public final class LazyFactory implements Function0 {
    public final byte tag;

    public LazyFactory(byte b) {
        this.tag = b;
    }

    @Override
    public final Object invoke() {
        switch (this.tag) {
            case 0:
                return SerializableModels.Payload.Companion.serializer();
            case 1:
                StateStore.Factory factory = StateStore.FACTORY;
                // A new store is created on every call; nothing here caches it, so
                // lazy-initialization wrappers are what keep a single instance.
                return new StateStoreImpl();
            case 2:
                return new StateStoreImpl();
            case 3:
                return AFLogger.f();
            case 4:
                return AFLogger.a();
            case 5:
                return AFc1aSDK.f();
            case 6:
                return AFc1jSDK.a();
            case 7:
                return AFg1oSDK.b();
            default:
                return AFj1eSDK.a();
        }
    }
}
