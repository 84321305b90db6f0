/*
 * Uses the ContentProvider creation hook to run setup early in app startup. onCreate registers an
 * ActivityLifecycleObserver on the Application and passes this provider to it. The provider also
 * holds a Requirements object built with tag 10. Every data operation is a stub that returns 0 or
 * null, so the provider serves no content.
 */
package com.zenrolio.marketing.provider;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import unnamed.ActivityLifecycleObserver;
import unnamed.Requirements;

public class NotificationPromotionInitProvider extends ContentProvider {

    public static final int defaultFlag;
    public final Requirements promotionInitializer;

    static {
        defaultFlag = 0;
    }

    public NotificationPromotionInitProvider() {
        this.promotionInitializer = new Requirements((byte) 10);
    }

    /**
     * Query, insert, update and delete store nothing and return nothing.
     */
    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public final boolean onCreate() {
        ((Application) getContext()).registerActivityLifecycleCallbacks(new ActivityLifecycleObserver(this, (byte) 2));
        // The boolean tells the framework whether the provider loaded; returning false does not
        // undo the callback registration above.
        return false;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public final int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }
}
