/*
 * Turns a byte array into text and decodes it as a RemoteConfigItem using the shared JSON
 * settings. When the content does not match the serializer, it logs the item name and returns null
 * instead of throwing.
 */
package unnamed;

import android.util.Log;

import kotlin.jvm.functions.Function1;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializationException;

public final class RemoteConfigParser implements Function1 {
    public final String itemName;

    public RemoteConfigParser(String str) {
        this.itemName = str;
    }

    public final Object invoke(Object obj) {
        byte[] bytes = (byte[]) obj;
        // A null array throws NullPointerException here, before the try block, so it is not turned
        // into a null result.
        bytes.getClass();
        try {
            JsonWriter json = JsonConfig.json;
            String text = kotlin.text.d.i(bytes);
            json.getClass();
            return json.decode(text, (KSerializer) RemoteConfigItem.Companion.serializer());
        } catch (SerializationException e) {
            LoggerHolder.logger.getClass();
            Log.e("[Purchases] - ERROR", "Failed to parse remote config blob for item '" + itemName + "' as JSON." , e);
            return null;
        }
    }
}
