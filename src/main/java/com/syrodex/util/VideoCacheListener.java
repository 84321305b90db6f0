/*
 * Callbacks reporting whether a video was stored in the cache or failed.
 */
package com.syrodex.util;

import java.util.Map;

public interface VideoCacheListener {
    public void onVideoCached(Map<String, String> videoRequest);
    public void onVideoFailedToCache(String videoURL);
}
