package com.zenrolio.foundation.android.advertising;

/**
 * Retrieves value by its ID.
 */
public interface ValueLoader {

   /**
    * Loads value by ID.
    *
    * @param id       Value ID.
    * @param callback Loaded callback.
    */
   void loadStringValue(String id, ValueCallback<String> callback);

   /**
    * Loads value by ID.
    *
    * @param id            Value ID.
    * @param type          Type of value.
    * @param callback      Loaded callback.
    * @param <T>           Type.
    */
   <T> void loadValue(String id, Class<T> type, ValueCallback<T> callback);
}
