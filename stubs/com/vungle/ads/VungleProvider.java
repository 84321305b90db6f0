/* Stand-in for the Vungle (Liftoff) ads SDK (com.vungle.ads, not served by any registry): only the members the app calls. */
package com.vungle.ads;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/** The SDK's start-up provider: creating it starts the SDK. It serves no data. */
public class VungleProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        VungleAds.initialized = true;
        return true;
    }

    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) { return null; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
}
