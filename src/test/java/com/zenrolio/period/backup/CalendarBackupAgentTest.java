/*
 * Exercises the app's backup agent through BackupService, which binds the agent named in the
 * manifest and keeps its state files in a per-test temporary folder. Tests write the calendar
 * backup file, run backup passes and count the entities written, or wipe the files directory and
 * restore from the data set the service kept.
 */
package com.zenrolio.period.backup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenrolio.period.host.BackupService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.BackupDataEntity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.stream.Stream;

/** The calendar backup file through the backup agent, driven as Android's backup service does. */
@RunWith(RobolectricTestRunner.class)
public class CalendarBackupAgentTest {

    /**
     * A fresh folder per test, so each service starts with no saved state from an earlier pass.
     */
    @Rule
    public TemporaryFolder serviceDir = new TemporaryFolder();

    private Context context;
    private File file;
    private BackupService service;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        file = BackupService.internalBackupFile(context);
        service = new BackupService(context, serviceDir.getRoot());
    }

    @Test
    public void backupAndRestoreIntoEmptyAppGiveBackTheFile() throws Exception {
        byte[] bytes = new byte[5000];
        // A fixed seed gives the same 5000 bytes on every run.
        new Random(7).nextBytes(bytes);
        write(bytes);
        assertEquals(1, service.backup().size());

        try (Stream<File> files = Files.walk(context.getFilesDir().toPath()).map(p -> p.toFile())) {
            // Reverse path order lists children before their parents, so files go before their
            // folders and the files directory ends up emptied.
            files.sorted(Comparator.reverseOrder()).forEach(File::delete);
        }
        service.restore();

        assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void unchangedFileIsNotWrittenAgain() throws Exception {
        write("cycle".getBytes(StandardCharsets.UTF_8));
        // The modification time is fixed so the next passes see the file unchanged.
        file.setLastModified(1_000_000L);
        assertEquals(1, service.backup().size());
        assertTrue(service.backup().isEmpty());
        // the skipped pass left the time of the last backup as the saved state
        assertTrue(service.backup().isEmpty());

        // Only the modification time changes, and that alone makes the next pass write one entity
        // again.
        file.setLastModified(2_000_000L);
        assertEquals(1, service.backup().size());
    }

    @Test
    public void missingFileIsSkippedAndEmptyOneIsNotRestored() throws Exception {
        // With no backup file yet, the pass writes nothing.
        assertTrue(service.backup().isEmpty());

        write(new byte[0]);
        List<BackupDataEntity> entities = service.backup();
        assertEquals(1, entities.size());
        // An empty file is still written, as one entity with no data.
        assertEquals(0, entities.get(0).dataSize());

        write("kept".getBytes(StandardCharsets.UTF_8));
        // The kept data set holds only that empty entity, and restoring it leaves the present file
        // untouched.
        service.restore();
        assertEquals("kept", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    private void write(byte[] bytes) throws IOException {
        // The backup file sits in nested folders under the files directory, which must exist
        // before writing.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
    }
}
