/*
 * Holds the settings that tell a download how to store its result in the cache. It is a plain
 * value holder with no checks of its own.
 */
package com.syrodex.util;

/**
 * What to cache of a download and how: key, data type (RFMCacheManager.IMAGE, VIDEO or TEXT), expiry, size cap.
 */
public class CacheCriteria {
    private boolean cacheData;
    private int cacheDataType;
    private long cacheExpiry;
    private String cacheKey;
    /**
     * Long.MAX_VALUE by default, which puts no practical cap on a download's size.
     */
    private long maxAllowedSize = Long.MAX_VALUE;

    public void setCacheData(boolean cacheData) { this.cacheData = cacheData; }
    public int getCacheDataType() { return cacheDataType; }
    public void setCacheDataType(int cacheDataType) { this.cacheDataType = cacheDataType; }
    public long getCacheExpiry() { return cacheExpiry; }
    public void setCacheExpiry(long cacheExpiry) { this.cacheExpiry = cacheExpiry; }
    public String getCacheKey() { return cacheKey; }
    public void setCacheKey(String cacheKey) { this.cacheKey = cacheKey; }
    public long getMaxAllowedSize() { return maxAllowedSize; }
    public void setMaxAllowedSize(long maxAllowedSize) { this.maxAllowedSize = maxAllowedSize; }
}
