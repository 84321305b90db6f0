/*
 * Stores strings, streams and bitmaps as files in one directory, one file per key. Every method
 * maps the key through file() to a SHA-1 hex name, so any key gives a fixed-length file name and
 * the same key always reaches the same file. One instance per process is created lazily from the
 * first Context passed in. Read and write failures come back as false or null rather than as
 * exceptions.
 */
package com.syrodex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's files cache: one file per key under the app's cache directory (rfm-cache).
 */
public class DiskCache {

    private static DiskCache instance;
    private final File dir;

    private DiskCache(File dir) {
        this.dir = dir;
        // Creates the directory if it is missing; an existing directory keeps its files.
        dir.mkdirs();
    }

    public static synchronized DiskCache getInstance(Context context) {
        if (instance == null) {
            // Later calls reuse this instance, whatever Context they pass.
            instance = new DiskCache(new File(context.getCacheDir(), "rfm-cache"));
        }
        return instance;
    }

    public boolean putString(String key, String value) {
        try {
            // Overwrites any earlier value under the same key.
            Files.write(file(key).toPath(), value.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean putStream(String key, InputStream in) {
        File target = file(key);
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB blocks until read stops returning data. The input stream is not
            // closed here, so the caller still owns it.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // Removes a partly written file, so a failed copy leaves no entry for the key.
            target.delete();
            return false;
        }
        return true;
    }

    public CachedString getString(String key) {
        try {
            File f = file(key);
            // Null both for a missing key and for a read failure.
            return f.exists() ? new CachedString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)) : null;
        } catch (IOException e) {
            return null;
        }
    }

    public CachedBitmap getBitmap(String key) {
        File f = file(key);
        // BitmapFactory returns null for data it cannot decode, so a file that exists may still
        // give a CachedBitmap holding null.
        return f.exists() ? new CachedBitmap(BitmapFactory.decodeFile(f.getPath())) : null;
    }

    public boolean contains(String key) {
        return file(key).exists();
    }

    public boolean remove(String key) {
        return file(key).delete();
    }

    public void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /** File name per entry, with its size in bytes. */
    public Map<String, Long> getEntries() {
        Map<String, Long> entries = new HashMap<String, Long>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Keys appear as their hashed file names, since file() does not keep the original
                // key.
                entries.put(f.getName(), f.length());
            }
        }
        return entries;
    }

    public String getFilePath(String key) {
        return file(key).getPath();
    }

    private File file(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(key.getBytes(StandardCharsets.UTF_8));
            // %040x pads the hash to 40 hex digits, so a digest with leading zero bytes keeps its
            // full length.
            return new File(dir, String.format("%040x", new BigInteger(1, digest)));
        } catch (java.security.NoSuchAlgorithmException e) {
            // SHA-1 is an algorithm every Java platform must provide, so this path is not expected
            // to run.
            throw new IllegalStateException(e);
        }
    }

    public static class CachedString {
        private final String value;

        CachedString(String value) { this.value = value; }

        public String getString() { return value; }
    }

    public static class CachedBitmap {
        private final Bitmap bitmap;

        CachedBitmap(Bitmap bitmap) { this.bitmap = bitmap; }

        public Bitmap getBitmap() { return bitmap; }
    }
}
