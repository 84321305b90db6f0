package com.syrodex.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

/**
 * Keeps in-memory timestamp and maxAge records for cached images and videos beside the disk cache.
 * Expiry and the IMAGE/VIDEO answers of contains() come only from these maps, so they are empty in
 * a new process even when files remain on disk.
 */
public class RFMCacheManager {

    private static volatile RFMCacheManager sharedInstance = null;
    private LinkedHashMap<String, CacheEntry> videoEntries;
    private LinkedHashMap<String, CacheEntry> imageEntries ;

    private DiskCache diskCache;

    // 5 MB Video Disc Space in bytes
    public static final int MAX_VIDEO_SIZE = 5 * 1024 * 1024;

    // 5 MB Image Disc Space in bytes
    public static final int MAX_IMAGE_SIZE = 5 * 1024 * 1024;
    public static final int IMAGE = 0;
    public static final int VIDEO = 1;
    public static final int TEXT = 2;

    private RFMCacheManager(Context context){

        // The third argument true makes this map access-ordered: get and put move the key to the
        // end. The image map keeps insertion order.
        videoEntries = new LinkedHashMap<String, CacheEntry>(5, 0.75f, true);
        imageEntries=new LinkedHashMap<String, CacheEntry>();

        diskCache = DiskCache.getInstance(context);

    }


    /**
     * Only the first caller's context builds the instance. Contexts passed later are ignored.
     */
    public static RFMCacheManager instance(Context context) {
        if(sharedInstance == null) {
            synchronized (DiskCache.class) {
                if (sharedInstance == null) {
                    sharedInstance = new RFMCacheManager(context);
                }
            }
        }
        return sharedInstance;
    }

    /**
     * Returns true whenever putString does not throw. Its boolean result is not consulted, and any
     * throwable gives false.
     */
    public boolean cache(String key, String value) {
        try {
            diskCache.putString(key, value);
            return true;
        } catch (Throwable t) {
            if (RFMLog.canLogVerbose())
                t.printStackTrace();
        }
        return false;
    }



    //Both videos and images use stream
    synchronized boolean cacheByType(String key, InputStream inputStream,int size, long maxAge, int mediatype)
    {
        boolean status = false;
        // An unknown mediatype matches no case and returns false. A throwable from any branch is
        // swallowed and also reported as false.
        switch (mediatype){
            case IMAGE:
                try {
                    status  = cacheImage(key, inputStream, size, maxAge);
                } catch (Throwable t) {
                    if (RFMLog.canLogVerbose())
                        t.printStackTrace();
                }
                break;
            case VIDEO:
                try {
                    status  = cacheVideo(key, inputStream, size, maxAge);
                } catch (Throwable t) {
                    if (RFMLog.canLogVerbose())
                        t.printStackTrace();
                }
                break;

            case TEXT:
                try {
                        status = diskCache.putStream(key, inputStream);
                } catch (Throwable t) {
                    if (RFMLog.canLogVerbose())
                        t.printStackTrace();
                }
                break;
        }
        return status;
    }

    /**
     * size is the caller's byte count, and a negative value means unknown. The limit is 5 * 1024 *
     * 1024 = 5,242,880 bytes, so a size of 5,242,881 is refused before anything is written.
     */
    private boolean cacheVideo(String key, InputStream inputStream,int size, long maxAge) throws IOException{

        if (size > MAX_VIDEO_SIZE) {
            if (RFMLog.canLogDebug())
                RFMLog.d("RFMCacheManager", "cache", "Failed to cache video, SDK does not cache Videos with size larger than 5 MB ");
            return false;
        }

        if (RFMLog.canLogDebug()){
            RFMLog.d("RFMCacheManager", "cache", "Video already exists in cache = " + videoEntries.containsKey(key) + " Actual Cache " + diskCache.contains(key));
        }

        if (videoEntries.containsKey(key) && RFMLog.canLogDebug()) {
            RFMLog.d("RFMCacheManager", "cache", "Key already exists in cache, overriding the content in cache ");
        }

        if (RFMLog.canLogDebug())
            RFMLog.d("RFMCacheManager", "adRequestStatus", "Attempt to cache video of size (in bytes) "+size);

        // A record is added only when the stream was written. With an unknown size, the written
        // file is measured and removed if it is over the limit, so no record is left for it.
        if (diskCache.putStream(key, inputStream)) {
            // size was unknown, check the size of the written file
            if (size < 0)
            {
                File file =null;
                try    {

                    file = new File(diskCache.getFilePath(key));
                    if (file.length() > MAX_VIDEO_SIZE) {
                        if (RFMLog.canLogDebug())
                            RFMLog.d("RFMCacheManager", "cache", "Failed to cache video of size "+file.length()+" bytes, SDK does not cache Videos with size larger than 5 MB ");
                        diskCache.remove(key);
                        return false;
                    }
                }
                catch (Exception e){
                    // size check failed, the cached file is kept
                }

            }

            // Expiry is measured from this write time. Caching the same key again replaces the
            // record and restarts its age.
            videoEntries.put(key, new CacheEntry(System.currentTimeMillis(), maxAge));
            return true;
        }

        return false;

    }

