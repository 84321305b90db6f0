/*
 * Callback receiving either a map of cached files or an error message.
 */
package com.syrodex.util;

import java.util.Map;

public interface ImageCacheListener {
	public void onImagesCached(final Map<String,String> cacheFiles);
	public void onImagesFailedToCache(String errorMessage) ;
}
