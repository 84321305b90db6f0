package com.zenrolio.foundation.android.advertising;

/**
 * Receives the value a ValueLoader produced for a requested ID.
 */
public interface ValueCallback<T> {

   /**
    * Value loaded callback.
    *
    * @param value Loaded value.
    */
   void onLoaded(T value);
}
