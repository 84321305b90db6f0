package com.zenrolio.period.host;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.BackupDataEntity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

/**
 * The start command's backup step ({@code -Dhost.step=backup}): writes a calendar backup file for
 * the run (its text from host.args when given), backs it up through the app's backup agent as
 * Android's backup service would, backs up again with the file unchanged, clears the app's files,
 * restores and prints the restored file.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupStep {

    @Test
    public void backup() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = BackupService.internalBackupFile(context);
        String args = System.getProperty("host.args", "");
        byte[] bytes = (args.isEmpty() ? "Period calendar backup made " + new java.util.Date() + "\n" : args)
                .getBytes(StandardCharsets.UTF_8);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        System.out.println("Calendar backup file: " + file + " (" + bytes.length + " bytes)");

        BackupService service = new BackupService(context, new File(context.getDataDir().getParentFile(), "backup-service"));
        print("Backup", service.backup());
        print("Backup, file unchanged", service.backup());

        try (Stream<File> files = Files.walk(context.getFilesDir().toPath()).map(p -> p.toFile())) {
            files.sorted(Comparator.reverseOrder()).forEach(File::delete);
        }
        System.out.println("Cleared the app's files: backup file " + (file.exists() ? "still there" : "gone"));

        service.restore();
        byte[] restored = Files.readAllBytes(file.toPath());
        System.out.println("Restored " + file + " (" + restored.length + " bytes, "
                + (Arrays.equals(bytes, restored) ? "same bytes" : "DIFFERENT bytes") + "):");
        System.out.println(new String(restored, StandardCharsets.UTF_8).stripTrailing());
        if (!Arrays.equals(bytes, restored)) {
            throw new AssertionError("the restored file differs from the one backed up");
        }
    }

    private static void print(String pass, List<BackupDataEntity> entities) {
        System.out.println(pass + ": " + (entities.isEmpty() ? "nothing written" : ""));
        for (BackupDataEntity entity : entities) {
            System.out.println("  entity \"" + entity.key() + "\", " + entity.dataSize() + " bytes");
        }
    }
}
