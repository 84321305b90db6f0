package com.zenrolio.period.host;

import static android.os.ParcelFileDescriptor.MODE_CREATE;
import static android.os.ParcelFileDescriptor.MODE_READ_ONLY;
import static android.os.ParcelFileDescriptor.MODE_READ_WRITE;
import static android.os.ParcelFileDescriptor.MODE_TRUNCATE;

import android.app.backup.BackupAgent;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.content.Context;
import android.os.ParcelFileDescriptor;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.BackupDataEntity;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.ShadowBackupDataOutput;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays Android's key/value backup service for the app: binds the backup agent the manifest
 * names, hands it the saved state, a data file and a new state file (ParcelFileDescriptors over
 * files in its own folder), keeps the new state as the next pass's saved state and holds the data
 * set a restore gives back. BackupDataOutput/BackupDataInput are Robolectric's, which carry the
 * entities in memory instead of the native data file format.
 */
public class BackupService {

    private final Context context;
    private final File stateDir;
    private final Map<String, BackupDataEntity> dataSet = new LinkedHashMap<>();

    public BackupService(Context context, File stateDir) {
        this.context = context;
        this.stateDir = stateDir;
        stateDir.mkdirs();
    }

    /** The calendar backup file in the files directory, where the agent looks for it. */
    public static File internalBackupFile(Context context) {
        return new File(context.getFilesDir(), "files/PeriodCalendar/backup/current.bak");
    }

    /** One backup pass; returns the entities the agent wrote. */
    public List<BackupDataEntity> backup() throws Exception {
        File saved = new File(stateDir, context.getPackageName());
        File data = new File(stateDir, context.getPackageName() + ".data");
        File newState = new File(stateDir, context.getPackageName() + ".new");
        List<BackupDataEntity> entities;
        try (ParcelFileDescriptor oldFd = ParcelFileDescriptor.open(saved, MODE_READ_ONLY | MODE_CREATE);
             ParcelFileDescriptor dataFd = ParcelFileDescriptor.open(data, MODE_READ_WRITE | MODE_CREATE | MODE_TRUNCATE);
             ParcelFileDescriptor newFd = ParcelFileDescriptor.open(newState, MODE_READ_WRITE | MODE_CREATE | MODE_TRUNCATE)) {
            BackupDataOutput output = new BackupDataOutput(dataFd.getFileDescriptor());
            bindAgent().onBackup(oldFd, output, newFd);
            entities = ((ShadowBackupDataOutput) Shadow.extract(output)).getEntities();
        }
        for (BackupDataEntity entity : entities) {
            if (entity.dataSize() < 0) {
                dataSet.remove(entity.key());
            } else {
                dataSet.put(entity.key(), entity);
            }
        }
        // The pass succeeded: its new state is the next pass's old state.
        newState.renameTo(saved);
        data.delete();
        return entities;
    }

    /** Restores the data set into the app as on a new install; the agent's new state is kept. */
    public void restore() throws Exception {
        BackupDataInputBuilder builder = BackupDataInputBuilder.newBuilder();
        dataSet.values().forEach(builder::addEntity);
        BackupDataInput input = builder.build();
        File saved = new File(stateDir, context.getPackageName());
        try (ParcelFileDescriptor newFd = ParcelFileDescriptor.open(saved, MODE_READ_WRITE | MODE_CREATE | MODE_TRUNCATE)) {
            BackupAgent agent = bindAgent();
            agent.onRestore(input, context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode, newFd);
            agent.onRestoreFinished();
        }
    }

    private BackupAgent bindAgent() throws ReflectiveOperationException {
        String name = context.getApplicationInfo().backupAgentName;
        if (name == null) {
            throw new IllegalStateException("the manifest names no android:backupAgent");
        }
        return Robolectric.buildBackupAgent(Class.forName(name).asSubclass(BackupAgent.class)).create().get();
    }
}
