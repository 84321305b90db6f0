/*
 * Runs off the main thread to delete files in a tracker directory on mounted external storage once
 * they are more than ten days old. It does nothing when storage is not mounted or the directory is
 * absent.
 */
package com.admarvel.android.ads.internal.util;

import android.os.AsyncTask;
import android.os.Environment;

import com.admarvel.android.ads.internal.AdUtils;

import java.io.File;

/**
 * Deletes tracker files on external storage that are older than {@link #maxAgeMillis}.
 */
public class TrackerFileCleaner extends AsyncTask<Object, Object, Object>
{

    /**
     * 864,000,000 ms is ten days (10 × 24 × 60 × 60 × 1000 ms).
     */
    private static long maxAgeMillis = 864000000;

    public TrackerFileCleaner()
    {
        super();
    }

    @Override
    protected Object doInBackground(Object... params)
    {

        try
        {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state))
            {
                File externalStorage = Environment.getExternalStorageDirectory();
                File dir = new File(externalStorage, "/" + AdUtils.resolveName("adm_tracker_dir"));
                if (dir.exists())
                {
                    File[] files = dir.listFiles();
                    for (File file : files)
                    {
                        // A file's age is the current time minus its last-modified time, and only
                        // files strictly older than the limit are removed.
                        if (System.currentTimeMillis() - file.lastModified() > maxAgeMillis)
                        {
                            file.delete();
                        }
                    }

                }
            }

        }
        catch (Exception e)
        {
            // Any exception ends the scan early and is printed, and the task still returns null.
            e.printStackTrace();
        }

        return null;
    }
}