    /**
     * A negative size passes the limit check, and unlike videos the written file is not measured
     * afterwards.
     */
    private boolean cacheImage(String key, InputStream inputStream, int size, long maxAge){

        if (size > MAX_IMAGE_SIZE) {
            if (RFMLog.canLogDebug())
                RFMLog.d("RFMCacheManager", "cache", "Failed to cache image, SDK does not cache Images with size larger than 5 MB ");
            return false;
        }

        if (imageEntries.containsKey(key) && RFMLog.canLogDebug()) {
            RFMLog.d("RFMCacheManager", "cache", "Key already exists in cache, overriding the content in cache ");
        }
        if (RFMLog.canLogDebug())
            RFMLog.d("RFMCacheManager", "adRequestStatus", "Attempt to cache image of size (in bytes) "+size);

        if (diskCache.putStream(key, inputStream)) {
            imageEntries.put(key, new CacheEntry(System.currentTimeMillis(), maxAge));
            return true;
        }
        return false;

    }

    /**
     * Returns null when the key is absent or reading fails.
     */
    public synchronized String getString(String key) {
        try {
            if (RFMLog.canLogDebug())
                RFMLog.d("RFMCacheManager", "adRequestStatus", "Attempt to cache string context");
            DiskCache.CachedString cachedString = diskCache.getString(key);
            if (cachedString != null){
                return cachedString.getString();
            }
        } catch (Exception e) {
            if (RFMLog.canLogVerbose())
                e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when the key is absent or decoding fails.
     */
    public synchronized Bitmap getBitmap(String key) {
        try {
            DiskCache.CachedBitmap cachedBitmap = diskCache.getBitmap(key);
            if (cachedBitmap != null) {
                return cachedBitmap.getBitmap();
            }
        } catch (Exception e) {
            if (RFMLog.canLogVerbose())
                e.printStackTrace();
        }
        return null;
    }

    /**
     * A null key returns false without touching the disk cache.
     */
    public synchronized boolean cacheString(String key, String value) {
        boolean result = false;
        if (key != null) {
            try {
                if (diskCache.putString(key, value)) {
                    result = true;
                }
            } catch (Throwable t) {
                if (RFMLog.canLogVerbose())
                    t.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Removes only the disk file. Image and video records in memory are left as they are.
     */
    public synchronized boolean removeString(String key) {
        boolean result = false;
        if (key != null) {
            try {
                if (diskCache.contains(key)) {
                    result = diskCache.remove(key);
                }
            } catch (Throwable t) {
                if (RFMLog.canLogVerbose())
                    t.printStackTrace();
            }
        }
        return result;
    }

    /**
     * This method should be called to remove cached item from the cache.
     *
     * @param key
     *            The key of the item to be removed.
     * @param mediaType
     *            Type of media; IMAGE, VIDEO, Other
     * @return true unless the key is null or the removal failed.
     */
    public synchronized boolean remove(String key, int mediaType) {
        boolean result = false;
        if (key != null) {

            try {
                //Remove the file
                if (diskCache.contains(key)) {
                    diskCache.remove(key);
                }

                switch (mediaType) {
                    case IMAGE:
                        result = (imageEntries.remove(key)!= null);
                        if (result) {
                            RFMLog.d("RFMCacheManager", "native", "Cleared image from cache");
                        } else {
                            RFMLog.d("RFMCacheManager", "native", "No image found in cache to remove");
                        }
                        break;
                    case VIDEO:
                        result = (videoEntries.remove(key)!= null);
                        if (result) {
                            RFMLog.d("RFMCacheManager", "native", "Cleared video from cache");
                        } else {
                            RFMLog.d("RFMCacheManager", "native", "No video found in cache to remove");
                        }
                        break;
                }
                // This replaces the per-type outcome, so any call that gets here without a
                // throwable reports true, even when no record existed.
                result = true;
            } catch (Throwable t) {
                if (RFMLog.canLogVerbose())
                    t.printStackTrace();
            }
        }
        return result;
    }

    /**
     * This method should be called to know if the cache contains an item with
     * the key
     *
     * @param key
     *            The key of the item to be checked in the cache.
     * @return true if entry there else false.
     */
    public synchronized boolean contains(String key, int mediaType) {
        boolean result = false;
        if (key != null) {
            try {
                // IMAGE and VIDEO consult only the in-memory records. Any other type checks the
                // file on disk.
                switch (mediaType) {
                    case IMAGE:
                        result = imageEntries.containsKey(key);
                        break;
                    case VIDEO:
                        result = videoEntries.containsKey(key);
                        break;
                    default:

                        //Check if the file exists in disk
                        result = diskCache.contains(key);
                        break;
                }

            } catch (Throwable t) {
                if (RFMLog.canLogVerbose())
                    t.printStackTrace();
            }
        }
        return result;
    }



    /**
     * Counts entries, not bytes.
     */
    public long getCacheSize()
    {
        if(diskCache!=null)
            return (diskCache.getEntries().size());
        else
            return 0;
    }

    public synchronized void clear() {
        try {
            // The disk is cleared first. If that throws, the in-memory records are kept.
            diskCache.clear();
            videoEntries.clear();
            imageEntries.clear();

        } catch (Exception e) {
            if (RFMLog.canLogVerbose())
                e.printStackTrace();
        }
    }

    public String getFilePathDiskCache(String key)
    {
        return diskCache.getFilePath(key);
    }

    /**
     * This method should be called to find out if the cached entry is expired.
     *
     * @param key
     *            The key of the item to be check if the cache entry has expired.
     * @param mediaType
     *            Type of media; IMAGE, VIDEO, Other
     * @return true if the cache entry has timed out or cannot be read, or for
     *         TEXT; false if it has not timed out or for other media types.
     */
    public synchronized boolean hasCacheEntryExpired(String key, int mediaType) {
        // Starts as true, so a failure below reports the entry as expired.
        boolean expired = true;
        try {
            switch (mediaType) {
                case IMAGE:
                    // get the cache entry
                    CacheEntry imageCacheEntry = imageEntries.get(key);
                    long imageTimeStamp = imageCacheEntry.timestamp;
                    long imageMaxAge = imageCacheEntry.maxAge;
                    // A maxAge of zero or less falls back to 30 * 60 * 1000 = 1,800,000 ms.
                    long imageExp = (imageMaxAge > 0) ? imageMaxAge : 30 * 60 * 1000; // 30min default

                    // check if the entry has expired
                    if (System.currentTimeMillis() - imageTimeStamp > imageExp) {
                        // delete the cached file
                        diskCache.remove(key);

                        imageEntries.remove(key);
                    } else {
                        expired = false;
                    }
                    break;
                case VIDEO:
                    // get the cache entry
                    CacheEntry videoCacheEntry = videoEntries.get(key);
                    long videoTimeStamp = videoCacheEntry.timestamp;
                    long videoMaxAge = videoCacheEntry.maxAge;
                    // A maxAge of zero or less falls back to 2 * 60 * 60 * 1000 = 7,200,000 ms.
                    long videoExp = (videoMaxAge > 0) ? videoMaxAge : 2 * 60 * 60 * 1000; // 2hrs default

                    // check if the entry has expired
                    if (System.currentTimeMillis() - videoTimeStamp > videoExp) {
                        // delete the cached file
                        diskCache.remove(key);

                        videoEntries.remove(key);
                    } else {
                        expired = false;
                    }
                    break;
                // TEXT is always reported expired, and unknown types never are.
                case TEXT:
                    break;
                default:
                    expired = false;
                    break;

            }
        }catch (Exception e) {
            // an entry that cannot be read counts as expired
        }
        return expired;
    }

    /**
     * The non-publicly visible cache entry with timestamp and maxAge. This is
     * used internally to determine if the cache entry has expired.
     *
     */
    private class CacheEntry {
        CacheEntry(long timestamp, long maxAge) {
            this.timestamp = timestamp;
            this.maxAge = maxAge;
        }
        long timestamp;
        long maxAge;
    }
}
