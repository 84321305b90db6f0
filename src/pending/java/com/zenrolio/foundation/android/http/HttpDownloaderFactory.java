/*
 * Declares the IHttpDownloaderFactory implementation for Android; it defines no members of its
 * own.
 */
package com.zenrolio.foundation.android.http;

import com.zenrolio.foundation.http.IHttpDownloaderFactory;

public class HttpDownloaderFactory implements IHttpDownloaderFactory {

}
