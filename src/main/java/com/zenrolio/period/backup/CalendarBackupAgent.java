/*
 * Backs up and restores one calendar backup file through Android's key/value backup, and logs each
 * outcome as an analytics event. onBackup compares the file's modification time with the time
 * saved in the previous run's state. It sends the whole file as the single entity "backup" only
 * when the file is newer, then records the time for the next run. onRestore writes that "backup"
 * entity back to the path chosen by getBackupFile and skips other entries. Full backup and full
 * restore only log an event and defer to the base class, and every callback shares one lazily
 * created analytics logger.
 */
package com.zenrolio.period.backup;

import android.app.backup.BackupAgent;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FullBackupDataOutput;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import com.zenrolio.foundation.analytics.UsageEvent;
import com.zenrolio.foundation.analytics.UsageLogger;
import com.zenrolio.foundation.analytics.google.GoogleAnalyticsConfig;
import com.zenrolio.foundation.analytics.google.GoogleAnalyticsUsageLogger;
import com.zenrolio.foundation.general.diagnostics.LogFactory;
import com.zenrolio.foundation.general.diagnostics.Logger;
import com.zenrolio.period.settings.PeriodAnalyticsSettings;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CalendarBackupAgent extends BackupAgent
{
    private static final Logger LOG = LogFactory.getLog(CalendarBackupAgent.class.getSimpleName());
    /**
     * Success events are built once and reused: key/value runs log Execute events, and full backup
     * runs log Full backup events. Each failure gets a fresh ErrorEvent.
     */
    private static final UsageEvent backupEvent =  new ExecuteEvent("Backup");
    private static final UsageEvent restoreEvent =  new ExecuteEvent("Restore");
    private static final UsageEvent fullBackupEvent =  new FullBackupEvent("Backup");
    private static final UsageEvent fullRestoreEvent = new FullBackupEvent("Restore");
    /**
     * Null until getAnalytics first runs; onFullBackup reads the field directly and relies on its
     * trackEvent call having created it first.
     */
    private UsageLogger analytics;

    /**
     * Sends the file only if it changed since the last recorded run. Example: oldState holds 1000
     * and the file's time is 2000, so the file goes out and 2000 is written to newState; on the
     * next run, with the time still 2000, nothing is sent and 2000 is written again.
     */
    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState)
    {
        DataInputStream in;  // Stores the previous data
        DataOutputStream out;  // Stores the new data
        long lastModified = 0;

        File key = getBackupFile();

        in = new DataInputStream(new FileInputStream(oldState.getFileDescriptor()));
        long prevLastModified = 0;
        // An empty oldState, as on a first run, ends in EOFException; it is logged as an error
        // event and prevLastModified stays 0.
        try
        {
            prevLastModified = in.readLong();  // Read the last modified time
        }
        catch (IOException e)
        {
            if ((e instanceof EOFException))
            {
                trackEvent(new ErrorEvent("EOFException"));
            }
            else
            {
                getAnalytics().logException(e);
            }
        }

        // File.lastModified gives 0 for a missing file, so with a stored time of 0 the else branch
        // reports "File doesn't exist".
        lastModified = key.lastModified();
        if (lastModified > prevLastModified)
        {
            FileInputStream fileInputStream = null;
            try
            {
                fileInputStream = new FileInputStream(key);

                // The header must carry the full byte count before any data is written; the file
                // is then streamed in 4096-byte chunks until read reports no more bytes.
                int size = (int) key.length();
                byte[] buffer = new byte[4096];

                data.writeEntityHeader("backup", size);
                int bytesRead;
                while ((bytesRead = fileInputStream.read(buffer, 0, buffer.length)) > 0)
                {
                    data.writeEntityData(buffer, bytesRead);
                }
            }
            catch (IOException e)
            {
                trackEvent(createBackupEvent(e.toString()));
                // A failed read is logged and rethrown unchecked, so newState is not written on
                // this path.
                throw new RuntimeException(e);
            }
            finally
            {
                if (fileInputStream != null)
                {
                    try
                    {
                        fileInputStream.close();
                    }
                    catch (IOException e)
                    {
                    }
                }
            }
            LOG.info("Successfully backed up data");
            trackEvent(backupEvent);
        }
        else
        {
            // The old time goes to newState again: the backup service keeps newState as the next
            // run's oldState, so the next run compares against the same old timestamp.
            trackEvent(new ErrorEvent(lastModified == 0 ? "File doesn't exist" : "File didn't change"));
            lastModified = prevLastModified;
        }

        // Reached after a successful write or a skipped one. The stored time lets the next
        // onBackup skip an unchanged file.
        out = new DataOutputStream(new FileOutputStream(newState.getFileDescriptor()));
        try
        {
            out.writeLong(lastModified);
        }
        catch (IOException e)
        {
            getAnalytics().logException(e);
        }
    }

    /**
     * Reads entities until readNextHeader returns false. Every IOException returns early, so
     * restoreEvent is logged only when the loop ends normally.
     */
    @Override
    public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState)
    {
        while (true)
        {

            try
            {
                if (!data.readNextHeader())
                {
                    break;
                }
            }
            catch (IOException e)
            {
                getAnalytics().logException(e);
                return;
            }

            String key = data.getKey();
            int size = data.getDataSize();

            // Entities with another key, or an empty "backup" entity, have their data skipped so
            // the next header can be read, and are logged as "Unknown entry".
            if (!"backup".equals(key) || size == 0)
            {
                try
                {
                    data.skipEntityData();
                }
                catch (IOException e)
                {
                    getAnalytics().logException(e);
                    return;
                }
                trackEvent(createRestoreEvent("Unknown entry"));
                continue;
            }

            // getBackupFile picks the external path only if a non-empty file already exists there,
            // otherwise the internal one; the parent folders of whichever is chosen are created
            // here.
            File file = getBackupFile();
            File parent = file.getParentFile();
            if (!parent.exists())
                if (!parent.mkdirs())
                {
                    trackEvent(createRestoreEvent("Unable to create folder"));
                    return;
                }

            FileOutputStream outputStream = null;
            try
            {
                // Opening without append replaces any existing content of the file.
                outputStream = new FileOutputStream(file);
                byte[] buffer = new byte[4096];

                // Counts the entity size down by what each read returns; e.g. 10000 bytes arrive
                // as 4096, 4096 and 1808.
                while (size > 0)
                {
                    int readSize = data.readEntityData(buffer, 0, buffer.length);
                    outputStream.write(buffer, 0, readSize);
                    size -= readSize;
                }
            }
            catch (IOException e)
            {
                trackEvent(createRestoreEvent(e.toString()));
                return;
            }
            finally
            {
                if (outputStream != null)
                {
                    try
                    {
                        outputStream.close();
                    }
                    catch (IOException e)
                    {
                    }
                }
            }
        }

        LOG.info("Successfully restored data from backup");
        trackEvent(restoreEvent);
    }

    /**
     * Logs the full backup event and pauses 400 ms before the base class writes the backup; an
     * interrupt only prints the stack trace and the backup continues.
     */
    @Override
    public void onFullBackup(FullBackupDataOutput data)
    {
        trackEvent(fullBackupEvent);
        try
        {
            Thread.sleep(400);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        try
        {
            super.onFullBackup(data);
        }
        catch (IOException throughToRuntime)
        {
            // An IOException from the base full backup is logged, then rethrown as unchecked.
            analytics.logException(throughToRuntime);
            throw new RuntimeException(throughToRuntime);
        }
    }

    /**
     * Logs a full restore event and pauses 400 ms only on API level 23 and above; on older levels
     * it just calls the base method.
     */
    @Override
    public void onRestoreFinished()
    {
        super.onRestoreFinished();
        if (Build.VERSION.SDK_INT >= 23)
        {
            trackEvent(fullRestoreEvent);
            try
            {
                Thread.sleep(400);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Prefers the external-storage copy when it exists and is non-empty; otherwise returns the
     * internal path under getFilesDir, which need not exist yet. Backup and restore both call it,
     * so both use the same rule.
     */
    private File getBackupFile()
    {
        File externalFile = new File(Environment.getExternalStorageDirectory() + "/PeriodCalendar/backup/current.bak");
        File internalFile = new File(getFilesDir().getAbsolutePath() + "/files/PeriodCalendar/backup/current.bak");
        return externalFile.exists() && externalFile.length() > 0 ? externalFile : internalFile;
    }

    private void trackEvent(UsageEvent event)
    {
        getAnalytics().logEvent(event);
    }

    // Created on first use so that exceptions can be logged before any event was tracked
    private UsageLogger getAnalytics()
    {
        if (analytics == null)
        {
            analytics = new GoogleAnalyticsUsageLogger(this,
                    new GoogleAnalyticsConfig(
                            PeriodAnalyticsSettings.getTrackingId(),
                            PeriodAnalyticsSettings.getAppName(),
                            PeriodAnalyticsSettings.getSessionTimeout(),
                            true));
        }
        return analytics;
    }

    /**
     * Logs the message and wraps it in an error event prefixed "Backup - "; createRestoreEvent
     * does the same with "Restore - ".
     */
    private static UsageEvent createBackupEvent(String error)
    {
        LOG.error(error);
        return new ErrorEvent("Backup - " + error);
    }

    private static UsageEvent createRestoreEvent(String error)
    {
        LOG.error(error);
        return new ErrorEvent("Restore - " + error);
    }

    /**
     * Every key/value event shares the first string "Key/Value backup". Subclasses fix the second
     * as "Execute" or "Error" and pass the third through, while FullBackupEvent uses "Full backup"
     * and "Execute" instead.
     */
    private static abstract class KeyValueEvent extends UsageEvent
    {
        KeyValueEvent(String key, String value)
        {
            super("Key/Value backup", key, value);
        }
    }

    private static class ExecuteEvent extends KeyValueEvent
    {
        ExecuteEvent(String value)
        {
            super("Execute", value);
        }
    }

    private static class ErrorEvent extends KeyValueEvent
    {
        ErrorEvent(String error)
        {
            super("Error", error);
        }
    }

    private static class FullBackupEvent extends UsageEvent
    {
        FullBackupEvent(String value)
        {
            super("Full backup", "Execute", value);
        }
    }
}
